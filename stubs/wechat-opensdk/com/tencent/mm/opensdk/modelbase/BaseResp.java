// Stand-in for the WeChat OpenSDK's BaseResp (com.tencent.mm.opensdk:wechat-sdk-android): WeChat's
// answer, which reaches the app's wxapi.WXEntryActivity as intent extras (written by toBundle) and is
// read back there by IWXAPI.handleIntent.
package com.tencent.mm.opensdk.modelbase;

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

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }
}
