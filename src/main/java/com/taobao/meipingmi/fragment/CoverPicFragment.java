/*
 * Lets the user choose a new cover picture by camera or gallery, crop it and upload it. A tap on
 * the head-picture row opens an action sheet; each choice asks the host MainActivity for a storage
 * permission, then starts the camera (request 100) or the gallery chooser (request 101). Either
 * result goes to startCrop, which opens ClipImageActivity (request 102). The crop result is
 * decoded into ivHeadPic and sent as a multipart upload, after which the held MeInfo is updated
 * and a broadcast asks for the info to be reloaded. imageFile is chosen once per view and shared
 * between takePhoto and the camera result.
 */
package com.taobao.meipingmi.fragment;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;
import com.taobao.meipingmi.R;
import com.taobao.meipingmi.activity.BaseActivity;
import com.taobao.meipingmi.activity.ClipImageActivity;
import com.taobao.meipingmi.activity.MainActivity;
import com.taobao.meipingmi.bean.MeInfo;
import com.taobao.meipingmi.protocol.UploadPicProtocol;
import com.taobao.meipingmi.utils.ActionSheetDialog;
import com.taobao.meipingmi.utils.AppUtils;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.PicassoUtils;
import com.taobao.meipingmi.utils.ToastUtils;
import com.taobao.meipingmi.utils.UIUtils;
import com.taobao.meipingmi.view.LoadingPage;

import java.io.File;

