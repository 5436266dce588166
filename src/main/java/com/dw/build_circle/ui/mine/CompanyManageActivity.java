/*
 * Lists the companies linked to the current user on two tabs and lets each row open identity,
 * authentication or work screens, or change a company's state on the server. Both tabs come from
 * one getAllUser response, filtered by is_subject according to isSoonCompany, and the result is
 * written into mList, the list instance the adapter was built with. Every successful server action
 * calls getAllUser again, and so does onResume. Screens opened from adapter callbacks use request
 * codes 101, 102 and 103, and onActivityResult turns a 101 result into an "add" call through
 * editIdentity.
 */
package com.dw.build_circle.ui.mine;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dw.build_circle.R;
import com.dw.build_circle.adapter.CompanyGroupAdapter;
import com.dw.build_circle.adapter.mine.IdentityAdapter;
import com.dw.build_circle.api.FactoryInters;
import com.dw.build_circle.bean.IdentityInfoBean;
import com.dw.build_circle.bean.IdentityWorkBean;
import com.dw.build_circle.bean.SoonUserInfoBean;
import com.dw.build_circle.bean.UserAllNumberBean;
import com.dw.build_circle.nim.session.SessionHelper;
import com.dw.build_circle.ui.CompanyAuthActivity;
import com.dw.build_circle.ui.MyLinea;
import com.dw.build_circle.ui.mine.identity.IdentityAddAty;
import com.dw.build_circle.ui.mine.identity.IdentityAuthAty;
import com.dw.build_circle.ui.mine.identity.IdentityWorkAty;
import com.dw.build_circle.ui.web.BestWebActivity;
import com.dw.build_circle.widget.MyRelationDialog;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.loper7.base.ui.BaseActivity;
import com.loper7.base.ui.BestWebElement;
import com.loper7.base.utils.DisplayUtil;
import com.loper7.base.widget.alertdialog.HAlertDialog;
import com.ixvirel.http.ServiceFactory;
import com.ixvirel.http.exception.ApiException;
import com.ixvirel.subscribers.RxSubscriber;
import com.ixvirel.transformer.DefaultTransformer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Its only state is the views, the shared list, the adapter and the tab flag. getAllUser is what
 * keeps the list in step with the server.
 */
public class CompanyManageActivity extends BaseActivity {
    private LinearLayout mlayoutCompany;
    private TextView mTxMyCompany;
    private View mCompanyLine;
    private TextView mTxAddCompany;
    private RecyclerView mEasyRecyclerView;
    /**
     * The adapter holds this exact instance, so it must be changed in place (clear and add) and
     * never reassigned. A new list would leave the adapter drawing stale rows.
     */
    private List<UserAllNumberBean> mList = new ArrayList<>();
    private CompanyGroupAdapter adapter;
    private LinearLayout relation_layout;
    private TextView tx_relation_name;
    private View relation_line;
    private MyLinea myLinea;
    private LinearLayout ll_no_data;

