// Stand-in for the legacy WeChat SDK's BaseReq (libammsdk.jar, com.tencent.mm.sdk): a request the app
// hands to WeChat through IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
