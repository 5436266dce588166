/*
 * Pairs a view contract with a presenter that submits an advert application. The presenter packs a
 * name, phone number and address into a request map and sends it through a service built by
 * ServiceFactory. The server's string reply goes to the view's commit callback, and errors take
 * the subscriber's default handling.
 */
package com.dw.build_circle.presenter;

import com.dw.build_circle.api.FactoryInters;
import com.ixvirel.basemvp.BasePresenter;
import com.ixvirel.basemvp.BaseView;
import com.ixvirel.http.ServiceFactory;
import com.ixvirel.http.exception.ApiException;
import com.ixvirel.subscribers.RxSubscriber;
import com.ixvirel.transformer.DefaultTransformer;

import java.util.HashMap;
import java.util.Map;

public interface AdvertCollection {


    interface AdvertView extends BaseView {
        void commit(String msg);
    }

    class AdvertPresenter extends BasePresenter<AdvertView> {
        public void commit(String username, String tel, String address) {
            // Form fields are renamed to the server's keys: the phone number goes under "mobile"
            // and the address under "remarks".
            Map<String,Object> map = new HashMap<>();
            map.put("username",username);
            map.put("mobile",tel);
            map.put("remarks",address);
            ServiceFactory.createService(FactoryInters.class)
                    .advertApply(map)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<String>(mView) {
                        @Override
                        public void onNext(String s) {
                            mView.commit(s);
                        }

                        @Override
                        protected void onError(ApiException e) {
                            super.onError(e);
                        }
                    });
        }
    }
}
