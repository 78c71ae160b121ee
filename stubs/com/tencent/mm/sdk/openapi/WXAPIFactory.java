// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (WeChat pay, billing).
// The IWXAPI it makes pays nothing: registerApp records the app id, and sendReq records a complete
// request (getLastRequest, for tests) after a registerApp and answers whether it was taken. No
// answer ever comes back from WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    private static BaseReq lastRequest;

    /**
     * context, appId and checkSignature are ignored in this stub; in the real SDK, checkSignature
     * makes the API verify the signature of the installed WeChat app.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registeredAppId;

            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return id != null;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (registeredAppId == null || req == null || !req.checkArgs()) {
                    return false;
                }
                synchronized (WXAPIFactory.class) {
                    lastRequest = req;
                }
                return true;
            }
        };
    }

    /** For tests: the last request WeChat took, or null. */
    public static synchronized BaseReq getLastRequest() {
        return lastRequest;
    }
}
