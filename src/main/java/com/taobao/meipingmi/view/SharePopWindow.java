/*
 * Full-screen share popup for an item, laid out like ShareAppPopWindow but with result toasts and
 * an image-based Moments share. setParams supplies title, content, logo, a comma-separated images
 * list and a url path, and most targets put Constants.a in front of url and logo before using
 * them. Qzone and Weibo report their outcome through ShareResultListener. For Moments, a Runnable
 * given to ThreadUtils.a fetches each image with HttpHelper and turns it into a Uri via
 * FileUtils.a. A second Runnable, handed to ThreadUtils.b, then sends the list to WeChat's
 * timeline screen with an explicit intent.
 */
package com.taobao.meipingmi.view;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.onekeyshare.OnekeyShare;
import com.taobao.meipingmi.utils.AppUtils;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.FileUtils;
import com.taobao.meipingmi.utils.HttpHelper;
import com.taobao.meipingmi.utils.ThreadUtils;
import com.taobao.meipingmi.utils.ToastUtils;
import com.taobao.meipingmi.utils.UIUtils;

import java.util.ArrayList;

public class SharePopWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private String title;
    private String content;
    private String logo;
    /**
     * Comma-separated image paths, each appended to Constants.a. For example, "x.jpg,y.jpg"
     * requests Constants.a + "x.jpg" and then Constants.a + "y.jpg".
     */
    String images;
    private String url;
    /**
     * One instance serves both the Qzone and Weibo shares.
     */
    PlatformActionListener paListener = new ShareResultListener(this);

    public SharePopWindow(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        View view = UIUtils.b(R.layout.layout_popwindow_share);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);

        RelativeLayout outLay = (RelativeLayout) view.findViewById(R.id.mOutLay);
        ImageView wxImg = (ImageView) view.findViewById(R.id.mWxImg);
        ImageView copyImg = (ImageView) view.findViewById(R.id.mCopyImg);
        ImageView qqImg = (ImageView) view.findViewById(R.id.mQqImg);
        ImageView qqzImg = (ImageView) view.findViewById(R.id.mQqzImg);
        ImageView webImg = (ImageView) view.findViewById(R.id.mWebImg);
        ImageView wxFImg = (ImageView) view.findViewById(R.id.mWxFImg);

        ImageView closeImg = (ImageView) view.findViewById(R.id.mCloseImg);

        closeImg.setOnClickListener(this);
        wxFImg.setOnClickListener(this);
        webImg.setOnClickListener(this);
        qqzImg.setOnClickListener(this);
        qqImg.setOnClickListener(this);
        copyImg.setOnClickListener(this);
        wxImg.setOnClickListener(this);
        outLay.setOnClickListener(this);

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onClick(View v) {
        // AppUtils.c() runs on every click, including the close and outside taps, before the
        // switch.
        AppUtils.c();
        switch (v.getId()) {
            case R.id.mOutLay:
            case R.id.mCloseImg:
                dismiss();
                break;
            case R.id.mWxImg:
                showShare(false, Wechat.NAME);
                dismiss();
                break;
            case R.id.mWxFImg:
                // Moments does not use OnekeyShare. getImgUris only queues the image work, and
                // dismiss runs straight away without waiting for it.
                getImgUris();
                dismiss();
                break;
            case R.id.mQqImg:
                showShare(false, QQ.NAME);
                dismiss();
                break;
            case R.id.mQqzImg:
                shareToQQZone();
                dismiss();
                break;
            case R.id.mWebImg:
                shareToWb();
                dismiss();
                break;
            case R.id.mCopyImg:
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied text is Constants.a followed directly by url, with no separator
                // added, so url must already fit that prefix.
                cmb.setText(Constants.a + url);
                ToastUtils.a(UIUtils.b().getString(R.string.copy_ok));
                dismiss();
                break;
        }

    }

    /**
     * Fills OnekeyShare with the fixed strings, the title and content from setParams, and three
     * values built by putting Constants.a in front of url and logo. i receives the platform only
     * when it is non-null.
     */
    private void showShare(boolean silent, String platformToShare) {
        OnekeyShare oks = new OnekeyShare();
        oks.f("美平米，手机上的潮流女装市场");//微信朋友圈，信息描述
        oks.g("美平米");
        oks.h(Constants.s);
        oks.a(title);//分享的标题
        oks.b(Constants.a + url);//分享的链接地址
        oks.d(Constants.a + logo);//分享的logo
        oks.e(Constants.a + url);//分享的连接地址
        oks.c(content);//分享的内容
        oks.a(silent);
        oks.b();
        oks.a();
        if (platformToShare != null) {
            oks.i(platformToShare);
        }
        oks.a(context);
    }

    private void shareToQQZone() {
        cn.sharesdk.framework.ShareSDK.initSDK(context);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        // Qzone gets absolute addresses: url and logo, each prefixed with Constants.a.
        sp.setTitleUrl(Constants.a + url);
        sp.setText(content);
        sp.setImageUrl(Constants.a + logo);//qq空间，图片url
        sp.setSite("美平米");
        sp.setSiteUrl(Constants.s);

        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        // Because paListener is attached before share, the result appears as a toast from
        // ShareResultListener.
        qzone.setPlatformActionListener(paListener);
        qzone.share(sp);
    }

    private void shareToWb() {
        cn.sharesdk.framework.ShareSDK.initSDK(context);
        Platform.ShareParams sp = new Platform.ShareParams();
        // The text is content followed immediately by the full link. For example, content "Hi"
        // gives "Hi" + Constants.a + url, with no space.
        sp.setText(content + Constants.a + url);
        sp.setImageUrl(Constants.a + logo);

        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(paListener);
        weibo.share(sp);
    }

    /**
     * 将多个图片转换成本地化uri，用  微信朋友圈分享
     */
    private void getImgUris() {
        // Final so both nested Runnables can use it. The first Runnable fills the list, and the
        // second, queued only after the loop, reads it.
        final ArrayList<Uri> imageUris = new ArrayList<Uri>();//分享微信朋友圈功能
        ThreadUtils.a(new Runnable() {
            @Override
            public void run() {
                // If images is null or empty, a failure toast is shown, the popup is dismissed
                // again, and no intent is sent.
                if (TextUtils.isEmpty(images)) {
                    ToastUtils.a("分享失败");
                    dismiss();
                } else {
                    String[] split = images.split(",");
                    for (int i = 0; i < split.length; i++) {
                        Bitmap bitmap = new HttpHelper(Constants.a + split[i]).b();
                        // A failed download only shows a toast and is skipped, so the list can end
                        // up with fewer URIs than entries, or none, and the share still goes
                        // ahead.
                        if (bitmap == null) {
                            ToastUtils.a("没资源。。");
                        } else {
                            Uri uri = FileUtils.a(bitmap);
                            imageUris.add(uri);
                        }
                    }
                    // Queued only after the loop has finished, so showToWxP receives every Uri
                    // that was collected.
                    ThreadUtils.b(new Runnable() {
                        @Override
                        public void run() {
                            showToWxP(imageUris);
                        }
                    });
                }
            }
        });

    }

    /**
     * 将图片转换成uri后，调用朋友圈分享
     */
    final void showToWxP(ArrayList<Uri> imageUris) {
        Intent intent = new Intent();
        // The explicit component targets WeChat's timeline share screen. ACTION_SEND_MULTIPLE with
        // EXTRA_STREAM carries all the image URIs, and the text goes under the Kdescription key.
        ComponentName comp = new ComponentName("com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putExtra("Kdescription", content + Constants.a + url);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        // NEW_TASK is required when startActivity is called on a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Must be called before the popup is used. url and logo are paths that this class joins onto
     * Constants.a, and images is the comma-separated list that getImgUris reads.
     */
    public void setParams(String title, String content, String logo, String images, String url) {
        Log.i("lumi", "setParams: title:=" + title + "==content:" + content + "==logo:" + logo + "==images:" + images + "==url:" + url);
        this.title = title;
        this.content = content;
        this.logo = logo;
        this.images = images;
        this.url = url;
    }
}
