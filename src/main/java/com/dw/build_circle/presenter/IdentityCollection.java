/*
 * Groups the MVP contracts for the identity screens: four view interfaces, each paired with a
 * presenter built on BasePresenter over that view. Most presenter methods put their inputs in a
 * parameter map or pass an id, call one FactoryInters endpoint made by ServiceFactory, apply the
 * shared DefaultTransformer and subscribe an RxSubscriber bound to mView. onNext forwards the
 * result to the matching view callback, and every onError override defers to RxSubscriber. Image
 * uploads go through OKHttpRequest instead, with the caller's tag echoed back so the view knows
 * which slot the URLs belong to. In IdentityPresenter, deleting or changing a linked member
 * triggers a fresh getAllUserNumber(1, false) fetch.
 */
package com.dw.build_circle.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.dw.build_circle.api.FactoryInters;
import com.dw.build_circle.api.OKHttpRequest;
import com.dw.build_circle.bean.AuthInfoBean;
import com.dw.build_circle.bean.IdentityInfoBean;
import com.dw.build_circle.bean.NewCompanyWorkBean;
import com.dw.build_circle.bean.SoonUserInfoBean;
import com.dw.build_circle.bean.TypeBean;
import com.dw.build_circle.bean.UserAllNumberBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.ixvirel.basemvp.BasePresenter;
import com.ixvirel.basemvp.BaseView;
import com.ixvirel.http.ServiceFactory;
import com.ixvirel.http.exception.ApiException;
import com.ixvirel.subscribers.RxSubscriber;
import com.ixvirel.transformer.DefaultTransformer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Acts only as a namespace: types nested in an interface are implicitly public and static, so
 * callers create presenters directly, as in new IdentityCollection.IdentityPresenter().
 */
public interface IdentityCollection {

    /**
     * Callbacks that IdentityPresenter drives; each one receives the result of a single request.
     */
    interface IdentityView extends BaseView {

        /**
         * urls is the list OKHttpRequest reports on success; type is passed through unchanged from
         * uploadImage.
         */
        void uploadImageSuccess(List<String> urls, int type);

        /**
         * msg is the server's reply string; isFinish is the caller's flag from editIdentity, never
         * sent to the server and only echoed here.
         */
        void editIdentity(String msg, boolean isFinish);

        void getIdentityInfo(List<IdentityInfoBean> infos);

        void getAuthInfo(AuthInfoBean info);

        /**
         * getAllUserNumber never passes null here, because a null server list is replaced by an
         * empty one; isFinish is false when the reload comes from deleteSoonNumber or
         * changeSoonState.
         */
        void getAllUserNumber(List<UserAllNumberBean> infos, boolean isFinish);

        void subjectInfo(SoonUserInfoBean info);

        void hiddenCompany(String msg, String companyId);
    }

    /**
     * Keeps no state beyond the view inherited from BasePresenter; each method starts its own
     * request, and results come back only through IdentityView.
     */
    class IdentityPresenter extends BasePresenter<IdentityView> {

        /**
         * Builds a new OKHttpRequest for each call, bound to the activity and the view, and
         * uploads every file in one batch; on success the URL list goes to uploadImageSuccess
         * together with the caller's type tag.
         */
        public void uploadImage(Activity context, List<File> files, int type) {

            OKHttpRequest okHttpRequest = new OKHttpRequest(context, mView);
            okHttpRequest.uploadAllImage(files, new OKHttpRequest.OnUpLoadImgListener() {
                @Override
                public void onSuccess(List<String> list) {
                    mView.uploadImageSuccess(list, type);
                }

                @Override
                public void onFailure(Exception e) {

                }
            });
        }

        /**
         * categoryId and type are always sent; id is added only for a positive companyID, and
         * categoryPosition only when it is non-empty; isFinish is not part of the request and is
         * handed back to the view with the reply.
         */
        public void editIdentity(String categoryId, String type,  int companyID, String categoryPosition, boolean isFinish) {
            Log.e("debugtag", "editIdentity companyID " + companyID);
            Map<String, Object> params = new HashMap<>();
            params.put("categoryId", categoryId);
            params.put("type", type);
            // Example: companyID 0 leaves id out, so the map holds just categoryId, type and
            // perhaps categoryPosition; companyID 12 adds id=12 as an Integer.
            if (companyID > 0) params.put("id", companyID);
            // A null or empty categoryPosition leaves "categoryPosition" out of the request.
            if (!TextUtils.isEmpty(categoryPosition)) params.put("categoryPosition", categoryPosition);
            Log.e("debugtag", "add 身份 参数 " + params.toString());
            // The server's reply string goes to the view along with the isFinish value captured
            // from this call.
            ServiceFactory.createService(FactoryInters.class).operateIdentity(params)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<String>(mView) {
                                   @Override
                                   public void onNext(String s) {
                                       mView.editIdentity(s, isFinish);
                                   }

                                   @Override
                                   protected void onError(ApiException e) {
                                       super.onError(e);
                                   }
                               }
                    );

        }

