/*
 * Shows read-only verification details in two tabs, personal then company, both filled from a
 * LoginBean carried in the launching Intent under the key "LoginBean". initData looks up the title
 * bar, status bar spacer, pager and tab strip and reads the bean. initView then gives one shared
 * Bundle holding that bean to both fragments and attaches them through a pager adapter. initView
 * reads mViewPager, mTabLayout and loginBean, so it works only after initData has run.
 */
package com.dw.build_circle.ui.mine.realname;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.dw.build_circle.bean.LoginBean;
import com.loper7.base.R;
import com.loper7.base.adapter.ViewPagerAdapter;
import com.loper7.base.ui.BaseActivity;
import com.loper7.base.utils.StatusBarHelper;
import com.loper7.layout.TitleBar;

import java.util.ArrayList;

/**
 * 查看认证信息
 */
public class NewAuthInfoActivity extends BaseActivity {

    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    /**
     * Stays null when the Intent has no "LoginBean" extra; both fragments then get null and leave
     * their fields empty.
     */
    private LoginBean loginBean;

    @Override
    protected int getContentViewId() {
        return com.dw.build_circle.R.layout.activity_realname_commit;
    }

    @Override
    protected void setStatusBar() {
        StatusBarHelper.setStatusBar(this, StatusBarHelper.TRANSPARENT);
        StatusBarHelper.setDarkStatusIcon(this, false);
    }

    @Override
    protected void initData() {
        TitleBar titleBar = findViewById(R.id.id_titleBar);
        View statusBar = findViewById(R.id.main_statusBar);
        mViewPager = findViewById(R.id.viewPager);
        mTabLayout = findViewById(R.id.tabLayout);

        ImageView right_image = findViewById(R.id.right_image);
        right_image.setVisibility(View.GONE);
        // Sizes the spacer view to the status bar height, so the title bar sits below the
        // transparent status bar set in setStatusBar.
        StatusBarHelper.setStatusBarViewHeight(activity, statusBar);
        titleBar.setTitleText("认证信息查看");

        loginBean = (LoginBean) getIntent().getSerializableExtra("LoginBean");

        // Each level is checked so that a missing or empty company identity list skips the log
        // instead of failing on get(0).
        if (loginBean != null && loginBean.getCompanyIdentity() != null && loginBean.getCompanyIdentity().size() > 0) {
            Log.e("tanyi","图片地址 "+loginBean.getCompanyIdentity().get(0).getBusiness_license());
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initView() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();

        // One Bundle instance is set as the arguments of both fragments; each fragment only reads
        // the bean from it.
        Bundle bundle = new Bundle();
        //传递认证资料
        bundle.putSerializable("LoginBean",loginBean);
        //个人
        NewPersonalAuthFragment personalAuthFragment = new NewPersonalAuthFragment();
        personalAuthFragment.setArguments(bundle);
        //企业
        NewCompanyAuthFragment companyAuthFragment = new NewCompanyAuthFragment();
        companyAuthFragment.setArguments(bundle);

        // List order fixes page order: index 0 is personal and index 1 is company, matching the
        // order of the titles added below.
        fragments.add(personalAuthFragment);
        fragments.add(companyAuthFragment);

        titles.add("个人认证");
        titles.add("企业认证");
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(this, getSupportFragmentManager());
        viewPagerAdapter.setmFragments(fragments, titles);
        mViewPager.setAdapter(viewPagerAdapter);
        // Builds the tabs from the adapter's page titles, so the tab labels follow the titles
        // list.
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
