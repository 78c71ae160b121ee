/*
 * Holds process-wide state behind static getters: the application context, captured when the app
 * is created, and one OkHttp client whose cookie handler is a shared in-memory cookie manager.
 * Every request therefore sends back the cookies that earlier responses set.
 */
package com.taobao.meipingmi;

import android.app.Application;
import android.content.Context;

import com.squareup.okhttp.OkHttpClient;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;

public class BaseApplication extends Application {

    private static Context context;
    // One client for the whole app; its cookie manager keeps the session cookies the server sets.
    private static final CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
    private static final OkHttpClient httpClient = new OkHttpClient();

    static {
        // Runs once when the class loads, so the handler is in place before any caller can get the
        // client.
        httpClient.setCookieHandler(cookieManager);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static OkHttpClient getHttpClient() {
        return httpClient;
    }

    public static CookieStore getCookieStore() {
        return cookieManager.getCookieStore();
    }

    public static void clearCookies() {
        cookieManager.getCookieStore().removeAll();
    }
}
