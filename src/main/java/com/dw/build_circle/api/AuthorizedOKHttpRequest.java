package com.dw.build_circle.api;

import android.app.Activity;
import android.content.Intent;

import com.dw.build_circle.LoginManager;
import com.dw.build_circle.ui.login.LoginActivity;
import com.loper7.base.utils.AppManager;
import com.loper7.base.utils.Logger;
import com.ixvirel.basemvp.BaseMvpActivity;
import com.ixvirel.basemvp.BaseView;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AuthorizedOKHttpRequest {

    private Activity activity;
    private BaseView mView;
    private OnResponseListener onResponseListener;
    /**
     * Runs on an OkHttp background thread, so every use of mView or the listener is posted to the
     * Activity's UI thread. onFailure covers transport errors such as a lost connection or a
     * timeout, where no status code exists.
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
            // The loading view is hidden before the body is read, so it goes away for every
            // status, 401 included.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mView.hideLoading();
                }
            });

            // string() reads the whole body into memory and closes it. It is read once and kept in
            // a final local so the posted Runnables below can use it.
            final String responseStr = response.body().string();
            Logger.e("http code:" + response.code() + "\thttp body:" + responseStr);
            try {
                // A 401 sets BaseMvpActivity.LOGIN_PUSH_OUT and opens LoginActivity from whatever
                // screen AppManager reports as current, then finishes that screen. Neither
                // showErrorMessage nor the listener is called on this path.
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
                    // Only 200 counts as success, and the raw body text goes to the listener
                    // unparsed. Other 2xx codes such as 201 fall to the final else and are
                    // reported as failures.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (onResponseListener != null)
                                onResponseListener.onSuccess(responseStr);
                        }
                    });
                } else {
                    // Any other status, for example 500, is handled like 403: the body text is
                    // shown as the error and wrapped in an Exception for the listener.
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
                // Catches exceptions thrown while handling the reply, including from the 401
                // navigation, and reports them the same way as a transport failure.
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

    public AuthorizedOKHttpRequest(Activity activity, BaseView mView) {
        this.activity = activity;
        this.mView = mView;
    }

    //提交参数
    public AuthorizedOKHttpRequest initiate(String url, Map<String, Object> map) {
        // showLoading runs on the caller's thread here, while initiateByVideo posts it to the UI
        // thread.
        mView.showLoading();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Used only for the debug log. With name=Tom and photo as File a.jpg it becomes
        // "&name=Tom&photo=a.jpg", in the map's iteration order and with a leading ampersand.
        String requestParameters = "";
        for (String key : map.keySet()) {
            // A File value becomes a file part named after the file. Any other value is sent as
            // its toString text, and null is sent as an empty string.
            if (map.get(key) instanceof File) {
                builder.addFormDataPart(key, ((File) map.get(key)).getName(),
                        RequestBody.create(MediaType.parse("image/*"), (File) map.get(key)));
                requestParameters = requestParameters + "&" + key + "=" + ((File) map.get(key)).getName();
            } else {
                builder.addFormDataPart(key, map.get(key) == null ? "" : map.get(key).toString());
                requestParameters = requestParameters + "&" + key + "=" + (map.get(key) == null ? "" : map.get(key).toString());
            }
        }
        // The current login's token goes into the Authorization header unchanged; no scheme prefix
        // is added here.
        final Request request = new Request.Builder().addHeader("Authorization", LoginManager.getInstance().getLogin().getToken()).url(url).post(builder.build()).build();
        Logger.d("url：" + url + "\nrequestParameters：" + requestParameters);
        // A new client is built for each request, so no connections or settings are shared between
        // calls.
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(callback);
        // Returns this so setOnResponseListener can be chained on. The call is already enqueued,
        // and the callback reads the listener field only when the reply arrives.
        return this;
    }

    private Callback callback_video = new Callback() {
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
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mView.hideLoading();
                }
            });

            final String responseStr = response.body().string();
            Logger.e("http code:" + response.code() + "\thttp body:" + responseStr);
            try {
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
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (onResponseListener != null)
                                onResponseListener.onSuccess(responseStr);
                        }
                    });
                } else {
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

    public AuthorizedOKHttpRequest initiateByVideo(String url, Map<String, Object> map) {
        // Because showLoading is posted to the UI thread, this method can be called from a
        // background thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.showLoading();
            }
        });
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String key : map.keySet()) {
            if (map.get(key) instanceof File) {
                builder.addFormDataPart(key, ((File) map.get(key)).getName(),
                        RequestBody.create(MediaType.parse("video/*"), (File) map.get(key)));
            } else {
                builder.addFormDataPart(key, map.get(key) == null ? "" : map.get(key).toString());
            }
        }
        // Unlike initiate, this adds no Authorization header and logs no parameters.
        final Request request = new Request.Builder().url(url).post(builder.build()).build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(callback_video);
        return this;
    }

    /**
     * Replaces any earlier listener. Null is accepted because every callback checks for it before
     * use.
     */
    public void setOnResponseListener(OnResponseListener onResponseListener) {
        this.onResponseListener = onResponseListener;
    }

    /**
     * Both methods are called on the UI thread. onSuccess gets the raw body of a 200 reply.
     * onFailure gets either the transport IOException or an Exception whose message is the error
     * body.
     */
    public interface OnResponseListener {
        void onSuccess(String json);

        void onFailure(Exception e);
    }


}
