/*
 * Sends a collect status for an info item. On success it passes saveCollect's boolean flag back
 * unchanged through saveCollectSuccess; the flag itself is never sent.
 */
package com.dw.build_circle.presenter;

import com.dw.build_circle.api.FactoryInters;
import com.ixvirel.basemvp.BasePresenter;
import com.ixvirel.basemvp.BaseView;
import com.ixvirel.http.ServiceFactory;
import com.ixvirel.http.exception.ApiException;
import com.ixvirel.subscribers.RxSubscriber;
import com.ixvirel.transformer.DefaultTransformer;

public interface WebCollection {

    /**
     * 收藏类型 1 百科 2 求助
     */
    interface CollecType {
        int WIKI = 1;
        int HELP = 2;
    }

    interface View extends BaseView{
        void saveCollectSuccess(boolean collectType);
    }

    class Presenter extends BasePresenter<View> {

        /**
         * collectType is only held for the callback; the request carries collectStatus and infoId
         * alone, and the view receives no server result.
         */
        public void saveCollect(boolean collectType, int collectStatus,String infoId){

            ServiceFactory.createService(FactoryInters.class)
                    .saveCollect(collectStatus,infoId)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<String>(mView) {
                        @Override
                        public void onNext(String result) {
                            mView.saveCollectSuccess(collectType);
                        }

                        @Override
                        protected void onError(ApiException e) {
                            super.onError(e);
                        }
                    });
        }
    }
}
