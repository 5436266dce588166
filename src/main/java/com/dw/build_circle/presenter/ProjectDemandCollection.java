/*
 * Backs a screen that creates or edits a project demand: loading configuration, project details,
 * demand categories and publishing identities, validating and saving the project, and uploading
 * images, face photos and video. Network calls through ServiceFactory pass through
 * DefaultTransformer and an RxSubscriber and report success to the View, while file uploads report
 * through OKHttpRequest listeners. Video takes two calls: compressVideoPath reports a transcoded
 * or original path via compressVideoSuccess, and uploadVideo sends a path and reports the server's
 * text via uploadVideoSuccess. The personal identity built by getAllUserNumber carries is_subject
 * "3", the value saveProject treats as a personal publication.
 */
package com.dw.build_circle.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.dw.build_circle.LoginManager;
import com.dw.build_circle.api.FactoryInters;
import com.dw.build_circle.api.OKHttpRequest;
import com.dw.build_circle.bean.ProjectDetailsBean;
import com.dw.build_circle.bean.TypeBean;
import com.dw.build_circle.bean.UserAllNumberBean;
import com.dw.build_circle.bean.UserConfigBean;
import com.dw.build_circle.widget.UploadVideoDialog;
import com.guoxiaoxing.phoenix.compress.video.VideoCompressor;
import com.guoxiaoxing.phoenix.compress.video.format.MediaFormatStrategy;
import com.guoxiaoxing.phoenix.compress.video.format.MediaFormatStrategyPresets;
import com.loper7.base.utils.Logger;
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
import com.ixvirel.http.ServerUrl;

public interface ProjectDemandCollection {
    /**
     * Success callbacks for each Presenter operation; validation problems and errors use the
     * inherited showWarningMessage and showErrorMessage instead.
     */
    interface View extends BaseView {

        void setUserConfig(UserConfigBean userConfigBean);

        void setProjectInfo(ProjectDetailsBean projectDetailsBean);

        void setDemandType(int index,List<TypeBean> typeBeans);

        void saveSuccess(String sendStatus,String id);

        void uploadImageSuccess(List<String> list);

        void compressVideoSuccess(String filePath);

        void uploadVideoSuccess(String result);

        void uploadFaceSuccess(List<String> list);

        void getAllUserNumber(List<UserAllNumberBean> userAllNumberBeans);
    }

    /**
     * Holds one piece of state, compressFile; every other method works only from its arguments,
     * the login singleton and mView.
     */
    class Presenter extends BasePresenter<ProjectDemandCollection.View> {
        /**
         * Builds the list of identities the user may publish under. When the current login has
         * personal_auth "2", a personal entry named after the nickname, with is_subject "3" and
         * status "已认证", is put first.
         */
        public void getAllUserNumber(int type){
            ServiceFactory.createService(FactoryInters.class)
                    .getAllUserNumber(type)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<List<UserAllNumberBean>>(mView) {
                        @Override
                        public void onNext(List<UserAllNumberBean> userAllNumberBeans) {
                            // With no server list, the result is just that personal entry, or an
                            // empty list when the login does not qualify.
                            if (userAllNumberBeans==null){
                                List<UserAllNumberBean> newList = new ArrayList<>();
                                if (LoginManager.getInstance().getLogin() != null && "2".equals(LoginManager.getInstance().getLogin().getPersonal_auth())) {
                                    UserAllNumberBean bean = new UserAllNumberBean();
                                    bean.setName(LoginManager.getInstance().getLogin().getNickname());
                                    bean.setIs_subject("3");
                                    bean.setStatus("已认证");
                                    newList.add(0,bean);
                                }
                                mView.getAllUserNumber(newList);
                            }else {
                                if (LoginManager.getInstance().getLogin() != null && "2".equals(LoginManager.getInstance().getLogin().getPersonal_auth())) {
                                    UserAllNumberBean bean = new UserAllNumberBean();
                                    bean.setName(LoginManager.getInstance().getLogin().getNickname());
                                    bean.setIs_subject("3");
                                    bean.setStatus("已认证");
                                    // Prepending into the server's own list before filtering keeps
                                    // the personal entry first, since its status passes the filter
                                    // below. Example: server [A "已关联", B with another status] and
                                    // a qualifying login named N give [N, A].
                                    userAllNumberBeans.add(0,bean);
                                }
                                List<UserAllNumberBean> newList = new ArrayList<>();
                                if (userAllNumberBeans.size()>0){
                                    for(UserAllNumberBean bean : userAllNumberBeans){
                                        if ("已关联".equals(bean.getStatus())||"已认证".equals(bean.getStatus()))newList.add(bean);
                                    }
                                }
                                mView.getAllUserNumber(newList);
                            }
                        }

                        @Override
                        protected void onError(ApiException ex) {
                            super.onError(ex);
                        }
                    });
        }


