// Stand-in for the NetEase IM SDK's TeamMember (com.netease.nimlib.sdk.team.model): an account in a
// group chat and its role there.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;

public interface TeamMember {
    String getAccount();

    TeamMemberType getType();
}
