/*
 * Wraps one URL per instance around the shared OkHttp client from BaseApplication, with blocking
 * GET and POST helpers. Each helper builds a request, runs it synchronously with execute(), and
 * returns the body as a string, bitmap, stream or boolean. Apart from fetchStream, which returns
 * the open stream, each helper returns the body or closes it on a non-2xx status. Failures are
 * printed and turned into null or false rather than thrown, so callers must check for those
 * values. Because calls block, they must run off the main thread; Android raises
 * NetworkOnMainThreadException otherwise.
 */
package com.taobao.meipingmi.utils;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.taobao.meipingmi.BaseApplication;

import java.io.IOException;
import java.io.InputStream;

public class HttpHelper {

	/**
	 * Sent as User-Agent by every method except postNoHeaders.
	 */
	private String userAgent = "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6";

	private String url;

    /**
     * The URL is fixed for the instance's lifetime, so every call on the same helper targets the
     * same address.
     */
    public HttpHelper(String url) {
        this.url = url;
        Log.i("HttpHelper","HttpHelper: ==========="+url);
    }

    public String fetchString() {
        // Tagged "needCancel", as is postForString; the other methods send untagged requests.
        Request request = new Request.Builder()
                .url(url)
                .header("User-Agent", userAgent)
                .addHeader("access-type","app")
                .tag("needCancel")
                .build();

		try {
            Response response = BaseApplication.getHttpClient().newCall(request).execute();
			if (!response.isSuccessful()) {
				// Closes the body before throwing so the connection is released. The throw lands
				// in the catch below, and a non-2xx status returns null.
				response.body().close();
				throw new IOException("Unexpected code " + response);
			}

			// string() reads the whole body into memory, so large responses are held in full.
			return response.body().string();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
    public String postForString(RequestBody body) {
        Request request = new Request.Builder()
                .url(url)
                .header("User-Agent", userAgent)
                .addHeader("access-type","app")
                .post(body)
                .tag("needCancel")
                .build();

        try {
            Response response = BaseApplication.getHttpClient().newCall(request).execute();
            if (!response.isSuccessful()) {
                response.body().close();
                throw new IOException("Unexpected code " + response);
            }

            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Matches postForString except that the request carries no "needCancel" tag.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public String postWithClient(RequestBody body) {
        OkHttpClient client = BaseApplication.getHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .header("User-Agent", userAgent)
                .addHeader("access-type","app")
                .post(body)
                .build();

        try {
            Response response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
                response.body().close();
                throw new IOException("Unexpected code " + response);
            }

            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public boolean checkUrlWithCookie(String cookie) {
        OkHttpClient client = BaseApplication.getHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .header("User-Agent", userAgent)
                .addHeader("access-type","app")
                .addHeader("Cookie", cookie)
                .build();

        try {
            Response response = client.newCall(request).execute();
            response.body().close();
            if (response.isSuccessful())
                return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * Does not check the status code. An error page that does not decode as an image makes
     * decodeStream return null, and that null is returned.
     */
    public Bitmap fetchBitmap() {
		Bitmap bitmap = null;
		
        Request request = new Request.Builder()
                .url(url)
                .header("User-Agent", userAgent)
                .addHeader("access-type","app")
                .build();

		try {
            Response response = BaseApplication.getHttpClient().newCall(request).execute();

            InputStream is = response.body().byteStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
        return bitmap;
	}

    /**
     * Returns the live body stream without closing it, so the caller must close it. The result is
     * null on a non-2xx status or an I/O failure.
     */
    public InputStream fetchStream() {
        InputStream is = null;
        Request request = new Request.Builder()
                .url(url)
                .header("User-Agent", userAgent)
                .addHeader("access-type","app")
                .build();

        try {
            Response response = BaseApplication.getHttpClient().newCall(request).execute();

            if (!response.isSuccessful()) {
                response.body().close();
                throw new IOException("Unexpected code " + response);
            }

            is = response.body().byteStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return is;
    }

    /**
     * Sends only the POST body, without the User-Agent or access-type headers that the other
     * methods add.
     */
    public String postNoHeaders(RequestBody body) {
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        try {
            Response response = BaseApplication.getHttpClient().newCall(request).execute();
            if (!response.isSuccessful()) {
                response.body().close();
                throw new IOException("Unexpected code " + response);
            }

            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