        /**
         * Uploads all files through OKHttpRequest and passes the returned list to
         * uploadImageSuccess; a failure reaches the view through no callback here.
         */
        public void uploadImage(Activity activity ,List<File> files) {
            OKHttpRequest httpRequest = new OKHttpRequest(activity, mView);
            httpRequest.uploadAllImage(files, new OKHttpRequest.OnUpLoadImgListener() {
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
         * Forwards the user configuration unchanged to setUserConfig.
         */
        public void getUserConfig() {
            ServiceFactory.createService(FactoryInters.class)
                    .userConfig()
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<UserConfigBean>(mView) {
                        @Override
                        public void onNext(UserConfigBean userConfigBean) {
                            mView.setUserConfig(userConfigBean);
                        }

                        @Override
                        protected void onError(ApiException ex) {
                            super.onError(ex);
                        }
                    });
        }

        /**
         * Loads the details of project id and passes them to setProjectInfo.
         */
        public void getProjectInfo(String id) {
            ServiceFactory.createService(FactoryInters.class)
                    .projectInfo(id)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<ProjectDetailsBean>(mView) {
                        @Override
                        public void onNext(ProjectDetailsBean projectDetailsBean) {
                            mView.setProjectInfo(projectDetailsBean);
                        }

                        @Override
                        protected void onError(ApiException ex) {
                            super.onError(ex);
                        }
                    });
        }

        /**
         * Requests the children of pid within scope; index is passed back unchanged so the view
         * knows which of its lists the result fills.
         */
        public void getDemandType(int index,String scope,String pid) {
            Map<String,Object> params = new HashMap<>();
            params.put("pid",pid);
            params.put("scope",scope);
            ServiceFactory.createService(FactoryInters.class)
                    .getListByPid(params)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<List<TypeBean>>(mView) {
                        @Override
                        public void onNext(List<TypeBean> recommendTypeList) {
                            mView.setDemandType(index,recommendTypeList);

                        }

                        @Override
                        protected void onError(ApiException ex) {
                            super.onError(ex);
                        }
                    });
        }

