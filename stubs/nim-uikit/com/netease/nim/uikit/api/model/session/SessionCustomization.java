// Stand-in for the NetEase IM UIKit's SessionCustomization (com.netease.nim.uikit, the app's modified
// copy of the source module): what the app adds to a chat screen, here the buttons in its title bar.
package com.netease.nim.uikit.api.model.session;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public class SessionCustomization {
    public ArrayList<OptionsButton> buttons;

    public abstract static class OptionsButton {
        /** The button's picture (a drawable resource). */
        public int iconId;

        /** Tapped on the chat screen of sessionId (an IM account or a group chat id). */
        public abstract void onClick(Context context, View view, String sessionId);
    }
}
