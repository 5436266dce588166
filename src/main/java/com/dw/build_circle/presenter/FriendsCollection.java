/*
 * Lists friends for a team, adds a friend to a team and follows a member. All three go through
 * ServiceFactory, the default transformer and an RxSubscriber bound to the view, so failures take
 * the shared default handling. On success the view receives a page of friends, the friend that was
 * added, or a message followed by a reload request.
 */
package com.dw.build_circle.presenter;

import com.dw.build_circle.api.FactoryInters;
import com.dw.build_circle.bean.FirendsBean;
import com.ixvirel.basemvp.BasePresenter;
import com.ixvirel.basemvp.BaseView;
import com.ixvirel.http.ServiceFactory;
import com.ixvirel.http.exception.ApiException;
import com.ixvirel.subscribers.RxSubscriber;
import com.ixvirel.transformer.DefaultTransformer;

import java.util.List;

public interface FriendsCollection {

    interface View extends BaseView{
        void setFirends(List<FirendsBean.ListBean> listBeans);
        void HandleSuccess(FirendsBean.ListBean listBean);
        void refreshList();
    }

    class Presenter extends BasePresenter<View> {

        public void getFriends(String teamId, String type, int page) {
            // Fetches one page for the given teamId and type. Only the bean's list reaches
            // setFirends, and the rest of the response is dropped.
            ServiceFactory.createService(FactoryInters.class)
                    .getFriends(teamId,type,page)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<FirendsBean>(mView) {
                        @Override
                        public void onNext(FirendsBean firendsBean) {
                            mView.setFirends(firendsBean.getList());
                        }

                        @Override
                        protected void onError(ApiException e) {
                            super.onError(e);
                        }
                    });
        }

        public void addMember2Team(String teamId, FirendsBean.ListBean firend) {
            // Only the member id is taken from firend. On success the same firend object is handed
            // back, so the view can update that entry without another fetch.
            ServiceFactory.createService(FactoryInters.class)
                    .addMember2Team(teamId,firend.getMemberId())
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<String>(mView) {
                        @Override
                        public void onNext(String s) {
                            mView.HandleSuccess(firend);
                        }

                        @Override
                        protected void onError(ApiException e) {
                            super.onError(e);
                        }
                    });
        }

        public void saveFollow(String memberId) {
            ServiceFactory.createService(FactoryInters.class)
                    .saveFollow(memberId)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<String>(mView) {
                        @Override
                        public void onNext(String s) {
                            // The server's reply text is shown first, and then refreshList asks
                            // the view to reload, because the follow state has changed on the
                            // server.
                            mView.showSuccessMessage(s);
                            mView.refreshList();
                        }

                        @Override
                        protected void onError(ApiException e) {
                            super.onError(e);
                        }
                    });
        }
    }


}
