/*
 * Reading the image takes two passes: decode first measures the picture and picks a sample size,
 * then decodes it scaled down. initData cuts the largest centred square out of that bitmap and
 * keeps it in clipped. Confirm writes clipped to a new PNG in the external cache, or the internal
 * cache, and finishes with RESULT_OK. Back, or a picture that cannot be read, finishes with
 * RESULT_CANCELED.
 */
package com.taobao.meipingmi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Crops the image of getIntent().getData() to its centre square, shows it, and on confirm saves it
 * as a PNG file and returns that file's Uri as the result data.
 */
public class ClipImageActivity extends BaseActivity {

    /**
     * Value of the "type" extra for a background (cover) picture.
     */
    public static final int TYPE_BACKGROUND = 1;

    /**
     * Longest side a picture is decoded at.
     */
    private static final int MAX_SIDE = 1080;

    private ImageView clipView;
    /**
     * Null until a picture is decoded; saveAndReturn does nothing while it is null.
     */
    private Bitmap clipped;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_clip_image);
        clipView = (ImageView) findViewById(R.id.iv_clip);
    }

    @Override
    protected void initData() {
        super.initData();
        Bitmap source = decode(getIntent().getData());
        if (source == null) {
            ToastUtils.showToast("图片读取失败");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The square's side is the shorter side, offset by half the surplus: a 1000x750 bitmap
        // gives side 750 at x 125, y 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        clipped = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        clipView.setImageBitmap(clipped);
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.iv_back_fragment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndReturn();
            }
        });
    }

    private void saveAndReturn() {
        if (clipped == null) {
            return;
        }
        // getExternalCacheDir returns null when external storage is not available, and the app's
        // internal cache is used then.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File file = new File(dir, "clip_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality of 100 has no effect on the output.
            clipped.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("图片保存失败");
            // On failure the screen stays open with no result set, so the user can confirm again.
            return;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        finish();
    }

    /**
     * Decodes the picture scaled down by a power of two until its longest side is at most MAX_SIDE.
     */
    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        InputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds fills only outWidth and outHeight, without allocating pixels.
            // This pass uses up the stream, which is why it is closed and opened again below.
            options.inJustDecodeBounds = true;
            in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            // The loop divides in integers and doubles until the longest side fits: a 4000 side
            // over 1, 2 and 4 gives 4000, 2000 and 1000, so sample ends at 4.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            // Fresh options, so the second pass decodes pixels instead of bounds only.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
