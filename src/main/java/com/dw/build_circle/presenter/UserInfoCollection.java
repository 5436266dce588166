/*
 * Presenter for the user profile: it loads profile data, region lists and member lists, saves
 * single profile fields or a region triple, and uploads images. The string constants name profile
 * fields; passed as type to editUserInfo they become request keys and come back through
 * editSuccess. Each method makes one call through ServiceFactory and DefaultTransformer and
 * reports to the View through an RxSubscriber bound to mView.
 */
package com.dw.build_circle.presenter;

import android.app.Activity;
import android.util.Log;

import com.dw.build_circle.api.FactoryInters;
import com.dw.build_circle.api.OKHttpRequest;
import com.dw.build_circle.bean.AllUserSoonBean;
import com.dw.build_circle.bean.AreaBean;
import com.dw.build_circle.bean.LoginBean;
import com.ixvirel.basemvp.BasePresenter;
import com.ixvirel.basemvp.BaseView;
import com.ixvirel.http.ServiceFactory;
import com.ixvirel.http.exception.ApiException;
import com.ixvirel.subscribers.RxSubscriber;
import com.ixvirel.transformer.DefaultTransformer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface UserInfoCollection {
    /**
     * Passed as type to editUserInfo, these become the request field names directly.
     */
    String PORTRAIT = "portrait";
    String NICKNAME = "nickname";
    String DESCRIPTION = "description";
    String WORK_EXPERIENCE = "workExperience";
    String GENDER = "gender";
    String AGE = "age";
    /**
     * Reported by the region overload of editUserInfo, which saves three ids under their own keys
     * instead.
     */
    String ADDRESS = "address";

    interface View extends BaseView {
        void setUserInfo(LoginBean info);

        void setAreaList(List<AreaBean> data);

        void editSuccess(String key, String value);

        void uploadImageSuccess(List<String> urlList);

        void getAllSoonNumber(List<AllUserSoonBean> data);
    }

    class Presenter extends BasePresenter<View> {

        /**
         * Loads the child areas of pid. For type "3", a non-empty list gets an entry named 不限地区
         * with an empty id at the top, except when a municipality list meets NowChoose 1. An area
         * named 两江新区 is always filtered out.
         */
        public void getAreaList(String pid,String type,int NowChoose) {
            ServiceFactory.createService(FactoryInters.class)
                    .getListByPid(pid)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<List<AreaBean>>(mView) {
                        @Override
                        public void onNext(List<AreaBean> areaBeans) {
                            Log.e("tanyi","pid "+pid+"--------"+NowChoose);
                            // The first item's name decides the case: any of the four municipality
                            // names below counts as a municipality list.
                            if ("3".equals(type) && areaBeans != null && !areaBeans.isEmpty()){
                                String firstItemAddress = areaBeans.get(0).getName();
                                // 直辖市仅在 NowChoose 不为 1 时添加"不限地区"
                                if ("北京市".equals(firstItemAddress)
                                        ||"天津市".equals(firstItemAddress)
                                        ||"上海市".equals(firstItemAddress)
                                        ||"重庆市".equals(firstItemAddress)){
                                    // E.g. type "3" with 北京市 first: NowChoose 1 leaves the list as
                                    // is, any other value prepends the entry.
                                    if (1!=NowChoose){
                                        AreaBean areaBean = new AreaBean();
                                        areaBean.setName("不限地区");
                                        areaBean.setId("");
                                        areaBeans.add(0, areaBean);
                                    }
                                }else {
                                    AreaBean areaBean = new AreaBean();
                                    areaBean.setName("不限地区");
                                    areaBean.setId("");
                                    areaBeans.add(0, areaBean);
                                }
                            }
                            // Copies into a new list, skipping 两江新区; a null response yields an
                            // empty list, so setAreaList never receives null.
                            List<AreaBean> listBean=new ArrayList<>();
                            if (areaBeans!=null&&areaBeans.size()>0){
                                for (AreaBean bean : areaBeans) {
                                    if (bean.getName().equals("两江新区")){
                                        continue;
                                    }else {
                                        listBean.add(bean);
                                    }
                                }
                            }
                            mView.setAreaList(listBean);
                        }

                        @Override
                        protected void onError(ApiException e) {
                            super.onError(e);
                        }
                    });
        }

        /**
         * Fetches members for the given subject id and state; a null response becomes an empty
         * list, so the view never gets null.
         */
        public void getAllSoonNumber(int subjectId,int state) {
            Log.e("tanyi","查询主体id -----state  "+subjectId+"-----"+state);
            ServiceFactory.createService(FactoryInters.class)
                    .getAllUserSoonNumber(subjectId,state)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<List<AllUserSoonBean>>(mView) {
                        @Override
                        public void onNext(List<AllUserSoonBean> userSoonBeans) {
                            if (userSoonBeans==null){
                                mView.getAllSoonNumber(new ArrayList<>());
                            }else {
                                mView.getAllSoonNumber(userSoonBeans);
                            }
                        }

                        @Override
                        protected void onError(ApiException e) {
                            super.onError(e);
                        }
                    });
        }

        /**
         * Loads the member's profile and passes it to setUserInfo.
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
                        protected void onError(ApiException e) {
                            super.onError(e);
                        }
                    });
        }

        /**
         * type is used verbatim as the only map key, so one call saves exactly one field;
         * editSuccess echoes both arguments back.
         */
        public void editUserInfo(String type, String value) {
            Map<String, Object> map = new HashMap<>();
            map.put(type, value);
            ServiceFactory.createService(FactoryInters.class)
                    .memberSaveInfo(map)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<String>(mView) {
                        @Override
                        public void onNext(String result) {
                            mView.editSuccess(type, value);
                        }

                        @Override
                        protected void onError(ApiException e) {
                            super.onError(e);
                        }
                    });
        }

        /**
         * All three ids are put even when null; success is reported under ADDRESS with an empty
         * value rather than the ids.
         */
        public void editUserInfo(String provinceId, String cityId, String countyId) {
            Map<String, Object> map = new HashMap<>();
            map.put("provinceId", provinceId);
            map.put("cityId", cityId);
            map.put("countyId", countyId);
            ServiceFactory.createService(FactoryInters.class)
                    .memberSaveInfo(map)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<String>(mView) {
                        @Override
                        public void onNext(String result) {
                            mView.editSuccess(ADDRESS, "");
                        }

                        @Override
                        protected void onError(ApiException e) {
                            super.onError(e);
                        }
                    });
        }

        /**
         * Uploads the files through OKHttpRequest and passes the returned URLs to
         * uploadImageSuccess.
         */
        public void uploadImage(Activity activity, List<File> files) {
            new OKHttpRequest(activity, mView)
                    .uploadAllImage(files, new OKHttpRequest.OnUpLoadImgListener() {
                        @Override
                        public void onSuccess(List<String> result) {
                            mView.uploadImageSuccess(result);
                        }

                        @Override
                        public void onFailure(Exception e) {

                        }
                    });
        }
    }
}
