/*
 * A single callback; an empty tabName means the default-order tab.
 */
package com.taobao.meipingmi.interfaces;

/**
 * A tab of BuyerTabHolder was tapped; tabName is that tab's query fragment (e.g. "&sort=sales").
 */
public interface OnTabClickListener {

    void onTabClick(String tabName);
}
