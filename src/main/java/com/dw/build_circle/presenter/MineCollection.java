/*
 * Declares the contract between a profile screen and its presenter: the View receives results and
 * the Presenter fetches them. Each Presenter method creates a FactoryInters service through
 * ServiceFactory, calls one endpoint, applies DefaultTransformer, and subscribes with an
 * RxSubscriber built around mView. A successful response is handed to the matching View callback,
 * while errors go to RxSubscriber's own handling. Because mView is read when a response arrives, a
 * view must be attached to the presenter before any call is made.
 */
package com.dw.build_circle.presenter;

import android.util.Log;

import com.dw.build_circle.api.FactoryInters;
import com.dw.build_circle.bean.AreaBean;
import com.dw.build_circle.bean.AuthInfoBean;
import com.dw.build_circle.bean.IdentityInfoBean;
import com.dw.build_circle.bean.LoginBean;
import com.dw.build_circle.bean.UserConfigBean;
import com.ixvirel.basemvp.BasePresenter;
import com.ixvirel.basemvp.BaseView;
import com.ixvirel.http.ServiceFactory;
import com.ixvirel.http.exception.ApiException;
import com.ixvirel.subscribers.RxSubscriber;
import com.ixvirel.transformer.DefaultTransformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface MineCollection {
    /**
     * Callbacks the Presenter invokes with server results; despite their names, getAreaList,
     * getAuthInfo and getIdentityInfo receive data rather than request it.
     */
    interface View extends BaseView {

        void setUserConfig(UserConfigBean userConfigBean);

        void setUserInfo(LoginBean loginBean);

        void editUserAddress();

        void getAreaList(String areaId, String areaName);

        void getAuthInfo(AuthInfoBean authInfoBean);

        void getIdentityInfo(List<IdentityInfoBean> identityInfoBeans);
    }

    /**
     * Holds no state apart from the inherited mView: every method starts an independent request,
     * so calls may overlap and their callbacks arrive in whatever order the responses do.
     */
    class Presenter extends BasePresenter<MineCollection.View> {
        public void getIdentityInfo(){
            // No filters are added, so identityList receives an empty map.
            Map<String, Object> params = new HashMap<>();
            ServiceFactory.createService(FactoryInters.class)
                    .identityList(params)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<List<IdentityInfoBean>>(mView) {
                        @Override
                        public void onNext(List<IdentityInfoBean> identityInfoBeans) {
                            mView.getIdentityInfo(identityInfoBeans);
                        }

                        @Override
                        protected void onError(ApiException ex) {
                            // Only the inherited handling runs, so the view gets no identity
                            // callback on failure.
                            super.onError(ex);
                        }
                    });

        }
        /**
         * Loads the user configuration and passes it unchanged to setUserConfig.
         */
        public void getUserConfig() {
            ServiceFactory.createService(FactoryInters.class)
                    .userConfig()
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<UserConfigBean>(mView) {
                        @Override
                        public void onNext(UserConfigBean userConfigBean) {
                            mView.setUserConfig(userConfigBean);
                        }

                        @Override
                        protected void onError(ApiException ex) {
                            super.onError(ex);
                        }
                    });
        }


        /**
         * Fetches the member index and passes the resulting LoginBean straight to setUserInfo.
         */
        public void getUserInfo() {
            ServiceFactory.createService(FactoryInters.class)
                    .memberIndex()
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<LoginBean>(mView) {
                        @Override
                        public void onNext(LoginBean loginBean) {
                            mView.setUserInfo(loginBean);
                        }

                        @Override
                        protected void onError(ApiException ex) {
                            super.onError(ex);
                        }
                    });
        }

        public void getAuthInfo() {
            // authInfo is called with an empty parameter map, and the AuthInfoBean goes to
            // View.getAuthInfo.
            Map<String, Object> params = new HashMap<>();
            ServiceFactory.createService(FactoryInters.class)
                    .authInfo(params)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<AuthInfoBean>(mView) {
                        @Override
                        public void onNext(AuthInfoBean authInfoBean) {
                            mView.getAuthInfo(authInfoBean);
                        }

                        @Override
                        protected void onError(ApiException ex) {
                            super.onError(ex);
                        }
                    });
        }

        /**
         * Saves only the three region ids. isLoad decides whether the view hears back, and it is
         * unboxed in both callbacks, so it must not be null.
         */
        public void editUserAddress(String provinceId,String cityId,String countyId,Boolean isLoad){
            Map<String, Object> params = new HashMap<>();
            params.put("provinceId",provinceId);
            params.put("cityId",cityId);
            params.put("countyId",countyId);
            ServiceFactory.createService(FactoryInters.class)
                    .memberSaveInfo(params)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<String>(mView) {
                        @Override
                        public void onNext(String stringBaseResponse) {
                            // The response text is ignored; only completion matters to the view.
                            if (isLoad)mView.editUserAddress();
                        }

                        @Override
                        protected void onError(ApiException ex) {
                            // The view is told before the inherited error handling runs, so a flow
                            // waiting on editUserAddress continues even when the save fails.
                            if (isLoad)mView.editUserAddress();
                            super.onError(ex);

                        }
                    });
        }

        /**
         * Looks up the children of pid and reports the one whose name equals areaName. A null or
         * empty list, or no match, produces no callback.
         */
        public void getAreaList(String pid,String areaName) {
            ServiceFactory.createService(FactoryInters.class)
                    .getListByPid(pid)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<List<AreaBean>>(mView) {
                        @Override
                        public void onNext(List<AreaBean> areaList) {
                            Log.e("tanyi","pid "+pid+"--------"+areaName+"-------------");
                            if (areaList!=null && areaList.size()>0){
                                // Report only the first area whose name matches
                                for (AreaBean areaBean : areaList) {
                                    if (areaBean.getName().equals(areaName)) {
                                        // With areaList [{"12","East"}, {"13","West"},
                                        // {"14","West"}] and areaName "West", the view receives
                                        // ("13", "West") and entry 14 is never checked.
                                        mView.getAreaList(areaBean.getId(),areaBean.getName());
                                        return;
                                    }
                                }
                            }

                        }

                        @Override
                        protected void onError(ApiException ex) {
                            super.onError(ex);
                        }
                    });
        }
    }
}
