/*
 * Starts one asynchronous GET through a shared OkHttpClient and streams the body to destPath,
 * reporting through the listener. A network failure, a non-successful status, a missing body or an
 * IOException while writing each end in onDownloadFailed. Otherwise onDownloading reports whole
 * percentages as bytes arrive, and onDownloadSuccess gives the absolute path.
 */
package com.dw.build_circle.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file to a path; the listener is called on the download's own thread.
 */
public class DownloadUtil {

    /**
     * One client serves every download, so all of them share its connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void download(String url, String destPath, OnDownloadListener listener) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, including the early failure
                // return.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        listener.onDownloadFailed("下载失败：" + response.code());
                        return;
                    }
                    // -1 when the length is unknown; then no progress is reported, only the final
                    // success.
                    long total = body.contentLength();
                    long done = 0;
                    File file = new File(destPath);
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            if (total > 0) {
                                // done * 100 is computed as a long before dividing, so large files
                                // do not overflow int. For example, 4096 of 16384 bytes gives 25.
                                listener.onDownloading((int) (done * 100 / total));
                            }
                        }
                    }
                    // Reached after both streams are closed, so the whole body has been written.
                    listener.onDownloadSuccess(file.getAbsolutePath());
                } catch (IOException e) {
                    // A read or write error part way through also lands here, possibly after some
                    // onDownloading calls.
                    listener.onDownloadFailed(e.getMessage());
                }
            }
        });
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(String path);

        void onDownloading(int progress);

        void onDownloadFailed(String msg);
    }
}
