/*
 * The first login fragment is put into fl_login without a back-stack entry, and every later one
 * comes through showFragment with an entry. popFragment's call to goBack therefore steps back one
 * screen, and on the first screen closes the activity. The title, cart and back views are public
 * fields for the fragments to reach the shared title bar.
 */
package com.taobao.meipingmi.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.fragmentlogin.LoginSmsFragment;

/**
 * Hosts the login screens (SMS login first, then password login, register and reset on top of it)
 * under one title bar. The login fragments call some of these methods from worker threads, so each
 * of them does its work on the UI thread.
 */
public class LoginActivity extends BaseActivity {

    public TextView tvTitle;
    public ImageButton ivCart;
    public ImageView ivBackFragment;
    private View loadingView;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_login);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivCart = (ImageButton) findViewById(R.id.iv_cart);
        ivBackFragment = (ImageView) findViewById(R.id.iv_back_fragment);
        loadingView = findViewById(R.id.rl_loading);
    }

    @Override
    protected void initData() {
        super.initData();
        fragmentManager.beginTransaction().replace(R.id.fl_login, new LoginSmsFragment()).commit();
    }

    /**
     * Shows the fragment over the current one; popFragment goes back to the one below.
     */
    public void showFragment(final Fragment fragment) {
        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise, so callers on either thread may use this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragmentManager.beginTransaction().replace(R.id.fl_login, fragment).addToBackStack(null).commit();
            }
        });
    }

    public void popFragment() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                goBack();
            }
        });
    }

    public void setLoadingVisible(final boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * The login flow is over (logged in or left): the loading cover and the keyboard go away.
     */
    public void notifyLoginFinished() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The decor view's token belongs to the window, so the keyboard closes whichever
                // field had focus.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        });
    }

    @Override
    public void finish() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Plain super inside the Runnable would mean the Runnable's superclass; the
                // qualified form reaches the activity's finish without looping back into this
                // override.
                LoginActivity.super.finish();
            }
        });
    }
}
