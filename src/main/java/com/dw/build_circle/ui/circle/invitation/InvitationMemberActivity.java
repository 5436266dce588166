/*
 * Shows two pages of FriendsFragment under tabs, the first built with "follow" and the second with
 * "fans", each also given the teamId extra from the starting intent. The tab layout is set up from
 * the same pager, so the tabs follow its pages.
 */
package com.dw.build_circle.ui.circle.invitation;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.dw.build_circle.R;
import com.dw.build_circle.ui.home.FriendsFragment;
import com.loper7.base.adapter.ViewPagerAdapter;
import com.loper7.base.ui.BaseActivity;
import com.loper7.layout.TitleBar;

import java.util.ArrayList;

/**
 * Invites the user's follows or fans into the group chat of the "teamId" extra, one tab each.
 */
public class InvitationMemberActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_tab_pages;
    }

    @Override
    protected void initData() {
        ((TitleBar) findViewById(R.id.titleBar)).setTitleText("邀请成员");
    }

    @Override
    protected void initView() {
        // Null when the intent lacks the extra; it is passed unchanged to both pages.
        String teamId = getIntent().getStringExtra("teamId");
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(FriendsFragment.Companion.newInstance(teamId, "follow"));
        fragments.add(FriendsFragment.Companion.newInstance(teamId, "fans"));
        // Titles pair with fragments by position: 关注 labels the follow page and 粉丝 labels the fans
        // page.
        ArrayList<String> titles = new ArrayList<>();
        titles.add("关注");
        titles.add("粉丝");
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
