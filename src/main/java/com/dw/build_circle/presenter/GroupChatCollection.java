/*
 * Creates a group chat from a name and an icon after checking that both are present, and
 * separately uploads image files. Creation goes through ServiceFactory with the default
 * transformer. Uploads go through the app's OKHttp wrapper, which hands the resulting URL list to
 * uploadImageSuccess.
 */
package com.dw.build_circle.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.dw.build_circle.api.FactoryInters;
import com.dw.build_circle.api.OKHttpRequest;
import com.ixvirel.basemvp.BasePresenter;
import com.ixvirel.basemvp.BaseView;
import com.ixvirel.http.ServiceFactory;
import com.ixvirel.http.exception.ApiException;
import com.ixvirel.subscribers.RxSubscriber;
import com.ixvirel.transformer.DefaultTransformer;

import java.io.File;
import java.util.List;

public interface GroupChatCollection {

    interface View extends BaseView{
        void uploadImageSuccess(List<String> images);
        void createSuccess(String msg);
    }

    class Presenter extends BasePresenter<View>{
        public void createGroupChat(String name, String icon) {
            // Validation stops at the first empty field, so only one message shows, and no request
            // is sent. TextUtils.isEmpty treats null the same as "".
            if(TextUtils.isEmpty(name)){
                mView.showMessage("请填写群聊名称");
                return;
            }
            if(TextUtils.isEmpty(icon)){
                mView.showMessage("请选择群聊头像");
                return;
            }
            // The server's reply text goes to createSuccess, and errors take the subscriber's
            // default handling.
            ServiceFactory.createService(FactoryInters.class)
                    .createChatGroup(name,icon)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<String>(mView) {
                        @Override
                        public void onNext(String s) {
                            mView.createSuccess(s);
                        }

                        @Override
                        protected void onError(ApiException e) {
                            super.onError(e);
                        }
                    });
        }

        public void uploadImage(Activity activity, List<File> images) {
           // All images go up in one call. On failure the view receives no callback.
           new OKHttpRequest(activity,mView).uploadAllImage(images, new OKHttpRequest.OnUpLoadImgListener() {
               @Override
               public void onSuccess(List<String> list) {
                   mView.uploadImageSuccess(list);
               }

               @Override
               public void onFailure(Exception e) {

               }
           });
        }
    }



}
