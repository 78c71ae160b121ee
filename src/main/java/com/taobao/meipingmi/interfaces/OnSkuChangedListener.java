/*
 * A single callback that carries the colour and size the cart line now has.
 */
package com.taobao.meipingmi.interfaces;

/**
 * The server accepted a new colour/size for a cart line.
 */
public interface OnSkuChangedListener {

    void onSkuChanged(String color, String size);
}
