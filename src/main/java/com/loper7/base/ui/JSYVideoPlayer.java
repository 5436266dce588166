/*
 * Builds its layout in code: a VideoView centred in a FrameLayout, with the system
 * MediaController. It loads the url extra and starts at once. start() is the entry point that
 * packs both extras.
 */
package com.loper7.base.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays one video, a local path or an address, full screen with Android's VideoView; the title,
 * when there is one, names the screen.
 */
public class JSYVideoPlayer extends Activity {

    public static final String URL = "url";
    public static final String TITLE = "title";

    public static void start(Context context, String url, String title) {
        context.startActivity(new Intent(context, JSYVideoPlayer.class).putExtra(URL, url).putExtra(TITLE, title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(TITLE);
        // An empty or missing title keeps the activity's default title.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        VideoView videoView = new VideoView(this);
        FrameLayout root = new FrameLayout(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));
        setContentView(root);
        videoView.setMediaController(new MediaController(this));
        // Uri.parse throws on a null string, so the url extra must be present.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(URL)));
        videoView.start();
    }
}
