// Stand-in for PictureSelector 2 (com.github.LuckSiege.PictureSelector:picture_library), not served here:
// the selection modes.
package com.luck.picture.lib.config;

public final class PictureConfig {
    /** One file may be chosen. */
    public static final int SINGLE = 1;
    /** Up to maxSelectNum files may be chosen. */
    public static final int MULTIPLE = 2;

    private PictureConfig() {
    }
}
