// Stand-in for the Phoenix video compressor (com.github.guoxiaoxing:phoenix), not served here:
// it cannot transcode here, so it hands the video on uncompressed: it copies the input to the
// output path on a worker thread and reports progress and the end on the main thread.
package com.guoxiaoxing.phoenix.compress.video;

import android.os.Handler;
import android.os.Looper;

import com.guoxiaoxing.phoenix.compress.video.format.MediaFormatStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class VideoCompressor {
    private static final VideoCompressor INSTANCE = new VideoCompressor();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public interface Listener {
        /** progress runs from 0 to 1. */
        void onTranscodeProgress(double progress);

        void onTranscodeCompleted();

        void onTranscodeCanceled();

        void onTranscodeFailed(Exception exception);
    }

    public static VideoCompressor with() {
        return INSTANCE;
    }

    /**
     * Writes the video at inPath to outPath. The format is not applied: the copy is the input
     * unchanged. Cancelling the returned Future reports onTranscodeCanceled.
     */
    public Future<?> asyncTranscodeVideo(final String inPath, final String outPath,
                                         MediaFormatStrategy format, final Listener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        return executor.submit(() -> {
            File in = new File(inPath);
            long total = Math.max(1, in.length());
            long done = 0;
            int shownPercent = -1;
            try (InputStream input = new FileInputStream(in); OutputStream output = new FileOutputStream(outPath)) {
                byte[] buffer = new byte[64 * 1024];
                for (int n; (n = input.read(buffer)) != -1; ) {
                    if (Thread.currentThread().isInterrupted()) {
                        new File(outPath).delete();
                        mainHandler.post(listener::onTranscodeCanceled);
                        return;
                    }
                    output.write(buffer, 0, n);
                    done += n;
                    // Reported at each whole percent.
                    if ((int) (done * 100 / total) != shownPercent) {
                        shownPercent = (int) (done * 100 / total);
                        final double progress = (double) done / total;
                        mainHandler.post(() -> listener.onTranscodeProgress(progress));
                    }
                }
            } catch (Exception e) {
                new File(outPath).delete();
                mainHandler.post(() -> listener.onTranscodeFailed(e));
                return;
            }
            mainHandler.post(listener::onTranscodeCompleted);
        });
    }
}
