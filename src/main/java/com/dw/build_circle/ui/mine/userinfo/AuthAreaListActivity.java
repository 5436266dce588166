/*
 * Lets the user pick a region one level at a time, with one tab per level, up to maxChoose levels
 * (capped at 3). Every list load goes through presenter.getAreaList, using the parent id taken
 * from the previous tab's tag, and the result comes back in setAreaList. The field nowChoose is
 * the shared index of the level being filled, and getNowPid sets it as a side effect before each
 * request. Picking row 0 of any list, or picking at the last allowed level, returns the AreaBean
 * tags of all tabs as the "areas" extra with RESULT_OK.
 */
package com.dw.build_circle.ui.mine.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import com.dw.build_circle.adapter.mine.AreaListAdapter;
import com.dw.build_circle.bean.AllUserSoonBean;
import com.dw.build_circle.bean.AreaBean;
import com.dw.build_circle.bean.LoginBean;
import com.dw.build_circle.presenter.UserInfoCollection;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.loper7.base.R;
import com.loper7.base.utils.BackHelper;
import com.loper7.base.utils.DisplayUtil;
import com.loper7.layout.TitleBar;
import com.ixvirel.basemvp.BaseMvpActivity;
import com.ixvirel.http.exception.ApiException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AuthAreaListActivity extends BaseMvpActivity<UserInfoCollection.View, UserInfoCollection.Presenter> implements UserInfoCollection.View {
    @BindView(com.dw.build_circle.R.id.titleBar)
    TitleBar titleBar;
    @BindView(com.dw.build_circle.R.id.areaList_tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.easyRecyclerView)
    EasyRecyclerView easyRecyclerView;

    private AreaListAdapter adapter;

    /**
     * Number of levels the user may drill into; initData replaces it with the clamped "max" extra.
     */
    private int maxChoose = 3;
    /**
     * Index of the tab or level currently being chosen; the listeners, setAreaList and getNowPid
     * all read and write it.
     */
    private int nowChoose = 0;

    /**
     * Opens the picker for a result; max becomes the "max" extra read in initData.
     */
    public static void start(Activity activity, int requestCode, int max) {
        Intent intent = new Intent(activity, AuthAreaListActivity.class);
        intent.putExtra("max", max);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the Activity overload, but the launch and result go through the BackHelper.
     */
    public static void start(BackHelper help, int requestCode, int max) {
        Intent intent = new Intent(help.getContext(), AuthAreaListActivity.class);
        intent.putExtra("max", max);
        help.forward(intent, requestCode);
    }

    @Override
    protected int getContentViewId() {
        return com.dw.build_circle.R.layout.activity_area_list;
    }

    @Override
    protected void initData() {
        // A missing extra gives 3 and anything above 3 is cut to 3: max=5 gives 3, max=2 gives 2,
        // while 0 or negative values pass through unchanged.
        maxChoose = getIntent().getIntExtra("max", 3) <= 3 ? getIntent().getIntExtra("max", 3) : 3;
    }

    @Override
    protected void initView() {
        easyRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        easyRecyclerView.setRefreshingColorResources(com.dw.build_circle.R.color.colorAccent);
        // 添加分割线
        easyRecyclerView.addItemDecoration(new DividerDecoration(getResources().getColor(com.dw.build_circle.R.color.colorBackGround),
                DisplayUtil.dip2px(context, 0.6f), DisplayUtil.dip2px(context, 16), 0));
        easyRecyclerView.setAdapter(adapter = new AreaListAdapter(context));
        // Level 0 has no previous tab, so getNowPid(0) returns "" and the top-level list is
        // requested.
        nowChoose = 0;
        presenter.getAreaList(getNowPid(0), "", nowChoose);
    }

    @Override
    protected void initListener() {
        easyRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the current level with the same parent id.
                presenter.getAreaList(getNowPid(nowChoose), "", nowChoose);
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Re-selecting a tab resets it to the placeholder and drops its stored choice,
                // because choices below it are no longer valid.
                tab.setText("请选择");
                tab.setTag(null);
                // Removes every tab after the selected one, starting from the end: with 3 tabs and
                // position 0 selected, i=2 removes index 2, then i=1 removes index 1.
                for (int i = tabLayout.getTabCount() - (tab.getPosition() + 1); i > 0; i--) {
                    tabLayout.removeTabAt(tab.getPosition() + i);
                }
                easyRecyclerView.showProgress();
                // Java evaluates arguments left to right, so the third argument reads nowChoose
                // after getNowPid has updated it to this tab's position.
                presenter.getAreaList(getNowPid(tab.getPosition()), "", nowChoose);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // Steps back if nowChoose points past the last tab, so that getTabAt below does
                // not return null.
                if (nowChoose >= tabLayout.getTabCount()) nowChoose--;
                tabLayout.getTabAt(nowChoose).setText(adapter.getItem(position).getName());
                // The tab's tag keeps the chosen AreaBean; getNowPid and the result list both read
                // it from there.
                tabLayout.getTabAt(nowChoose).setTag(adapter.getItem(position));
                // Row 0 is the leading entry that setAreaList inserted, so choosing it ends
                // selection at this level.
                if (position == 0) {
                    List<AreaBean> areas = new ArrayList<>();
                    for (int i = 0; i < tabLayout.getTabCount(); i++) {
                        areas.add((AreaBean) tabLayout.getTabAt(i).getTag());
                    }
                    Intent intent = getIntent();
                    intent.putExtra("areas", (Serializable) areas);
                    setResult(RESULT_OK, intent);
                    backHelper.backward();
                    return;
                }
                // Levels remain, so the index advances and the children of the item just picked
                // load; with maxChoose 3 and nowChoose 0, level 1 loads using tab 0's id.
                if (nowChoose < maxChoose - 1) {
                    easyRecyclerView.showProgress();
                    presenter.getAreaList(getNowPid(++nowChoose), "", nowChoose);
                } else {
                    List<AreaBean> areas = new ArrayList<>();
                    // At the last level, the result is returned only once the tab count has
                    // reached maxChoose.
                    if (tabLayout.getTabCount() > maxChoose - 1) {
                        for (int i = 0; i < tabLayout.getTabCount(); i++) {
                            areas.add((AreaBean) tabLayout.getTabAt(i).getTag());
                        }
                        Intent intent = getIntent();
                        intent.putExtra("areas", (Serializable) areas);
                        setResult(RESULT_OK, intent);
                        backHelper.backward();
                    }
                }

            }
        });
    }

    @Override
    public void setAreaList(List<AreaBean> areas) {
        // After the first successful load, loading and errors no longer replace the list with the
        // progress or error view.
        isFirst = false;
        adapter.clear();
        // Inserts a leading entry with id "null" whose label depends on the level; levels above 2
        // get none. This changes the list passed in.
        switch (nowChoose) {
            case 0:
                areas.add(0, new AreaBean("null", "全国"));
                break;
            case 1:
                areas.add(0, new AreaBean("null", "全市"));
                break;
            case 2:
                areas.add(0, new AreaBean("null", "全区"));
                break;
        }
        adapter.addAll(areas);

        // The first time a level's list arrives, a selected placeholder tab is added at that
        // index.
        if (tabLayout.getTabAt(nowChoose) == null)
            tabLayout.addTab(tabLayout.newTab().setText("请选择"), nowChoose, true);
    }

    @Override
    public UserInfoCollection.Presenter initPresenter() {
        return new UserInfoCollection.Presenter();
    }

    @Override
    public void setUserInfo(LoginBean loginBean) {
    }

    @Override
    public void editSuccess(String key, String value) {

    }

    @Override
    public void uploadImageSuccess(List<String> imgUrls) {

    }

    @Override
    public void getAllSoonNumber(List<AllUserSoonBean> allUsers) {

    }

    @Override
    public void showLoading() {
        // Only the very first load shows the full progress view; later loads rely on the swipe
        // indicator, which hideLoading stops.
        if (isFirst)
            easyRecyclerView.showProgress();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        easyRecyclerView.setRefreshing(false);
    }

    @Override
    public void requestException(ApiException apiException) {
        super.requestException(apiException);
        // The error view appears only if no list has loaded yet.
        if (isFirst)
            easyRecyclerView.showError();
    }

    /**
     * 获取当前pid
     */
    private String getNowPid(int nowChoose) {
        // An index beyond the tab count is pulled back by one when it is above 1: with 1 tab, a
        // request for 2 becomes 1.
        if (nowChoose > tabLayout.getTabCount()) {
            if (nowChoose > 1) nowChoose--;
        }
        // Writes the adjusted index back to the field, so callers that read nowChoose afterwards
        // see this value.
        this.nowChoose = nowChoose;
        if (nowChoose > 0) {
            AreaBean tag;
            // The parent id is the tag of the previous tab; if that tab is missing, the exception
            // is caught and "" is returned.
            try {
                tag = (AreaBean) tabLayout.getTabAt(nowChoose - 1).getTag();
            } catch (Exception e) {
                return "";
            }
            return tag.getId();
        }
        return "";
    }
}
