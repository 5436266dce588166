/*
 * Template for the app's screens. onCreate registers with AppManager, sets the layout, runs
 * setStatusBar and binds ButterKnife fields. It then calls initData, initView and initListener, so
 * views are bound before any init step touches them. onDestroy dismisses the loading dialog and
 * unregisters. It also supplies the loading dialog and toast messages that BaseView names.
 */
package com.loper7.base.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.loper7.base.utils.AppManager;
import com.loper7.base.utils.BackHelper;

import butterknife.ButterKnife;

/**
 * Base of every screen: sets the layout, binds the views, then runs initData, initView and
 * initListener in that order. It keeps itself on AppManager's stack while it lives.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context context = this;
    protected Activity activity = this;
    /**
     * Built with this activity, so backward() and the forward calls act on this screen.
     */
    public BackHelper backHelper = new BackHelper(this);
    /**
     * Created on the first showLoading and reused afterwards.
     */
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(getContentViewId());
        setStatusBar();
        ButterKnife.bind(this);
        initData();
        initView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    protected abstract int getContentViewId();

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void initListener();

    protected void setStatusBar() {
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
        }
        // The dialog is not shown while the activity is finishing, for example when a request
        // starts after finish() was called.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The error, warning and success forms all end in the same short toast.
     */
    public void showErrorMessage(String message) {
        showMessage(message);
    }

    public void showWarningMessage(String message) {
        showMessage(message);
    }

    public void showSuccessMessage(String message) {
        showMessage(message);
    }
}
