// Stand-in for the NetEase IM SDK's TeamFieldEnum (com.netease.nimlib.sdk.team.constant): the group
// chat fields the app changes.
package com.netease.nimlib.sdk.team.constant;

public enum TeamFieldEnum {
    Name,
    ICON
}
