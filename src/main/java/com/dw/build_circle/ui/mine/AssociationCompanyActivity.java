/*
 * Lets the user look up a company by name, then either apply to be linked to it or go on to create
 * it. Typing or tapping the search button calls searchCompanyName, which sets isSearching and
 * fetches matches. When the reply arrives it fills mlist, unless the field's text has changed in
 * the meantime, in which case the newer text is searched instead. Tapping a result opens a dialog
 * chosen by that item's status, which leads either to relationCompany or to CompanyAuthActivity.
 */
package com.dw.build_circle.ui.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;

import com.dw.build_circle.R;
import com.dw.build_circle.adapter.CompanySearchListAdapter;
import com.dw.build_circle.api.FactoryInters;
import com.dw.build_circle.bean.SearchCompanyBean;
import com.dw.build_circle.ui.CompanyAuthActivity;
import com.dw.build_circle.ui.mine.realname.AuthResultAty;
import com.loper7.base.ui.BaseActivity;
import com.loper7.base.widget.alertdialog.HAlertDialog;
import com.ixvirel.http.ServiceFactory;
import com.ixvirel.http.exception.ApiException;
import com.ixvirel.subscribers.RxSubscriber;
import com.ixvirel.transformer.DefaultTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 关联公司
 */
public class AssociationCompanyActivity extends BaseActivity {
    private AutoCompleteTextView mEditSearchView;
    /**
     * The same list instance is handed to the adapter, and it is only cleared and refilled in
     * place. notifyDataSetChanged after each change is what makes the adapter show the new
     * contents.
     */
    private List<SearchCompanyBean.ResultBean.ItemsBean> mlist = new ArrayList<>();
    private RecyclerView mRvList;
    private CompanySearchListAdapter companySearchListAdapter;
    private RelativeLayout mBtnSearch;
    //搜索中
    private boolean isSearching;

