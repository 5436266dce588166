/*
 * Loads the circle screen from two independent sources. The app server's bcircle data goes to
 * setData, and the NIM SDK's team list goes to setTeamData. Server errors take the subscriber's
 * default handling, while team failures and exceptions show an error message through the view.
 */
package com.dw.build_circle.presenter;

import android.util.Log;

import com.dw.build_circle.api.FactoryInters;
import com.dw.build_circle.bean.BcircleBean;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.ixvirel.basemvp.BasePresenter;
import com.ixvirel.basemvp.BaseView;
import com.ixvirel.http.ServiceFactory;
import com.ixvirel.http.exception.ApiException;
import com.ixvirel.subscribers.RxSubscriber;
import com.ixvirel.transformer.DefaultTransformer;

import java.util.List;

public interface CircleCollection {

    interface View extends BaseView{
        void setData(BcircleBean bcircleBean);
        void setTeamData(List<Team> teams);
    }

    class Presenter extends BasePresenter<View>{

        public void getCircleData() {
            ServiceFactory.createService(FactoryInters.class)
                    .bcircle()
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<BcircleBean>(mView) {
                        @Override
                        public void onNext(BcircleBean bcircleBean) {
                            mView.setData(bcircleBean);
                        }

                        @Override
                        protected void onError(ApiException e) {
                            super.onError(e);
                        }
                    });

            // The team query starts right after the server request, without waiting for it. Either
            // view callback can therefore arrive first.
            NIMClient.getService(TeamService.class).queryTeamList()
                    .setCallback(new RequestCallback<List<Team>>() {
                        @Override
                        public void onSuccess(List<Team> teams) {
                            mView.setTeamData(teams);
                        }

                        @Override
                        public void onFailed(int i) {
                            // onFailed receives an SDK error code that is dropped here, so the
                            // view only sees the fixed message.
                            mView.showErrorMessage("获取群组失败");
                        }

                        // An exception is logged and reported like a failure.
                        @Override
                        public void onException(Throwable throwable) {
                            // The log line is tagged "ok" and records only the exception message,
                            // not the stack trace.
                            Log.e("ok","getService onException  = "+throwable.getMessage());
                            mView.showErrorMessage("获取群组失败");
                        }
                    });
        }

    }
}