public class CoverPicFragment extends BaseFragment {

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.iv_cart)
    ImageButton ivCart;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.iv_head_pic)
    ImageView ivHeadPic;
    @InjectView(R.id.ll_head_pic)
    LinearLayout llHeadPic;

    /**
     * Target file the camera writes into; createImageFile sets it in createView, and it is read
     * again when request 100 returns, because the photo is taken from this file rather than from
     * the result intent.
     */
    private File imageFile;
    /**
     * Path of the cropped image, resolved from the crop result's URI; it is both shown and
     * uploaded.
     */
    private String croppedPath;

    /**
     * Cover data passed in by the caller; it may be null.
     */
    MeInfo meInfo;

    @Override
    public int loadState() {
        // The "meinfo" argument may be absent; beforeInit and a successful upload allow for that.
        meInfo = (MeInfo) arguments.getSerializable("meinfo");
        return LoadingPage.STATU_SUCCESS;
    }

    @Override
    public View createView() {
        View view = UIUtils.inflate(R.layout.fragment_cover_pic);
        // Binding runs before super.createView, so anything the base class does with the views
        // finds the fields already set.
        ButterKnife.inject(this, view);
        super.createView();

        // Chooses the camera target ahead of time so takePhoto has a file to pass.
        createImageFile();

        return view;
    }

    @Override
    protected void beforeInit() {
        super.beforeInit();
        if (null != meInfo) {
            // Shows the current cover from its bgPic path until a new one is chosen.
            PicassoUtils.loadImage(meInfo.bgPic, ivHeadPic);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        tvTitle.setText(UIUtils.getString(R.string.cover_img));
        ivCart.setVisibility(View.GONE);
        tvRight.setText(UIUtils.getString(R.string.confirm));
        // The confirm text is hidden; the upload starts straight from the crop result, not from a
        // confirm tap.
        tvRight.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @OnClick({R.id.tv_right, R.id.ll_head_pic})
    @Override
    public void onClick(View v) {
        // Only ll_head_pic does anything. tv_right is also bound to this method but is hidden in
        // initViews and falls through the switch.
        switch (v.getId()) {
            case R.id.ll_head_pic:
                showPhotoSheet();
                break;
        }
    }

    private void showPhotoSheet() {
        // The sheet has two items, the first for the camera and the second for the gallery, and
        // both go through the host's permission request first.
        new ActionSheetDialog(getActivity()).build().setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        ToastUtils.showToast("拍照");

                        ((MainActivity) getActivity()).requestPermission("悦居，请求调起相机", new BaseActivity.PermissionCallback() {
                            @Override
                            public void hasPermission() {
                                takePhoto();
                            }

                            @Override
                            public void noPermission() {
                                ToastUtils.showToast("没有权限。。");
                            }
                        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }).addSheetItem("从手机相册选择", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        ToastUtils.showToast("从手机相册选择");

                        ((MainActivity) getActivity()).requestPermission("悦居，请求调起相机", new BaseActivity.PermissionCallback() {
                            @Override
                            public void hasPermission() {
                                pickFromGallery();
                            }

                            @Override
                            public void noPermission() {
                                ToastUtils.showToast("没有权限。。");
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                }).show();

    }

    final void pickFromGallery() {
        Intent innerIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Wraps the pick intent in a chooser so the user picks which app supplies the image; the
        // result still arrives under request code 101.
        Intent wrapperIntent = Intent.createChooser(innerIntent, "请选择图片");
        startActivityForResult(wrapperIntent, 101);
    }

    final void takePhoto() {
        Intent takeIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT tells the camera app to write the full photo into imageFile, so the result
        // intent need not carry the image; this is why request 100 rebuilds the URI from
        // imageFile.
        takeIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(imageFile));
        startActivityForResult(takeIntent, 100);
    }

    private void createImageFile() {
        File sdCardDir = Environment.getExternalStorageDirectory();
        // Pictures go under an "image" folder at the external storage root, created if absent.
        File dir = new File(ensureDir(sdCardDir.getPath() + "/image/"));
        // The millisecond timestamp keeps names apart, e.g. 1500000000000.jpg; a new name is
        // chosen each time createView runs.
        imageFile = new File(dir, System.currentTimeMillis() + ".jpg");
    }

    // Creates the directory if needed; an empty path yields "".
    private static String ensureDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        File file = new File(path);
        // mkdirs also creates missing parents, e.g. "/a/b/image/" when only "/a" exists.
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri;
        // The request codes form a chain: 100 (camera) and 101 (gallery) both feed startCrop,
        // whose crop activity reports back as 102. Any other code, or a result other than
        // RESULT_OK such as a cancel, is ignored.
        switch (requestCode) {

            case 100:
                if (resultCode == android.app.Activity.RESULT_OK) {
                    uri = Uri.fromFile(imageFile);
                    startCrop(uri);
                }
                break;
            case 101:
                if (resultCode == android.app.Activity.RESULT_OK) {
                    // The gallery returns the picked image's URI in the result intent.
                    uri = data.getData();
                    startCrop(uri);
                }
                break;
            case 102:
                if (resultCode == android.app.Activity.RESULT_OK) {
                    // The crop activity returns the URI of its output; a null URI skips both the
                    // display and the upload.
                    uri = data.getData();
                    if (null != uri) {
                        croppedPath = getRealPath(UIUtils.getContext(), uri);
                        // The full image is decoded without scaling and shown at once, before the
                        // upload result is known.
                        Bitmap bitmap = BitmapFactory.decodeFile(croppedPath);
                        ivHeadPic.setImageBitmap(bitmap);

                        // Multipart form body with a plain "fileName" field and a "bgpic" file
                        // part named "coverpic" that carries the cropped file's bytes as
                        // octet-stream.
                        RequestBody requestBody = new MultipartBuilder()
                                .type(MultipartBuilder.FORM)
                                .addFormDataPart("fileName", "coverpic.png")
                                .addFormDataPart("bgpic", "coverpic",
                                        RequestBody.create(MediaType.parse("application/octet-stream"), new File(croppedPath)))
                                .build();

                        uploadCover(requestBody);

                    }
                }
                break;
            default:
                break;
        }
    }

    private void uploadCover(RequestBody requestBody) {
        // The protocol is built with the cover-save path and the body; the outcome comes back
        // through onSuccess with the stored picture path, or through onFailure with a message.
        new UploadPicProtocol(Constants.distributorSaveBgPicPath, requestBody) {
            @Override
            public void onSuccess(String picPath) {
                ToastUtils.showToast("设置成功");
                // Keeps the held MeInfo in step with the server's new cover path, and the centre
                // shows it.
                if (meInfo != null) {
                    meInfo.bgPic = picPath;
                }
                // The reload broadcast goes out whether or not meInfo was present.
                AppUtils.sendBroadcast(new Intent(Constants.broadcastLoadMeInfo));
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showToast("设置失败");
            }

        };
    }

    public void startCrop(Uri uri) {
        // A null URI starts nothing, so the chain ends without a message.
        if (uri != null) {
            Intent intent = new Intent();
            intent.setClass(UIUtils.getContext(), ClipImageActivity.class);
            intent.putExtra("type", ClipImageActivity.TYPE_BACKGROUND);
            // The source image travels as the intent's data, and the crop result comes back as
            // request 102.
            intent.setData(uri);
            startActivityForResult(intent, 102);
        }
    }

    // Resolves a file or content URI to a file system path.
    public static String getRealPath(Context context, Uri contentUri) {

        String realPath = null;
        if (contentUri == null)
            return null;

        // There are three cases: no scheme or the file scheme takes the URI path as it is; the
        // content scheme looks up the DATA column; any other scheme gives null.
        String scheme = contentUri.getScheme();
        if (scheme == null)
            realPath = contentUri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            realPath = contentUri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Queries only the DATA column and reads the first row; a null cursor, an empty cursor
            // or a missing column (index -1) leaves the result null.
            Cursor cursor = context.getContentResolver().query(contentUri,
                    new String[]{MediaStore.Images.ImageColumns.DATA},
                    null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        realPath = cursor.getString(index);
                    }
                }
                // Closed whenever a cursor was returned, including when it had no rows.
                cursor.close();
            }
        }

        return realPath;
    }
}
