/*
 * Contract and presenter for the phone-based account flows: verification codes, registration,
 * password login, code login and password reset. Each Presenter method puts its inputs in a map,
 * calls one FactoryInters endpoint through ServiceFactory with the shared DefaultTransformer, and
 * reports success to View through an RxSubscriber bound to mView, leaving errors to
 * RxSubscriber.onError. verifyCode, login and smslogin first check the phone with
 * InputUtils.isMobileNum; if that check fails they show a warning and send no request. register
 * and forgotPassword send their inputs as given.
 */
package com.dw.build_circle.presenter;

import android.text.TextUtils;

import com.dw.build_circle.api.FactoryInters;
import com.dw.build_circle.bean.LoginBean;
import com.loper7.base.utils.InputUtils;
import com.ixvirel.basemvp.BasePresenter;
import com.ixvirel.basemvp.BaseView;
import com.ixvirel.http.ServiceFactory;
import com.ixvirel.http.exception.ApiException;
import com.ixvirel.subscribers.RxSubscriber;
import com.ixvirel.transformer.DefaultTransformer;

import java.util.HashMap;
import java.util.Map;

public interface LoginCollection {

    /**
     * Besides these callbacks, the presenter calls showWarningMessage and showSuccessMessage,
     * which View takes from BaseView.
     */
    interface View extends BaseView {

        void getVerifyCodeSuccess();

        void registerSuccess();

        void loginSuccess(LoginBean user);

        void forgotPasswordSuccess();

    }

    /**
     * Holds no fields of its own; each method is a single request whose outcome reaches the view
     * through the callbacks above.
     */
    class Presenter extends BasePresenter<View> {

        /**
         * status is sent under the key type alongside mobile. On success the server's message is
         * shown first, and then getVerifyCodeSuccess fires.
         */
        public void verifyCode(int status, String phone) {
            if (!InputUtils.isMobileNum(phone)) {
                mView.showWarningMessage("请输入正确的手机号码");
                return;
            }
            Map<String, Object> params = new HashMap<>();

            params.put("type", status);
            params.put("mobile", phone);
            ServiceFactory.createService(FactoryInters.class).verifyCode(params)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<String>(mView) {
                                   @Override
                                   public void onNext(String s) {
                                       mView.showSuccessMessage(s);
                                       mView.getVerifyCodeSuccess();

                                   }

                                   @Override
                                   protected void onError(ApiException e) {
                                       super.onError(e);
                                   }
                               }

                    );
        }

        /**
         * The reply string is dropped; the view gets only registerSuccess.
         */
        public void register(String phone, String code, String password) {
            Map<String, Object> params = new HashMap<>();
            params.put("mobile", phone);
            params.put("code", code);
            params.put("password", password);
            ServiceFactory.createService(FactoryInters.class).register(params)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<String>(mView) {
                                   @Override
                                   public void onNext(String s) {
                                       mView.registerSuccess();
                                   }

                                   @Override
                                   protected void onError(ApiException e) {
                                       super.onError(e);
                                   }
                               }
                    );
        }

        /**
         * Only the phone number is checked here; the password goes to the server as given, and the
         * returned LoginBean is passed to loginSuccess.
         */
        public void login(String phone, String password) {
            if (!InputUtils.isMobileNum(phone)) {
                mView.showWarningMessage("请输入正确的手机号码");
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("mobile", phone);
            params.put("password", password);
            ServiceFactory.createService(FactoryInters.class).login(params)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<LoginBean>(mView) {
                                   @Override
                                   public void onNext(LoginBean userModel) {
                                       mView.loginSuccess(userModel);
                                   }

                                   @Override
                                   protected void onError(ApiException e) {
                                       super.onError(e);
                                   }
                               }
                    );
        }

        /**
         * Uses the same login endpoint as login, but sends code in place of password;
         * TextUtils.isEmpty rejects both a null and an empty code before any request is made.
         */
        public void smslogin(String phone, String code) {
            if (!InputUtils.isMobileNum(phone)) {
                mView.showWarningMessage("请输入正确的手机号码");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                mView.showWarningMessage("请输入验证码");
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("mobile", phone);
            params.put("code", code);
            ServiceFactory.createService(FactoryInters.class).login(params)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<LoginBean>(mView) {
                                   @Override
                                   public void onNext(LoginBean userModel) {
                                       mView.loginSuccess(userModel);
                                   }

                                   @Override
                                   protected void onError(ApiException e) {
                                       super.onError(e);
                                   }
                               }
                    );
        }

        /**
         * Sends the same three keys as register to a separate endpoint; the reply string is
         * dropped, and the view gets only forgotPasswordSuccess.
         */
        public void forgotPassword(String phone, String code, String password) {
            Map<String, Object> params = new HashMap<>();
            params.put("mobile", phone);
            params.put("code", code);
            params.put("password", password);
            ServiceFactory.createService(FactoryInters.class).forgotPassword(params)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<String>(mView) {
                                   @Override
                                   public void onNext(String s) {
                                       mView.forgotPasswordSuccess();
                                   }

                                   @Override
                                   protected void onError(ApiException e) {
                                       super.onError(e);
                                   }
                               }
                    );
        }
    }
}
