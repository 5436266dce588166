package com.dw.build_circle.ui.mine.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;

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

/**
 * Lets the user pick an area level by level, for up to maxChoose levels (at most three), and
 * returns the chosen AreaBeans to the caller. Each level has one tab whose tag holds the chosen
 * AreaBean. nowChoose is the index of the level being chosen. getNowPid turns a level index into
 * its parent id, taken from the previous tab's tag, and also moves nowChoose. The presenter
 * answers getAreaList through setAreaList, which fills the list and adds a "请选择" tab for a new
 * level. Picking an item either loads the next level or ends the pick and returns the result under
 * "areas".
 */
public class AreaListActivity extends BaseMvpActivity<UserInfoCollection.View, UserInfoCollection.Presenter>
        implements UserInfoCollection.View {

    @BindView(R.id.id_titleBar)
    TitleBar titleBar;
    @BindView(R.id.easyRecyclerView)
    EasyRecyclerView easyRecyclerView;
    @BindView(com.dw.build_circle.R.id.areaList_tabLayout)
    TabLayout tabLayout;
    private AreaListAdapter adapter;
    /**
     * Capped at three by initData; it is the number of levels the user can go down.
     */
    private int maxChoose = 3;
    private int nowChoose = 0;
    /**
     * "3" turns on padding the result to three entries when the user stops early; it is null when
     * started through the first start overload.
     */
    private String intentType;

    @Override
    protected int getContentViewId() {
        return com.dw.build_circle.R.layout.activity_area_list;
    }

    @Override
    protected void initData() {
        // Reads "max" with a default of 3 and keeps at most 3: for example, 5 becomes 3 and 2
        // stays 2.
        maxChoose = getIntent().getIntExtra("max",3) <=3 ? getIntent().getIntExtra("max",3) : 3;
        intentType = getIntent().getStringExtra("IntentType");
    }

    @Override
    protected void initView() {
        easyRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        easyRecyclerView.setRefreshingColorResources(com.dw.build_circle.R.color.colorAccent);
        easyRecyclerView.addItemDecoration(new DividerDecoration(getResources().getColor(com.dw.build_circle.R.color.colorBackGround),
                DisplayUtil.dip2px(context, 0.6f), DisplayUtil.dip2px(context, 16), 0));
        easyRecyclerView.setAdapter(adapter = new AreaListAdapter(context));
        // Level 0 has no parent, so getNowPid(0) returns "" and resets nowChoose to 0.
        presenter.getAreaList(getNowPid(0),intentType,nowChoose=0);
    }

    @Override
    protected void initListener() {
        easyRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // getNowPid runs before the third argument is read, so the level passed is the
                // value getNowPid has just set.
                presenter.getAreaList(getNowPid(nowChoose),intentType,nowChoose);
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tapping an earlier tab discards that level's choice and every level below it,
                // then reloads that level.
                tab.setText("请选择");
                tab.setTag(null);
                // Removes from the last tab backward so lower indices stay valid. Example: with 3
                // tabs and tab 0 tapped, i=2 removes index 2, then i=1 removes index 1.
                for (int i = tabLayout.getTabCount() - (tab.getPosition()+1); i > 0; --i) {
                    tabLayout.removeTabAt(tab.getPosition() + i);
                }
                easyRecyclerView.showProgress();
                presenter.getAreaList(getNowPid(tab.getPosition()),intentType,nowChoose);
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
                // After an advance, nowChoose points one past the last tab until setAreaList adds
                // that tab. Stepping back keeps getTabAt from returning null when the user taps
                // before then.
                if (nowChoose >= tabLayout.getTabCount()) {
                    --nowChoose;
                }
                tabLayout.getTabAt(nowChoose).setText(adapter.getItem(position).getName());
                tabLayout.getTabAt(nowChoose).setTag(adapter.getItem(position));

                // The next level loads only while levels remain and the item is not "不限地区";
                // otherwise the pick ends here.
                if (nowChoose < maxChoose - 1 && !"不限地区".equals(adapter.getItem(position).getName())) {
                    easyRecyclerView.showProgress();
                    presenter.getAreaList(getNowPid(++nowChoose),intentType,nowChoose);
                } else {
                    List<AreaBean> areas = new ArrayList<>();
                    // An early stop under type "3" happens when "不限地区" is picked before the last
                    // level. Example: a province, then "不限地区", gives 2 tabs; case 2 pads this to 3
                    // entries.
                    if("3".equals(intentType) && nowChoose < maxChoose - 1){
                        for (int i = 0; i < tabLayout.getTabCount(); i++) {
                            areas.add(((AreaBean) tabLayout.getTabAt(i).getTag()));
                        }

                        //补足服务地区到 3 个
                        switch (areas.size()){
                            // Padding entries carry an empty id, so they name no real area.
                            case 1:  //第二个是 ‘不限地区’时，第三个地区为空，补两个 不限地区
                                AreaBean limitArea = new AreaBean();
                                limitArea.setName("不限地区");
                                limitArea.setId("");
                                AreaBean defaultArea = new AreaBean();
                                defaultArea.setName("不限地区");
                                defaultArea.setId("");

                                areas.add(limitArea);
                                areas.add(defaultArea);
                                break;
                            case 2: //第三个是 ‘不限地区’时
                                AreaBean limitArea1 = new AreaBean();
                                limitArea1.setName("不限地区");
                                limitArea1.setId("");
                                areas.add(limitArea1);
                                break;
                        }
                        Log.e("tanyi","服务地区长度 "+areas.size());
                    } else if (tabLayout.getTabCount() > maxChoose - 1) {
                        // Reached only when every allowed level has a tab. In any other case areas
                        // stays empty, and an empty list is returned.
                        for (int i = 0; i < tabLayout.getTabCount(); ++i){
                            areas.add(((AreaBean) tabLayout.getTabAt(i).getTag()));
                        }
                    }
                    // The result goes back on the launching Intent, so the extras it arrived with
                    // ("max", "IntentType") come back alongside "areas".
                    Intent intent = getIntent();
                    intent.putExtra("areas", (Serializable) areas);
                    setResult(Activity.RESULT_OK, intent);
                    backHelper.backward();
                }
            }
        });
    }

    @Override
    public void setUserInfo(LoginBean userInfo) {
    }

    @Override
    public void setAreaList(List<AreaBean> areaList) {
        // Clearing isFirst after the first list means later loads show only the refresh spinner,
        // not the full progress or error views.
        isFirst = false;
        adapter.clear();
        adapter.addAll(areaList);
        // A new level has no tab yet, so one is added at nowChoose and selected; when an existing
        // level is reloaded, its tab is kept.
        if (tabLayout.getTabAt(nowChoose) == null) {
            tabLayout.addTab(tabLayout.newTab().setText("请选择"), nowChoose, true);
        }
    }

    @Override
    public void uploadImageSuccess(List<String> filePath) {
    }


    @Override
    public UserInfoCollection.Presenter initPresenter() {
        return new UserInfoCollection.Presenter();
    }

    @Override
    public void editSuccess(String key, String value) {

    }

    @Override
    public void showLoading() {
        // Only the first load replaces the list with a progress view; later loads rely on
        // showProgress calls made by the listeners.
        if (isFirst) {
            easyRecyclerView.showProgress();
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        easyRecyclerView.setRefreshing(false);
    }

    @Override
    public void requestException(ApiException e) {
        super.requestException(e);
        if (isFirst) {
            easyRecyclerView.showError();
        }
    }

    /**
     * Example: on an advance from level 0, the index 1 returns tab 0's AreaBean id and sets
     * nowChoose to 1. If the index is above the tab count and above 1, it is lowered by one first.
     * A missing tag makes the cast or getId fail, and that case returns "".
     */
    private String getNowPid(int index) {
        if (index > tabLayout.getTabCount() && index > 1) --index;
        nowChoose = index;
        if (index > 0) {
            try {
                return ((AreaBean) tabLayout.getTabAt(index - 1).getTag()).getId();
            }catch (Exception e){
                return "";
            }
        } else return "";
    }

    @Override
    public void getAllSoonNumber(List<AllUserSoonBean> allUserSoonBeans) {

    }

    /**
     * Sends no IntentType, so the padding for type "3" never applies to picks started this way.
     */
    public static void start(Activity activity, int requestCode, int maxChoose) {
        Intent intent = new Intent(activity, AreaListActivity.class);
        intent.putExtra("max", maxChoose);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(BackHelper backHelper, int requestCode, int maxChoose,String intentType) {
        Intent intent = new Intent(backHelper.getContext(), AreaListActivity.class);
        intent.putExtra("max", maxChoose);
        intent.putExtra("IntentType", intentType);
        backHelper.forward(intent, requestCode);
    }
}
