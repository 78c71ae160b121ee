// Stand-in for ShareSDK's cn.sharesdk.sina.weibo.SinaWeibo platform class (Sina Weibo): only its NAME, the key the app
// passes to ShareSDK.getPlatform / OnekeyShare.setPlatform.
package cn.sharesdk.sina.weibo;

public final class SinaWeibo {
    public static final String NAME = "SinaWeibo";

    private SinaWeibo() {
    }
}
