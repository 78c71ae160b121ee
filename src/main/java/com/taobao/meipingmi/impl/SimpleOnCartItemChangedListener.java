/*
 * Empty implementation of the three cart-line events, so a listener can override only the
 * checkbox, quantity or clear-invalid callback it needs.
 */
package com.taobao.meipingmi.impl;

import com.taobao.meipingmi.interfaces.OnCartItemChangedListener;

/**
 * OnCartItemChangedListener that ignores every event; override the events you handle.
 */
public class SimpleOnCartItemChangedListener implements OnCartItemChangedListener {

    @Override
    public void onItemChecked(boolean isChecked) {
    }

    @Override
    public void onQuantityChanged() {
    }

    @Override
    public void onDeleteInvalid() {
    }
}