        /**
         * Validates, then sends every field to projectSave. Each check shows its message and
         * returns at the first failure, so the view sees one warning at a time and no request is
         * made.
         */
        public void saveProject(String id,String title,String provinceId,String cityId,String countyId,String constructionPeriod,String categoryPosition,String categoryId
                ,String categoryPrice,String descrition,String tel,String sendStatus,String images,String video,String cover,String companyName,String isSubject,String location,String address,String longitude,String latitude) {

            // A period of "0" is refused for every sendStatus, while the full set of checks below
            // applies only when sendStatus is "2"; other statuses can be saved incomplete.
            if ("0".equals(constructionPeriod)){
                mView.showWarningMessage("工期不能为0天");
                return;
            }
            if ("2".equals(sendStatus)){
                if (TextUtils.isEmpty(title)) {
                    mView.showWarningMessage("请填写名称");
                    return;
                }
                // A place counts as chosen when either a province id or a location string is
                // present.
                if (TextUtils.isEmpty(provinceId) && TextUtils.isEmpty(location)) {
                    mView.showWarningMessage("请选择地点");
                    return;
                }
                if (TextUtils.isEmpty(constructionPeriod)) {
                    mView.showWarningMessage("请填写工期");
                    return;
                }
                if (TextUtils.isEmpty(categoryPosition)) {
                    mView.showWarningMessage("请选择需求类别");
                    return;
                }
                // The literal text "[]" counts as no details, the same as an empty string.
                if (TextUtils.isEmpty(categoryPrice)||"[]".equals(categoryPrice)) {
                    mView.showWarningMessage("请完善需求明细内容");
                    return;
                }
                if (TextUtils.isEmpty(companyName)){
                    mView.showWarningMessage("请选择发布身份");
                    return;
                }
            }


            Log.e("tanyi","categoryPosition :"+categoryPosition);


            Map<String,Object> params = new HashMap<>();
            params.put("id"  , id);
            params.put("title"  , title);
            params.put("provinceId"  , provinceId);
            params.put("cityId"  , cityId);
            params.put("countyId"  , countyId);
            params.put("constructionPeriod"  , constructionPeriod);
            params.put("categoryPosition"  , categoryPosition);
            params.put("categoryId"  , categoryId);
            params.put("categoryPrice"  , categoryPrice);
            params.put("descrition"  , descrition);
            params.put("tel"  , tel);
            params.put("sendStatus"  , sendStatus);
            params.put("images"  , images);
            params.put("video"  , video);
            params.put("cover"  , cover);
            // isSubject "3" matches the personal entry built in getAllUserNumber; both identity
            // fields are then sent as empty strings rather than left out.
            if ("3".equals(isSubject)){
                params.put("companyName"  , "");
                params.put("isSubject"  , "");
                Log.e("tanyi","发布类型个人");
            }else {
                // For any other identity, an empty value leaves its key out of the request.
                if (!TextUtils.isEmpty(companyName))
                    params.put("companyName"  , companyName);
                if (!TextUtils.isEmpty(isSubject))
                    params.put("isSubject"  , isSubject);
                Log.e("tanyi","发布类型公司");
            }
            if (!TextUtils.isEmpty(address))params.put("address"  , address);
            // Coordinates of exactly "0.0" are treated as unset and left out; "116.4" is sent, and
            // "0.00" does not match so it is sent too.
            if (!TextUtils.isEmpty(longitude)&&!"0.0".equals(longitude))params.put("longitude"  , longitude);
            if (!TextUtils.isEmpty(latitude)&&!"0.0".equals(latitude))params.put("latitude"  , latitude);

            ServiceFactory.createService(FactoryInters.class)
                    .projectSave(params)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<String>(mView) {
                        @Override
                        public void onNext(String stringBaseResponse) {
                            // The view gets the sendStatus it asked for together with the response
                            // text, which saveSuccess takes as the id.
                            mView.saveSuccess(sendStatus,stringBaseResponse);
                        }

                        @Override
                        protected void onError(ApiException ex) {
                            super.onError(ex);
                        }
                    });
        }



        /**
         * The output of the latest compression. Each completion callback reports its own call's
         * copy of it, not this field.
         */
        File compressFile = null;

        /**
         * Reads one frame to learn the video's size, picks a transcoding preset, and writes the
         * result to a temporary file under the public DCIM directory while a progress dialog is
         * shown.
         */
        public void compressVideoPath(Activity activity,String filePath) {
            MediaMetadataRetriever metaRet = new MediaMetadataRetriever();
            metaRet.setDataSource(filePath);
            Bitmap bitmap = metaRet.getFrameAtTime();
            try {
                metaRet.release();
            } catch (Exception ignored) {
            }
            // A file with no decodable frame is no video to compress.
            if (bitmap == null) {
                mView.showErrorMessage("视频无法读取");
                return;
            }

            int srcWidth = bitmap.getWidth();
            int srcHeight = bitmap.getHeight();
            bitmap.recycle();
            // ratio is the long edge over the short edge, so orientation does not matter:
            // 1080x1920 and 1920x1080 both give about 1.78.
            double ratio;
            if (srcWidth > srcHeight) {
                ratio = (float) srcWidth / srcHeight;
            } else {
                ratio = (float) srcHeight / srcWidth;
            }
            // Small videos are treated as square so they get the 480p preset
            int shortEdge = srcWidth > srcHeight ? srcHeight : srcWidth;
            // Example: 1280x720 has a short edge of 720, so ratio becomes 1 and the 480p preset is
            // used even though 1.78 would exceed 1.5.
            if (shortEdge <= 720) {
                ratio = 1;
            }

            // The dialog is shown before any step that can fail; each exit below dismisses it.
            UploadVideoDialog prosDialog = new UploadVideoDialog(activity);
            prosDialog.show();
            prosDialog.setHint("正在压缩...");
            try {
                File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                File outFile = new File(dcim, "筑圈");
                // The result of mkdir is not checked; if the folder cannot be made, createTempFile
                // throws and the catch below runs.
                outFile.mkdir();
                compressFile = File.createTempFile("compress", ".mp4", outFile);
            } catch (Exception e) {
                mView.showErrorMessage("failed to create temporary file.");
                // Falling back to the source path lets the view continue with the uncompressed
                // video.
                mView.compressVideoSuccess(filePath);
                prosDialog.dismiss();
                return;
            }
            MediaFormatStrategy strategy;

            // Only elongated videos with a short edge above 720 reach the 720p preset: 1920x1080
            // gives ratio 1.78 and 720p, while 1000x900 gives 1.11 and 480p.
            if (ratio >= 1.5) {
                strategy = MediaFormatStrategyPresets.createAndroid720pStrategy();
            } else {
                strategy = MediaFormatStrategyPresets.createAndroid480pFormatStrategy();
            }

            // This call's own output, which a later call does not replace.
            final File output = compressFile;
            // An exception while starting the transcode takes the same fallback as a failed or
            // cancelled one.
            try {
                VideoCompressor.with()
                        .asyncTranscodeVideo(
                                filePath,
                                output.getAbsolutePath(),
                                strategy,
                                new VideoCompressor.Listener() {
                                    @Override
                                    public void onTranscodeProgress(double progress) {
                                        // Progress is scaled by 100 for the dialog, so 0.42 shows
                                        // as 42.
                                        prosDialog.setProgress((int) (progress * 100));
                                        Logger.e("pro:" + progress);
                                    }

                                    @Override
                                    public void onTranscodeCompleted() {
                                        prosDialog.dismiss();
                                        // If the output file is missing the dialog closes but the
                                        // view receives no path.
                                        if (output != null && output.exists()) {
                                            mView.compressVideoSuccess(output.getAbsolutePath());
                                        }
                                    }

                                    @Override
                                    public void onTranscodeCanceled() {
                                        prosDialog.dismiss();
                                        // Cancelled and failed transcodes both report the source
                                        // path, so the view still gets a usable file.
                                        mView.compressVideoSuccess(filePath);

                                    }

                                    @Override
                                    public void onTranscodeFailed(Exception e) {
                                        prosDialog.dismiss();
                                        mView.compressVideoSuccess(filePath);
                                    }
                                });
            } catch (Exception e) {
               prosDialog.dismiss();
               mView.compressVideoSuccess(filePath);
                e.printStackTrace();
            }
        }


        /**
         * Sends the file under the key "video" with OKHttpRequest.initiateByVideo and forwards the
         * raw response text to uploadVideoSuccess; failures produce no view callback here.
         */
        public void uploadVideo(Activity activity,String filePath) {
            Map<String,Object> map = new HashMap<>();
            map.put("video", new File(filePath));
            OKHttpRequest httpRequest = new OKHttpRequest(activity,mView);
            httpRequest.initiateByVideo(ServerUrl.of("https://upload-api.example/member/app/upload/video"), map).setOnResponseListener(new OKHttpRequest.OnResponseListener() {
                @Override
                public void onSuccess(String result) {
                    Logger.e(result);
                    mView.uploadVideoSuccess(result);
                }

                @Override
                public void onFailure(Exception e) {
                }
            });
        }

        /**
         * Same flow as uploadImage, but the uploaded list is reported through uploadFaceSuccess.
         */
        public void uploadFace(Activity activity,List<File> list) {
            OKHttpRequest httpRequest = new OKHttpRequest(activity, mView);
            httpRequest.uploadAllImage(list, new OKHttpRequest.OnUpLoadImgListener() {
                @Override
                public void onSuccess(List<String> imgList) {
                    mView.uploadFaceSuccess(imgList);
                }

                @Override
                public void onFailure(Exception e) {

                }
            });
        }
    }
}
