// Stand-in for the NetEase IM SDK's UserService (com.netease.nimlib.sdk.uinfo): IM users' profiles.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

public interface UserService {
    InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts);
}
