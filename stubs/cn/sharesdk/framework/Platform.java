// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (one sharing target such as WeChat or QZone) with
// its nested ShareParams. share() takes the share locally: it records the ShareParams as the
// platform's last share (getLastShareParams, for tests) and tells the listener onComplete, or
// onError when ShareSDK.initSDK was never called.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;
    private boolean ssoDisabled;
    private ShareParams lastShareParams;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** true: authorize through the web page instead of the platform's own app (SSO). */
    public void SSOSetting(boolean disable) {
        ssoDisabled = disable;
    }

    public boolean isSSODisabled() {
        return ssoDisabled;
    }

    /**
     * This stub calls the listener at once on the caller's thread; the real ShareSDK shares
     * asynchronously through the platform's app or web page and reports later, sometimes with
     * onCancel, which this stub never calls.
     */
    public void share(ShareParams params) {
        if (!ShareSDK.isInitialized()) {
            if (listener != null) {
                listener.onError(this, ACTION_SHARE, new IllegalStateException("ShareSDK.initSDK was not called"));
            }
            return;
        }
        synchronized (this) {
            lastShareParams = params;
        }
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, params.toMap());
        }
    }

    public synchronized ShareParams getLastShareParams() {
        return lastShareParams;
    }

    /** What to share; each setter fills one key of the map that toMap() returns. */
    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<String, Object>();

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setComment(String comment) {
            params.put("comment", comment);
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }

        public HashMap<String, Object> toMap() {
            return new HashMap<String, Object>(params);
        }
    }
}
