/*
 * A full-screen popup that pages through images given as comma-separated relative paths, with an
 * "n/total" counter and a save/share box that a long press reveals. init must run before the popup
 * is shown: it inflates the layout, configures the popup, binds the views and only then sets the
 * adapter. The adapter reads imageUrls, llSaveBox, iOnItemClickListener and context directly from
 * this object. Save asks the host BaseActivity for storage write permission and writes the current
 * page's bitmap. Share sends the current image URL to WeChat through OnekeyShare.
 */
package com.taobao.meipingmi.view;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.wechat.friends.Wechat;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.activity.BaseActivity;
import com.taobao.meipingmi.interfaces.IOnItemClickListener;
import com.taobao.meipingmi.onekeyshare.OnekeyShare;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.FileUtils;
import com.taobao.meipingmi.utils.ToastUtils;
import com.taobao.meipingmi.utils.UIUtils;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewPager extends PopupWindow implements View.OnClickListener {

    Context context;
    PhotoView photoView;
    /**
     * Created at construction, but it reads imageUrls only when the pager asks for the count. That
     * is why imageUrls is assigned before setAdapter in init.
     */
    PhotoViewPagerAdapter adapter = new PhotoViewPagerAdapter(this);
    String[] imageUrls;
    /**
     * Absolute URL of the image on screen. Page changes update it and the share action uses it.
     */
    String currentImgUrl;
    TextView tvNumber;
    LinearLayout llSaveBox;
    IOnItemClickListener iOnItemClickListener;
    private TextView tv_save;
    private TextView tv_share;
    private TextView tvCancel;
    private ViewPagerFixed viewPager;

    public PhotoViewPager(Context context) {
        this.context = context;
    }

    public void init(int position, String urlStr) {

        //1.初始化View
        View view = UIUtils.inflate(R.layout.view_pager);

        //2.初始化popWindow
        initPopuWindow(view);

        //3.初始化view里的组件
        initView(view);

        // For example, "a.jpg,b.jpg" gives two pages. position must be within range, or the lookup
        // two lines below throws.
        imageUrls = urlStr.split(",");
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);//设置当前显示图片
        currentImgUrl = Constants.baseUrl + imageUrls[position];
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tvNumber.setText(position + 1 + "/" + imageUrls.length);
                currentImgUrl = Constants.baseUrl + imageUrls[position];
                // A page change hides the save box, so its actions never apply to a page other
                // than the one shown.
                llSaveBox.setVisibility(View.GONE);
            }
        });
        // The page listener fires only on changes, so the first counter is set here. For example,
        // position 0 of 2 images shows "1/2".
        tvNumber.setText(position + 1 + "/" + imageUrls.length);
    }

    /**
     * 初始化popWindow
     */
    private void initPopuWindow(View view) {

        //1.设置弹框的宽高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        //2.设置弹框的背景
        BitmapDrawable drawable = new BitmapDrawable();
        this.setBackgroundDrawable(drawable);

        //3.设置弹框和焦点
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        //4.设置显示的布局
        this.setContentView(view);

    }

    /**
     * 初始化view里的组件
     */
    private void initView(View view) {

        viewPager = (ViewPagerFixed) view.findViewById(R.id.viewPager);
        llSaveBox = (LinearLayout) view.findViewById(R.id.ll_save_box);
        tvNumber = (TextView) view.findViewById(R.id.tv_number);
        tv_save = (TextView) view.findViewById(R.id.tvSave);
        tv_share = (TextView) view.findViewById(R.id.tvShare);
        tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        tv_save.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSave:
                ((BaseActivity) context).requestPermission("示例应用，请求访问SD卡权限", new BaseActivity.PermissionCallback() {
                    @Override
                    public void hasPermission() {
                        // The page the adapter last marked as primary. It stays null until the
                        // pager has called setPrimaryItem.
                        photoView = (PhotoView) adapter.getPrimaryItem();
                        if (photoView != null) {
                            // Saves the bitmap of what the PhotoView currently shows, so a zoomed
                            // image is saved as it appears on screen.
                            FileUtils.saveImage(context, photoView.getVisibleRectangleBitmap());
                        }
                        llSaveBox.setVisibility(View.GONE);
                    }

                    @Override
                    public void noPermission() {
                        ToastUtils.showToast("没有权限");
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.tvShare:
                OnekeyShare oks = new OnekeyShare();
                oks.setImageUrl(currentImgUrl);
                oks.setSilent(true);
                oks.disableSSOWhenAuthorize();
                // Sharing goes to the WeChat friends platform only.
                oks.setPlatform(Wechat.NAME);
                oks.show(context);
                llSaveBox.setVisibility(View.GONE);
                break;
            case R.id.tvCancel:
                llSaveBox.setVisibility(View.GONE);
                break;
        }
    }

    public void setIOnItemClickListener(IOnItemClickListener iOnItemClickListener) {
        this.iOnItemClickListener = iOnItemClickListener;
    }

}
