// Part of the NetEase IM SDK stand-in: sign-in without the IM cloud. An account and token that are
// both given sign in; an empty one is refused as a wrong account or token (code 302).
package com.netease.nimlib.sdk;

import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

final class LocalAuthService implements AuthService {

    @Override
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            return LocalFuture.failed(302);
        }
        NIMClient.account = info.getAccount();
        return LocalFuture.success(info);
    }

    @Override
    public void logout() {
        NIMClient.account = null;
    }
}
