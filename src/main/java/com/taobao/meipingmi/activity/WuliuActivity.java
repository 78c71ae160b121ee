/*
 * Shows the logistics screen for one order. initView reads the order number from the launching
 * intent, sets the layout, injects the views and picks up the app context. initData then builds a
 * WuliuPager for that order and puts its loading page into the content frame. initListener wires
 * the back button, sets the title and hides the cart and right-hand text. initData and
 * initListener both use fields that initView sets, so initView has to run before them. onResume
 * and onPause bracket the screen for Umeng analytics.
 */
package com.taobao.meipingmi.activity;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.pager.WuliuPager;
import com.taobao.meipingmi.utils.AppUtils;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.UIUtils;
import com.taobao.meipingmi.view.LoadingPage;
import com.umeng.analytics.MobclickAgent;

/*物流信息Activity*/
public class WuliuActivity extends BaseActivity{

    /**
     * Set in initView from UIUtils.getContext(), not from this activity, and passed to WuliuPager
     * in initData.
     */
    private Context context;

    /**
     * Set once in initView, before initData reads it.
     */
    private String orderNum;

    //以下控件由WuliuActivity$$ViewInjector注入
    ImageView backButton;
    TextView titleText;
    ImageButton cartButton;
    TextView rightText;
    FrameLayout contentLayout;
    ImageButton contactButton;


    @Override
    protected void onResume() {
        super.onResume();
        // Marks the start of the named page, then resumes the session timer for this activity.
        MobclickAgent.onPageStart("WuliuActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Ends the named page before pausing the session timer, mirroring the order used in
        // onResume.
        MobclickAgent.onPageEnd("WuliuActivity");
        MobclickAgent.onPause(this);
    }


    @Override
    protected void initView() {
        super.initView();
        // Null when the intent has no intentNameOrderNum extra; it is handed to WuliuPager as is.
        orderNum = getIntent().getStringExtra(Constants.intentNameOrderNum);
        setContentView(R.layout.wuliu_detail);
        // Comes after setContentView because the injector finds the views in the layout that has
        // just been set.
        ButterKnife.inject(this);
        context = UIUtils.getContext();
    }

    @Override
    protected void initData() {
        super.initData();
        // The pager gets the order number read in initView. A null number is passed on unchanged.
        WuliuPager wuliuPager = new WuliuPager(context, orderNum);
        LoadingPage loadingPage = (LoadingPage) wuliuPager.getPageView();
        // showPage is called on the pager before its view is attached to the frame.
        wuliuPager.showPage();
        // The loading page fills the whole content frame in both directions.
        contentLayout.addView(loadingPage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title is set here rather than in initView. It reuses the shared header, in which the
        // cart button and right-hand text are hidden.
        titleText.setText(UIUtils.getString(R.string.logistics_title));
        cartButton.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);

    }

    /**
     * Only called through the listener set by the injector. The switch on the view id means a
     * click from any other view does nothing.
     */
    public void onContactClick(View view){
        switch(view.getId()){
            case R.id.btn_contact_kefu:
                //联系客服
                AppUtils.contactCustomerService();
                break;
        }

    }
}
