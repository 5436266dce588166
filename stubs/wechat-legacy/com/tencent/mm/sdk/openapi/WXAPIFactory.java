// Stand-in for the legacy WeChat SDK's WXAPIFactory (libammsdk.jar, com.tencent.mm.sdk), WeChat Pay.
// The IWXAPI it makes takes a request only when the WeChat app (package com.tencent.mm) is installed,
// and sends nothing on: nothing is paid and no answer comes back. An answer that WeChat would deliver
// as an intent to the app's wxapi.WXPayEntryActivity (extras written by PayResp.toBundle) is read by
// handleIntent and handed to the activity's handler.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                if (req == null) {
                    return false;
                }
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                if (extras == null || !PayResp.class.getName().equals(extras.getString("wx_resp_kind"))) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.fromBundle(extras);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
