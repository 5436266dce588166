/*
 * Shows the personal and company verification forms as two tabbed pages under a transparent status
 * bar. Both fragments receive one Bundle holding whatever the starting intent carried under
 * "LoginBean", and the fragments decide how to use it. Pages and titles are handed to the adapter
 * in matching order.
 */
package com.dw.build_circle.ui.mine.realname;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dw.build_circle.R;
import com.loper7.base.adapter.ViewPagerAdapter;
import com.loper7.base.ui.BaseActivity;
import com.loper7.base.utils.StatusBarHelper;
import com.loper7.layout.TitleBar;

import java.util.ArrayList;

/**
 * 实名认证: the personal and the company verification forms as two tabs. A "LoginBean" extra
 * (the user's verified data, after a refusal or to view it) fills both.
 */
public class RealNameCommitAty extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_realname_commit;
    }

    @Override
    protected void setStatusBar() {
        // Transparent bar without dark icons, so the layout draws beneath it; initData then sizes
        // main_statusBar to fill that space.
        StatusBarHelper.setStatusBar(this, StatusBarHelper.TRANSPARENT);
        StatusBarHelper.setDarkStatusIcon(this, false);
    }

    @Override
    protected void initData() {
        StatusBarHelper.setStatusBarViewHeight(activity, findViewById(R.id.main_statusBar));
        ((TitleBar) findViewById(R.id.id_titleBar)).setTitleText("实名认证");
        // Hides the title bar's right-hand image on this screen.
        findViewById(R.id.right_image).setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        Bundle bundle = new Bundle();
        // Null when the intent has no such extra; null is then stored under the key.
        bundle.putSerializable("LoginBean", getIntent().getSerializableExtra("LoginBean"));
        PersonalAuthFragment personal = new PersonalAuthFragment();
        personal.setArguments(bundle);
        CompanyAuthFragment company = new CompanyAuthFragment();
        // The same Bundle object is set as the arguments of both fragments.
        company.setArguments(bundle);

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(personal);
        fragments.add(company);
        // Titles pair with fragments by position: 个人认证 with the personal form, 企业认证 with the
        // company form.
        ArrayList<String> titles = new ArrayList<>();
        titles.add("个人认证");
        titles.add("企业认证");
        ViewPagerAdapter adapter = new ViewPagerAdapter(this, getSupportFragmentManager());
        adapter.setmFragments(fragments, titles);
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }

    @Override
    protected void initListener() {
    }
}
