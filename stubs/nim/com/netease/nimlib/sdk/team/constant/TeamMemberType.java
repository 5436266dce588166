// Stand-in for the NetEase IM SDK's TeamMemberType (com.netease.nimlib.sdk.team.constant): a member's
// role in a group chat.
package com.netease.nimlib.sdk.team.constant;

public enum TeamMemberType {
    Normal,
    Owner
}
