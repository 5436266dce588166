// Stand-in for UMeng Share's UMImage (com.umeng.socialize): a picture, by address, to go with a share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
