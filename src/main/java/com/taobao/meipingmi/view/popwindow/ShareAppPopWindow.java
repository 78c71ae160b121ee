/*
 * Full-screen app share sheet in which each target row starts a share, copies url to the
 * clipboard, or only closes the sheet. setParams has to run before any tap, because every share
 * path reads the title, content, logo and url fields it fills, and these are null until then. The
 * Wechat.NAME and QQ.NAME targets go through showShare. The WechatMoments.NAME target goes through
 * showShareWXF, which uses a fixed slogan instead of title and content. The QZone and SinaWeibo
 * targets post through ShareSDK directly and register no result callback. Every branch of onClick
 * ends in dismiss.
 */
package com.taobao.meipingmi.view.popwindow;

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

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.onekeyshare.OnekeyShare;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.ToastUtils;
import com.taobao.meipingmi.utils.UIUtils;

public class ShareAppPopWindow extends PopupWindow implements View.OnClickListener
{
    private Context context;
    private String url, title, content, logo, images;

    public ShareAppPopWindow(Context context)
    {
        this.context = context;

        init();
    }

    private void init()
    {
        View view = UIUtils.b(R.layout.pop_shareapp_layout);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(view);

        RelativeLayout rlShare = (RelativeLayout) view.findViewById(R.id.rl_share);
        //微信
        LinearLayout llWechat = (LinearLayout) view.findViewById(R.id.ll_wechat);
        LinearLayout llWECHAT_MOMENTS = (LinearLayout) view.findViewById(R.id.ll_wechat_moments);
        LinearLayout llQQ = (LinearLayout) view.findViewById(R.id.ll_qq);
        LinearLayout llQzone = (LinearLayout) view.findViewById(R.id.ll_qzone);
        LinearLayout llSina = (LinearLayout) view.findViewById(R.id.ll_sina);
        LinearLayout llCopyLink = (LinearLayout) view.findViewById(R.id.ll_copy);
        ImageView ivCancel = (ImageView) view.findViewById(R.id.iv_cancel);

        ivCancel.setOnClickListener(this);
        llWechat.setOnClickListener(this);
        llWECHAT_MOMENTS.setOnClickListener(this);
        llQQ.setOnClickListener(this);
        llQzone.setOnClickListener(this);
        llSina.setOnClickListener(this);
        llCopyLink.setOnClickListener(this);
        // rl_share clicks reach onClick and only dismiss. Because the window fills the screen,
        // there is little area outside it for outside-touch dismissal to use.
        rlShare.setOnClickListener(this);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onClick(View v)
    {
        // Each share branch starts the share and then dismisses, so the sheet closes whether or
        // not the share succeeds.
        switch (v.getId())
        {
            case R.id.ll_wechat:
                showShare(false, Wechat.NAME);
                dismiss();
                break;
            case R.id.ll_wechat_moments:
                showShareWXF(false, WechatMoments.NAME);
                dismiss();
                break;
            case R.id.ll_qq:
                showShare(false, QQ.NAME);
                dismiss();
                break;
            case R.id.ll_qzone:
                shareToQQZone();
                dismiss();
                break;
            case R.id.ll_sina:
                shareToWb();
                dismiss();
                break;
            case R.id.ll_copy:
                //获取剪贴版
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies url exactly as stored by setParams, with no prefix added.
                clipboard.setText(url);
                ToastUtils.a(UIUtils.b().getString(R.string.string_copy_link));
                dismiss();
                break;
            case R.id.iv_cancel:
                dismiss();
                break;
            case R.id.rl_share:
                dismiss();
                break;
        }
    }

    /**
     * ShareSDK is initialised with this context on every call before the platform is fetched. The
     * image and site URL come from Constants and not from logo. No PlatformActionListener is set,
     * so the outcome is not reported.
     */
    private void shareToQQZone()
    {
        cn.sharesdk.framework.ShareSDK.initSDK(context);
        cn.sharesdk.framework.Platform.ShareParams sp = new cn.sharesdk.framework.Platform.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(url); // 标题的超链接
        sp.setText(content);
        sp.setImageUrl(Constants.ah);
        sp.setSite("美平米");
        sp.setSiteUrl(Constants.I);

        cn.sharesdk.framework.Platform platform = cn.sharesdk.framework.ShareSDK.getPlatform(cn.sharesdk.tencent.qzone.QZone.NAME);
        // 执行图文分享
        platform.share(sp);
    }

    /**
     * title, content and url come from setParams; url is passed both to b and to e. The i call is
     * skipped when platform is null.
     */
    private void showShare(boolean silent, String platform)
    {
        OnekeyShare oks = new OnekeyShare();
        oks.a(silent);
        // 标题
        oks.a(title);
        oks.b(url);
        // 分享文本
        oks.c(content);
        oks.b();
        oks.e(url);
        oks.d(Constants.ah); //网络路径
        oks.h(Constants.I);

        oks.g("美平米，手机上的潮流女装市场");
        oks.a();
        if (platform != null)
        {
            oks.i(platform);
        }
        oks.a(context);
    }

    /**
     * Same sequence as showShare, except that the fixed slogan replaces title and content and
     * silent is set after the text instead of first.
     */
    private void showShareWXF(boolean silent, String platform)
    {
        OnekeyShare oks = new OnekeyShare();
        // 标题
        oks.a("美平米，手机上的潮流女装市场");
        oks.b(url);
        // 分享文本
        oks.c("美平米，手机上的潮流女装市场");
        oks.a(silent);
        oks.b();
        oks.e(url);
        oks.d(Constants.ah); //网络路径
        oks.h(Constants.I);

        oks.g("美平米，手机上的潮流女装市场");
        oks.a();
        if (platform != null)
        {
            oks.i(platform);
        }
        oks.a(context);
    }

    /**
     * The text is the slogan with url appended directly, with no separator. The image is
     * Constants.a followed by logo, so logo "x.png" gives Constants.a + "x.png". No result
     * listener is attached.
     */
    private void shareToWb()
    {
        cn.sharesdk.framework.ShareSDK.initSDK(context);
        cn.sharesdk.framework.Platform.ShareParams sp = new cn.sharesdk.framework.Platform.ShareParams();
        sp.setText("美平米，手机上的潮流女装市场" + url);
        sp.setImageUrl(Constants.a + logo);
        cn.sharesdk.framework.Platform weibo = cn.sharesdk.framework.ShareSDK.getPlatform(cn.sharesdk.sina.weibo.SinaWeibo.NAME);
        weibo.share(sp);
    }

    /**
     * Logs every value at info level under the tag "lin" before storing it.
     */
    public void setParams(String title, String content, String logo, String images, String url)
    {
        Log.i("lin", "setParams: title:=" + title + "==content:" + content + "==logo:" + logo + "==images:" + images +"==url:"+url);
        this.title = title;
        this.content = content;
        this.logo = logo;
        this.images = images;
        this.url = url;
    }

}
