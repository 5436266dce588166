/*
 * Lists chat-group messages page by page and lets the user answer one with a status or remove it.
 * All three calls share ServiceFactory, the default transformer and a view-bound RxSubscriber.
 * Answering and removing both hit the same handleGroupMessage endpoint. The view gets a status
 * string plus the original bean, so it can update that item without refetching.
 */
package com.dw.build_circle.presenter;

import com.dw.build_circle.api.FactoryInters;
import com.dw.build_circle.bean.ChatGroupMessageBean;
import com.dw.build_circle.bean.GroupMessageBean;
import com.ixvirel.basemvp.BasePresenter;
import com.ixvirel.basemvp.BaseView;
import com.ixvirel.http.ServiceFactory;
import com.ixvirel.http.exception.ApiException;
import com.ixvirel.subscribers.RxSubscriber;
import com.ixvirel.transformer.DefaultTransformer;

import java.util.List;

public interface GroupMessageCollection {

    /**
     * Status codes are sent to the server as strings: AGREE is "2" and REFUSED is "1".
     */
    String AGREE = "2";

    String REFUSED = "1";

    interface View extends BaseView{
        void setMessageList(List<ChatGroupMessageBean> beanList);

        void handleSuccess(String status,ChatGroupMessageBean bean);
    }

    class Presenter extends BasePresenter<View>{

        public void getChatGroupMessage(int page) {
            ServiceFactory.createService(FactoryInters.class)
                    .getChatGroupMessage(page)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<GroupMessageBean>(mView) {
                        @Override
                        public void onNext(GroupMessageBean groupMessageBean) {
                            // Only the bean's list reaches setMessageList, and the rest of the
                            // page response is dropped.
                            mView.setMessageList(groupMessageBean.getList());
                        }

                        @Override
                        protected void onError(ApiException e) {
                            super.onError(e);
                        }
                    });
        }

        public void handleGroupMessage(ChatGroupMessageBean bean,String status) {
            // Only the bean's id and the status go to the server.
            ServiceFactory.createService(FactoryInters.class)
                    .handleGroupMessage(bean.getId(),status)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<String>(mView) {
                        @Override
                        public void onNext(String s) {
                            // status is echoed back unchanged, so the view sees "2" or "1" when
                            // the constants were passed.
                            mView.handleSuccess(status,bean);
                        }

                        @Override
                        protected void onError(ApiException e) {
                            super.onError(e);
                        }
                    });
        }

        public void remove(ChatGroupMessageBean bean) {
            // Removal reuses handleGroupMessage with an empty status. The view then gets "remove"
            // in place of a status, which cannot clash with AGREE or REFUSED.
            ServiceFactory.createService(FactoryInters.class)
                    .handleGroupMessage(bean.getId(),"")
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<String>(mView) {
                        @Override
                        public void onNext(String s) {
                            mView.handleSuccess("remove",bean);
                        }

                        @Override
                        protected void onError(ApiException e) {
                            super.onError(e);
                        }
                    });
        }
    }

}
