// Stand-in for PictureSelector 2 (com.github.LuckSiege.PictureSelector:picture_library), not served here:
// the options of one opening of the picker. Those that only style the original picker's own
// screens (preview, crop frame, grid, drag, rotation, bottom controls, dimmed circle) are taken
// and not used, since the system's picker and camera are shown instead.
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final Intent intent;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.intent = new Intent(selector.activity, PictureSelectorActivity.class)
                .putExtra(PictureSelectorActivity.EXTRA_MIME_TYPE, mimeType)
                .putExtra(PictureSelectorActivity.EXTRA_SELECTION_MODE, PictureConfig.MULTIPLE)
                .putExtra(PictureSelectorActivity.EXTRA_MAX_SELECT_NUM, 9);
    }

    /** PictureConfig.SINGLE or MULTIPLE. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        intent.putExtra(PictureSelectorActivity.EXTRA_SELECTION_MODE, selectionMode);
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        intent.putExtra(PictureSelectorActivity.EXTRA_MAX_SELECT_NUM, maxSelectNum);
        return this;
    }

    /** Offers the camera beside the gallery. */
    public PictureSelectionModel isCamera(boolean isCamera) {
        intent.putExtra(PictureSelectorActivity.EXTRA_CAMERA, isCamera);
        return this;
    }

    /** Crops a chosen picture to the aspect ratio, about its centre. */
    public PictureSelectionModel enableCrop(boolean enableCrop) {
        intent.putExtra(PictureSelectorActivity.EXTRA_CROP, enableCrop);
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        intent.putExtra(PictureSelectorActivity.EXTRA_ASPECT_X, x).putExtra(PictureSelectorActivity.EXTRA_ASPECT_Y, y);
        return this;
    }

    /** Makes a smaller JPEG of each chosen picture (LocalMedia.getCompressPath). */
    public PictureSelectionModel compress(boolean compress) {
        intent.putExtra(PictureSelectorActivity.EXTRA_COMPRESS, compress);
        return this;
    }

    /** The longest video that may be chosen, in seconds. */
    public PictureSelectionModel videoMaxSecond(int seconds) {
        intent.putExtra(PictureSelectorActivity.EXTRA_VIDEO_MAX_SECOND, seconds);
        return this;
    }

    /** The shortest video that may be chosen, in seconds. */
    public PictureSelectionModel videoMinSecond(int seconds) {
        intent.putExtra(PictureSelectorActivity.EXTRA_VIDEO_MIN_SECOND, seconds);
        return this;
    }

    /** The longest video the camera may record, in seconds. */
    public PictureSelectionModel recordVideoSecond(int seconds) {
        intent.putExtra(PictureSelectorActivity.EXTRA_RECORD_VIDEO_SECOND, seconds);
        return this;
    }

    public PictureSelectionModel previewImage(boolean previewImage) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circleDimmedLayer) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean showCropFrame) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean showCropGrid) {
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean rotateEnabled) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean freeStyleCropEnabled) {
        return this;
    }

    public PictureSelectionModel isDragFrame(boolean isDragFrame) {
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hideBottomControls) {
        return this;
    }

    /** Opens the picker; the chosen files come back to onActivityResult with this request code. */
    public void forResult(int requestCode) {
        if (selector.fragment != null) {
            selector.fragment.startActivityForResult(intent, requestCode);
        } else {
            selector.activity.startActivityForResult(intent, requestCode);
        }
    }
}
