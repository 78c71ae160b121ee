// Stand-in for ShareSDK's cn.sharesdk.wechat.friends.Wechat platform class (WeChat friends (chat)): only its NAME, the key the app
// passes to ShareSDK.getPlatform / OnekeyShare.setPlatform.
package cn.sharesdk.wechat.friends;

public final class Wechat {
    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
