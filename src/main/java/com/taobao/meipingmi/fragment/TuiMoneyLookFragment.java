/*
 * Shows a static page inflated from fragment_tui_money_look; loadState always reports success, so
 * nothing is loaded before it is displayed.
 */
package com.taobao.meipingmi.fragment;

import android.view.View;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.utils.UIUtils;
import com.taobao.meipingmi.view.LoadingPage;

public class TuiMoneyLookFragment extends BaseFragment {

    // 初始化State
    @Override
    public int loadState() {
        return LoadingPage.STATU_SUCCESS;
    }

    /**
     * 加载到主界面的View
     *
     * @return 返回主界面的View
     */
    @Override
    public View createView() {
        return UIUtils.inflate(R.layout.fragment_tui_money_look);
    }
}
