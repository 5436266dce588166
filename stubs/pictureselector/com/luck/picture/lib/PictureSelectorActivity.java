// Stand-in for PictureSelector 2 (com.github.LuckSiege.PictureSelector:picture_library), not served here:
// a screen without a view of its own that opens the system's picker (and, when asked, the camera)
// through intents, copies the chosen files into the app's cache, crops and compresses pictures
// as the caller set, and returns their paths. It must be declared in the app's manifest.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Chosen files come back as copies in the app's cache, not as the paths of the device's own media
 * files that the real library returns.
 */
public class PictureSelectorActivity extends Activity {
    static final String EXTRA_MIME_TYPE = "picture_selector.mime_type";
    static final String EXTRA_SELECTION_MODE = "picture_selector.selection_mode";
    static final String EXTRA_MAX_SELECT_NUM = "picture_selector.max_select_num";
    static final String EXTRA_CAMERA = "picture_selector.camera";
    static final String EXTRA_CROP = "picture_selector.crop";
    static final String EXTRA_ASPECT_X = "picture_selector.aspect_x";
    static final String EXTRA_ASPECT_Y = "picture_selector.aspect_y";
    static final String EXTRA_COMPRESS = "picture_selector.compress";
    static final String EXTRA_VIDEO_MAX_SECOND = "picture_selector.video_max_second";
    static final String EXTRA_VIDEO_MIN_SECOND = "picture_selector.video_min_second";
    static final String EXTRA_RECORD_VIDEO_SECOND = "picture_selector.record_video_second";
    /** The result: the chosen files' paths, and their compressed pictures' paths (or null). */
    public static final String EXTRA_RESULT_PATHS = "picture_selector.result_paths";
    public static final String EXTRA_RESULT_COMPRESS_PATHS = "picture_selector.result_compress_paths";

    private static final int REQUEST_PICK = 1;
    private static final String STATE_CAMERA_URI = "camera_uri";
    /** Long side of a compressed picture, in pixels. */
    private static final int COMPRESS_MAX_SIDE = 1280;