        /**
         * Requests the identity list with an empty parameter map and filters the result before it
         * reaches the view.
         */
        public void getIdentityInfo() {
            HashMap<String, Object> params = new HashMap<>();

            ServiceFactory.createService(FactoryInters.class).identityList(params)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<List<IdentityInfoBean>>(mView) {
                                   @Override
                                   public void onNext(List<IdentityInfoBean> infos) {
                                       // A new list is always built and passed on, so the view
                                       // gets an empty list rather than null when the server
                                       // returns null or nothing.
                                       ArrayList<IdentityInfoBean> netInfo = new ArrayList<>();
                                       if (infos != null && infos.size() > 0) {
                                           for (IdentityInfoBean bean : infos) {
                                               // company identities are left out of the list
                                               if (bean.getName().equals("公司")) {
                                                   continue;
                                               }
                                               netInfo.add(bean);
                                           }
                                       }

                                       mView.getIdentityInfo(netInfo);
                                   }

                                   @Override
                                   protected void onError(ApiException e) {
                                       super.onError(e);
                                   }
                               }

                    );
        }

        /**
         * Hides one identity's company link. companyId is passed back as the view's second
         * argument, next to the server's reply.
         */
        public void hiddenCompany(String companyId, String type) {
            Log.e("debugtag", "删除关联id " + companyId);
            // companyId is the endpoint's only argument; no parameter map is built for this
            // request.
            ServiceFactory.createService(FactoryInters.class).hiddenCompany(companyId)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<String>(mView) {
                                   @Override
                                   public void onNext(String s) {
                                       mView.hiddenCompany(s, companyId);
                                   }

                                   @Override
                                   protected void onError(ApiException e) {
                                       super.onError(e);
                                   }
                               }
                    );
        }

        /**
         * Removes one link by id; on success the server's reply is not passed on, and the whole
         * member list is reloaded with type 1 and isFinish false, so the view learns of the change
         * only through getAllUserNumber.
         */
        public void deleteSoonNumber(int id) {
            Log.e("debugtag", "删除关联id " + id);
            ServiceFactory.createService(FactoryInters.class).delChangeSunRelation(id)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<String>(mView) {
                                   @Override
                                   public void onNext(String s) {
                                       getAllUserNumber(1, false);
                                   }

                                   @Override
                                   protected void onError(ApiException e) {
                                       super.onError(e);
                                   }
                               }
                    );

        }

        /**
         * Fetches the details of one linked subject by id and forwards the bean unchanged.
         */
        public void subjectInfo(String id) {
            Log.e("debugtag", "获取关联id " + id);
            ServiceFactory.createService(FactoryInters.class).subjectInfo(id)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<SoonUserInfoBean>(mView) {
                                   @Override
                                   public void onNext(SoonUserInfoBean bean) {
                                       mView.subjectInfo(bean);
                                   }

                                   @Override
                                   protected void onError(ApiException e) {
                                       super.onError(e);
                                   }
                               }
                    );

        }

        /**
         * Sends id and status; a state of 4 also adds type=4. Example: changeSoonState(7, 4) sends
         * {id=7, status=4, type=4}, while changeSoonState(7, 2) sends only {id=7, status=2}. As in
         * deleteSoonNumber, success reloads the list with getAllUserNumber(1, false) and does not
         * call the view directly.
         */
        public void changeSoonState(int id, int state) {
            Log.e("debugtag", "更改认证状态 id " + id + "---------" + state);
            Map<String, Object> params = new HashMap<>();
            params.put("id", id);
            params.put("status", state);
            if (state == 4) {
                params.put("type", 4);
            }
            ServiceFactory.createService(FactoryInters.class).changeSunRelation(params)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<String>(mView) {
                                   @Override
                                   public void onNext(String s) {
                                       getAllUserNumber(1, false);
                                   }

                                   @Override
                                   protected void onError(ApiException e) {
                                       super.onError(e);
                                   }
                               }
                    );
        }


        /**
         * Fetches the auth info with an empty map and forwards the bean unchanged.
         */
        public void getAuthInfo() {
            HashMap<String, Object> params = new HashMap<>();

            ServiceFactory.createService(FactoryInters.class).authInfo(params)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<AuthInfoBean>(mView) {
                                   @Override
                                   public void onNext(AuthInfoBean infos) {
                                       mView.getAuthInfo(infos);
                                   }

                                   @Override
                                   protected void onError(ApiException e) {
                                       super.onError(e);
                                   }
                               }

                    );
        }

        /**
         * Loads the member list for the given type; the presenter also calls this itself with type
         * 1 after a delete or a state change.
         */
        public void getAllUserNumber(int type, boolean isFinish) {

            ServiceFactory.createService(FactoryInters.class).getAllUserNumber(type)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<List<UserAllNumberBean>>(mView) {
                                   @Override
                                   public void onNext(List<UserAllNumberBean> infos) {

                                       // A null result becomes an empty ArrayList, so the view can
                                       // rely on a non-null list.
                                       if (infos == null) {
                                           mView.getAllUserNumber(new ArrayList<>(), isFinish);
                                       } else {
                                           mView.getAllUserNumber(infos, isFinish);
                                       }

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
     * Callbacks for the identity auth screen: uploaded image URLs, the submit reply and the tip
     * text.
     */
    interface IdentityAuthView extends BaseView {

        void uploadImageSuccess(List<String> urls);

        void commitAuth(String id);

        void getTips(String tips);
    }


    /**
     * Drives the auth submission screen, which uploads images, submits them with a category and
     * loads a tip text.
     */
    class IdentityAuthPresenter extends BasePresenter<IdentityAuthView> {

        /**
         * Follows the same upload flow as IdentityPresenter.uploadImage but with no tag, so the
         * view receives only the URL list.
         */
        public void uploadImage(Activity context, List<File> files) {

            OKHttpRequest okHttpRequest = new OKHttpRequest(context, mView);
            okHttpRequest.uploadAllImage(files, new OKHttpRequest.OnUpLoadImgListener() {
                @Override
                public void onSuccess(List<String> list) {
                    mView.uploadImageSuccess(list);
                }

                @Override
                public void onFailure(Exception e) {

                }
            });
        }

        /**
         * images is sent as the one string given; id is added only when companyID is neither null
         * nor empty; the server's reply string goes to commitAuth.
         */
        public void commitAuth(String categoryId, String images, String companyID) {
            Map<String, Object> params = new HashMap<>();
            params.put("categoryId", categoryId);
            params.put("images", images);
            if (!TextUtils.isEmpty(companyID)) params.put("id", companyID);
            ServiceFactory.createService(FactoryInters.class).saveIdentityAuth(params)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<String>(mView) {
                                   @Override
                                   public void onNext(String s) {
                                       mView.commitAuth(s);
                                   }

                                   @Override
                                   protected void onError(ApiException e) {
                                       super.onError(e);
                                   }
                               }
                    );
        }


        /**
         * The endpoint returns a raw ResponseBody rather than a parsed bean, so its text is read
         * here and handed to the view as is.
         */
        public void getTips() {

            ServiceFactory.createService(FactoryInters.class).getAuthTips()
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<ResponseBody>(mView) {
                                   @Override
                                   public void onNext(ResponseBody bean) {
                                       try {
                                           // string() reads the whole body; an IOException while
                                           // reading is only printed, and getTips is then not
                                           // called.
                                           mView.getTips(bean.string());
                                       } catch (IOException e) {
                                           e.printStackTrace();
                                       }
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
     * Callbacks for the achievement screen; commitWork is shared by the personal and the company
     * save.
     */
    interface IdentityWorkView extends BaseView {

        void uploadImageSuccess(List<String> urls, int position);

        void commitWork(String id);

        void categoryList(ArrayList<NewCompanyWorkBean> beans);
    }


    /**
     * Saves personal or company achievements, uploads their images and loads the category list for
     * the picker.
     */
    class IdentityWorkPresenter extends BasePresenter<IdentityWorkView> {

        /**
         * position is echoed back with the URLs so the view can tell which item the upload belongs
         * to.
         */
        public void uploadImage(Activity context, List<File> files, int position) {

            OKHttpRequest okHttpRequest = new OKHttpRequest(context, mView);
            okHttpRequest.uploadAllImage(files, new OKHttpRequest.OnUpLoadImgListener() {
                @Override
                public void onSuccess(List<String> list) {
                    mView.uploadImageSuccess(list, position);
                }

                @Override
                public void onFailure(Exception e) {

                }
            });
        }

        /**
         * id is sent as categoryId and work as achievement; workId is sent as id only when it is
         * not null or empty. Example: commitWork("5", "text", "") sends {categoryId=5,
         * achievement=text}.
         */
        public void commitWork(String id, String work, String workId) {
            Map<String, Object> params = new HashMap<>();
            params.put("categoryId", id);
            params.put("achievement", work);
            if (!TextUtils.isEmpty(workId)) params.put("id", workId);
            Log.e("debugtag", "添加业绩 " + params.toString());

            ServiceFactory.createService(FactoryInters.class).saveIdentityAchievement(params)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<String>(mView) {
                                   @Override
                                   public void onNext(String s) {
                                       mView.commitWork(s);
                                   }

                                   @Override
                                   protected void onError(ApiException e) {
                                       super.onError(e);
                                   }
                               }
                    );
        }


        /**
         * Sends companyId in place of categoryId, and only when it is non-empty, to a separate
         * endpoint, but reports through the same commitWork callback, so the callback alone does
         * not show which save finished.
         */
        public void commitCompanyWork(String work, String companyID) {
            Map<String, Object> params = new HashMap<>();
            params.put("achievement", work);
            if (!TextUtils.isEmpty(companyID)) params.put("companyId", companyID);
            Log.e("debugtag", "添加企业业绩 " + params.toString());

            ServiceFactory.createService(FactoryInters.class).saveIdentityCompanyAchievement(params)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<String>(mView) {
                                   @Override
                                   public void onNext(String s) {
                                       mView.commitWork(s);
                                   }

                                   @Override
                                   protected void onError(ApiException e) {
                                       super.onError(e);
                                   }
                               }
                    );
        }

        /**
         * The endpoint returns a raw Gson JsonArray, which is turned into a typed list here before
         * it reaches the view.
         */
        public void getCategoryList() {
            ServiceFactory.createService(FactoryInters.class).categoryList()
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<JsonArray>(mView) {
                                   @Override
                                   public void onNext(JsonArray beans) {
                                       if (beans != null) {
                                           // TypeToken keeps the generic element type that erasure
                                           // would drop from a plain class literal, so Gson builds
                                           // NewCompanyWorkBean elements.
                                           Type type = new TypeToken<ArrayList<NewCompanyWorkBean>>() {
                                           }.getType();
                                           // The array is written back to JSON text with
                                           // String.valueOf and parsed again; a null array skips
                                           // the view call entirely.
                                           ArrayList<NewCompanyWorkBean> value = new Gson().fromJson(String.valueOf(beans), type);
                                           Log.e("debugtag", "获取分类成功 " + value.size());
                                           mView.categoryList(value);

                                       }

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
     * Callbacks for a two-level category picker, parents first and then the children of one
     * parent.
     */
    interface IdentityAddView extends BaseView {


        void getParentType(List<TypeBean> beans);

        void getChildType(List<TypeBean> beans, int position);
    }


    /**
     * Loads the parent categories, then the children of a chosen parent, for the add-identity
     * picker.
     */
    class IdentityAddPresenter extends BasePresenter<IdentityAddView> {

        /**
         * Requests the top-level categories with an empty map and passes the list on unmodified.
         */
        public void getParentType() {
            HashMap<String, Object> params = new HashMap<>();

            ServiceFactory.createService(FactoryInters.class).categoryIndex(params)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<List<TypeBean>>(mView) {
                                   @Override
                                   public void onNext(List<TypeBean> beans) {

                                       mView.getParentType(beans);

                                   }

                                   @Override
                                   protected void onError(ApiException e) {
                                       super.onError(e);
                                   }
                               }
                    );
        }

        /**
         * Queries the children of pid with scope fixed at 3; position is echoed back so the view
         * knows which row asked, and childType is used only to build the fallback entry.
         */
        public void getChildType(String pid, String childType, int position) {

            Map<String, Object> params = new HashMap<>();
            params.put("pid", pid);
            params.put("scope", 3);

            ServiceFactory.createService(FactoryInters.class).getListByPid(params)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<List<TypeBean>>(mView) {
                                   @Override
                                   public void onNext(List<TypeBean> beans) {
                                       // without children the parent itself is offered as the only choice
                                       if (beans == null || beans.size() == 0) {
                                           beans = new ArrayList<>();
                                           // The fallback entry is built from the call's own
                                           // arguments, so with pid "12" the view receives a
                                           // one-item list holding TypeBean("12", childType).
                                           beans.add(new TypeBean(pid, childType));
                                       }
                                       mView.getChildType(beans, position);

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
