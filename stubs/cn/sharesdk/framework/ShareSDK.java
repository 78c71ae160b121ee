// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (the sharing service): initSDK and getPlatform.
// There is no sharing service here: each platform is a local Platform that takes the share
// (see Platform.share).
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {
    private static Context context;
    private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

    public static synchronized void initSDK(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    static synchronized boolean isInitialized() {
        return context != null;
    }

    /** One Platform per name, kept, so the last share of each platform can be read back. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        // Any name makes a platform in this stub; the real ShareSDK gives null for a name that is
        // not a configured platform.
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }
}
