/*
 * Splash screen that shows one full-screen guide image in a ViewPager and then moves to
 * MainActivity. initView checks a stored token: if one exists it starts a TokenProtocol
 * verification, otherwise, or on any exception, it calls gotoMain at once. initData inflates the
 * layout and starts a worker that calls gotoMain after about three seconds. The finished flag
 * turns gotoMain into a no-op after its first completed run.
 */
package com.taobao.meipingmi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.protocollogin.TokenProtocol;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.SpUtils;
import com.taobao.meipingmi.utils.ThreadUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * @desc 欢迎界面
 */
public class WelcomeActivity extends BaseActivity{
    ViewPager viewPager;
    Button btnNext;
    /**
     * Set to this in initView. The pager adapter and the analytics calls use it.
     */
    Context context;
    private boolean finished = false;
    PagerAdapter pagerAdapter = new PagerAdapter() {


        @Override
        public int getCount() {
            // A single page, so the pager never scrolls.
            return 1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            imageView.getScaleType();
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(R.drawable.guide1);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page object is the ImageView itself, so removing it here and comparing by
            // identity in isViewFromObject match what instantiateItem returns.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("WelcomeActivity");
        MobclickAgent.onResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WelcomeActivity");
        MobclickAgent.onPause(context);
    }

    @Override
    protected void initView() {
        context = this;
        // Full-screen is requested before any content view exists, since setContentView only
        // happens in initData.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
        String token = SpUtils.getString(Constants.spKeySuperToken);
        // isEmpty already covers both null and "", so any non-empty stored token goes to
        // verification.
        if (!TextUtils.isEmpty(token) && token.length()>0){
            TokenProtocol tokenProtocol = new TokenProtocol(Constants.tokenDataUrl);
            tokenProtocol.verifyToken(token);
            }else {
            gotoMain();
            }
        }catch (Exception e){
            gotoMain();
        }
    }

    final void gotoMain(){
        // After the first run, later calls, such as the delayed one from the worker, do nothing.
        if (!finished){
            startActivity(new Intent(context,MainActivity.class));
            finish();
            finished = true;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The layout is set here, not in initView, so the views exist only after this call.
        setContentView(R.layout.activity_wel);
        ButterKnife.inject(this);
        viewPager.setAdapter(pagerAdapter);
        ThreadUtils.runInThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker, so the three-second wait does not block the UI. If gotoMain
                // has already run, this call does nothing.
                SystemClock.sleep(3000);
                gotoMain();
            }
                      });
    }
}