    /** Where the camera writes, when it is offered. */
    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable(STATE_CAMERA_URI);
        } else {
            openPicker();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_CAMERA_URI, cameraUri);
    }

    private boolean isVideo() {
        return getIntent().getIntExtra(EXTRA_MIME_TYPE, PictureMimeType.ofImage()) == PictureMimeType.ofVideo();
    }

    private void openPicker() {
        boolean video = isVideo();
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType(video ? "video/*" : "image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        if (getIntent().getIntExtra(EXTRA_SELECTION_MODE, PictureConfig.MULTIPLE) == PictureConfig.MULTIPLE
                && getIntent().getIntExtra(EXTRA_MAX_SELECT_NUM, 1) > 1) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        Intent start = pick;
        Intent camera = getIntent().getBooleanExtra(EXTRA_CAMERA, false) ? cameraIntent(video) : null;
        if (camera != null) {
            start = Intent.createChooser(pick, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        startActivityForResult(start, REQUEST_PICK);
    }

    /** A camera intent writing to a new MediaStore entry, or null when none can be made. */
    private Intent cameraIntent(boolean video) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, (video ? "VID_" : "IMG_") + System.currentTimeMillis());
        values.put(MediaStore.MediaColumns.MIME_TYPE, video ? "video/mp4" : "image/jpeg");
        try {
            cameraUri = getContentResolver().insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            cameraUri = null;
        }
        if (cameraUri == null) {
            return null;
        }
        Intent camera = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        int recordSecond = getIntent().getIntExtra(EXTRA_RECORD_VIDEO_SECOND, 0);
        if (video && recordSecond > 0) {
            camera.putExtra(MediaStore.EXTRA_DURATION_LIMIT, recordSecond);
        }
        return camera;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        List<Uri> uris = resultCode == RESULT_OK ? chosen(data) : new ArrayList<>();
        if (!uris.contains(cameraUri)) {
            dropCameraEntry();
        }
        if (uris.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int max = getIntent().getIntExtra(EXTRA_SELECTION_MODE, PictureConfig.MULTIPLE) == PictureConfig.SINGLE ? 1
                : Math.max(1, getIntent().getIntExtra(EXTRA_MAX_SELECT_NUM, 1));
        if (uris.size() > max) {
            // The real library stops the user at maxSelectNum in its grid; here any extra files
            // are dropped after the system picker returns, keeping the first max.
            Toast.makeText(this, "最多选择" + max + "个", Toast.LENGTH_SHORT).show();
            uris = uris.subList(0, max);
        }
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<String> compressPaths = new ArrayList<>();
        try {
            for (int i = 0; i < uris.size(); i++) {
                File file = copyToCache(uris.get(i), i);
                if (isVideo()) {
                    if (!durationAllowed(file)) {
                        return;
                    }
                    paths.add(file.getAbsolutePath());
                    compressPaths.add(null);
                } else {
                    paths.add(file.getAbsolutePath());
                    compressPaths.add(processPicture(file, i));
                }
            }
        } catch (IOException e) {
            Toast.makeText(this, "读取文件失败", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT_PATHS, paths)
                .putStringArrayListExtra(EXTRA_RESULT_COMPRESS_PATHS, compressPaths));
        finish();
    }

    /** The files the picker returned, or the camera's file when the camera wrote one. */
    private List<Uri> chosen(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        if (uris.isEmpty() && cameraUri != null) {
            try (InputStream in = getContentResolver().openInputStream(cameraUri)) {
                if (in != null && in.read() != -1) {
                    uris.add(cameraUri);
                }
            } catch (IOException | RuntimeException ignored) {
                // The camera wrote nothing.
            }
        }
        return uris;
    }

    private void dropCameraEntry() {
        if (cameraUri != null) {
            try {
                getContentResolver().delete(cameraUri, null, null);
            } catch (RuntimeException ignored) {
                // Already gone.
            }
            cameraUri = null;
        }
    }

    private File cacheDir() {
        File base = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File dir = new File(base, "picture_selector");
        dir.mkdirs();
        return dir;
    }

    private File copyToCache(Uri uri, int index) throws IOException {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        if (TextUtils.isEmpty(extension)) {
            extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        }
        if (TextUtils.isEmpty(extension)) {
            extension = isVideo() ? "mp4" : "jpg";
        }
        File file = new File(cacheDir(), (isVideo() ? "VID_" : "IMG_") + System.currentTimeMillis() + "_" + index + "." + extension);
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("cannot read " + uri);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    /** Whether the video's length is within the caller's limits; if not, the picker opens again. */
    private boolean durationAllowed(File file) {
        int min = getIntent().getIntExtra(EXTRA_VIDEO_MIN_SECOND, 0);
        int max = getIntent().getIntExtra(EXTRA_VIDEO_MAX_SECOND, 0);
        long millis = -1;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            millis = duration == null ? -1 : Long.parseLong(duration);
        } catch (RuntimeException ignored) {
            // Length unknown: the video is taken.
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Nothing held.
            }
        }
        if (millis < 0 || (min <= 0 || millis >= min * 1000L) && (max <= 0 || millis <= max * 1000L)) {
            return true;
        }
        file.delete();
        Toast.makeText(this, "请选择" + min + "-" + max + "秒的视频", Toast.LENGTH_SHORT).show();
        openPicker();
        return false;
    }

    /**
     * Crops (when asked, to the aspect ratio about the centre) and compresses (when asked) the
     * picture; returns the compressed file's path, or null when compress was not set. A file
     * that is not a picture Android can read is given on unchanged.
     */
    private String processPicture(File file, int index) throws IOException {
        boolean crop = getIntent().getBooleanExtra(EXTRA_CROP, false);
        boolean compress = getIntent().getBooleanExtra(EXTRA_COMPRESS, false);
        if (!crop && !compress) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return compress ? file.getAbsolutePath() : null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        // Compression here samples down by powers of two while the long side stays at least twice
        // 1280, then scales to a 1280 long side and saves JPEG at quality 80. For example,
        // 4000x3000 decodes at 2000x1500 and ends at 1280x960. The real library compresses with
        // Luban by its own rules instead.
        while (compress && longSide / (options.inSampleSize * 2) >= COMPRESS_MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return compress ? file.getAbsolutePath() : null;
        }
        int degrees = rotation(file);
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        int x = 0, y = 0, width = bitmap.getWidth(), height = bitmap.getHeight();
        int aspectX = getIntent().getIntExtra(EXTRA_ASPECT_X, 0), aspectY = getIntent().getIntExtra(EXTRA_ASPECT_Y, 0);
        // Cropping here is a fixed cut of the largest centred area of the ratio, with no screen to
        // move it; the real library opens uCrop so the user can adjust the frame.
        if (crop && aspectX > 0 && aspectY > 0) {
            // The ratio applies to the picture as seen, after turning it upright.
            boolean turned = degrees % 180 != 0;
            int seenWidth = turned ? height : width, seenHeight = turned ? width : height;
            int cropWidth = Math.min(seenWidth, seenHeight * aspectX / aspectY);
            int cropHeight = Math.min(seenHeight, seenWidth * aspectY / aspectX);
            int cropX = (seenWidth - cropWidth) / 2, cropY = (seenHeight - cropHeight) / 2;
            width = turned ? cropHeight : cropWidth;
            height = turned ? cropWidth : cropHeight;
            x = turned ? cropY : cropX;
            y = turned ? cropX : cropY;
        }
        if (compress && Math.max(width, height) > COMPRESS_MAX_SIDE) {
            float scale = (float) COMPRESS_MAX_SIDE / Math.max(width, height);
            matrix.preScale(scale, scale);
        }
        Bitmap result = Bitmap.createBitmap(bitmap, x, y, width, height, matrix, true);
        File out = new File(cacheDir(), "IMG_" + System.currentTimeMillis() + "_" + index + (compress ? "_compressed" : "_cropped") + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            result.compress(Bitmap.CompressFormat.JPEG, compress ? 80 : 95, stream);
        }
        // The real library keeps the chosen file and reports the crop separately as a cut path
        // (LocalMedia.getCutPath); here the cached copy is overwritten and no cut path exists.
        if (crop && !compress) {
            // The cropped picture takes the place of the chosen one.
            out.renameTo(file);
            return null;
        }
        return out.getAbsolutePath();
    }

    /** The turn, in degrees, the camera recorded for the picture. */
    private static int rotation(File file) {
        try {
            switch (new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
