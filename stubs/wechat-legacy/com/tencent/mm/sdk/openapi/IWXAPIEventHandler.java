// Stand-in for the legacy WeChat SDK's IWXAPIEventHandler (libammsdk.jar, com.tencent.mm.sdk): the
// app's wxapi activity is handed WeChat's answer through it by IWXAPI.handleIntent.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
