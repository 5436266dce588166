// Stand-in for the legacy WeChat SDK's BaseResp (libammsdk.jar, com.tencent.mm.sdk): WeChat's answer,
// which reaches the app's wxapi.WXPayEntryActivity as intent extras (written by toBundle) and is read
// back there by IWXAPI.handleIntent.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public void toBundle(Bundle bundle) {
        bundle.putInt("wx_resp_errCode", errCode);
        bundle.putString("wx_resp_errStr", errStr);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("wx_resp_errCode");
        errStr = bundle.getString("wx_resp_errStr");
    }
}
