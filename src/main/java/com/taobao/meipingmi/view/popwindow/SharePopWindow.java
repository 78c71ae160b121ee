/*
 * Full-screen share sheet for one item. Every tap first sends the Constants.broadcastShare
 * broadcast, then shares through OnekeyShare, through ShareSDK, or through a direct intent to a
 * timeline activity in com.tencent.mm, copies the link, or only closes. setParams fills title,
 * content, logo, images and url, which all share paths read, so it must run before the user taps.
 * The timeline path is the only asynchronous one: getImgUris downloads each image on a worker
 * thread, saves it with FileUtils, and hands the resulting Uri list to showToWxP on the UI thread.
 * Only the QZone and Weibo paths report their outcome, through paListener toasts.
 */
package com.taobao.meipingmi.view.popwindow;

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
import java.util.HashMap;

/**
 * Share sheet for one item. url, logo and every images entry are joined after Constants.baseUrl before
 * use, so setParams expects values that fit after that prefix.
 */
public class SharePopWindow extends PopupWindow implements View.OnClickListener
{
    private Context context;
    private String title, content, logo,images,url;

    public SharePopWindow(Context context)
    {
        this.context = context;
        init();
    }



    private void init()
    {
        View view = UIUtils.inflate(R.layout.pop_share_goods_new);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(view);

        RelativeLayout shareArea = (RelativeLayout) view.findViewById(R.id.rl_share);

        ImageView ivWxfriend = (ImageView) view.findViewById(R.id.iv_wxfriend);
        ImageView ivCopyLink = (ImageView) view.findViewById(R.id.iv_copy);
        ImageView ivQQ = (ImageView) view.findViewById(R.id.iv_qq);
        ImageView ivQqZone = (ImageView) view.findViewById(R.id.iv_qzone);
        ImageView ivSinaWb = (ImageView) view.findViewById(R.id.iv_sina);
        ImageView ivWxcircle = (ImageView) view.findViewById(R.id.iv_wxcircle);
        ImageView ivCancel = (ImageView) view.findViewById(R.id.iv_cancel);

        ivCancel.setOnClickListener(this);
        ivWxcircle.setOnClickListener(this);
        ivSinaWb.setOnClickListener(this);
        ivQqZone.setOnClickListener(this);
        ivQQ.setOnClickListener(this);
        ivCopyLink.setOnClickListener(this);
        ivWxfriend.setOnClickListener(this);
        shareArea.setOnClickListener(this);

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onClick(View v)
    {
        // Sent before the switch, so it fires on every click, including cancel and taps on
        // rl_share.
        AppUtils.sendBroadcast(new Intent(Constants.broadcastShare));
        switch (v.getId())
        {
            case R.id.iv_wxfriend:
                showShare(false, Wechat.NAME);
                dismiss();
                break;
            case R.id.iv_wxcircle:
                // dismiss runs at once while the downloads continue on the worker thread. The
                // later UI-thread callback uses only context and the stored fields.
                getImgUris();
                dismiss();
                break;
            case R.id.iv_qq:
                showShare(false, QQ.NAME);
                dismiss();
                break;
            case R.id.iv_qzone:
                shareToQQZone();
                dismiss();
                break;
            case R.id.iv_sina:
                shareToWb();
                dismiss();
                break;
            case R.id.iv_copy:
                //获取剪贴版
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // If url is "goods/1", the clipboard gets Constants.baseUrl followed by "goods/1".
                String text = Constants.baseUrl + url;
                clipboard.setText(text);
                ToastUtils.showToast(UIUtils.getContext().getString(R.string.string_copy_link));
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
     * The title link and the shared link are both baseUrl + url, and the image is baseUrl + logo.
     * setPlatform is skipped when platform is null.
     */
    private void showShare(boolean silent, String platform)
    {
        OnekeyShare oks = new OnekeyShare();
        oks.setComment("美平米，手机上的潮流女装市场");
        oks.setSite("美平米");
        oks.setSiteUrl(Constants.appStoreUrl);
        // 标题
        oks.setTitle(title);
        oks.setTitleUrl(Constants.baseUrl + url);
        oks.setImageUrl(Constants.baseUrl + logo); //网络路径
        oks.setUrl(Constants.baseUrl + url);
        // 分享文本
        oks.setText(content);
        oks.setSilent(silent);
        oks.disableSSOWhenAuthorize();
        oks.setDialogMode();
        if (platform != null)
        {
            oks.setPlatform(platform);
        }
        oks.show(context);
    }

    /**
     * Unlike the OnekeyShare path, this posts through ShareSDK directly, and it calls initSDK
     * again on each share before getPlatform. The result reaches the user only through
     * paListener's toasts.
     */
    private void shareToQQZone()
    {
        cn.sharesdk.framework.ShareSDK.initSDK(context);
        cn.sharesdk.framework.Platform.ShareParams sp = new cn.sharesdk.framework.Platform.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(Constants.baseUrl + url); // 标题的超链接
        sp.setText(content);
        sp.setImageUrl(Constants.baseUrl+logo);
        sp.setSite("美平米");
        sp.setSiteUrl(Constants.appStoreUrl);



        cn.sharesdk.framework.Platform qzone = cn.sharesdk.framework.ShareSDK.getPlatform(QZone.NAME);
        qzone.setPlatformActionListener(paListener); // 设置分享事件回调
        // 执行图文分享
        qzone.share(sp);
    }

    /**
     * The text is content with the full link appended and no separator. For example, content "New
     * dress" and url "g/7" give "New dress" + baseUrl + "g/7".
     */
    private void shareToWb()
    {
        cn.sharesdk.framework.ShareSDK.initSDK(context);
        cn.sharesdk.framework.Platform.ShareParams sp = new cn.sharesdk.framework.Platform.ShareParams();
        sp.setText(content + Constants.baseUrl + url);
        sp.setImageUrl(Constants.baseUrl + logo);
        cn.sharesdk.framework.Platform weibo = cn.sharesdk.framework.ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(paListener);
        weibo.share(sp);
    }

    /**
     * list is filled only on the worker thread and read only after the hop to the UI thread, so
     * the two threads never use it at once. A null or empty images value ends with a toast and a
     * dismiss, and no intent is sent.
     */
    private void getImgUris()
    {
        final ArrayList<Uri> list = new ArrayList<Uri>();
        // 在子线程下载图片并保存为本地文件，完成后回到主线程分享到朋友圈
        ThreadUtils.runInThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (TextUtils.isEmpty(images))
                {
                    ToastUtils.showToast("分享失败");
                    // A popup may only be dismissed on the UI thread.
                    ThreadUtils.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            dismiss();
                        }
                    });
                } else
                {
                    // images is comma-separated. "a.jpg,b.jpg" gives two downloads, each joined
                    // after Constants.baseUrl.
                    String[] imgs = images.split(",");
                    // String.split drops trailing empty strings, so "a.jpg,b.jpg," still gives two
                    // entries. "a.jpg,,b.jpg" keeps an empty middle entry, which is fetched as
                    // baseUrl alone.
                    for (int i = 0; i < imgs.length; i++)
                    {
                        HttpHelper http = new HttpHelper(Constants.baseUrl + imgs[i]);
                        Bitmap bitImg = http.fetchBitmap();
                        // A failed download is skipped with a toast, so the list can hold fewer
                        // Uris than images has entries.
                        if (bitImg == null)
                        {
                            ToastUtils.showToast("没资源。。");
                        } else
                        {
                            Uri imgUri = FileUtils.saveImage(context, bitImg);
                            list.add(imgUri);
                        }
                    }
                    // This runs even when every download failed, so showToWxP can receive an empty
                    // list.
                    ThreadUtils.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            showToWxP(list);
                        }
                    });
                }

            }
        });
    }

    /**
     * Sends ACTION_SEND_MULTIPLE with the saved image Uris as EXTRA_STREAM to an explicit
     * component in com.tencent.mm. The caption goes in the "Kdescription" extra and is content
     * followed by the full link. FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity.
     */
    final void showToWxP(ArrayList<Uri> list)
    {
        Intent newIntent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        newIntent.setComponent(comp);
        newIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        newIntent.setType("image/*");
        newIntent.putExtra("Kdescription", content + Constants.baseUrl + url);
        newIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, list);
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(newIntent);
    }

    /**
     * Only shareToQQZone and shareToWb attach this listener. The OnekeyShare and timeline paths
     * report nothing through it.
     */
    PlatformActionListener paListener = new PlatformActionListener()
    {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> result)
        {
            ToastUtils.showToast("分享成功");
        }

        @Override
        public void onError(Platform platform, int action, Throwable error)
        {
            ToastUtils.showToast("分享失败");
        }

        @Override
        public void onCancel(Platform platform, int action)
        {
            ToastUtils.showToast("取消分享");
        }
    };

    /**
     * Logs every value under the tag "lin". Values are stored as given; the baseUrl prefix is
     * added later, at each use.
     */
    public void setParams(String title, String content, String logo,String images,String url)
    {
        Log.i("lin", "setParams: title:="+ title +"==content:"+ content +"==logo:"+logo+"==images:"+images+"==url:"+url);
        this.title = title;
        this.content = content;
        this.logo = logo;
        this.images = images;
        this.url = url;
    }
}
