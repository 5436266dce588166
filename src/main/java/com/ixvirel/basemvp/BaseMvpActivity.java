/*
 * Base activity for the MVP layer. onCreate gets the subclass's presenter from initPresenter and
 * attaches this activity to it before the superclass runs, and onDestroy detaches it before the
 * superclass tears down. requestException turns an ApiException code into an error or warning
 * message, or for a lapsed login sends the user to the login screen.
 */
package com.ixvirel.basemvp;

import android.content.Intent;
import android.os.Bundle;

import com.loper7.base.ui.BaseActivity;
import com.loper7.base.utils.AppManager;
import com.ixvirel.http.exception.ApiException;

public abstract class BaseMvpActivity<V, T extends BasePresenter<V>> extends BaseActivity {

    /**
     * Null until onCreate; initPresenter must not return null, or the attach call and the detach
     * in onDestroy throw NullPointerException.
     */
    public T presenter;
    public V view;
    public int page = 1;
    public boolean isFirst = true;

    /**
     * Static, so one flag is shared by every activity and by BaseMvpFragment; it is set to true
     * only on code 1005 and is never cleared here.
     */
    public static boolean LOGIN_PUSH_OUT = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //    注入V 和 P
        presenter = initPresenter();
        // Attaching before super.onCreate means code run from the base class's onCreate already
        // finds a presenter bound to this view.
        presenter.attach(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        presenter.dettach();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public abstract T initPresenter();

    public void requestException(ApiException e) {
        switch (e.code) {
            case 1000:
                // Code 1000 shows only short messages: a 20-character message is shown, a
                // 40-character one is dropped without notice.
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
                // Shows the warning, loads the login activity class by name, sets the flag, starts
                // it from whichever activity AppManager reports as current, then finishes that
                // activity; if the class cannot be found, only a stack trace is printed after the
                // warning.
                try {
                    showWarningMessage("登录已失效，请重新登录");
                    Intent i = new Intent(AppManager.getAppManager().currentActivity(),
                            Class.forName("com.dw.build_circle.ui.login.LoginActivity"));
                    LOGIN_PUSH_OUT = true;
                    AppManager.getAppManager().currentActivity().startActivity(i);
                    AppManager.getAppManager().finishActivity();
                } catch (ClassNotFoundException e1) {
                    e1.printStackTrace();
                }
                break;
            // Any code not listed above is ignored.
            default:
                break;
        }
    }

}
