/*
 * Gives empty bodies for both tap callbacks, so a caller can override only the one it needs, such
 * as onItemClick.
 */
package com.taobao.meipingmi.impl;

import com.taobao.meipingmi.interfaces.IOnItemClickListener;

/**
 * IOnItemClickListener that ignores every tap; override the taps you handle.
 */
public class SimpleIOnitemClickListener implements IOnItemClickListener {

    @Override
    public void onItemClick(int position) {
    }

    @Override
    public void onClassifyItemClick(int position) {
    }
}
