/*
 * Loads the home screen's banner and a paged list of either projects or service providers.
 * HomePresenter sends each request through ServiceFactory with DefaultTransformer and hands the
 * results to HomeView. getList dispatches on type, and the view's getList callback gets a type
 * back, 1 for projects and 2 for service providers, so a single callback serves both lists. The
 * region filter sends cityName only when a city is given, and sends provinceName in every case.
 */
package com.dw.build_circle.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.dw.build_circle.api.FactoryInters;
import com.dw.build_circle.bean.BannerBean;
import com.dw.build_circle.bean.ProjectBean;
import com.ixvirel.basemvp.BasePresenter;
import com.ixvirel.basemvp.BaseView;
import com.ixvirel.http.ServiceFactory;
import com.ixvirel.http.exception.ApiException;
import com.ixvirel.subscribers.RxSubscriber;
import com.ixvirel.transformer.DefaultTransformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface HomeCollection {
    interface HomeView extends BaseView {
        //轮播图
        void getBanner(List<BannerBean> list);
        //列表
        void getList(ProjectBean bean, int type);

    }

    class HomePresenter extends BasePresenter<HomeView> {
        //获取轮播图
        public void getBanner() {
            Map<String, Object> params = new HashMap<>();
            // position is fixed at 1 for this banner request.
            params.put("position", 1);
            ServiceFactory.createService(FactoryInters.class).banner(params)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<List<BannerBean>>(mView) {
                        @Override
                        public void onNext(List<BannerBean> list) {
                            mView.getBanner(list);
                        }

                        @Override
                        protected void onError(ApiException ex) {
                            super.onError(ex);
                        }
                    });
        }

        public void getList(int type, int page, String city) {
            // Any type other than 1 loads service providers; this overload passes an empty
            // province.
            if (type == 1) {
                getProject(page, city,"");
            } else {
                getService(page, city,"");
            }
        }

        public void getList(int type, int page, String city,String province) {
            if (type == 1) {
                getProject(page, city,province);
            } else {
                getService(page, city,province);
            }
        }

        //获取项目
        public void getProject(int page, String city,String province) {
            Log.e("jdoe","getProject city name " + city);
            Map<String, Object> params = new HashMap<>();
            params.put("page", page);
            // With no city only provinceName is sent; otherwise both keys are sent, so
            // provinceName always holds whatever province was passed.
            if(TextUtils.isEmpty(city)){
                params.put("provinceName", province);
            } else {
                params.put("cityName", city);
                params.put("provinceName", province);
            }

            Log.e("jdoe","获取地区项目参数 " + params.toString());

            ServiceFactory.createService(FactoryInters.class).projectList(params)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<ProjectBean>(mView) {
                        @Override
                        public void onNext(ProjectBean bean) {
                            // A null body is replaced by an empty ProjectBean, so the view always
                            // receives a non-null bean with type 1.
                            if(bean == null){
                                mView.getList(new ProjectBean(),1);
                            }else{
                                mView.getList(bean,1);
                            }

                        }

                        @Override
                        protected void onError(ApiException ex) {
                            super.onError(ex);
                            Log.e("jdoe","getProject city onError ");
                            // After the default error handling the view still gets its list
                            // callback, with an empty bean and type 1.
                            mView.getList(new ProjectBean(),1);
                        }
                    });
        }

        //获取服务商
        public void getService(int page, String city,String province) {
            Map<String, Object> params = new HashMap<>();
            params.put("page", page);
            // Applies the same city and province rule as getProject.
            if(TextUtils.isEmpty(city)){
                params.put("provinceName", province);
            } else {
                params.put("cityName", city);
                params.put("provinceName", province);
            }

            Log.e("jdoe","获取地区服务参数 " + params.toString());
            ServiceFactory.createService(FactoryInters.class).serviceList(params)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<ProjectBean>(mView) {
                        @Override
                        public void onNext(ProjectBean bean) {
                            // Passes the bean to the view as received, with type 2.
                            mView.getList(bean,2);
                        }

                        @Override
                        protected void onError(ApiException ex) {
                            super.onError(ex);
                        }
                    });
        }
    }
}
