/*
 * Shows the user's head picture and lets the user replace it from the camera or the gallery, crop
 * it and upload it. A tap on the picture row opens a sheet, and each choice asks MainActivity for
 * a storage permission. Once granted, the camera starts (request 100) or a gallery chooser starts
 * (101). Either result goes to ClipImageActivity (102), and the cropped image's path is resolved,
 * shown in headPicView and sent as a multipart form through HeadPicUploadProtocol. picFile links
 * the camera launch to its result and survives state saving. On success the new picture name is
 * written back into meInfo.
 */
package com.taobao.meipingmi.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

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

public class HeadPicFragment extends BaseFragment {

    /**
     * The view fields are set by HeadPicFragment$$ViewInjector.inject in createView and nulled by
     * reset in onDestroyView, so they are null outside that span.
     */
    ImageView backView;

    TextView titleView;

    ImageButton cartButton;

    TextView rightView;

    ImageView headPicView;

    LinearLayout headPicLayout;

    /**
     * Taken from the arguments under "meinfo" in loadState, used to show the current picture and
     * given the new picture after a successful upload; may be null if the argument is missing.
     */
    MeInfo meInfo;
    /**
     * Target file for the camera shot. It is set by createPicFile() and read again when the camera
     * result (request 100) arrives, so it must not change between the two; it is kept in the saved
     * state for a page rebuilt while the camera is open.
     */
    private File picFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment has saved state; restoring picFile lets a camera result that
        // arrives after recreation still find the shot.
        if (savedInstanceState != null) {
            picFile = (File) savedInstanceState.getSerializable("picFile");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("picFile", picFile);
    }

    @Override
    public int loadState() {
        // No loading happens here: the profile comes from the arguments and the page always
        // reports success.
        meInfo = (MeInfo) arguments.getSerializable("meinfo");
        return LoadingPage.STATU_SUCCESS;
    }

    @Override
    public View createView() {
        View view = UIUtils.inflate(R.layout.viewpager_headpic);
        ButterKnife.inject(this, view);

        super.createView();

        return view;
    }

    @Override
    protected void beforeInit() {
        super.beforeInit();

        // Without meInfo the picture view keeps whatever the layout sets.
        if (meInfo != null) {
            PicassoUtils.loadImage(meInfo.pic, headPicView);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleView.setText(UIUtils.getString(R.string.me_picture));
        cartButton.setVisibility(View.GONE);
        // The right action stays hidden; its text is still set, and the upload callbacks make it
        // clickable again.
        rightView.setVisibility(View.GONE);
        rightView.setText(UIUtils.getString(R.string.complete));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, which is why the upload callbacks check rightView
        // before touching it.
        ButterKnife.reset(this);
    }

    @Override
    public void onClick(View v) {
        // Only the head picture row is wired to this handler; any other id falls through.
        switch (v.getId()) {
            case R.id.ll_head_pic:
                showPhotoSheet();
                break;
        }
    }

    /**
     * Opens the photo source sheet. CameraSheetItem comes first and GallerySheetItem
     * second.
     */
    private void showPhotoSheet() {
        // Back presses and outside touches do not dismiss the sheet, so it closes only through its
        // items.
        new ActionSheetDialog(getActivity())
                .build()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Red, new CameraSheetItem(this))
                .addSheetItem("从手机相册选择", ActionSheetDialog.SheetItemColor.Red, new GallerySheetItem(this))
                .show();
    }

    /**
     * 创建拍照保存的图片文件
     */
    final void createPicFile() {
        // 创建路径文件
        File dir = new File(ensureDir(Environment.getExternalStorageDirectory().getPath() + "/image/"));
        // 创建图片文件
        picFile = new File(dir, System.currentTimeMillis() + ".jpg");
    }

