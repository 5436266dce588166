// Stand-in for the legacy WeChat SDK's IWXAPI (libammsdk.jar, com.tencent.mm.sdk), the app's line to
// WeChat Pay. See WXAPIFactory for what the stand-in does.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
