/*
 * Shows that the account in the "mobile" extra was registered and offers two ways back: a plain
 * return, and a bind button shown only when a "WxUserInfo" extra is present. Binding parses that
 * extra as JSON and sends its unionId with the mobile to the WxLogin call. On success it returns
 * to the previous screen; on failure it shows the server's message. initData must run before
 * initView, and BaseActivity's onCreate keeps that order.
 */
package com.dw.build_circle.wxapi;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dw.build_circle.R;
import com.dw.build_circle.api.FactoryInters;
import com.dw.build_circle.bean.LoginBean;
import com.google.gson.JsonParser;
import com.ixvirel.http.ServiceFactory;
import com.ixvirel.http.exception.ApiException;
import com.ixvirel.subscribers.RxSubscriber;
import com.ixvirel.transformer.DefaultTransformer;
import com.loper7.base.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * After registration: the new account ("mobile"), and, when the user came from a WeChat sign-in
 * ("WxUserInfo"), binding that WeChat to it. Both ways lead back to the login screen.
 */
public class WxBindingActivity extends BaseActivity {

    private String mobile;
    private String wxUserInfo;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_wx_binding;
    }

    @Override
    protected void initData() {
        mobile = getIntent().getStringExtra("mobile");
        // Either extra may be missing and then stays null; a null or empty wxUserInfo hides the
        // bind button.
        wxUserInfo = getIntent().getStringExtra("WxUserInfo");
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_wx_binding_mobile)).setText("账号 " + mobile + " 注册成功");
        findViewById(R.id.btn_wx_bind).setVisibility(TextUtils.isEmpty(wxUserInfo) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btn_wx_login).setOnClickListener(v -> backHelper.backward());
        findViewById(R.id.btn_wx_bind).setOnClickListener(v -> bind());
    }

    private void bind() {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        // wxUserInfo must be a JSON object with a string unionId; text that is not JSON, or a
        // missing field, throws here before any request is sent.
        params.put("unionId", new JsonParser().parse(wxUserInfo).getAsJsonObject().get("unionId").getAsString());
        // DefaultTransformer runs the call off the main thread and delivers the result on it; the
        // subscriber has no view, so no loading dialog appears.
        ServiceFactory.createService(FactoryInters.class).WxLogin(params)
                .compose(DefaultTransformer.getInstance())
                .subscribe(new RxSubscriber<LoginBean>() {
                    @Override
                    public void onNext(LoginBean loginBean) {
                        showSuccessMessage("微信绑定成功，请登录");
                        backHelper.backward();
                    }

                    // Overriding the ApiException form replaces RxSubscriber's handling, so a
                    // failure shows only as a toast of its message.
                    @Override
                    protected void onError(ApiException e) {
                        showErrorMessage(e.message);
                    }
                });
    }
}
