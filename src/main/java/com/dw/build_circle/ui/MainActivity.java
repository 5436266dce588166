/*
 * Hosts four tab fragments in one container, creating each the first time its tab is chosen and
 * afterwards hiding and showing that same instance, so a tab keeps its state while another is in
 * front. initView builds the tab views, binds the badge to the third tab and opens tab 0;
 * initListener connects each tab view to select. select is the only path that changes tabs: for
 * any tab but 0 it sends a signed-out user to the login screen, and it keeps current, fragments
 * and the tabs' selected flags in step.
 */
package com.dw.build_circle.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dw.build_circle.LoginManager;
import com.dw.build_circle.R;
import com.dw.build_circle.ui.home.CircleFragment;
import com.dw.build_circle.ui.home.HomeFragment;
import com.dw.build_circle.ui.home.MessageFragment;
import com.dw.build_circle.ui.home.MineFragment;
import com.dw.build_circle.ui.login.LoginActivity;
import com.loper7.base.ui.BaseActivity;

import q.rorbin.badgeview.QBadgeView;

/**
 * The main screen: the tab bar for Home, Circle, Message and Mine, one fragment each, kept and
 * shown or hidden as the tabs change. Circle, Message and Mine need a login; the message tab
 * shows the unread count.
 */
public class MainActivity extends BaseActivity {

    /**
     * Indexed like tabs (0 home, 1 circle, 2 message, 3 mine); a slot stays null until its tab is
     * first selected.
     */
    private final Fragment[] fragments = new Fragment[4];
    private View[] tabs;
    /**
     * -1 means nothing is shown yet, so the first select has no fragment to hide.
     */
    private int current = -1;
    private QBadgeView messageBadge;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        tabs = new View[]{findViewById(R.id.main_tab_home), findViewById(R.id.main_tab_circle),
                findViewById(R.id.main_tab_message), findViewById(R.id.main_tab_mine)};
        messageBadge = new QBadgeView(this);
        // Index 2 is the message tab; setMessageCount writes its number through this badge.
        messageBadge.bindTarget(tabs[2]);
        select(0);
    }

    @Override
    protected void initListener() {
        for (int i = 0; i < tabs.length; i++) {
            // A fresh copy on each pass, because the lambda needs an effectively final value
            // rather than the loop variable.
            int index = i;
            tabs[i].setOnClickListener(v -> select(index));
        }
    }

    /**
     * Any index other than 1 to 3 falls to the default and yields the home fragment.
     */
    private Fragment newTab(int index) {
        switch (index) {
            case 1:
                return CircleFragment.Companion.newInstance();
            case 2:
                return MessageFragment.Companion.newInstance();
            case 3:
                return MineFragment.Companion.newInstance();
            default:
                return HomeFragment.Companion.newInstance();
        }
    }

    public void setMessageCount(int count) {
        messageBadge.setBadgeNumber(count);
    }

    void select(int index) {
        // Tapping the tab already shown does nothing, and this early return also skips the login
        // check.
        if (index == current) {
            return;
        }
        // Tab 0 is open to everyone; for the others a signed-out user is forwarded to login and
        // current is left as it was, so the previous tab stays shown and selected.
        if (index != 0 && !LoginManager.getInstance().isLogin()) {
            backHelper.forward(LoginActivity.class);
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
            fragments[current].setUserVisibleHint(false);
        }
        if (fragments[index] == null) {
            fragments[index] = newTab(index);
            transaction.add(R.id.main_container, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        // commitNow applies the hide, add or show at once, so the new fragment is attached before
        // it is told it is visible.
        transaction.commitNow();
        fragments[index].setUserVisibleHint(true);
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        current = index;
    }
}
