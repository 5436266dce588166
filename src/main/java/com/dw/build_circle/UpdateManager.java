/*
 * Asks the server's update endpoint for the latest published version and reports the outcome to a
 * CheckCallback, on the main thread for every outcome except onCheckStart. startCheck runs on the
 * caller's thread only until the request is enqueued. OkHttp then parses the JSON envelope on a
 * background thread and posts the result through the shared main-thread Handler. There, answer
 * compares versionCode with the installed package and may show an HAlertDialog over the current
 * activity. One eagerly created instance owns the single OkHttpClient and Handler used by every
 * check.
 */
package com.dw.build_circle;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.dw.build_circle.api.FactoryInters;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loper7.base.utils.AppManager;
import com.loper7.base.widget.alertdialog.HAlertDialog;

import org.lzh.framework.updatepluginlib.base.CheckCallback;
import org.lzh.framework.updatepluginlib.model.Update;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Checks the server's latest published version against the installed one; a newer one is
 * offered in a dialog that opens its download address.
 */
public class UpdateManager {

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final UpdateManager instance = new UpdateManager();
    /**
     * One client is reused across checks, so they share its connection pool and threads.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * OkHttp callbacks arrive on a background thread, so every CheckCallback call except
     * onCheckStart is posted through this main-looper Handler.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public static UpdateManager getInstance() {
        return instance;
    }

    public PackageInfo getPackageInfo() {
        App app = App.getInstance();
        try {
            // Looks up this app's own package; a lookup failure is rethrown unchecked rather than
            // returned as null.
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The callback hears of the check on the main thread. */
    public void startCheck(CheckCallback callback) {
        // Called synchronously on the caller's thread before the request is sent.
        callback.onCheckStart();
        // POST with an empty form body, so no parameters go to the server.
        Request request = new Request.Builder().url(FactoryInters.appUpdate).post(new FormBody.Builder().build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onCheckError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read once. Non-JSON text or a missing "code" field throws a
                    // RuntimeException, which the catch below reports as a check error.
                    JsonObject envelope = new JsonParser().parse(response.body().string()).getAsJsonObject();
                    // Any code other than 200 is reported as an error carrying the server's msg;
                    // for example {"code":500,"msg":"x"} reaches onCheckError with message "x".
                    if (envelope.get("code").getAsInt() != 200) {
                        throw new IOException(envelope.get("msg").getAsString());
                    }
                    // A "data" value that is not an object, such as JSON null or an array, becomes
                    // null, which answer treats as no update.
                    JsonObject data = envelope.get("data").isJsonObject() ? envelope.getAsJsonObject("data") : null;
                    main.post(() -> answer(data, callback));
                } catch (IOException | RuntimeException e) {
                    main.post(() -> callback.onCheckError(e));
                }
            }
        });
    }

    private void answer(JsonObject data, CheckCallback callback) {
        // Only a strictly greater versionCode counts as an update. With 12 installed, a server 12
        // gives noUpdate and 13 offers an update. A null data short-circuits before any field is
        // read.
        if (data == null || data.get("versionCode").getAsInt() <= getPackageInfo().versionCode) {
            callback.noUpdate();
            return;
        }
        Update update = new Update();
        update.setVersionCode(data.get("versionCode").getAsInt());
        update.setVersionName(data.get("versionName").getAsString());
        update.setUpdateUrl(data.get("downloadUrl").getAsString());
        update.setUpdateContent(data.get("content").getAsString());
        update.setForced(data.get("isForce").getAsBoolean());
        // The callback hears of the update before the dialog is built, and it is told even when no
        // activity can show the dialog.
        callback.hasUpdate(update);
        Activity activity = AppManager.getAppManager().currentActivity();
        if (activity == null) {
            return;
        }
        // The submit button hands the download URL to whichever app handles ACTION_VIEW.
        HAlertDialog.Builder builder = new HAlertDialog.Builder(activity)
                .setTitle("发现新版本 v" + update.getVersionName())
                .setMessage(update.getUpdateContent())
                .setSubmitButton("立即更新", dialog -> activity.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(update.getUpdateUrl()))));
        // A forced update gets no cancel button, so the dialog offers only the update. Otherwise
        // cancelling reports onUserCancel.
        if (update.isForced()) {
            builder.setCancelButton(false);
        } else {
            builder.setCancelButton("以后再说", dialog -> callback.onUserCancel());
        }
        builder.build().show();
    }
}
