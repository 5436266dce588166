// Stand-in for the NetEase IM UIKit's group chat screen (com.netease.nim.uikit, the app's modified copy
// of the source module). No messages go or come through the IM SDK stand-in, so the screen shows the
// group chat's name and the buttons the app added (NimUIKit.setCommonTeamSessionCustomization), and no
// messages. Its view is made in code. The app's copy adds exit(), which closes the open group chat
// screen (after the user left or dissolved the group chat).
package com.netease.nim.uikit.business.session.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import java.lang.ref.WeakReference;

public class TeamMessageActivity extends FragmentActivity {
    public static final String EXTRA_TEAM_ID = "teamId";

    private static WeakReference<TeamMessageActivity> current;

    private String teamId;
    private TextView title;

    public static void exit() {
        TeamMessageActivity activity = current == null ? null : current.get();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = new WeakReference<>(this);
        teamId = getIntent().getStringExtra(EXTRA_TEAM_ID);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        title = new TextView(this);
        title.setTextSize(18);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        SessionCustomization customization = NimUIKit.getCommonTeamSessionCustomization();
        if (customization != null && customization.buttons != null) {
            for (final SessionCustomization.OptionsButton button : customization.buttons) {
                ImageButton view = new ImageButton(this);
                view.setImageResource(button.iconId);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        button.onClick(TeamMessageActivity.this, v, teamId);
                    }
                });
                bar.addView(view);
            }
        }
        setContentView(bar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The name may have changed on the group chat's own screen.
        Team team = NIMClient.getService(TeamService.class).queryTeamBlock(teamId);
        title.setText(team == null ? teamId : team.getName());
    }

    @Override
    protected void onDestroy() {
        if (current != null && current.get() == this) {
            current = null;
        }
        super.onDestroy();
    }
}