    /**
     * 确认路径是否存在，如果不存在就创建
     *
     * @param sDir
     * @return 返回有效的保存路径
     */
    private static String ensureDir(String sDir) {
        String sResult = "";
        // A null or empty path returns an empty string and creates nothing.
        if (TextUtils.isEmpty(sDir)) {
            return sResult;
        }

        File file = new File(sDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Any non-empty input comes back unchanged after mkdirs, whatever mkdirs returned;
        // "/x/image/" returns "/x/image/".
        sResult = sDir;

        return sResult;
    }

    /**
     * createPicFile must run first, because the camera is told to write to picFile and request 100
     * later crops that same file.
     */
    final void openCamera() {
        Intent newIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        newIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
        startActivityForResult(newIntent, 100);
    }

    /**
     * 打开相册
     */
    final void openGallery() {
        // Picks from the external images store through a chooser; the result for request 101
        // carries the picked Uri in data.
        Intent innerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(innerIntent, "请选择图片"), 101);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Chains the requests: 100 and 101 both lead to the crop under 102, whose result is shown
        // and uploaded. -1 is Activity.RESULT_OK, so any other result, such as a cancel, does
        // nothing.
        switch (requestCode) {
            case 100:
                if (resultCode == -1) {
                    // The shot is read from picFile, set before the camera started, not from the
                    // result Intent.
                    startCrop(Uri.fromFile(picFile));
                }
                break;

            case 101:
                if (resultCode == -1) {
                    // If getData() returns null, startCrop starts nothing.
                    startCrop(data.getData());
                }
                break;

            case 102:
                if (resultCode == -1) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        // The crop result Uri is turned into a file path because both the preview
                        // decode and the upload body need the file. The form sends a "fileName"
                        // field and the file as the "userpic" part, typed as raw octet-stream.
                        String pic_path = getPathFromUri(UIUtils.getContext(), uri);
                        // Decodes the full image on the main thread; a file that cannot be decoded
                        // gives a null Bitmap, which clears the preview.
                        final Bitmap bmpTmp = BitmapFactory.decodeFile(pic_path);
                        headPicView.setImageBitmap(bmpTmp);

                        // 保存图片
                        // 头像
                        RequestBody requestBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                                .addFormDataPart("fileName", "userpic.png")
                                .addFormDataPart("userpic", "userpic", RequestBody.create(MediaType.parse("application/octet-stream"), new File(pic_path)))
                                .build();

                        // 上传到服务器
                        uploadPic(requestBody);
                    }
                }
                break;
        }
    }

    /**
     * 上传头像
     *
     * @param requestBody
     */
    private void uploadPic(RequestBody requestBody) {
        // The protocol object is created and not stored; results come back through its onSuccess
        // and onFailure overrides.
        new HeadPicUploadProtocol(this, Constants.distributorSavePicPath, requestBody);
    }

    /**
     * Passes the image to ClipImageActivity as its data with the TYPE_BACKGROUND type, under
     * request 102; a null Uri starts nothing.
     */
    public void startCrop(Uri uri) {
        if (uri != null) {
            Intent intent = new Intent();
            intent.setClass(UIUtils.getContext(), ClipImageActivity.class);
            intent.putExtra("type", ClipImageActivity.TYPE_BACKGROUND);
            intent.setData(uri);
            startActivityForResult(intent, 102);
        }
    }

    public static String getPathFromUri(Context context, Uri uri) {
        String filePath = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme == null)
                filePath = uri.getPath();
            else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                filePath = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (columnIndex > -1) {
                            filePath = cursor.getString(columnIndex);
                        }
                    }
                    // The cursor is closed both when a row is read and when the query found no
                    // row.
                    cursor.close();
                }
            }
        }
        return filePath;
    }

    /**
     * Second sheet item; the cast requires the fragment to be hosted by MainActivity, and the
     * gallery opens only after READ_EXTERNAL_STORAGE is granted.
     */
    static class GallerySheetItem implements ActionSheetDialog.OnSheetItemClickListener {
        final HeadPicFragment fragment;

        GallerySheetItem(HeadPicFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(int which) {
            ToastUtils.showToast("从手机相册选择");
            // 请求读取存储权限
            ((MainActivity) fragment.getActivity()).requestPermission("优居家，请求调起相机", new GalleryPermissionCallback(this),
                    "android.permission.READ_EXTERNAL_STORAGE");
        }
    }

    /**
     * Carries the permission result back to the fragment through the sheet item it holds; a
     * refusal only shows a toast.
     */
    static class GalleryPermissionCallback implements BaseActivity.PermissionCallback {
        final GallerySheetItem parent;

        GalleryPermissionCallback(GallerySheetItem parent) {
            this.parent = parent;
        }

        @Override
        public void hasPermission() {
            parent.fragment.openGallery();
        }

        @Override
        public void noPermission() {
            ToastUtils.showToast("没有权限。。");
        }
    }

    /**
     * First sheet item; it asks for WRITE_EXTERNAL_STORAGE because the camera output file is
     * created under external storage.
     */
    static class CameraSheetItem implements ActionSheetDialog.OnSheetItemClickListener {
        final HeadPicFragment fragment;

        CameraSheetItem(HeadPicFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(int which) {
            ToastUtils.showToast("拍照");
            // 请求写入存储权限
            ((MainActivity) fragment.getActivity()).requestPermission("优居家，请求调起相机", new CameraPermissionCallback(this),
                    "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    static class CameraPermissionCallback implements BaseActivity.PermissionCallback {
        final CameraSheetItem parent;

        CameraPermissionCallback(CameraSheetItem parent) {
            this.parent = parent;
        }

        @Override
        public void hasPermission() {
            // The order matters: createPicFile sets the picFile whose Uri openCamera hands to the
            // camera.
            parent.fragment.createPicFile();
            parent.fragment.openCamera();
        }

        @Override
        public void noPermission() {
            ToastUtils.showToast("没有权限。。");
        }
    }

    /**
     * Upload callbacks that reach back into the fragment through its reference, and may run after
     * the fragment's view is gone.
     */
    static class HeadPicUploadProtocol extends UploadPicProtocol {
        final HeadPicFragment fragment;

        HeadPicUploadProtocol(HeadPicFragment fragment, String string, RequestBody requestBody) {
            super(string, requestBody);
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(String pic) {
            // 发送广播
            AppUtils.sendBroadcast(new Intent(Constants.broadcastLoadMeInfo));
            ToastUtils.showToast("保存成功");
            // rightView is null once the view is destroyed, hence the check.
            if (fragment.rightView != null) {
                fragment.rightView.setClickable(true);
            }
            if (fragment.meInfo != null) {
                // meInfo is updated in place, so a later read of meInfo.pic sees the new picture
                // name.
                fragment.meInfo.pic = pic;
            }
        }

        @Override
        public void onFailure(String errorMsg) {
            ToastUtils.showToast("保存失败");
            // On failure the preview already shown is not reverted; only the right action is made
            // clickable again, if the view is still there.
            if (fragment.rightView != null) {
                fragment.rightView.setClickable(true);
            }
        }
    }
}
