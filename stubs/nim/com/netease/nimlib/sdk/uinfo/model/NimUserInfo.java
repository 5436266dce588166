// Stand-in for the NetEase IM SDK's NimUserInfo (com.netease.nimlib.sdk.uinfo.model): an IM user's
// profile.
package com.netease.nimlib.sdk.uinfo.model;

import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;

import java.util.Map;

public interface NimUserInfo {
    String getAccount();

    String getName();

    String getAvatar();

    String getSignature();

    String getEmail();

    String getBirthday();

    String getMobile();

    GenderEnum getGenderEnum();

    String getExtension();

    Map<String, Object> getExtensionMap();
}
