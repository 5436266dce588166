/*
 * Each load method starts a Glide request tied to the context and puts the result into the
 * ImageView. The round variants share one option set built by roundOptions. savePictureToast
 * downloads on a worker thread, copies Glide's cached file into the folder that saveDir picks, and
 * then posts a toast back to the main thread. fileIsExists and url2ImageName use that same folder
 * and naming rule, so a caller can check for a saved copy before saving.
 */
package com.loper7.base.utils.img;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.loper7.base.utils.DisplayUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picture loading with Glide. The model is whatever Glide takes: a URL, a File, a Bitmap or a
 * resource id.
 */
public class ImageLoad {

    /** Corner radius of loadRound, in dp. */
    private static final int ROUND_RADIUS_DP = 4;

    public static void load(Context context, ImageView imageView, Object model) {
        Glide.with(context).load(model).into(imageView);
    }

    /**
     * The same drawable fills in while loading and also stays if loading fails.
     */
    public static void load(Context context, ImageView imageView, Object model, int placeholder) {
        Glide.with(context).load(model)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    public static void load(Context context, ImageView imageView, Object model, RequestListener<Drawable> listener) {
        Glide.with(context).load(model).listener(listener).into(imageView);
    }

    /**
     * Centre-crops first and then rounds the corners, so the corners are cut on the cropped size.
     */
    public static void loadRound(Context context, ImageView imageView, Object model) {
        Glide.with(context).load(model).apply(roundOptions(context)).into(imageView);
    }

    public static void loadRound(Context context, ImageView imageView, Object model, int placeholder) {
        Glide.with(context).load(model)
                .apply(roundOptions(context).placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    public static void loadCircle(Context context, ImageView imageView, Object model) {
        Glide.with(context).load(model).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public static void loadCircle(Context context, ImageView imageView, Object model, int placeholder) {
        Glide.with(context).load(model)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    /**
     * The radius is converted to pixels for the current screen each time this is called.
     */
    private static RequestOptions roundOptions(Context context) {
        return new RequestOptions().transforms(new CenterCrop(),
                new RoundedCorners(DisplayUtil.dip2px(context, ROUND_RADIUS_DP)));
    }

    /**
     * The file name a picture URL is saved under: its last path part, without the query.
     */
    public static String url2ImageName(String url) {
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }

    /**
     * Whether a picture of this name was already saved.
     */
    public static boolean fileIsExists(Context context, String imageName) {
        // This only looks at the folder that saveDir picks; it does not contact the network.
        return new File(saveDir(context), imageName).exists();
    }

    /**
     * Downloads the picture into the app's picture folder and tells the user where it went.
     */
    public static void savePictureToast(final Context context, final String url) {
        // Uses the application context so the thread does not keep the calling screen alive.
        final Context app = context.getApplicationContext();
        // The toast has to be shown on the main thread, so the result is posted through this
        // handler.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message;
                try {
                    // Blocks until Glide has the file, which is why this runs on its own thread
                    // and not on the main one.
                    File cached = Glide.with(app).asFile().load(url).submit().get();
                    File dir = saveDir(app);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // A picture with the same name replaces the earlier file.
                    File target = new File(dir, url2ImageName(url));
                    copy(cached, target);
                    message = "图片已保存至" + target.getAbsolutePath();
                } catch (Exception e) {
                    message = "图片保存失败";
                }
                final String text = message;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    private static File saveDir(Context context) {
        // getExternalFilesDir returns null when external storage is unavailable; the fallback is a
        // Pictures folder inside the internal files directory.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return dir != null ? dir : new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
    }

    private static void copy(File from, File to) throws Exception {
        InputStream in = new FileInputStream(from);
        OutputStream out = new FileOutputStream(to);
        try {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the stream, and only the bytes actually read are
            // written.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
