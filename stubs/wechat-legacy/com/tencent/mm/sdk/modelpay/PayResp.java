// Stand-in for the legacy WeChat SDK's PayResp (libammsdk.jar, com.tencent.mm.sdk): WeChat Pay's
// answer to a PayReq; errCode 0 means paid.
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putString("wx_resp_kind", PayResp.class.getName());
    }
}
