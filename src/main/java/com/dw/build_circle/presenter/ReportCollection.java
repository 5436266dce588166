/*
 * Submits user reports and loads the report categories, each with one API call whose result goes
 * to ReportView. reportSubmit packs its five arguments into a request map. getReportType sends an
 * empty map and passes on only the category list of the response.
 */
package com.dw.build_circle.presenter;

import com.dw.build_circle.api.FactoryInters;
import com.dw.build_circle.bean.ReportTypeBean;
import com.ixvirel.basemvp.BasePresenter;
import com.ixvirel.basemvp.BaseView;
import com.ixvirel.http.ServiceFactory;
import com.ixvirel.http.exception.ApiException;
import com.ixvirel.subscribers.RxSubscriber;
import com.ixvirel.transformer.DefaultTransformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 举报相关的接口
 */
public interface ReportCollection {


    interface ReportView extends BaseView {

        void reportResult(String result);

        void getReportTypes(List<ReportTypeBean.CategoryBean> categoryList);
    }

    class ReportPresenter extends BasePresenter<ReportView> {

        /**
         * All five fields are put even when null or empty, and nothing is validated here; the
         * server's result string reaches reportResult unchanged.
         */
        public void reportSubmit(String category, String type, String oid, String title, String content) {

            Map<String, Object> map = new HashMap<>();
            map.put("category", category);
            map.put("oid", oid);
            map.put("title", title);
            map.put("content", content);
            map.put("type", type);
            ServiceFactory.createService(FactoryInters.class)
                    .reportSubmit(map)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<String>(mView) {
                        @Override
                        public void onNext(String result) {
                            mView.reportResult(result);
                        }

                        @Override
                        protected void onError(ApiException e) {
                            super.onError(e);
                        }
                    });
        }
        public void getReportType(){
            HashMap<String, Object> map=new HashMap<>();
            ServiceFactory.createService(FactoryInters.class)
                    .reportTypes(map)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<ReportTypeBean>(mView) {
                        @Override
                        public void onNext(ReportTypeBean result) {
                            // Only categoryList is forwarded; the rest of the ReportTypeBean
                            // response is not passed to the view.
                            mView.getReportTypes(result.categoryList);
                        }

                        @Override
                        protected void onError(ApiException e) {
                            super.onError(e);
                        }
                    });
        }

    }
}
