/*
 * Drives identity verification for a person or a company, along with the steps around it. These
 * are image upload, ID-card OCR, company lookup and linking, reading the current auth state,
 * loading an article and saving an authorization-letter image. Server calls built by
 * ServiceFactory use the default transformer and an RxSubscriber bound to the view. Uploads and
 * the article go through the app's OKHttp wrappers, while OCR and the download each start a plain
 * thread. Results return through AuthView callbacks, and contentWeb reuses personalAuth rather
 * than a callback of its own.
 */
package com.dw.build_circle.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.dw.build_circle.api.FactoryInters;
import com.dw.build_circle.api.OKHttpRequest;
import com.dw.build_circle.api.AuthorizedOKHttpRequest;
import com.dw.build_circle.bean.AuthInfoBean;
import com.dw.build_circle.bean.CompanyNameBean;
import com.dw.build_circle.utils.idcard.ocrV3;
import com.ixvirel.basemvp.BasePresenter;
import com.ixvirel.basemvp.BaseView;
import com.ixvirel.http.ServiceFactory;
import com.ixvirel.http.exception.ApiException;
import com.ixvirel.subscribers.RxSubscriber;
import com.ixvirel.transformer.DefaultTransformer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.ixvirel.http.ServerUrl;

public interface AuthCollection {

    interface AuthView extends BaseView{

        /**
         * type is handed back unchanged from uploadImage, so the view can tell which upload
         * request the URLs answer.
         */
        void uploadImageSuccess(List<String> images,int type);

        void personalAuth(String msg);

        void companyAuth(String msg);

        void getAuthInfo(AuthInfoBean authInfoBean);

        void getCompanyName(CompanyNameBean companyNameBean);

        void relationCompany(String msg);

        void downScuess();

        /**
         * data is the string returned by the OCR call, and type echoes the value passed to
         * checkIdCardUrl.
         */
        void checkIdCard(String data,int type);
    }

    class AuthPresenter extends BasePresenter<AuthView>{

        /**
         * Requests article content with type "7" through the authorized OKHttp request and passes
         * the reply text to personalAuth. A failure produces no view callback.
         */
        public void contentWeb(Activity activity) {
            Map<String,Object> map = new HashMap<>();
            map.put("type","7");
            new AuthorizedOKHttpRequest(activity,mView).initiate(ServerUrl.of("https://app.example/member/app/article/contentWeb"),map).setOnResponseListener(new AuthorizedOKHttpRequest.OnResponseListener() {
                @Override
                public void onSuccess(String s) {
                    mView.personalAuth(s);
                }

                @Override
                public void onFailure(Exception e) {

                }
            });
        }

        public void uploadImage(Activity activity, List<File> list,int type) {
            // All files go up in one call. On success the returned URL list and the caller's type
            // reach uploadImageSuccess, and on failure the view hears nothing.
            new OKHttpRequest(activity,mView).uploadAllImage(list, new OKHttpRequest.OnUpLoadImgListener() {
                @Override
                public void onSuccess(List<String> list) {
                    mView.uploadImageSuccess(list,type);
                }

                @Override
                public void onFailure(Exception e) {

                }
            });
        }

        public void personalAuth(String name, String num,String idCardImage,String code) {
            // Submits the personal form with name under "realname" and num under "idCardNo". The
            // server's string reply is passed to personalAuth.
            Map<String,Object> map = new HashMap<>();
            map.put("realname",name);
            map.put("idCardNo",num);
            map.put("idCardImage",idCardImage);
            map.put("code",code);
            ServiceFactory.createService(FactoryInters.class)
                    .memberPersonal(map)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<String>(mView) {
                        @Override
                        public void onNext(String s) {
                            mView.personalAuth(s);
                        }

                        @Override
                        protected void onError(ApiException e) {
                            super.onError(e);
                        }
                    });
        }