    /**
     * Reloading here covers the first display and every return to this screen. That includes
     * screens started without a result, such as AssociationCompanyActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Uses whichever tab isSoonCompany currently selects. It is false on a fresh start.
        getAllUser();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_company_manage_layout;
    }

    /**
     * Left empty because the first load happens in onResume, which runs after initView.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mlayoutCompany = findViewById(R.id.ll_my_company_layout);
        mTxMyCompany = findViewById(R.id.tx_my_company);
        mCompanyLine = findViewById(R.id.my_company_line);
        relation_layout = findViewById(R.id.relation_layout);
        tx_relation_name = findViewById(R.id.tx_relation_name);
        relation_line = findViewById(R.id.relation_line);
        mTxAddCompany = findViewById(R.id.tx_add_company);
        mEasyRecyclerView = findViewById(R.id.list_group_company);
        ll_no_data = findViewById(R.id.ll_no_data);
        mEasyRecyclerView.setBackgroundColor(ContextCompat.getColor(this,R.color.colorWhite));
        // The divider color is transparent, so the 10dp value only adds blank space between
        // company rows.
        mEasyRecyclerView.addItemDecoration(new DividerDecoration(getResources().getColor(R.color.colorTransparent), DisplayUtil.dip2px(this,10), 0, DisplayUtil.dip2px(this, 0)));
        // Built before any data arrives. The list stays empty until the first getAllUser response
        // fills it.
        adapter = new CompanyGroupAdapter(this, mList);
        myLinea = new MyLinea(this);
        myLinea.setOrientation(LinearLayoutManager.VERTICAL);
        mEasyRecyclerView.setLayoutManager(myLinea);
        mEasyRecyclerView.setAdapter(adapter);
        // The callback type comes from IdentityAdapter. The first six methods are empty, so only
        // the company-level callbacks below do anything on this screen.
        adapter.setClick(new IdentityAdapter.MyClick() {
            @Override
            public void edit(String type,IdentityInfoBean.IdentityGroupBean data) {
            }
            @Override
            public void add(String categoryId, String categoryName) {
            }

            @Override
            public void commitAuth(IdentityInfoBean.IdentityGroupBean data) {
            }

            @Override
            public void commitWork(IdentityInfoBean.IdentityGroupBean data) {
            }

            @Override
            public void LookSoonNumber() {

            }

            @Override
            public void ScrollEnabled(boolean enabled) {

            }

            @Override
            public void newAdd(String companyId, String companyName) {
                Intent intent = new Intent(activity,IdentityAddAty.class);
                // Throws NumberFormatException if companyId is null or not numeric. "CompanyId"
                // goes out as an int here but as a String in the other forwards, so the receiving
                // screen must read the matching type.
                intent.putExtra("CompanyId",Integer.parseInt(companyId));
                intent.putExtra("id","6");
                intent.putExtra("name",companyName);
                // Request code 101 comes back through onActivityResult, which turns the returned
                // extras into an "add" request.
                backHelper.forward(intent,101);
            }

            @Override
            public void NewEdit(String id, String type) {
                // Any type other than "hide" or "show" does nothing. Both of those values send the
                // same hiddenCompany(id) request, so the server receives only the id.
                if("hide".equals(type) || "show".equals(type)){
                    ServiceFactory.createService(FactoryInters.class)
                            .hiddenCompany(id)
                            .compose(DefaultTransformer.getInstance())
                            .subscribe(new RxSubscriber<String>() {
                                @Override
                                public void onNext(String data) {
                                    // Reloads so the list shows the company's new state.
                                    getAllUser();
                                }

                                @Override
                                protected void onError(ApiException e) {
                                    // The failure goes only to the base handler. The list is not
                                    // reloaded, so it keeps what it showed before.
                                    super.onError(e);
                                }
                            });
                }
            }

            @Override
            public void NewCommitAuth(String companyId, UserAllNumberBean.ListBean data) {
                Intent intent = new Intent(activity, IdentityAuthAty.class);
                intent.putExtra("id", data.getCategoryId());
                intent.putExtra("name", data.getTitle());
                // parseInt throws if the row's auth status is null or not numeric.
                intent.putExtra("status", Integer.parseInt(data.getAuthStatus()));
                intent.putExtra("remark", data.getAuthRemarks());
                intent.putExtra("CompanyId", companyId);
                if (data.getAuthImages() != null) {
                    // The cast assumes the row stores its images as an ArrayList. Any other List
                    // type would throw ClassCastException here.
                    intent.putStringArrayListExtra("imgs", (ArrayList<String>) data.getAuthImages());
                }
                // Request code 102 makes onActivityResult reload the list once the screen returns
                // RESULT_OK.
                backHelper.forward(intent, 102);
            }

            @Override
            public void NewCommitWork(String companyId,String categoryId,List<IdentityWorkBean> list, String companyName, String isSubject) {
                Intent intent = new Intent(activity, IdentityWorkAty.class);
                intent.putExtra("id", categoryId);
                intent.putExtra("name", companyName);
                intent.putExtra("CompanyId", companyId);
                // Only isSubject "1" opens the work screen with isSoon false; every other value,
                // null included, opens it with true.
                if ("1".equals(isSubject)) {
                    intent.putExtra("isSoon", false);
                } else {
                    intent.putExtra("isSoon", true);
                }
                if (list != null && list.size() > 0)
                    intent.putExtra("list", (Serializable) list);
                backHelper.forward(intent, 102);
            }

            @Override
            public void NewSoonEdit(String id, String categoryId,String type) {
                // An empty id becomes -1 so that no "id" is sent. Otherwise parseInt throws on a
                // non-numeric id.
                if (TextUtils.isEmpty(id)) {
                    CompanyManageActivity.this.editIdentity(categoryId,type,-1,"");
                } else {
                    int companyID = Integer.parseInt(id);
                    CompanyManageActivity.this.editIdentity(categoryId,type,companyID,"");
                }
            }

            @Override
            public void deleteCompany(int id) {
                ServiceFactory.createService(FactoryInters.class)
                        .delChangeSunRelation(id)
                        .compose(DefaultTransformer.getInstance())
                        .subscribe(new RxSubscriber<String>() {
                            @Override
                            public void onNext(String data) {
                                // Reloads so the deleted company disappears from the current tab.
                                getAllUser();
                            }

                            @Override
                            protected void onError(ApiException e) {
                                super.onError(e);
                            }
                        });

            }

            @Override
            public void SoonLookInfo(String id) {
                // Fetches the related subject's details first. The dialog is only built from the
                // server's answer.
                ServiceFactory
                        .createService(FactoryInters.class)
                        .subjectInfo(id)
                        .compose(DefaultTransformer.getInstance())
                        .subscribe(new RxSubscriber<SoonUserInfoBean>() {
                            @Override
                            public void onNext(SoonUserInfoBean data) {

                                // A null body shows nothing and gives no message.
                                if (data != null) {
                                    new MyRelationDialog(CompanyManageActivity.this, new MyRelationDialog.OnClickRelationListener() {
                                        @Override
                                        public void ContactClick() {
                                            // Opens a one-to-one chat session keyed by the
                                            // subject's mobile number.
                                            SessionHelper.startP2PSession(CompanyManageActivity.this.activity, data.getMobile());
                                        }

                                        @Override
                                        public void RelayoutClick(String relation, String status) {
                                            // status "1" or "2" sets status 4, and "3" or "4" sets
                                            // status 1. Any other value makes no request.
                                            if ("2".equals(status) || "1".equals(status)) {
                                                // Example: status "2" with relation "15" calls
                                                // changeSoonState(15, 4). parseInt throws if
                                                // relation is not numeric.
                                                CompanyManageActivity.this.changeSoonState(Integer.parseInt(relation), 4);
                                            } else if ("3".equals(status) || "4".equals(status)) {
                                                // Example: status "3" with relation "15" calls
                                                // changeSoonState(15, 1), which sends only id and
                                                // status, with no type.
                                                CompanyManageActivity.this.changeSoonState(Integer.parseInt(relation), 1);
                                            }

                                        }

                                        @Override
                                        public void toWeb(String userId) {
                                            // Opens the in-app web screen for this user, with
                                            // userId appended as the id query parameter.
                                            BestWebElement.getBuilder(backHelper)
                                                    .setCls(BestWebActivity.class)
                                                    .setUrl("https://app.example/appPage/page3.html#/index?id=" + userId)
                                                    .start();
                                        }
                                    }, false, data).show();
                                }
                            }

                            @Override
                            protected void onError(ApiException e) {
                                super.onError(e);
                            }
                        });
            }

            @Override
            public void AuthenticationFaild(String id, String message) {
                // Shown for a failed company authentication. Cancelling only closes the dialog,
                // and "重新认证" reopens the authentication screen in retry mode.
                new HAlertDialog.Builder(CompanyManageActivity.this)
                        .setTitle("认证失败")
                        .setMessage(message)
                        .setCancelButton("我再想想")
                        .setSubmitButton("重新认证", new HAlertDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(HAlertDialog alertDialog) {
                                Intent intent = new Intent(activity, CompanyAuthActivity.class);
                                intent.putExtra("id", id);
                                intent.putExtra("isAgain", true);
                                // Request code 103 is ignored in onActivityResult. Any refresh
                                // after a retry comes from onResume.
                                backHelper.forward(intent, 103);
                            }
                        })
                        .build()
                        .show();
            }

            @Override
            public void NewCompanyCommitWork(String id,String isSubject,List<IdentityWorkBean> list, String companyName) {
                Intent intent = new Intent(activity, IdentityWorkAty.class);
                intent.putExtra("CompanyId", id);
                intent.putExtra("isCompany", true);
                // Only isSubject "1" opens the work screen as the user's own company, titled with
                // companyName. Every other value, null included, opens it in the other mode.
                if ("1".equals(isSubject)) {
                    intent.putExtra("isSoon", false);
                    intent.putExtra("name", companyName);
                } else {
                    // Outside isSubject "1" the title is the fixed "查看业绩" text instead of
                    // companyName.
                    intent.putExtra("isSoon", true);
                    intent.putExtra("name", "查看业绩");
                }
                if (list != null && list.size() > 0)
                    intent.putExtra("list", (Serializable) list);
                // Shares request code 102 with NewCommitWork, so both reload the list on
                // RESULT_OK.
                backHelper.forward(intent, 102);
            }
        });
    }

    /**
     * Sends a relation state change for one company link. On success the list is reloaded; on
     * failure only the base error handling runs.
     */
    public void changeSoonState(int id, int status) {
        Log.e("devlog", "更改认证状态 id " + id + "---------" + status);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("id", id);
        hashMap.put("status", status);
        // Only status 4 adds a type field, and it is also 4. Status 1 sends just id and status.
        if(status==4){
            hashMap.put("type",4);
        }
        ServiceFactory
                .createService(FactoryInters.class)
                .changeSunRelation(hashMap)
                .compose(DefaultTransformer.getInstance())
                .subscribe(new RxSubscriber<String>() {
                    @Override
                    public void onNext(String data) {
                        getAllUser();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Sends an identity operation such as "add" from onActivityResult or the edit types from
     * NewSoonEdit. On success it shows the server's text as a message and reloads the list.
     */
    public void editIdentity(String categoryId,String type,int companyID,String categoryPositionID) {
        Log.e("devlog", "editIdentity companyID " + companyID);
        Map<String, Object> params = new HashMap<>();
        params.put("categoryId", categoryId);
        params.put("type", type);
        // Only positive ids are sent. The -1 used for an empty or missing id, and 0, both leave
        // "id" out of the request.
        if (companyID > 0)
            params.put("id", companyID);
        // An empty or null position is left out, and NewSoonEdit always passes "". So only the 101
        // result path can send categoryPosition.
        if(!TextUtils.isEmpty(categoryPositionID)){
            params.put("categoryPosition",categoryPositionID);
        }
        Log.e("devlog","add 身份 参数 "+params.toString());
        ServiceFactory
                .createService(FactoryInters.class)
                .operateIdentity(params)
                .compose(DefaultTransformer.getInstance())
                .subscribe(new RxSubscriber<String>() {
                    @Override
                    public void onNext(String data) {
                        showSuccessMessage(data);
                        getAllUser();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                    }
                });
    }
    /**
     * false selects the user's own companies (is_subject "1") and true selects the related ones
     * (is_subject "2"). Only the tab click listeners change it.
     */
    private boolean isSoonCompany = false;

    private void getAllUser() {
        // Both callbacks below hide this loading view, on success and on error.
        showLoading();
        ServiceFactory
                .createService(FactoryInters.class)
                .getAllUserNumber(1)
                .compose(DefaultTransformer.getInstance())
                .subscribe(new RxSubscriber<List<UserAllNumberBean>>() {
                    @Override
                    public void onNext(List<UserAllNumberBean> data) {
                        hideLoading();
                        Log.e("devlog", "获取数据成功 ");
                        // A null or empty response empties mList and shows the empty view; a
                        // non-empty one is refiltered into the same list instance that initView
                        // handed to the adapter.
                        if (data != null && data.size() > 0) {
                            mList.clear();
                            for (UserAllNumberBean userAllNumberBean : data) {//过滤筛选
                                // Example: a response with is_subject values "1", "2", "1" yields
                                // two rows on the own-company tab and one on the related tab. Rows
                                // with any other value, or null, appear on neither tab.
                                if (isSoonCompany) {
                                    if ("2".equals(userAllNumberBean.getIs_subject()))
                                        mList.add(userAllNumberBean);
                                } else {
                                    if ("1".equals(userAllNumberBean.getIs_subject()))
                                        mList.add(userAllNumberBean);
                                }
                            }

                            adapter.notifyDataSetChanged();
                            // A response can be non-empty and still leave the current tab empty
                            // after filtering, so the empty view depends on mList and not on data.
                            if(mList.size()>0){
                                ll_no_data.setVisibility(View.GONE);
                            }else {
                                ll_no_data.setVisibility(View.VISIBLE);
                            }

                        } else {
                            mList.clear();
                            adapter.notifyDataSetChanged();
                            ll_no_data.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        // On error mList is left as it was, so the previous rows stay on screen.
                        hideLoading();
                    }
                });
    }

    @Override
    protected void initListener() {
        // Selecting this tab shows its underline, makes its label bold and the other normal, then
        // reloads filtered by is_subject "1".
        mlayoutCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCompanyLine.setVisibility(View.VISIBLE);
                relation_line.setVisibility(View.GONE);
                mTxMyCompany.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tx_relation_name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                isSoonCompany = false;
                getAllUser();
            }
        });

        // Mirror of the own-company tab. It sets isSoonCompany to true, so the reload keeps only
        // is_subject "2" rows.
        relation_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCompanyLine.setVisibility(View.GONE);
                relation_line.setVisibility(View.VISIBLE);
                mTxMyCompany.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tx_relation_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                isSoonCompany = true;
                getAllUser();
            }
        });

        // Started without a request code. Any change made there shows up through the onResume
        // reload.
        mTxAddCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CompanyManageActivity.this, AssociationCompanyActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /**
         * 添加完成后刷新数据
         */
        if (resultCode == RESULT_OK) {
            // Results other than RESULT_OK, such as a cancelled screen, trigger nothing here. The
            // onResume reload still runs.
            switch (requestCode) {
                case 101:
                    // Assumes data is non-null whenever RESULT_OK is returned for 101. A missing
                    // "companyID" extra falls back to -1, so editIdentity leaves "id" out of the
                    // request.
                    editIdentity(data.getStringExtra("id"),"add",data.getIntExtra("companyID", -1),data.getStringExtra("categoryPositionID"));
                    break;
                case 102:
                    getAllUser();
                    break;
                // No action for the authentication retry. The refresh comes from onResume when
                // this screen returns.
                case 103:

                    break;
            }
        }
    }

}
