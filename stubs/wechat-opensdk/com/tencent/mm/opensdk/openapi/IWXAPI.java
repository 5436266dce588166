// Stand-in for the WeChat OpenSDK's IWXAPI (com.tencent.mm.opensdk:wechat-sdk-android), the app's line
// to the WeChat app (sign-in). See WXAPIFactory for what the stand-in does.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
