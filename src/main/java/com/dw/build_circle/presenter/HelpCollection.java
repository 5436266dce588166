/*
 * Holds the view callbacks and presenters for posting a help question and for answering one. Each
 * presenter method sends one request through ServiceFactory or OKHttpRequest and hands the success
 * result to the matching callback on mView, which BasePresenter supplies. The question flow
 * fetches linked accounts and categories, uploads images, compresses and uploads a video, and
 * commits. The answer flow reuses the account and image steps and commits against an existing help
 * id. compressVideoSuccess reports a path, compressed or original, that uploadVideo can then send.
 */
package com.dw.build_circle.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.TextUtils;

import com.dw.build_circle.LoginManager;
import com.dw.build_circle.api.FactoryInters;
import com.dw.build_circle.api.OKHttpRequest;
import com.dw.build_circle.bean.AnswerResultBean;
import com.dw.build_circle.bean.TypeBean;
import com.dw.build_circle.bean.UserAllNumberBean;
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

/**
 * Nests two view/presenter pairs, QuestionView with QuestionPresenter and AnswerView with
 * AnswerPresenter.
 */
public interface HelpCollection {
    /**
     * Callbacks that QuestionPresenter invokes on success; each receives the request result as
     * returned, except getAllUserNumber, which gets a filtered list.
     */
    interface QuestionView extends BaseView {
        //查询列表
        void getAllUserNumber(List<UserAllNumberBean> list);
        //图片
        void uploadImageSuccess(List<String> list);
        //提交
        void commit(String helpId);

        //获取所有分类
        void getType(List<TypeBean> list);
        /**
         * Receives the compressed file path, or the original path when compression was cancelled,
         * failed or could not start.
         */
        void compressVideoSuccess(String path);

        /**
         * Receives the raw response string of the upload, passed on unparsed.
         */
        void uploadVideoSuccess(String path);

        /**
         * Receives the results of the same uploadAllImage request that uploadImage uses, kept on a
         * separate callback.
         */
        void uploadFaceSuccess(List<String> list);
    }

    /**
     * Presenter for posting a question; its methods are independent requests, and only
     * compressVideoPath writes shared state, the compressFile field.
     */
    class QuestionPresenter extends BasePresenter<QuestionView> {
        /**
         * Set by each compressVideoPath call; that call's completion callback reports its own copy.
         */
        File compressFile = null;
        //查询关联账号，只保留已关联和已认证的
        public void getAllUserNumber( int status) {
            // Both branches add an own-account entry at index 0 when the logged-in user's
            // personal_auth is "2", marked is_subject "3" and status 已认证 so that it passes the
            // status filter.
            ServiceFactory.createService(FactoryInters.class)
                    .getAllUserNumber(status)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<List<UserAllNumberBean>>(mView) {
                        @Override
                        public void onNext(List<UserAllNumberBean> accounts) {
                            // A null server list yields either an empty list or just the own
                            // entry, and the view is called either way.
                            if(accounts == null){
                                List<UserAllNumberBean> newList = new ArrayList<>();
                                if (LoginManager.getInstance().getLogin()!=null && "2".equals(LoginManager.getInstance().getLogin().getPersonal_auth())) {
                                    UserAllNumberBean userAllNumberBean = new UserAllNumberBean();
                                    userAllNumberBean.setName(LoginManager.getInstance().getLogin().getNickname());
                                    userAllNumberBean.setIs_subject("3");
                                    userAllNumberBean.setStatus("已认证");
                                    newList.add(0,userAllNumberBean);
                                }
                                mView.getAllUserNumber(newList);
                            }else{
                                if (LoginManager.getInstance().getLogin()!=null && "2".equals(LoginManager.getInstance().getLogin().getPersonal_auth())) {
                                    UserAllNumberBean userAllNumberBean = new UserAllNumberBean();
                                    userAllNumberBean.setName(LoginManager.getInstance().getLogin().getNickname());
                                    userAllNumberBean.setIs_subject("3");
                                    userAllNumberBean.setStatus("已认证");
                                    // Inserts into the server's list itself, so the own entry
                                    // comes first after filtering.
                                    accounts.add(0,userAllNumberBean);
                                }
                                List<UserAllNumberBean> newList = new ArrayList<>();
                                if(accounts.size()>0){
                                    // Keeps only entries whose status is 已关联 or 已认证; entries with
                                    // any other status, or a null one, are dropped.
                                    for (UserAllNumberBean item:accounts) {
                                        if("已关联".equals(item.getStatus()) || "已认证".equals(item.getStatus())){
                                            newList.add(item);
                                        }
                                    }
                                }
                                mView.getAllUserNumber(newList);
                            }

                        }

                        @Override
                        protected void onError(ApiException ex) {
                            // Leaves error handling to RxSubscriber, so the view gets no
                            // getAllUserNumber callback on failure.
                            super.onError(ex);

                        }
                    });
        }

