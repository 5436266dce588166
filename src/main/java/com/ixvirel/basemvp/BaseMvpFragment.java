/*
 * Fragment counterpart of BaseMvpActivity. onCreate gets the presenter from initPresenter and
 * attaches this fragment to it before the superclass runs, and onDestroy detaches it first.
 * requestException maps ApiException codes to the same error and warning messages and to the same
 * logout flow.
 */
package com.ixvirel.basemvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.loper7.base.ui.BaseFragment;
import com.loper7.base.utils.AppManager;
import com.ixvirel.http.exception.ApiException;

public abstract class BaseMvpFragment<V, T extends BasePresenter<V>> extends BaseFragment {

    /**
     * Set in onCreate; a null from initPresenter makes both attach and dettach throw
     * NullPointerException.
     */
    public T presenter;
    public boolean isFirst = true;
    public int page = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //    注入V 和 P
        presenter = initPresenter();
        // The fragment, not its host activity, is what gets attached as the view, so the presenter
        // talks to this fragment.
        presenter.attach(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        presenter.dettach();
        super.onDestroy();
    }

    public abstract T initPresenter();

    public void requestException(ApiException e) {
        switch (e.code) {
            case 1000:
                // Same rule as the activity: a message of 28 characters or more is not shown at
                // all.
                if (e.message.length() < 28) {
                    showErrorMessage(e.getMessage());
                }
                break;
            case 1001:

                showErrorMessage(e.message);

                break;
            case 1002:
            case 1003:
                showWarningMessage(e.message);
                break;
            case 1004:
                showErrorMessage(e.message);
                break;
            case 1005:
                try {
                    showWarningMessage("登录已失效，请重新登录");
                    // The Intent and startActivity use the activity that AppManager reports as
                    // current, which need not be this fragment's host; the shared flag lives on
                    // BaseMvpActivity so both base classes set the same value.
                    Intent i = new Intent(AppManager.getAppManager().currentActivity(),
                            Class.forName("com.dw.build_circle.ui.login.LoginActivity"));
                    BaseMvpActivity.LOGIN_PUSH_OUT = true;
                    AppManager.getAppManager().currentActivity().startActivity(i);
                    AppManager.getAppManager().finishActivity();
                } catch (ClassNotFoundException e1) {
                    e1.printStackTrace();
                }
                break;
            // Unlisted codes are ignored.
            default:
                break;
        }
    }

}
