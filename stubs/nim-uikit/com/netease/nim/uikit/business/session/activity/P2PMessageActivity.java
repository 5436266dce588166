// Stand-in for the NetEase IM UIKit's one-to-one chat screen (com.netease.nim.uikit, the app's modified
// copy of the source module). No messages go or come through the IM SDK stand-in, so the screen shows
// whom the chat is with, and no messages. Its view is made in code.
package com.netease.nim.uikit.business.session.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.TextView;

public class P2PMessageActivity extends FragmentActivity {
    public static final String EXTRA_ACCOUNT = "account";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setTextSize(18);
        title.setText(getIntent().getStringExtra(EXTRA_ACCOUNT));
        setContentView(title);
    }
}