        /**
         * Uploads all files through a single OKHttpRequest call and passes the returned strings to
         * uploadImageSuccess.
         */
        public void uploadImage(Activity activity, List<File> files) {
            OKHttpRequest request = new OKHttpRequest(activity, mView);
            request.uploadAllImage(files, new OKHttpRequest.OnUpLoadImgListener() {
                @Override
                public void onSuccess(List<String> list) {
                    mView.uploadImageSuccess(list);
                }

                @Override
                public void onFailure(Exception e) {

                }
            });
        }

        //提交
        public void commit(String categoryId, String title,String content, String images,String video,String cover,String uCode,String isSubject) {
            Map<String, Object> params = new HashMap<>();
            params.put("categoryId", categoryId);
            params.put("title", title); //标题
            params.put("content", content); //内容
            // sendStatus is always 2 for posts from this method.
            params.put("sendStatus", 2);
            // Empty or null images leave the key out of the request instead of sending an empty
            // value.
            if (!TextUtils.isEmpty(images)) {
                params.put("images", images);
            }
            // cover is sent only together with a non-empty video, even when cover itself is empty.
            if (!TextUtils.isEmpty(video)) {
                params.put("video", video);
                params.put("cover", cover);
            }
            // isSubject "3" is the user's own entry, which is sent as empty strings.
            params.put("companyName", "3".equals(isSubject) ? "" : uCode);
            params.put("isSubject", "3".equals(isSubject) ? "" : isSubject);
            ServiceFactory.createService(FactoryInters.class).saveHelp(params)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<String>(mView) {
                        @Override
                        public void onNext(String id) {
                            // The returned id string goes to the view unchanged.
                            mView.commit(id);
                        }

                        @Override
                        protected void onError(ApiException ex) {
                            super.onError(ex);
                        }
                    });
        }


        //获取所有分类
        public void getType() {
            // No filters are set, so the category request sends an empty map.
            HashMap<String, Object> params = new HashMap<String, Object>();
            ServiceFactory.createService(FactoryInters.class).helpCategoryList(params)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<List<TypeBean>>(mView) {
                        @Override
                        public void onNext(List<TypeBean> typeList) {
                            mView.getType(typeList);
                        }

                        @Override
                        protected void onError(ApiException ex) {
                            super.onError(ex);
                        }
                    });
        }
        /**
         * Picks a transcode preset from the size of the first frame and shows a progress dialog.
         * It writes a temp .mp4 under DCIM/筑圈 and hands a path to compressVideoSuccess on every
         * exit except a completed transcode with no output file, and a file with no decodable
         * frame, which gets an error message.
         */
        public void compressVideoPath(Activity activity,String path) {
            // Reads one frame only to learn the video's pixel size.
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(path);
            Bitmap bitmap = media.getFrameAtTime();
            // A failed release is ignored because the frame has already been read.
            try {
                media.release();
            } catch (Exception ignored) {
            }
            // A file with no decodable frame is no video to compress.
            if (bitmap == null) {
                mView.showErrorMessage("视频无法读取");
                return;
            }
            int videoWidth = bitmap.getWidth();
            int videoHeight = bitmap.getHeight();
            // compressRatio is the long side over the short side; for example, 1920x1080 gives
            // about 1.78 and 1080x1080 gives 1.0.
            double compressRatio = 1.0;
            if (videoWidth > videoHeight) {
                compressRatio = (float) videoWidth / videoHeight;
            } else {
                compressRatio = (float) videoHeight / videoWidth;
            }
            int minSize = videoWidth <= videoHeight ? videoWidth : videoHeight;
            // A short side of 720 or less resets the ratio to 1.0, so such videos always take the
            // 480p preset; for example, 1280x720 has a ratio of 1.78 but is reset.
            if (minSize <= 720) {
                compressRatio = 1.0;
            }
            //压缩视频
            UploadVideoDialog prosDialog = new UploadVideoDialog(activity);
            // The dialog opens before the output file is created, so each exit path below
            // dismisses it.
            prosDialog.show();
            prosDialog.setHint("正在压缩...");

            //创建目录
            try {
                // mkdir's result is ignored, so an existing folder is reused, and a folder that
                // cannot be made shows up as a createTempFile exception.
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),"筑圈");
                file.mkdir();
                // createTempFile puts a random part between "compress" and ".mp4", so repeated
                // calls never overwrite earlier outputs.
                compressFile = File.createTempFile("compress", ".mp4", file);
            } catch (Exception e) {
                // When no output file can be made, the original path is reported so the caller can
                // go on with the uncompressed video.
                mView.showErrorMessage("failed to create temporary file.");
                mView.compressVideoSuccess(path);
                prosDialog.dismiss();
                return;
            }
            MediaFormatStrategy mediaFormatStrategy;
            // A ratio of 1.5 or more, which needs a short side over 720, selects 720p; for
            // example, 1920x1080 takes 720p and 1440x1080, with a ratio of 1.33, takes 480p.
            if (compressRatio >= 1.5){
                mediaFormatStrategy = MediaFormatStrategyPresets.createAndroid720pStrategy();//720P
            }else{
                mediaFormatStrategy = MediaFormatStrategyPresets.createAndroid480pFormatStrategy(); //流畅
            }
            // This call's own output, which a later call does not replace.
            final File output = compressFile;
            try {
                // Transcoding runs asynchronously: the method returns once it has started, and the
                // listener callbacks finish the flow and close the dialog.
                VideoCompressor.with()
                        .asyncTranscodeVideo(path, output.getAbsolutePath(), mediaFormatStrategy, new VideoCompressor.Listener() {
                            @Override
                            public void onTranscodeProgress(double progress) {
                                //进度
                                prosDialog.setProgress(((int) (progress * 100)));
                                Logger.e("pro:" + progress);

                            }

                            @Override
                            public void onTranscodeCompleted() {
                                prosDialog.dismiss();
                                if (output != null && output.exists()) {
                                    mView.compressVideoSuccess(output.getAbsolutePath());

                                }
                            }

                            @Override
                            public void onTranscodeCanceled() {
                                // A cancelled or failed transcode falls back to the original path,
                                // as a failure to create the file does.
                                prosDialog.dismiss();
                                mView.compressVideoSuccess(path);
                            }

                            @Override
                            public void onTranscodeFailed(Exception exception) {
                                prosDialog.dismiss();
                                mView.compressVideoSuccess(path);
                            }
                        });
            } catch (Exception e) {
                // An exception while starting the transcode also closes the dialog and falls back
                // to the original path.
                prosDialog.dismiss();
                mView.compressVideoSuccess(path);
                e.printStackTrace();
            }
        }
        /**
         * Sends the file at compressPath as the "video" part to the video upload endpoint and
         * passes the response string to uploadVideoSuccess.
         */
        public void uploadVideo(Activity activity,String compressPath) {
            Map<String, Object> params = new HashMap<>();
            params.put("video", new File(compressPath));
            OKHttpRequest request = new OKHttpRequest(activity, mView);
            request.initiateByVideo(ServerUrl.of("https://api.example/member/app/upload/video"), params)
                    .setOnResponseListener(new OKHttpRequest.OnResponseListener() {
                        @Override
                        public void onSuccess(String httpJson) {
                            Logger.e(httpJson);
                            mView.uploadVideoSuccess(httpJson);
                        }

                        @Override
                        public void onFailure(Exception e) {

                        }
                    });
        }

        /**
         * Same upload as uploadImage, but it reports to uploadFaceSuccess so the view can tell the
         * two results apart.
         */
        public void uploadFace(Activity activity, List<File> files) {
            OKHttpRequest request = new OKHttpRequest(activity, mView);
            request.uploadAllImage(files, new OKHttpRequest.OnUpLoadImgListener() {
                @Override
                public void onSuccess(List<String> list) {
                    mView.uploadFaceSuccess(list);
                }

                @Override
                public void onFailure(Exception e) {

                }
            });
        }

    }

    /**
     * Callbacks for the answer screen: the account, image and commit callbacks of QuestionView,
     * without categories or video.
     */
    interface AnswerView extends BaseView {
        //查询列表
        void getAllUserNumber(List<UserAllNumberBean> list);
        //图片
        void uploadImageSuccess(List<String> list);
        //提交
        void commit(String helpId);

    }

    /**
     * Its getAllUserNumber and uploadImage bodies match QuestionPresenter's, so the two screens
     * build the same account list.
     */
    class AnswerPresenter extends BasePresenter<AnswerView> {
        //查询关联账号，只保留已关联和已认证的
        public void getAllUserNumber(int status) {
            ServiceFactory.createService(FactoryInters.class)
                    .getAllUserNumber(status)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<List<UserAllNumberBean>>(mView) {
                        @Override
                        public void onNext(List<UserAllNumberBean> accounts) {
                            // Same null handling, own-entry insertion and status filter as
                            // QuestionPresenter.getAllUserNumber.
                            if(accounts == null){
                                List<UserAllNumberBean> newList = new ArrayList<>();
                                if (LoginManager.getInstance().getLogin()!=null && "2".equals(LoginManager.getInstance().getLogin().getPersonal_auth())) {
                                    UserAllNumberBean userAllNumberBean = new UserAllNumberBean();
                                    userAllNumberBean.setName(LoginManager.getInstance().getLogin().getNickname());
                                    userAllNumberBean.setIs_subject("3");
                                    userAllNumberBean.setStatus("已认证");
                                    newList.add(0,userAllNumberBean);
                                }
                                mView.getAllUserNumber(newList);
                            }else{
                                if (LoginManager.getInstance().getLogin()!=null && "2".equals(LoginManager.getInstance().getLogin().getPersonal_auth())) {
                                    UserAllNumberBean userAllNumberBean = new UserAllNumberBean();
                                    userAllNumberBean.setName(LoginManager.getInstance().getLogin().getNickname());
                                    userAllNumberBean.setIs_subject("3");
                                    userAllNumberBean.setStatus("已认证");
                                    accounts.add(0,userAllNumberBean);
                                }
                                List<UserAllNumberBean> newList = new ArrayList<>();
                                if(accounts.size()>0){
                                    for (UserAllNumberBean item:accounts) {
                                        if("已关联".equals(item.getStatus()) || "已认证".equals(item.getStatus())){
                                            newList.add(item);
                                        }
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

        public void uploadImage(Activity activity, List<File> files) {
            OKHttpRequest request = new OKHttpRequest(activity, mView);
            request.uploadAllImage(files, new OKHttpRequest.OnUpLoadImgListener() {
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
         * Posts an answer to helpId with optional images, and blanks companyName and isSubject for
         * the own entry in the same way as the question commit.
         */
        public void commit(String helpId, String content, String images,String uCode,String isSubject) {
            Map<String, Object> params = new HashMap<>();
            params.put("helpId", helpId);
            params.put("content", content); //内容
            if (!TextUtils.isEmpty(images)) {
                params.put("images", images);
            }
            // isSubject "3" is the user's own entry, which is sent as empty strings.
            params.put("companyName", "3".equals(isSubject) ? "" : uCode);
            params.put("isSubject", "3".equals(isSubject) ? "" : isSubject);
            ServiceFactory.createService(FactoryInters.class).saveHelpAnswer(params)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<AnswerResultBean>(mView) {
                        @Override
                        public void onNext(AnswerResultBean bean) {
                            // The response is an AnswerResultBean, and only its helpId is passed
                            // to the view.
                            mView.commit(bean.getHelpId());
                        }

                        @Override
                        protected void onError(ApiException ex) {
                            super.onError(ex);
                        }
                    });
        }

    }

}
