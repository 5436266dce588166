/*
 * Sends multipart POST requests through OkHttp for an Android screen, and can also upload a list
 * of image files one at a time. initiate and initiateByVideo post a form built from a map, and
 * their callbacks report the reply to a BaseView and an OnResponseListener on the Activity's UI
 * thread. uploadAllImage starts a batch: uploadAll sends the file at index, and the per-file
 * listener it installs either advances index and recurses or hands all collected bodies to an
 * OnUpLoadImgListener. fileList, index, imageList and onResponseListener are shared between these
 * steps, and a second batch started on the same object resets them.
 */
package com.dw.build_circle.api;

import android.app.Activity;
import android.content.Intent;

import com.dw.build_circle.ui.login.LoginActivity;
import com.loper7.base.utils.AppManager;
import com.loper7.base.utils.Logger;
import com.ixvirel.basemvp.BaseMvpActivity;
import com.ixvirel.basemvp.BaseView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import com.ixvirel.http.ServerUrl;

public class OKHttpRequest {

    Activity activity;
    BaseView mView;
    OnResponseListener onResponseListener;
    /**
     * Runs on an OkHttp background thread. mView and the listener are only used inside Runnables
     * posted to the UI thread.
     */
    private Callback callback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mView.hideLoading();
                    mView.showErrorMessage(e.getMessage());
                    if (onResponseListener != null)
                        onResponseListener.onFailure(e);
                }
            });
        }

        @Override
        public void onResponse(Call call, final Response response) throws IOException {
            // During a batch image upload, only hide the loading view after the last file, or
            // when a file fails, which ends the batch
            if (fileList == null || index == fileList.size() - 1 || response.code() != 200) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.hideLoading();
                    }
                });
            }
            // The body is read and closed once here, and the final local carries it into the
            // posted Runnables.
            final String responseStr = response.body().string();
            Logger.e("http code:" + response.code() + "\thttp body:" + responseStr);
            try {
                // On 401 the user is sent to LoginActivity and the current screen is finished. The
                // listener is not called, so during a batch the chain stops at that file and
                // nothing reaches OnUpLoadImgListener.
                if (response.code() == 401) {
                    Intent intent = new Intent(AppManager.getAppManager().currentActivity(), LoginActivity.class);
                    BaseMvpActivity.LOGIN_PUSH_OUT = true;
                    AppManager.getAppManager().currentActivity().startActivity(intent);
                    AppManager.getAppManager().finishActivity();
                } else if (response.code() == 403) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.showErrorMessage(responseStr);
                            if (onResponseListener != null)
                                onResponseListener.onFailure(new Exception(responseStr));
                        }
                    });
                } else if (response.code() == 200) {
                    // During uploadAll the listener here is the per-file listener, so a 200 stores
                    // the body and triggers the next file.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (onResponseListener != null)
                                onResponseListener.onSuccess(responseStr);
                        }
                    });
                } else {
                    // Any status other than 200, 401 and 403 is reported like 403, with the body
                    // text as the error.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.showErrorMessage(responseStr);
                            if (onResponseListener != null)
                                onResponseListener.onFailure(new Exception(responseStr));

                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.showErrorMessage(e.getMessage());
                        if (onResponseListener != null)
                            onResponseListener.onFailure(e);

                    }
                });
            }
        }
    };
    /**
     * Used only by initiateByVideo. It hides the loading view unconditionally because video
     * uploads are single requests with no batch check.
     */
    private Callback callback_video = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            activity.runOnUiThread(() -> {
                mView.hideLoading();
                mView.showErrorMessage(e.getMessage());
                if (onResponseListener != null)
                    onResponseListener.onFailure(e);
            });
        }

        @Override
        public void onResponse(Call call, final Response response) throws IOException {
            activity.runOnUiThread(() -> mView.hideLoading());
            final String responseStr = response.body().string();
            Logger.e("http code:" + response.code() + "\thttp body:" + responseStr);
            try {
                if (response.code() == 401) {
                    Intent intent = new Intent(AppManager.getAppManager().currentActivity(), LoginActivity.class);
                    BaseMvpActivity.LOGIN_PUSH_OUT = true;
                    AppManager.getAppManager().currentActivity().startActivity(intent);
                    AppManager.getAppManager().finishActivity();
                } else if (response.code() == 403) {
                    activity.runOnUiThread(() -> {
                        mView.showErrorMessage(responseStr);
                        if (onResponseListener != null)
                            onResponseListener.onFailure(new Exception(responseStr));
                    });
                } else if (response.code() == 200) {
                    activity.runOnUiThread(() -> {
                        if (onResponseListener != null)
                            onResponseListener.onSuccess(responseStr);
                    });
                } else {
                    activity.runOnUiThread(() -> {
                        mView.showErrorMessage(responseStr);
                        if (onResponseListener != null)
                            onResponseListener.onFailure(new Exception(responseStr));
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.runOnUiThread(() -> {
                    mView.showErrorMessage(e.getMessage());
                    if (onResponseListener != null)
                        onResponseListener.onFailure(e);
                });
            }
        }
    };
    /**
     * Batch state: fileList is the list being uploaded, index is the position of the file in
     * flight, and imageList collects each response body in upload order. fileList stays null until
     * the first batch and again after a failed one, and that is what lets callback hide the
     * loading view for plain requests.
     */
    List<File> fileList;
    int index = 0;
    List<String> imageList;

    public OKHttpRequest(Activity activity, BaseView mView) {
        this.activity = activity;
        this.mView = mView;
    }

    //提交参数
    public OKHttpRequest initiate(String url, Map<String, Object> map) {
        // showLoading runs on the caller's thread here, while initiateByVideo posts it to the UI
        // thread.
        mView.showLoading();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        String requestParameters = "";
        for (String key : map.keySet()) {
            if (map.get(key) instanceof File) {
                builder.addFormDataPart(key, ((File) map.get(key)).getName(),
                        RequestBody.create(MediaType.parse("image/*"), (File) map.get(key)));
                requestParameters = requestParameters + "&" + key + "=" + ((File) map.get(key)).getName();
            } else {
                builder.addFormDataPart(key, map.get(key) == null ? "" : map.get(key).toString());
                requestParameters = requestParameters + "&" + key + "=" + (map.get(key) == null ? "" : map.get(key).toString());
            }
        }
        final Request request = new Request.Builder().url(url).post(builder.build()).build();
        // A new client for each request means no connections are shared between calls.
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(callback);
        // Returns this so setOnResponseListener can be chained; the callback reads the listener
        // only when the reply arrives.
        return this;
    }

    public OKHttpRequest initiateByVideo(String url, Map<String, Object> map) {
        activity.runOnUiThread(() -> mView.showLoading());
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String key : map.keySet()) {
            if (map.get(key) instanceof File) {
                builder.addFormDataPart(key, ((File) map.get(key)).getName(),
                        RequestBody.create(MediaType.parse("video/*"), (File) map.get(key)));
            } else {
                builder.addFormDataPart(key, map.get(key) == null ? "" : map.get(key).toString());
            }
        }
        final Request request = new Request.Builder().url(url).post(builder.build()).build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(callback_video);
        return this;
    }

    public void setOnResponseListener(OnResponseListener onResponseListener) {
        this.onResponseListener = onResponseListener;
    }

    private void upLoad(List<File> fileList, int index, OnResponseListener upLoadImgListener) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("image", fileList.get(index).getName(),
                RequestBody.create(MediaType.parse("image/*"), fileList.get(index)));

        Logger.d("&image=" + fileList.get(index).getName());
        final Request request = new Request.Builder().url(ServerUrl.of("https://api.example/member/app/upload/image"))
                .post(builder.build()).build();
        // Set before enqueue so the listener is in place before any reply can arrive.
        setOnResponseListener(upLoadImgListener);
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(callback);
    }

    /**
     * An empty list makes upLoad's get(0) throw IndexOutOfBoundsException on the caller's thread,
     * after the loading view is already shown.
     */
    public void uploadAllImage(List<File> fileList, OnUpLoadImgListener upLoadImgListener) {
        mView.showLoading();
        // Resetting here makes a new batch on the same object start from the first file with a
        // fresh result list.
        index = 0;
        this.fileList = fileList;
        imageList = new ArrayList<>();
        uploadAll(fileList, upLoadImgListener);
    }

    /**
     * Each step runs only after the previous file's 200 reply, so files go strictly one at a time
     * in list order.
     */
    private void uploadAll(List<File> fileList, OnUpLoadImgListener upLoadImgListener) {
        upLoad(fileList, index, new OnResponseListener() {

            @Override
            public void onSuccess(String json) {
                imageList.add(json);
                // With three files, index 0 succeeds and becomes 1, then 1 becomes 2. At index 2
                // the test fails, so onSuccess receives three bodies, and that last index is also
                // when callback hides the loading view.
                if (index < fileList.size() - 1) {
                    index++;
                    uploadAll(fileList, upLoadImgListener);
                } else {
                    // After success, fileList stays set and index stays at the last position, so
                    // callback still hides the loading view for later plain requests on this
                    // object.
                    upLoadImgListener.onSuccess(imageList);
                }
            }

            @Override
            public void onFailure(Exception e) {
                // The first failure ends the chain. Later files are not sent, and bodies collected
                // so far are not passed on. The batch state is dropped, so later plain requests
                // hide the loading view again.
                OKHttpRequest.this.fileList = null;
                upLoadImgListener.onFailure(e);
            }
        });
    }

    /**
     * onSuccess gets the raw body of a 200 reply. onFailure gets either the transport IOException
     * or an Exception carrying the error body.
     */
    public interface OnResponseListener {
        void onSuccess(String json);

        void onFailure(Exception e);

    }

    /**
     * onSuccess gets one raw response body per file, in list order.
     */
    public interface OnUpLoadImgListener {
        void onSuccess(List<String> listImg);

        void onFailure(Exception e);

    }

}