        public void companyAuth(String name, String num, String address, String tel, String email,
                                String card, String license,String power,String person,String id) {
            // Parameter names differ from the server keys: num is sent as "trustworthines", card
            // as "legalPersonCard", license as "businessLicense", power as "powerAttorney" and
            // person as "iclRepresentative".
            Map<String,Object> map = new HashMap<>();
            map.put("name",name);
            map.put("address",address);
            map.put("tel",tel);
            map.put("email",email);
            map.put("trustworthines",num);
            map.put("powerAttorney",power);
            map.put("iclRepresentative",person);
            map.put("legalPersonCard",card);
            map.put("businessLicense",license);
            // id is added only when it is non-null and non-empty, so otherwise the form is sent
            // without an "id" key.
            if(!TextUtils.isEmpty(id))
                map.put("id",id);
            ServiceFactory.createService(FactoryInters.class)
                    .memberCompany(map)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<String>(mView) {
                        @Override
                        public void onNext(String s) {
                           mView.companyAuth(s);
                        }

                        @Override
                        protected void onError(ApiException e) {
                            super.onError(e);
                        }
                    });
        }

        public void getAuthInfo() {
            // The auth info request carries an empty parameter map, so any identification of the
            // user is left to the request layer.
            HashMap<String, Object> map = new HashMap<>();
            ServiceFactory.createService(FactoryInters.class)
                    .authInfo(map)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<AuthInfoBean>(mView) {
                        @Override
                        public void onNext(AuthInfoBean authInfoBean) {
                            mView.getAuthInfo(authInfoBean);
                        }

                        @Override
                        protected void onError(ApiException e) {
                            super.onError(e);
                        }
                    });
        }

        public void getComPanyName(String key) {
            // Unlike the other calls, the search key is passed directly as an argument rather than
            // in a map.
            ServiceFactory.createService(FactoryInters.class)
                    .getCompanyName(key)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<CompanyNameBean>(mView) {
                        @Override
                        public void onNext(CompanyNameBean companyNameBeans) {
                            // A null body is replaced by a bean whose id and name are empty
                            // strings. This way getCompanyName always receives a non-null bean on
                            // success.
                            if(companyNameBeans==null){
                                CompanyNameBean companyNameBean = new CompanyNameBean();
                                companyNameBean.setId("");
                                companyNameBean.setName("");
                                mView.getCompanyName(companyNameBean);
                            }else {
                                mView.getCompanyName(companyNameBeans);
                            }

                        }

                        @Override
                        protected void onError(ApiException e) {
                            super.onError(e);
                        }
                    });
        }

        public void relationCompany(int id) {
            ServiceFactory.createService(FactoryInters.class)
                    .relationCompany(id)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<String>(mView) {
                @Override
                public void onNext(String s) {
                    mView.relationCompany(s);
                }

                @Override
                protected void onError(ApiException e) {
                    super.onError(e);
                    // After the default error handling, relationCompany still fires, with an empty
                    // string. The view therefore gets this callback on both outcomes, and an empty
                    // message marks the failure path.
                    mView.relationCompany("");
                }
            });
        }

        public void checkIdCardUrl(String url,int type) {
            // ocrV3.getCard runs on a new plain thread, and checkIdCard is called from that same
            // thread rather than the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String card = ocrV3.getCard(url, "IDCardOCR");
                    mView.checkIdCard(card,type);
                }
            }).start();
        }

        // Downloads the authorization letter image into DCIM and asks the media scanner to index it
        public void saveShouQuanShu(Context context, long time) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        URL url = new URL(ServerUrl.of("https://app.example/weituoshu.png"));
                        InputStream in = url.openConnection().getInputStream();
                        byte[] buff = new byte[1024];
                        int hasRead = 0;

                        // The target folder is DCIM at the root of external storage. mkdir creates
                        // only that last folder when it is missing.
                        String dir = Environment.getExternalStorageDirectory().getAbsolutePath()
                                + File.separator + Environment.DIRECTORY_DCIM;
                        File imgfile = new File(dir);
                        if (!imgfile.exists()) {
                            imgfile.mkdir();
                        }
                        // The file name is the caller's time value plus ".png", so time 1700 gives
                        // "1700.png". An existing file of that name is deleted first because the
                        // stream below opens in append mode and would otherwise add to the old
                        // bytes.
                        String fileName = time + ".png";
                        File imgname = new File(imgfile, fileName);
                        if (imgname.exists())
                            imgname.delete();

                        FileOutputStream fos = new FileOutputStream(imgname, true);
                        // Copies in 1024-byte chunks and writes only the hasRead bytes of each
                        // chunk. read returns -1 at the end of the stream, which ends the loop.
                        while ((hasRead = in.read(buff)) != -1) {
                            fos.write(buff, 0, hasRead);
                        }
                        fos.close();
                        in.close();

                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imgname)));
                        // downScuess is called from the download thread, after the file is closed
                        // and the scan broadcast is sent.
                        mView.downScuess();

                    } catch (IOException e) {
                        e.printStackTrace();
                        // Nothing was saved, so the view only drops its loading state.
                        mView.hideLoading();
                    }
                }
            }).start();
        }
    }

}
