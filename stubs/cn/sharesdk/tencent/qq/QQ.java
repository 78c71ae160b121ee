// Stand-in for ShareSDK's cn.sharesdk.tencent.qq.QQ platform class (QQ): only its NAME, the key the app
// passes to ShareSDK.getPlatform / OnekeyShare.setPlatform.
package cn.sharesdk.tencent.qq;

public final class QQ {
    public static final String NAME = "QQ";

    private QQ() {
    }
}
