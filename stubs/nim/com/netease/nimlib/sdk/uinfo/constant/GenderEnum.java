// Stand-in for the NetEase IM SDK's GenderEnum (com.netease.nimlib.sdk.uinfo.constant): a user's
// gender. The stand-in knows no user's.
package com.netease.nimlib.sdk.uinfo.constant;

public enum GenderEnum {
    UNKNOWN
}
