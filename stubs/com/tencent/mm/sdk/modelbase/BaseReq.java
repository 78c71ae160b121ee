// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq: the base of the requests
// IWXAPI.sendReq takes; checkArgs() tells whether the request is complete enough to send.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public abstract boolean checkArgs();
}
