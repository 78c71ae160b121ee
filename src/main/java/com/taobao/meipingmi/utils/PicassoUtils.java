/*
 * Loads a picture into an ImageView through Picasso, using the application context.
 */
package com.taobao.meipingmi.utils;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class PicassoUtils {

    /**
     * Relative paths from the server are loaded from under Constants.baseUrl.
     */
    public static void loadImage(String url, ImageView imageView) {
        // A null url is passed on unchanged; anything starting with "http", https included, is
        // used as it is.
        if (url != null && !url.startsWith("http")) {
            url = Constants.baseUrl + url;
        }
        Picasso.with(UIUtils.getContext()).load(url).into(imageView);
    }
}
