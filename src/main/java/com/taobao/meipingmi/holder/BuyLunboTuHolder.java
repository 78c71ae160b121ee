/*
 * Shows a looping banner pager with a row of dot indicators. Each time setLunboList gets a list,
 * it builds a fresh CyclerViewPager inside the frame container, gives it a LunboViewPager adapter,
 * and keeps the dots in step with the selected page. A tap on a banner opens H5Activity with that
 * banner's id as the URL extra.
 */
package com.taobao.meipingmi.holder;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.meipingmi.R;
import com.taobao.meipingmi.adapter.LunboViewPager;
import com.taobao.meipingmi.bean.LunboBean;
import com.taobao.meipingmi.h5.H5Activity;
import com.taobao.meipingmi.impl.SimpleIOnitemClickListener;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.DrawableUtils;
import com.taobao.meipingmi.utils.UIUtils;
import com.taobao.meipingmi.view.CyclerViewPager;

import java.util.List;

public class BuyLunboTuHolder extends BaseHolder {

    private final FrameLayout container;
    private final LinearLayout indicatorContainer;

    private CyclerViewPager viewPager;
    /**
     * Holds the banner data for the dot count and the page mapping; updateIndicator reads it, so
     * it must be set before that runs.
     */
    private List<LunboBean> lunboList;

    @Override
    public void bind(Object data) {
        setLunboList((List<LunboBean>) data);
    }

    public BuyLunboTuHolder(View itemView) {
        super(itemView);
        container = (FrameLayout) itemView.findViewById(R.id.fl_lunbo_container);
        indicatorContainer = (LinearLayout) itemView.findViewById(R.id.lineLayout_indicator_container);
    }

  /*   * step1.创建一个ViewPager控件
     * step2.往FrameLayout中添加 ViewPager
     * step3.创建对应的ViewPager.Adapter 适配器,设置适配器*/


    public void setLunboList(final List<LunboBean> lunboList) {
        // A null list leaves the row as it is. Each call with a list stops and removes the
        // earlier pager, then adds a new one to the container.
        if (lunboList != null) {
            this.lunboList = lunboList;
            if (viewPager != null) {
                viewPager.stopScroll();
                container.removeView(viewPager);
            }
            viewPager = new CyclerViewPager(UIUtils.getContext());
            // The width is the screen width and the height half of it, e.g. 1080 x 540 pixels.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(UIUtils.getScreenWidth(),UIUtils.getScreenWidth()/2);
            container.addView(viewPager, layoutParams);
            LunboViewPager lunboAdapter = new LunboViewPager(UIUtils.getContext(), lunboList);
            viewPager.setAdapter(lunboAdapter);

            //初始选中第一个指示器
            updateIndicator(0);

            lunboAdapter.setOnItemClickListener(new SimpleIOnitemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent intent = new Intent(UIUtils.getContext(), H5Activity.class);
                    // The id of the entry at the tapped position is passed under
                    // Constants.intentNameUrl.
                    intent.putExtra(Constants.intentNameUrl, lunboList.get(position).id);
                    UIUtils.startActivity(intent);
                }
            });

            // 监听ViewPager页面改变,切换点的背景
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    int selectedIndex;
                    // Pager positions run one past each end of the data: for 3 banners, position 4
                    // selects dot 0, position 0 selects dot 2, and position 2 selects dot 1.
                    if (position == lunboList.size() + 1) {
                        selectedIndex = 0;
                    } else if (position == 0) {
                        selectedIndex = lunboList.size() - 1;
                    } else {
                        selectedIndex = position - 1;
                    }
                    updateIndicator(selectedIndex);
                }
            });

        }
    }

    /**
     * 刷新指示器
     *
     * @param selectedIndex 选中的指示器位置
     */
    protected void updateIndicator(int selectedIndex) {
        // 1.清空容器内所有控件
        indicatorContainer.removeAllViews();
        // 2.动态指示器的数量,取决于 数据源的数量
        for (int i = 0; i < lunboList.size(); i++) {
            // Every call rebuilds all dots from scratch. The dot at selectedIndex gets redAccent
            // and the rest get black25, each with a 5 dp right margin. An empty list leaves the
            // row empty, and an out-of-range index marks no dot.
            ImageView indicator = new ImageView(UIUtils.getContext());
            if (i == selectedIndex) {// 当前位置为红色背景
                indicator.setImageDrawable(DrawableUtils.createDotDrawable(UIUtils.getResources().getColor(R.color.redAccent)));
            } else {// 其他位置为灰色背景
                indicator.setImageDrawable(DrawableUtils.createDotDrawable(UIUtils.getResources().getColor(R.color.black25)));
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = UIUtils.dip2px(5);// 物理单位(dp)转换为像素
            indicatorContainer.addView(indicator, params);
        }
    }
}
