/*
 * Shows the accounts linked to the member whose id arrives in the "id" intent extra. The accounts
 * are split across four tabs, and each tab reloads the list from the presenter with a status code.
 * The presenter's result comes back through getAllSoonNumber, which refills the list and hides the
 * loading state. Row buttons either open a record page or call the service directly to change or
 * delete a link. Both of those paths then reload the list with currentStatus, so the view stays on
 * the tab last requested.
 */
package com.dw.build_circle.ui;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dw.build_circle.R;
import com.dw.build_circle.adapter.SoonNumberAdapter;
import com.dw.build_circle.api.FactoryInters;
import com.dw.build_circle.bean.AllUserSoonBean;
import com.dw.build_circle.bean.AreaBean;
import com.dw.build_circle.bean.LoginBean;
import com.dw.build_circle.presenter.UserInfoCollection;
import com.dw.build_circle.ui.web.BestWebActivity;
import com.loper7.base.ui.BestWebElement;
import com.loper7.base.widget.alertdialog.HAlertDialog;
import com.ixvirel.basemvp.BaseMvpActivity;
import com.ixvirel.http.ServiceFactory;
import com.ixvirel.http.exception.ApiException;
import com.ixvirel.subscribers.RxSubscriber;
import com.ixvirel.transformer.DefaultTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SoonNumberActivity extends BaseMvpActivity<UserInfoCollection.View, UserInfoCollection.Presenter> implements UserInfoCollection.View {
    /**
     * Tab labels in position order; initView adds one tab per entry, and onTabSelected maps
     * positions 0 to 3 onto the status codes below.
     */
    private String[] title = {"申请关联", "已关联","未关联", "关联记录",};
    /**
     * Backing list handed to the adapter; getAllSoonNumber replaces its contents in place and then
     * notifies the adapter.
     */
    private ArrayList<AllUserSoonBean> mSoonList = new ArrayList<>();
    private SoonNumberAdapter soonNumberAdapter;
    private TabLayout mTabLayout;
    private RecyclerView mSoonRecyClerView;
    /**
     * Member id from the intent, kept as text and parsed with Integer.parseInt on every request,
     * so a non-numeric value throws; an empty or missing value stops all list loading.
     */
    private String mId;

    //申请中
    private static final int applying = 1;
    //已通过
    private static final int adopt = 2;
    //未通过
    private static final int refuse = 3;
    //解除关联
    private static final int cancel = 4;
    //关联记录
    private static final int record = 5;
    //状态
    private int currentStatus = applying;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_soon_number_layout;
    }

    @Override
    protected void initData() {
        mTabLayout = findViewById(R.id.tab_layout);
        mSoonRecyClerView = findViewById(R.id.soon_RecyclerView);

        soonNumberAdapter = new SoonNumberAdapter(SoonNumberActivity.this, mSoonList, new SoonNumberAdapter.OnClickLister() {

            @Override
            public void onItemLister(String rowId, String status, int type, String memberId) {
                // rowId must be numeric; parseInt throws before any dialog or request if it is
                // not.
                int id = Integer.parseInt(rowId);

                // Click type to action: view_delete deletes after confirmation, view_cancel sends
                // cancel (4), view_agree sends adopt (2), view_pass sends refuse (3),
                // view_header_web opens the record page. Any other value does nothing.
                switch (type) {
                    case SoonNumberAdapter.view_delete:
                        // Only the submit button is wired, and it alone sends the delete.
                        new HAlertDialog.Builder(SoonNumberActivity.this)
                                .setTitle("温馨提示")
                                .setMessage("是否删除关联账号信息？")

                                .setSubmitButton("删除", new HAlertDialog.OnButtonClickListener() {
                                    @Override
                                    public void onClick(HAlertDialog dialog) {
                                        deleteSoonNumber(id);//移除关联
                                    }
                                })
                                .build().show();

                        break;
                    case SoonNumberAdapter.view_cancel:
                        // Example: a click on row "12" calls changeSoonState(12, 4), whose request
                        // body also gets type 4.
                        changeSoonState(id, cancel);
                        break;
                    case SoonNumberAdapter.view_agree:
                        changeSoonState(id, adopt);
                        break;
                    case SoonNumberAdapter.view_pass:
                        changeSoonState(id, refuse);
                        break;
                    case SoonNumberAdapter.view_header_web:
                        // memberId is appended to the URL fragment as is, without encoding.
                        BestWebElement.getBuilder(backHelper).setCls(BestWebActivity.class)
                                .setUrl("https://portal.example/appPage/page3.html#/index?id=" + memberId)
                                .start();
                        break;
                }
            }
        });
        // Vertical linear layout gives a single scrolling column of rows.
        LinearLayoutManager manager = new LinearLayoutManager(SoonNumberActivity.this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mSoonRecyClerView.setLayoutManager(manager);
        mSoonRecyClerView.setAdapter(soonNumberAdapter);

        // The first load is requested without showLoading; getAllSoonNumber still calls
        // hideLoading when the list arrives.
        Intent intent = getIntent();
        mId = intent.getStringExtra("id");
        if (!TextUtils.isEmpty(mId)) {
            // currentStatus records the status last requested, so refreshes after a change or delete
            // reload the same tab.
            currentStatus = applying;
            presenter.getAllSoonNumber(Integer.parseInt(mId), applying);
        }

    }

    @Override
    public void getAllSoonNumber(List<AllUserSoonBean> listData) {
        hideLoading();
        if (listData.size() > 0) {
            mSoonList.clear();
            mSoonList.addAll(listData);
        } else {
            mSoonList.clear();
            Toast.makeText(SoonNumberActivity.this, "暂无相关信息", Toast.LENGTH_LONG).show();
        }
        soonNumberAdapter.notifyDataSetChanged();
    }

    @Override
    public void uploadImageSuccess(List<String> result) {

    }

    @Override
    public void setAreaList(List<AreaBean> result) {

    }

    @Override
    public UserInfoCollection.Presenter initPresenter() {
        return new UserInfoCollection.Presenter();
    }

    @Override
    public void setUserInfo(LoginBean result) {

    }

    @Override
    public void editSuccess(String key, String value) {

    }

    @Override
    protected void initView() {
        for (int i = 0; i < title.length; i++) {
            // Adding the first tab selects it, but the listener is registered only afterwards, so
            // no load starts here; the first load comes from initData.
            mTabLayout.addTab(mTabLayout.newTab());
            mTabLayout.getTabAt(i).setText(title[i]);
        }

        // Tab changes drive every later list load; tapping the current tab again does nothing,
        // because onTabReselected is empty.
        mTabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Without an id, as in initData, nothing is requested.
                if (TextUtils.isEmpty(mId)) {
                    return;
                }
                // Loading stays visible until getAllSoonNumber hides it when the list arrives.
                showLoading();
                //1 申请中2 已通过 3未通过 4解除关联 5关联记录
                switch (tab.getPosition()) {
                    case 0:
                        currentStatus = applying;
                        presenter.getAllSoonNumber(Integer.parseInt(mId), applying);//申请中
                        break;
                    case 1:
                        currentStatus = adopt;
                        presenter.getAllSoonNumber(Integer.parseInt(mId), adopt);//已通过
                        break;
                    case 2:
                        currentStatus = cancel;
                        presenter.getAllSoonNumber(Integer.parseInt(mId), cancel);//解除关联
                        break;
                    case 3:
                        currentStatus = record;
                        presenter.getAllSoonNumber(Integer.parseInt(mId), record);//关联记录
                        break;

                }
                Log.e("tanyi", "TabLayout select " + tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void initListener() {

    }

    /**
     * Posts a status change for one link row straight to the service, without going through the
     * presenter. Example: changeSoonState(12, 2) sends {id: 12, status: 2}, and only status 4 adds
     * type 4 to the map.
     */
    private void changeSoonState(int id, int status) {
        Log.e("tanyi", "更改认证状态 id " + id + "---------" + status);
        showLoading();
        final HashMap<String, Object> details = new HashMap<>();
        details.put("id", id);
        details.put("status", status);
        if (status == 4) {
            details.put("type", 4);
        }

        ServiceFactory.createService(FactoryInters.class)
                .changeSunRelation(details)
                .compose(DefaultTransformer.getInstance())
                .subscribe(new RxSubscriber<String>(this) {
                    @Override
                    public void onNext(String bean) {

                        // The server's reply text is shown as is; an empty reply is reported as a
                        // failure, but the list is still reloaded.
                        if (TextUtils.isEmpty(bean)) {
                            showMessage("操作失败");
                        } else {
                            showMessage("" + bean);
                        }
                        // Reloads the current tab; loading was not hidden here, so it stays up
                        // until getAllSoonNumber hides it.
                        presenter.getAllSoonNumber(Integer.parseInt(mId), currentStatus);//刷新关联列表
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        // On error nothing reloads the list, so loading is hidden here before the
                        // base subscriber handles the exception.
                        hideLoading();
                        showMessage("操作失败");
                        super.onError(ex);
                    }

                });
    }

    /**
     * Deletes one link row by id through the service, then reloads the current tab, with the same
     * reply and error handling as changeSoonState.
     */
    private void deleteSoonNumber(int id) {
        Log.e("tanyi", "删除关联id " + id);
        showLoading();
        ServiceFactory.createService(FactoryInters.class)
                .delChangeSunRelation(id)
                .compose(DefaultTransformer.getInstance())
                .subscribe(new RxSubscriber<String>(this) {
                    @Override
                    public void onNext(String bean) {
                        if (TextUtils.isEmpty(bean)) {
                            showMessage("操作失败");
                        } else {
                            showMessage("" + bean);
                        }
                        presenter.getAllSoonNumber(Integer.parseInt(mId), currentStatus);//刷新关联列表
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        hideLoading();
                        showMessage("操作失败");
                        super.onError(ex);
                    }

                });
    }
}
