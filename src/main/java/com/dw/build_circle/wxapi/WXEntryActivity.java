package com.dw.build_circle.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dw.build_circle.LoginManager;
import com.dw.build_circle.api.FactoryInters;
import com.dw.build_circle.bean.LoginBean;
import com.dw.build_circle.presenter.LoginCollection;
import com.dw.build_circle.ui.login.RegisterActivity;
import com.google.gson.JsonObject;
import com.ixvirel.http.ServiceFactory;
import com.ixvirel.http.exception.ApiException;
import com.ixvirel.subscribers.RxSubscriber;
import com.ixvirel.transformer.DefaultTransformer;
import com.loper7.base.utils.AppManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat hands its sign-in answer to this screen. Signed out, a WeChat bound to an account logs
 * that account in on the login screen, and an unbound one goes on to registration with its
 * WeChat info; signed in, the WeChat is bound to the user.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode != BaseResp.ErrCode.ERR_OK || !(resp instanceof SendAuth.Resp)) {
            Toast.makeText(this, "微信授权已取消", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        String code = ((SendAuth.Resp) resp).code;
        boolean binding = LoginManager.getInstance().isLogin();
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        ServiceFactory.createService(FactoryInters.class).WxLogin(params)
                .compose(DefaultTransformer.getInstance())
                .subscribe(new RxSubscriber<LoginBean>() {
                    @Override
                    public void onNext(LoginBean loginBean) {
                        // This screen is no BaseActivity, so the current one is the screen that
                        // asked WeChat: the login screen, or the Mine tab's host when binding.
                        Activity current = AppManager.getAppManager().currentActivity();
                        if (!binding && current instanceof LoginCollection.View) {
                            ((LoginCollection.View) current).loginSuccess(loginBean);
                        } else {
                            LoginManager.getInstance().syncLoginInfo(loginBean);
                            Toast.makeText(WXEntryActivity.this, "微信绑定成功", Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (!binding && e.code == 1004) {
                            // No account has this WeChat yet: register one with it.
                            JsonObject wxUserInfo = new JsonObject();
                            wxUserInfo.addProperty("unionId", code);
                            startActivity(new Intent(WXEntryActivity.this, RegisterActivity.class)
                                    .putExtra("WxUserInfo", wxUserInfo.toString()));
                        } else {
                            Toast.makeText(WXEntryActivity.this, e.message, Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }
                });
    }
}
