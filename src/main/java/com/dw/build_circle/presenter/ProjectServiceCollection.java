/*
 * Presenter for publishing a service. It loads the user's config, the subjects the user may
 * publish as, a service's details and category levels. It also validates and saves the service
 * form, uploads images, face images and a video, and compresses a video locally. Each network
 * method builds an API service with ServiceFactory, applies DefaultTransformer and hands the
 * result to one matching View callback through an RxSubscriber bound to mView, whose base onError
 * handles failures. Compression and video upload are separate calls: compressVideoPath only
 * reports a path, and uploadVideo takes whatever path it is given. The only shared state is
 * compressFile, set by each compression.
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
import com.dw.build_circle.bean.ServiceDetailsBean;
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

public interface ProjectServiceCollection {
    /**
     * Success callbacks, one for each presenter method below; warnings and errors reach the view
     * through BaseView's showWarningMessage and showErrorMessage.
     */
    interface View extends BaseView {

        void setUserConfig(UserConfigBean bean);

        void setServiceInfo(ServiceDetailsBean bean);

        /**
         * level is the position argument of getDemandType passed back unchanged, since the request
         * itself does not carry it.
         */
        void setDemandType(int level, List<TypeBean> data);

        void uploadImageSuccess(List<String> urlList);

        /**
         * sendStatus is echoed from saveProject, "2" meaning a review submission, so the view
         * knows which kind of save finished; path is the server's response string.
         */
        void saveSuccess(String sendStatus, String path);

        void getAllUserNumber(List<UserAllNumberBean> data);

        void uploadVideoSuccess(String path);

        void compressVideoSuccess(String compressPath);

        void uploadFaceSuccess(List<String> urlList);
    }

    class Presenter extends BasePresenter<View> {

        /**
         * The file the most recent compressVideoPath call created. Each call's completion callback
         * reports its own copy of it, not this field.
         */
        File compressFile = null;

        /**
         * Fetches the user config and passes it unchanged to setUserConfig.
         */
        public void getUserConfig() {
            ServiceFactory.createService(FactoryInters.class)
                    .userConfig()
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<UserConfigBean>(mView) {
                        @Override
                        public void onNext(UserConfigBean configBean) {
                            mView.setUserConfig(configBean);
                        }

                        @Override
                        protected void onError(ApiException e) {
                            super.onError(e);
                        }
                    });
        }

        /**
         * 获取发布主体列表，个人认证用户会额外加入自身
         * @param userType  主体类型
         */
        public void getAllUserNumber(int userType) {
            ServiceFactory.createService(FactoryInters.class)
                    .getAllUserNumber(userType)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<List<UserAllNumberBean>>(mView) {
                        @Override
                        public void onNext(List<UserAllNumberBean> userAllNumberBeans) {
                            // A null response still produces a list: empty, or holding only the
                            // user's own entry.
                            if (userAllNumberBeans==null){
                                List<UserAllNumberBean> beans=new ArrayList<>();
                                if (LoginManager.getInstance().getLogin() != null) {
                                    // Personal_auth "2" marks the logged-in user as personally
                                    // verified. They become a "me" entry (is_subject "3") with the
                                    // verified status, so the status filter below keeps them.
                                    if ("2".equals(LoginManager.getInstance().getLogin().getPersonal_auth())){
                                        UserAllNumberBean number=new UserAllNumberBean();
                                        number.setName(LoginManager.getInstance().getLogin().getNickname());
                                        number.setIs_subject("3");//3 我
                                        number.setStatus("已认证");
                                        beans.add(0,number);

                                    }
                                }
                                mView.getAllUserNumber(beans);
                            }else {

                                if (LoginManager.getInstance().getLogin() != null) {
                                    if ("2".equals(LoginManager.getInstance().getLogin().getPersonal_auth())){
                                        UserAllNumberBean number=new UserAllNumberBean();
                                        number.setName(LoginManager.getInstance().getLogin().getNickname());
                                        number.setIs_subject("3");//3 我
                                        number.setStatus("已认证");
                                        // Inserted at index 0 of the server's own list, so the
                                        // user's entry stays first after filtering.
                                        userAllNumberBeans.add(0,number);

                                    }
                                }
                                List<UserAllNumberBean> beans=new ArrayList<>();
                                if (userAllNumberBeans.size()>0){
                                    for (UserAllNumberBean userAllNumberBean : userAllNumberBeans) {
                                        // Only entries with the linked or verified status pass;
                                        // e.g. [me (verified), A (linked), B (pending)] gives [me,
                                        // A]. Any other status, including null, is dropped.
                                        if ("已关联".equals(userAllNumberBean.getStatus())||"已认证".equals(userAllNumberBean.getStatus())){
                                            beans.add(userAllNumberBean);
                                        }
                                    }
                                }
                                mView.getAllUserNumber(beans);
                            }
                        }

                        @Override
                        protected void onError(ApiException e) {
                            super.onError(e);
                        }
                    });
        }

        /**
         * Loads one service's details by id and passes them to setServiceInfo.
         */
        public void getServiceInfo(String serviceId) {
            ServiceFactory.createService(FactoryInters.class)
                    .serviceInfo(serviceId)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<ServiceDetailsBean>(mView) {
                        @Override
                        public void onNext(ServiceDetailsBean bean) {
                            mView.setServiceInfo(bean);
                        }

                        @Override
                        protected void onError(ApiException e) {
                            super.onError(e);
                        }
                    });
        }

        /**
         * Requests the child categories of pid with scope "2"; position is not sent, only echoed
         * to setDemandType together with the list.
         */
        public void getDemandType(int position, String pid) {
            Map<String, Object> map = new HashMap<>();
            map.put("pid", pid);
            map.put("scope", "2");
            ServiceFactory.createService(FactoryInters.class)
                    .getListByPid(map)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<List<TypeBean>>(mView) {
                        @Override
                        public void onNext(List<TypeBean> typeBeans) {
                            mView.setDemandType(position, typeBeans);
                        }

                        @Override
                        protected void onError(ApiException e) {
                            super.onError(e);
                        }
                    });
        }

        /**
         * 发布服务
         */
        public void saveProject(String serviceId, String title, String provinceId,
                                String cityId, String countyId, String categoryPosition,
                                String categoryId, String categoryPrice, String description,
                                String tel, String sendStatus, String imgUrlList, String videoPath,
                                String coverImg, String company, String isSubject,String areaName,
                                String addressName,String longitude,String latitude) {

            // Validation runs only for a review submission; any other sendStatus skips every
            // check, so an incomplete form can still be saved.
            if ("2".equals(sendStatus)) {  //2 提交审核
                // The checks stop at the first failure, showing one warning and sending nothing.
                if (TextUtils.isEmpty(title)) {
                    mView.showWarningMessage("请填写服务标题");
                    return;
                }

                // A region counts as chosen if either a province id or an area name is present.
                if (TextUtils.isEmpty(provinceId) && TextUtils.isEmpty(areaName)) {
                    mView.showWarningMessage("请选择服务地区");
                    return;
                }

                if (TextUtils.isEmpty(categoryPosition)) {
                    mView.showWarningMessage("请选择服务类别");
                    return;
                }

                // An empty JSON array string counts as missing price details.
                if (TextUtils.isEmpty(categoryPrice) || "[]".equals(categoryPrice)) {
                    mView.showWarningMessage("请完善服务明细内容");
                    return;
                }

                if (TextUtils.isEmpty(company)) {
                    mView.showWarningMessage("请选择发布身份");
                    return;
                }

                // A "-1" id is cleared so the map below leaves that key out; this runs only on
                // submission, so any other status sends "-1" as given.
                if ("-1".equals(provinceId))
                    provinceId=null;
                if ("-1".equals(cityId))
                    cityId =null;
                if ("-1".equals(countyId))
                    countyId=null;

            }
            // The id, title, category, text and media keys are always put, even with null values;
            // only the region ids and the fields further down are conditional.
            Map<String, Object> map = new HashMap<>();
            map.put("id", serviceId);
            map.put("title", title);
            if (provinceId != null)
                map.put("provinceId", provinceId);
            if (cityId != null)
                map.put("cityId", cityId);
            if (countyId != null)
                map.put("countyId", countyId);
            map.put("categoryPosition", categoryPosition);
            map.put("categoryId", categoryId);
            map.put("categoryPrice", categoryPrice);
            map.put("descrition", description);
            map.put("tel", tel);
            map.put("sendStatus", sendStatus);
            map.put("images", imgUrlList);
            map.put("video", videoPath);
            map.put("cover", coverImg);

            // "3" is the is_subject value getAllUserNumber gives the user's own entry; it sends
            // company and isSubject as empty strings rather than leaving them out.
            if ("3".equals(isSubject)){
                map.put("company", "");
                map.put("isSubject", "");
                Log.e("tanyi","发布类型个人");
            }else {
                if (!TextUtils.isEmpty(company)) {
                    map.put("company", company);
                }
                if (!TextUtils.isEmpty(isSubject)) {
                    map.put("isSubject", isSubject);
                }
                Log.e("tanyi","发布类型公司");
            }

            if (!TextUtils.isEmpty(addressName)){
                map.put("address",addressName);
            }
            // A coordinate of "0.0" is treated like an empty one and omitted.
            if (!TextUtils.isEmpty(longitude)&&!"0.0".equals(longitude)){
                map.put("longitude",longitude);
            }
            if (!TextUtils.isEmpty(latitude)&&!"0.0".equals(latitude)){
                map.put("latitude",latitude);
            }

            Log.e("tanyi","服务保存参数 "+map.toString());

            ServiceFactory.createService(FactoryInters.class)
                    .serviceSave(map)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<String>(mView) {
                        @Override
                        public void onNext(String path) {
                            mView.saveSuccess(sendStatus, path);
                        }

                        @Override
                        protected void onError(ApiException e) {
                            super.onError(e);
                        }
                    });
        }

        /**
         * Uploads all files through one OKHttpRequest and passes the returned URL list to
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

        /**
         * Sends the file at path under the "video" key to the video upload endpoint; the response
         * string is logged, then passed to uploadVideoSuccess.
         */
        public void uploadVideo(Activity activity, String path) {
            Map<String, Object> map = new HashMap<>();
            map.put("video", new File(path));
            new OKHttpRequest(activity, mView)
                    .initiateByVideo(ServerUrl.of("https://api.example/member/app/upload/video"), map)
                    .setOnResponseListener(new OKHttpRequest.OnResponseListener() {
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
         * Transcodes the video into a temp mp4 under a DCIM subfolder. The view gets a path
         * through compressVideoSuccess: the compressed file on completion, the original path on
         * cancel, failure or setup error. A file with no decodable frame gets an error message
         * instead.
         */
        public void compressVideoPath(Activity activity, String videoPath) {
            // 视频压缩
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(videoPath);
            // getFrameAtTime() with no time argument returns a representative frame; its width and
            // height are taken as the video's dimensions.
            Bitmap bitmap = mmr.getFrameAtTime();
            try {
                // Released before the null check, so a file with no frame still frees the
                // retriever; errors from release are ignored.
                mmr.release();
            } catch (Exception ignored) {
            }
            // A file with no decodable frame is no video to compress.
            if (bitmap == null) {
                mView.showErrorMessage("视频无法读取");
                return;
            }
            int width = bitmap.getWidth(), height = bitmap.getHeight();

            // Long side over short side, so portrait and landscape give the same value, at least
            // 1; e.g. 1920x1080 or 1080x1920 gives about 1.78.
            double aspectRatio = width > height ? (float) width / height
                    : (float) height / width;

            int shortSide = width > height ? height : width;
            // Setting the ratio to 1 sends any video with a short side of at most 720 into the
            // 480p branch below; e.g. 1280x720 has ratio 1.78 but still gets 480p.
            if (shortSide <= 720) { // 短边不超过720时使用480p策略
                aspectRatio = 1;
            }

            // The dialog is shown before the temp file is made, so every exit path below dismisses
            // it.
            final UploadVideoDialog prosDialog = new UploadVideoDialog(activity);
            prosDialog.show();
            prosDialog.setHint("正在压缩...");
            try {
                // createTempFile throws if the folder does not exist, and mkdir's result is not
                // checked, so a failed mkdir ends in the catch below.
                File dcimFile = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM), "筑圈");
                dcimFile.mkdir();
                compressFile = File.createTempFile("compress", ".mp4", dcimFile);
            } catch (Exception e) {
                // The view still gets the original path, as on cancel or failure.
                mView.showErrorMessage("failed to create temporary file.");
                mView.compressVideoSuccess(videoPath);
                prosDialog.dismiss();
                return;
            }

            MediaFormatStrategy format;
            // 720p needs both a short side over 720 and a ratio of at least 1.5; e.g. 1920x1080
            // (1.78) gets 720p, 1440x1080 (1.33) gets 480p.
            if (aspectRatio >= 1.5) {
                format = MediaFormatStrategyPresets.createAndroid720pStrategy();
            } else {
                format = MediaFormatStrategyPresets.createAndroid480pFormatStrategy();
            }

            // This call's own output, which a later call does not replace.
            final File outFile = compressFile;
            try {
                VideoCompressor.with().asyncTranscodeVideo(videoPath,outFile.getAbsolutePath(),
                        format,new VideoCompressor.Listener() {
                    @Override
                    public void onTranscodeProgress(double progress) {
                        // Scaled by 100 for the dialog, e.g. 0.42 shows 42.
                        prosDialog.setProgress((int) (progress * 100));
                        Logger.e("pro:" + progress);
                    }

                    @Override
                    public void onTranscodeCompleted() {
                        prosDialog.dismiss();
                        // No path is sent if the output file is missing; the dialog still closes.
                        if (outFile != null && outFile.exists()) {
                            mView.compressVideoSuccess(outFile.getAbsolutePath());
                        }
                    }

                    @Override
                    public void onTranscodeCanceled() {
                        prosDialog.dismiss();
                        mView.compressVideoSuccess(videoPath);
                    }

                    @Override
                    public void onTranscodeFailed(Exception e) {
                        prosDialog.dismiss();
                        mView.compressVideoSuccess(videoPath);
                    }
                });

            } catch (Exception e) {
                // Covers exceptions thrown while starting the transcode, with the same fallback to
                // the original path.
                prosDialog.dismiss();
                mView.compressVideoSuccess(videoPath);
                e.printStackTrace();
            }
        }

        /**
         * Same upload as uploadImage but reported through uploadFaceSuccess, so face images and
         * service images reach different callbacks.
         */
        public void uploadFace(Activity activity, List<File> files) {
            new OKHttpRequest(activity, mView)
                    .uploadAllImage(files, new OKHttpRequest.OnUpLoadImgListener() {
                        @Override
                        public void onSuccess(List<String> result) {
                            mView.uploadFaceSuccess(result);
                        }

                        @Override
                        public void onFailure(Exception e) {

                        }
                    });
        }
    }
}
