/*
 * Runs the app's bottom-tab screen: the checked button of a RadioGroup picks which FragmentFactory
 * fragment is shown in fl_content, and other screens can push extra fragments or pick a tab
 * through the public helpers. Every tab change passes through checkedChangeListener into
 * switchFragment, which hides the current fragment and shows or adds the next one, tracking it in
 * currentFragment. checkedId remembers the last tab that was really shown, so the personal-center
 * tab can bounce back when the user is not logged in. A stored token is re-verified on each
 * resume, and the back key pops pushed fragments before it allows a two-press exit.
 */
package com.taobao.meipingmi.activity;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.taobao.meipingmi.BaseApplication;
import com.taobao.meipingmi.R;
import com.taobao.meipingmi.fragment.BaseFragment;
import com.taobao.meipingmi.fragment.FragmentFactory;
import com.taobao.meipingmi.protocollogin.TokenProtocol;
import com.taobao.meipingmi.utils.AppUtils;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.SpUtils;
import com.taobao.meipingmi.utils.ToastUtils;
import com.taobao.meipingmi.utils.UpdateManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity {

    RadioGroup rgBottom;
    /**
     * Set only for the classification and discovery tabs, never for the center tab, so it names
     * the last tab the user could actually stay on.
     */
    int checkedId;  //用于恢复被点击的Tab

    @Override
    protected void onResume() {
        super.onResume();
        // A saved token is checked again on every resume; with no stored token no request is made.
        String token = SpUtils.getString(Constants.spKeySuperToken);
        if (!TextUtils.isEmpty(token) && token.length() > 0) {
            new TokenProtocol(Constants.tokenDataUrl).verifyToken(token);
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 检查更新并获取设备ID
     */
    @Override
    protected void initView() {

        new UpdateManager(this,"交给服务器了").startUpdate();
        // Whether the permission is granted or refused, Constants.DEVICE_ID ends up filled from
        // preferences for later requests.
        requestDeviceId();

    }


    /**
     * 设置界面并选中默认Tab
     */
    @Override
    protected void initData() {
        //设置UI
        this.setContentView(R.layout.activity_main);
        // Must come after setContentView, because the injector looks up rg_bottom in the inflated
        // layout.
        ButterKnife.inject(this);

        // The listener is attached before check() so that the default selection below runs it and
        // shows the discovery fragment.
        rgBottom.setOnCheckedChangeListener(checkedChangeListener);
        //默认选中发现
        rgBottom.check(R.id.rb_discovery);
    }


    /**
     * RadioGroup选中监听器
     */
    RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rb_classification:    //分类页面
                    switchFragment(FragmentFactory.getFragment(3));
                    MainActivity.this.checkedId = checkedId;
                    break;
                case R.id.rb_discovery:     //发现页面
                    switchFragment(FragmentFactory.getFragment(4));
                    MainActivity.this.checkedId = checkedId;
                    break;
                case R.id.rb_center:    //个人中心页面
                    if (!SpUtils.getBoolean(Constants.spKeyIsLogin)) {   //未登录,跳转登陆
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(intent);
                        // Checking the previous tab again runs this listener with that id; e.g.
                        // coming from discovery, discovery stays selected while the login screen
                        // opens.
                        rgBottom.check(MainActivity.this.checkedId);
                    } else {    //已登录的情况下进入个人中心
                        switchFragment(FragmentFactory.getFragment(5));
                        // While logged in, the center fragment is told to load the user's info
                        // each time the tab is entered.
                        AppUtils.sendBroadcast(new Intent(Constants.broadcastLoadMeInfo));
                    }
                    break;
            }
        }
    };


    /**
     * 这个方法供外界(Fragment)调用,加入其他Fragment
     * @param fragment 需要被加入的Fragment
     */
    public void addFragment(BaseFragment fragment) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Pushed fragments go into fl_main with a back-stack entry, while tabs live in fl_content;
        // onKeyDown pops these before it considers exiting.
        fragmentTransaction.add(R.id.fl_main, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }


    /**
     * 供外部选中某个Tab的方法
     * @param checkedId Tab的id
     */
    public void selectTab(int checkedId) {
        rgBottom.check(checkedId);
    }


    /**
     * The fragment now visible in fl_content; it is null until the first tab is shown.
     */
    private BaseFragment currentFragment;
    /**
     * Fragment的切换(隐藏+显示)
     *
     * @param toFragment 要显示的Fragment
     */
    final void switchFragment(BaseFragment toFragment) {
        //如果当前要显示的Fragment和当前正在显示的Fragment相同,则不做处理
        if (toFragment == currentFragment) return;
        //判断要跳转的Fragment是否已经加入给Activity
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // An already added fragment is only hidden and shown, so its views and state survive tab
        // switches.
        if (toFragment.isAdded()) { //已经加入Activity,直接显示
            fragmentTransaction.hide(currentFragment).show(toFragment).commit();
        } else { //没有加入Activity,显示+隐藏
            //判断当前是否有正在显示的Fragment Activity启动第一个Fragment的时候.fragment为空
            if (currentFragment == null) {
                // For the first fragment there is nothing to hide yet.
                fragmentTransaction.add(R.id.fl_content, toFragment).commit();
            } else { //当前跳转的这个Fragment的第一次跳转,将其加入到Activity
                fragmentTransaction.hide(currentFragment).add(R.id.fl_content,toFragment).commit();
            }
        }
        // Recorded so that the next switch hides this fragment.
        currentFragment = toFragment;
    }


    /**
     * 获取设备ID并保存到本地,供后面的请求用
     */
    private void requestDeviceId() {
        this.requestPermission("示例应用请求获取设备ID", new PermissionCallback() {
            @Override
            public void hasPermission() {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                String deviceId = telephonyManager.getDeviceId();
                SpUtils.putString(Constants.KEY_DEVICE_ID, deviceId);
                // Read back from preferences so that DEVICE_ID matches the stored value.
                Constants.DEVICE_ID = SpUtils.getString(Constants.KEY_DEVICE_ID);
            }

            @Override
            public void noPermission() {
                // Without the permission, whatever id a previous run saved under KEY_DEVICE_ID is
                // used.
                Constants.DEVICE_ID = SpUtils.getString(Constants.KEY_DEVICE_ID);
            }
        },  android.Manifest.permission.READ_PHONE_STATE);
    }


    /**
     * 最后一次点后退的时间
     */
    private long lastBackPressTime;

    /**
     * 再按一次退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (fragmentManager != null)) {
            if (fragmentManager.getBackStackEntryCount() == 0) {
                // E.g. a press at t=0 shows the toast and records 0; a press at t=1500 ms gives
                // 1500, not over 2000, so the app exits; a press at t=2500 would only show the
                // toast again.
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    ToastUtils.showToast("再按一次退出程序");
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    // Exit
                    this.finish();
                    MobclickAgent.onKillProcess(this);
                    System.exit(0);
                }
            } else {
                // Pops one pushed fragment and cancels the HTTP calls tagged "needCancel".
                fragmentManager.popBackStack();
                BaseApplication.getHttpClient().cancel("needCancel");
            }
            // The back key is consumed in every one of these cases, so the default handling never
            // runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
