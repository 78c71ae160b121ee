// Stand-in for ShareSDK's cn.sharesdk.wechat.moments.WechatMoments platform class (WeChat Moments): only its NAME, the key the app
// passes to ShareSDK.getPlatform / OnekeyShare.setPlatform.
package cn.sharesdk.wechat.moments;

public final class WechatMoments {
    public static final String NAME = "WechatMoments";

    private WechatMoments() {
    }
}
