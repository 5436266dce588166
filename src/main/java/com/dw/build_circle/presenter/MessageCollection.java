/*
 * Contracts and presenters for the message screens: one loads the message index, and the other
 * pages through, opens and deletes messages. Each method wraps its argument in a map, calls a
 * FactoryInters endpoint through ServiceFactory with DefaultTransformer, and hands the parsed
 * result from onNext to the view. Errors are left to RxSubscriber's own onError. No paging state
 * is kept here; the caller supplies the page number on each getList call.
 */
package com.dw.build_circle.presenter;

import com.dw.build_circle.api.FactoryInters;
import com.dw.build_circle.bean.MessageIndexBean;
import com.dw.build_circle.bean.MessageInfo;
import com.dw.build_circle.bean.MessageListBean;
import com.ixvirel.basemvp.BasePresenter;
import com.ixvirel.basemvp.BaseView;
import com.ixvirel.http.ServiceFactory;
import com.ixvirel.http.exception.ApiException;
import com.ixvirel.subscribers.RxSubscriber;
import com.ixvirel.transformer.DefaultTransformer;

import java.util.HashMap;
import java.util.Map;

public interface MessageCollection {

    /**
     * Receives the message index bean loaded by MessageIndexPresenter.
     */
    interface MessageIndexView extends BaseView {

        void getIndex(MessageIndexBean bean);
    }

    /**
     * Keeps no state; getIndex is its only request.
     */
    class MessageIndexPresenter extends BasePresenter<MessageIndexView> {

        /**
         * Sends an empty map and forwards the index bean unchanged.
         */
        public void getIndex(){
            HashMap<String, Object> params = new HashMap<>();

            ServiceFactory.createService(FactoryInters.class).msgIndex(params)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<MessageIndexBean>(mView) {
                                   @Override
                                   public void onNext(MessageIndexBean beans) {
                                       mView.getIndex(beans);
                                   }

                                   @Override
                                   protected void onError(ApiException e) {
                                       super.onError(e);
                                   }
                               }
                    );
        }
    }


    /**
     * Callbacks for the message list screen: one page of messages, one message's details and the
     * delete reply.
     */
    interface MessageListView extends BaseView {

        void getList(MessageListBean bean);

        void getInfo(MessageInfo bean);

        void delete(String msg);
    }

    /**
     * Keeps no state beyond the view; delete reports only the server's message and does not reload
     * the list, so a refresh needs a new getList call.
     */
    class MessageListPresenter extends BasePresenter<MessageListView> {



        /**
         * page is sent as given under the key page, and the whole page bean goes to the view.
         */
        public void getList(int page){
            Map<String, Object> params = new HashMap<>();
            params.put("page", page);

            ServiceFactory.createService(FactoryInters.class).msgList(params)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<MessageListBean>(mView) {
                                   @Override
                                   public void onNext(MessageListBean beans) {
                                       mView.getList(beans);
                                   }

                                   @Override
                                   protected void onError(ApiException e) {
                                       super.onError(e);
                                   }
                               }
                    );
        }


        /**
         * Puts id under the key id and forwards the message details unchanged.
         */
        public void getInfo(String id){
            Map<String, Object> params = new HashMap<>();
            params.put("id", id);

            ServiceFactory.createService(FactoryInters.class).msgInfo(params)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<MessageInfo>(mView) {
                                   @Override
                                   public void onNext(MessageInfo beans) {
                                       mView.getInfo(beans);
                                   }

                                   @Override
                                   protected void onError(ApiException e) {
                                       super.onError(e);
                                   }
                               }
                    );
        }

        /**
         * Sends id the same way as getInfo and passes the server's reply string to the view's
         * delete callback.
         */
        public void delete(String id){
            Map<String, Object> params = new HashMap<>();
            params.put("id", id);

            ServiceFactory.createService(FactoryInters.class).msgDelete(params)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<String>(mView) {
                                   @Override
                                   public void onNext(String msg) {
                                       mView.delete(msg);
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
