// Stand-in for ShareSDK's cn.sharesdk.tencent.qzone.QZone platform class (QQ Zone): only its NAME, the key the app
// passes to ShareSDK.getPlatform / OnekeyShare.setPlatform.
package cn.sharesdk.tencent.qzone;

public final class QZone {
    public static final String NAME = "QZone";

    private QZone() {
    }
}
