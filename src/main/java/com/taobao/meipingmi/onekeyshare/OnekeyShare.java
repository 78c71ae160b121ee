/*
 * Collects share content in one ShareParams, then sends it to a single named platform in show().
 * The setters only store values, so they can be called in any order, but setPlatform must come
 * before show, which looks the platform up by that name. Each show installs a fresh action
 * listener that reports success, failure or cancellation with a toast.
 */
package com.taobao.meipingmi.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.taobao.meipingmi.utils.ToastUtils;

import java.util.HashMap;

/**
 * The app's one-key share (its copy of ShareSDK's OnekeyShare, with the members the app calls).
 * The setters fill a Platform.ShareParams; show() hands it to the chosen platform and toasts the
 * outcome. This copy has no edit page: every share goes out at once, as in silent mode.
 */
public class OnekeyShare {
    /**
     * One params object per instance; values set on it are kept across show calls, so reusing an
     * instance shares the same content again.
     */
    private final Platform.ShareParams params = new Platform.ShareParams();
    private String platform;
    /**
     * Passed to SSOSetting in show; it stays false unless disableSSOWhenAuthorize sets it.
     */
    private boolean disableSSO;

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
        params.setTitleUrl(titleUrl);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setComment(String comment) {
        params.setComment(comment);
    }

    public void setSite(String site) {
        params.setSite(site);
    }

    public void setSiteUrl(String siteUrl) {
        params.setSiteUrl(siteUrl);
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /** Silent means no edit page before sharing; this copy never shows one. */
    public void setSilent(boolean silent) {
    }

    /** Dialog mode shows the edit page as a dialog; this copy has no edit page. */
    public void setDialogMode() {
    }

    public void disableSSOWhenAuthorize() {
        disableSSO = true;
    }

    public void show(Context context) {
        // The SDK is initialised on every show, so callers need no separate setup step first.
        ShareSDK.initSDK(context);
        Platform target = ShareSDK.getPlatform(platform);
        target.SSOSetting(disableSSO);
        target.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                // ToastUtils posts to the main thread, so it does not matter which thread ShareSDK
                // calls these methods on.
                ToastUtils.showToast("分享成功");
            }

            @Override
            public void onError(Platform platform, int action, Throwable error) {
                ToastUtils.showToast("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                ToastUtils.showToast("取消分享");
            }
        });
        target.share(params);
    }
}
