/*
 * Full-screen popup offering WeChat chat, WeChat Moments, QQ, Qzone, Weibo and copy-link targets
 * for sharing the app. Every share path reads the stored fields at click time, so setParams must
 * be called before any target is tapped. WeChat and QQ go through OnekeyShare, while Qzone and
 * Weibo build ShareSDK ShareParams directly. Each target starts its share and then dismisses the
 * popup. No result listener is attached, so share outcomes are not shown to the user.
 */
package com.taobao.meipingmi.view;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.onekeyshare.OnekeyShare;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.ToastUtils;
import com.taobao.meipingmi.utils.UIUtils;

public class ShareAppPopWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private String title;
    private String content;
    private String logo;
    private String images;
    private String url;

    public ShareAppPopWindow(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        View view = UIUtils.b(R.layout.layout_popwindow_share_app);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A non-null background drawable, together with focusable and outside-touchable, lets a
        // touch outside the content or the back key dismiss the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);

        RelativeLayout outLay = (RelativeLayout) view.findViewById(R.id.mOutLay);
        LinearLayout wxLay = (LinearLayout) view.findViewById(R.id.mWxLay);
        LinearLayout wxFLay = (LinearLayout) view.findViewById(R.id.mWxFLay);
        LinearLayout qqLay = (LinearLayout) view.findViewById(R.id.mQqLay);
        LinearLayout qqzLay = (LinearLayout) view.findViewById(R.id.mQqzLay);
        LinearLayout webLay = (LinearLayout) view.findViewById(R.id.mWebLay);
        LinearLayout copyLay = (LinearLayout) view.findViewById(R.id.mCopyLay);
        ImageView closeImg = (ImageView) view.findViewById(R.id.mCloseImg);

        closeImg.setOnClickListener(this);
        wxLay.setOnClickListener(this);
        wxFLay.setOnClickListener(this);
        qqLay.setOnClickListener(this);
        qqzLay.setOnClickListener(this);
        webLay.setOnClickListener(this);
        copyLay.setOnClickListener(this);
        // The outer layout also listens for clicks, so tapping it closes the popup the same way
        // the close icon does.
        outLay.setOnClickListener(this);

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onClick(View v) {
        // Every share case builds its request before calling dismiss, and the share methods read
        // only fields, so dismissing afterwards does not change what is sent.
        switch (v.getId()) {
            case R.id.mOutLay:
            case R.id.mCloseImg:
                dismiss();
                break;
            case R.id.mWxLay:
                showShare(false, Wechat.NAME);
                dismiss();
                break;
            case R.id.mWxFLay:
                // Moments goes through showShareWXF, which uses fixed title and text strings; only
                // url comes from setParams.
                showShareWXF(false, WechatMoments.NAME);
                dismiss();
                break;
            case R.id.mQqLay:
                showShare(false, QQ.NAME);
                dismiss();
                break;
            case R.id.mQqzLay:
                shareToQQZone();
                dismiss();
                break;
            case R.id.mWebLay:
                shareToWb();
                dismiss();
                break;
            case R.id.mCopyLay:
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies url exactly as passed to setParams, with no Constants.a prefix, unlike
                // the copy target in SharePopWindow.
                cmb.setText(url);
                ToastUtils.a(UIUtils.b().getString(R.string.copy_ok));
                dismiss();
                break;
        }

    }

    private void shareToQQZone() {
        // initSDK is called with this context before getPlatform on every Qzone share.
        cn.sharesdk.framework.ShareSDK.initSDK(context);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(url);
        sp.setText(content);
        // Title, link and text come from setParams, while the image URL and site URL are
        // Constants.R and Constants.s.
        sp.setImageUrl(Constants.R);
        sp.setSite("美平米");
        sp.setSiteUrl(Constants.s);
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.share(sp);
    }

    /**
     * Both OnekeyShare builders call the same setters in the same order; only the values for a, g
     * and c differ. i receives the platform name only when it is non-null.
     */
    private void showShare(boolean silent, String platformToShare) {
        OnekeyShare oks = new OnekeyShare();
        oks.a(title);//美平米分享
        oks.g("美平米，手机上的潮流女装市场");
        oks.c(content);
        oks.a(silent);
        oks.b();
        oks.b(url);
        oks.e(url);//微信分享
        oks.d(Constants.R);
        oks.h(Constants.s);
        oks.a();
        if (platformToShare != null) {
            oks.i(platformToShare);
        }
        oks.a(context);
    }

    private void showShareWXF(boolean silent, String platformToShare) {
        OnekeyShare oks = new OnekeyShare();
        oks.a("美平米，手机上的潮流女装市场");//微信朋友圈分享标题
        oks.g("美平米，手机上的潮流女装市场");//微信分享标题
        oks.c("美平米，手机上的潮流女装市场");
        oks.a(silent);
        oks.b();
        oks.b(url);//微信朋友圈URl
        oks.e(url);//微信分享URl
        oks.d(Constants.R);
        oks.h(Constants.s);

        oks.a();
        if (platformToShare != null) {
            oks.i(platformToShare);
        }
        oks.a(context);
    }

    private void shareToWb() {
        cn.sharesdk.framework.ShareSDK.initSDK(context);
        Platform.ShareParams sp = new Platform.ShareParams();
        // Weibo receives only text and an image. The text is the fixed slogan with url appended
        // directly, with no separator.
        sp.setText("美平米，手机上的潮流女装市场" + url);
        // Unlike Qzone, the image here is Constants.a followed by logo, not Constants.R.
        sp.setImageUrl(Constants.a + logo);
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.share(sp);
    }

    /**
     * Only stores the values and logs all five. Nothing is validated, so null fields pass into the
     * share calls as they are.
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
