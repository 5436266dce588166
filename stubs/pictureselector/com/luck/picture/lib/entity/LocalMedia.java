// Stand-in for PictureSelector 2 (com.github.LuckSiege.PictureSelector:picture_library), not served here:
// one chosen file.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final String compressPath;

    public LocalMedia(String path, String compressPath) {
        this.path = path;
        this.compressPath = compressPath;
    }

    /** The chosen file, copied into the app's cache. */
    public String getPath() {
        return path;
    }

    /** The compressed picture, when compress(true) was set; null for a video. */
    public String getCompressPath() {
        return compressPath;
    }
}
