// Stand-in for the NetEase IM SDK's Team (com.netease.nimlib.sdk.team.model): a group chat.
// Serializable, as the app passes it between screens in an intent.
package com.netease.nimlib.sdk.team.model;

import java.io.Serializable;

public interface Team extends Serializable {
    String getId();

    String getName();

    String getIcon();

    int getMemberCount();
}
