// Stand-in for the NetEase IM SDK's AuthService (com.netease.nimlib.sdk.auth): signs an IM account in
// and out (see NIMClient).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

public interface AuthService {
    InvocationFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
