package com.dw.build_circle.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.dw.build_circle.R;
import com.loper7.base.ui.BaseActivity;

/**
 * The main screen: the tab bar for Home, Circle, Message and Mine, one fragment each, kept and
 * shown or hidden as the tabs change.
 */
public class MainActivity extends BaseActivity {

    private final Fragment[] fragments = new Fragment[4];
    private TextView[] tabs;
    private int current = -1;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        tabs = new TextView[]{findViewById(R.id.main_tab_home), findViewById(R.id.main_tab_circle),
                findViewById(R.id.main_tab_message), findViewById(R.id.main_tab_mine)};
        select(0);
    }

    @Override
    protected void initListener() {
        for (int i = 0; i < tabs.length; i++) {
            int index = i;
            tabs[i].setOnClickListener(v -> select(index));
        }
    }

    private Fragment newTab(int index) {
        return new Fragment();
    }

    void select(int index) {
        if (index == current) {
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
        transaction.commit();
        fragments[index].setUserVisibleHint(true);
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        current = index;
    }
}