    /**
     * Every clear-and-refill of mlist, with its adapter notification, runs inside a block on this
     * object.
     */
    public Object mLock = new Object();
    public long mStartTime = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_association_company_layout;
    }

    /**
     * The keyboard is forced up and then hidden using the view's window token, so the call ends
     * with the soft keyboard hidden for that window.
     */
    private void hideSoftKey(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void initData() {

    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void initView() {
        mEditSearchView = findViewById(R.id.edit_search_view);
        mRvList = findViewById(R.id.rv_search_company_list);
        mBtnSearch = findViewById(R.id.rl_search_btn);

        companySearchListAdapter = new CompanySearchListAdapter(this, mlist);
        //为RecycleView设置适配器和布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRvList.setLayoutManager(layoutManager);
        mRvList.setAdapter(companySearchListAdapter);


        // Runs once while the views are set up, so the screen opens without the keyboard showing.
        hideSoftKey(mEditSearchView);

        companySearchListAdapter.setItemClickListener(new CompanySearchListAdapter.ItemClickListener() {
            @Override
            public void OnClick(String name, int status, String companyId) {
                // Status 2 means the company already has a main account, so only linking is
                // offered. For example, an item with status 2 and companyId "15" leads to
                // relationCompany(15, AuthResultAty.INTENT_TYPE_COMPANY_AFFILIATION). companyId
                // must parse as an int, or Integer.parseInt throws.
                if (status == 2) {
                    //已有，申请关联
                    new HAlertDialog.Builder(AssociationCompanyActivity.this)
                            .setTitle("温馨提示")
                            .setMessage("该企业已有主体账号，是否申请关联")
                            .setCancelButton("我再想想")
                            .setSubmitButton("申请关联", new HAlertDialog.OnButtonClickListener() {
                                @Override
                                public void onClick(HAlertDialog dialog) {
                                    //申请关联
                                    relationCompany(Integer.parseInt(companyId), AuthResultAty.INTENT_TYPE_COMPANY_AFFILIATION);
                                }
                            })
                            .build().show();
                } else {
                    //没有，新增企业资质
                    new HAlertDialog.Builder(AssociationCompanyActivity.this)
                            .setTitle("温馨提示")
                            .setMessage("该企业未创建主体账号，是否创建")
                            .setCancelButton("我再想想")
                            .setSubmitButton("立即创建", new HAlertDialog.OnButtonClickListener() {
                                @Override
                                public void onClick(HAlertDialog dialog) {
                                    // Every status other than 2 goes here, passing the tapped
                                    // company name under "Company" with isAgain set to false.
                                    Intent iEnter = new Intent(activity, CompanyAuthActivity.class);
                                    iEnter.putExtra("isAgain", false);
                                    iEnter.putExtra("Company", name);
                                    startActivity(iEnter);
                                }
                            })
                            .build().show();
                }
            }
        });

        mBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty, so the prompt is shown and
                // no request is made.
                String contentStr = mEditSearchView.getText().toString().trim();
                if(TextUtils.isEmpty(contentStr)){
                    showMessage("请输入公司名");
                    return;
                }
                searchCompanyName(contentStr);
            }
        });

        //已输入字符改变
        mEditSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // While a search is in flight, edits start no new request; the field's text is
                // searched when it returns. Only an emptied field takes effect at once, by clearing
                // the list.
                String contentStr = mEditSearchView.getText().toString().trim();

                //防止搜索间隔太快
                if (isSearching) {
                    Log.e("dev_user", "输入时间过短");
                    // Clearing is allowed during a search so an empty field shows no old results.
                    // A reply that arrives afterwards leaves the list empty.
                    if (TextUtils.isEmpty(contentStr)) {
                        synchronized (mLock) {
                            mlist.clear();
                            companySearchListAdapter.notifyDataSetChanged();
                        }
                    }
                    return;
                }

                // With no search in flight, an emptied field clears the list at once, while any
                // other text starts a request on every edit. For example, if "a" starts a search
                // and "b" is typed before it returns, that edit is skipped; when the reply for "a"
                // arrives, "ab" is searched.
                if (TextUtils.isEmpty(contentStr)) {
                    synchronized (mLock) {
                        mlist.clear();
                        companySearchListAdapter.notifyDataSetChanged();
                    }

                } else {
                    searchCompanyName(contentStr);
                }
            }
        });
    }

    @Override
    protected void initListener() {
    }
    /**
     * 提交申请关联公司
     * @param companyId
     */
    public void relationCompany(int companyId, int type) {
        // The type argument is only passed on to AuthResultAty as the "status" extra. On success
        // the server's string is shown, the result screen is opened, and this activity finishes so
        // Back does not return to it.
        ServiceFactory.createService(FactoryInters.class).relationCompany(companyId).compose(DefaultTransformer.getInstance()).subscribe(new RxSubscriber<String>() {
            @Override
            public void onNext(String data) {
                showMessage(data);
                Intent intent = new Intent(AssociationCompanyActivity.this, AuthResultAty.class);
                intent.putExtra("status", type);
                startActivity(intent);
                finish();
            }

            @Override
            protected void onError(ApiException ex) {
                // Failures are left entirely to the base subscriber, and the screen stays open.
                super.onError(ex);
            }
        });
    }

    /**
     * 搜索公司名字
     *
     * @param key
     */
    public void searchCompanyName(String key) {
        Log.e("dev_user", "开始搜索 " + key);

        // This flag is set before the request goes out and is cleared in both onNext and onError.
        // afterTextChanged reads it to decide whether an edit may start a new request.
        isSearching = true;

        ServiceFactory.createService(FactoryInters.class).searchCompanyName(key).compose(DefaultTransformer.getInstance()).subscribe(new RxSubscriber<SearchCompanyBean>() {
            @Override
            public void onNext(SearchCompanyBean data) {
                // The flag is cleared first, even when the activity is finishing, so the follow-up
                // search below and later edits are not held back.
                isSearching = false;
                if (isFinishing()) return;
                // Text typed or cleared while this search was in flight is searched now instead.
                String contentStr = mEditSearchView.getText().toString().trim();
                // A stale reply is dropped. For example, if key is "ab" but the field now reads
                // "abc", "abc" is searched and the reply for "ab" is ignored. If the field is now
                // empty, nothing is searched and the list stays as afterTextChanged cleared it.
                if (!key.equals(contentStr)) {
                    if (!TextUtils.isEmpty(contentStr)) searchCompanyName(contentStr);
                    return;
                }

                // A missing or empty result only shows a message and leaves mlist unchanged, so
                // the previous matches stay on screen.
                if (data == null || data.getResult() == null || data.getResult().getItems() == null || data.getResult().getItems().size() == 0) {
                    showMessage("未查询到公司");
                    return;
                }

                Log.e("dev_user", "搜索到公司" + data.getResult().getItems().size());

                // The old rows are replaced wholesale by the new items rather than merged with
                // them.
                synchronized (mLock) {
                    mlist.clear();
                    mlist.addAll(data.getResult().getItems());
                    companySearchListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onError(ApiException ex) {
                super.onError(ex);
                // The flag is reset so that the next edit can search again. hideLoading is skipped
                // when the activity is finishing.
                isSearching = false;
                if (isFinishing()) return;
                hideLoading();
            }
        });
    }

}
