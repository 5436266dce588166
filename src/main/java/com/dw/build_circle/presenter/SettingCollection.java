/*
 * Changes the account password. updatePassword checks that the new password and its confirmation
 * match, sends the old and new ones to the API, and calls editPasswordSuccess on success.
 */
package com.dw.build_circle.presenter;

import android.text.TextUtils;

import com.dw.build_circle.api.FactoryInters;
import com.ixvirel.basemvp.BasePresenter;
import com.ixvirel.basemvp.BaseView;
import com.ixvirel.http.ServiceFactory;
import com.ixvirel.http.exception.ApiException;
import com.ixvirel.subscribers.RxSubscriber;
import com.ixvirel.transformer.DefaultTransformer;

/**
 * 设置（账户安全）
 */
public interface SettingCollection {
    interface View extends BaseView {
        void editPasswordSuccess();
    }

    class Presenter extends BasePresenter<View> {

        public void updatePassword(String oldPwd, String newPwd, String surePwd) {
            // TextUtils.equals treats two nulls as equal, so only a mismatch stops the request;
            // surePwd itself is never sent.
            if (!TextUtils.equals(newPwd, surePwd)) {
                mView.showWarningMessage("输入的密码不一致");
                return;
            }

            ServiceFactory.createService(FactoryInters.class)
                    .updatePassword(oldPwd, newPwd)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<String>(mView) {
                        @Override
                        public void onNext(String result) {
                            mView.editPasswordSuccess();
                        }

                        @Override
                        protected void onError(ApiException e) {
                            super.onError(e);
                        }
                    });
        }
    }
}
