package com.taobao.meipingmi.interfaces;

/**
 * Events of one cart line, passed from CartHolder through CartAdapter to CartFragment.
 */
public interface OnCartItemChangedListener {

    /** The line's checkbox changed. */
    void onItemChecked(boolean isChecked);

    /** The server accepted a new quantity for the line. */
    void onQuantityChanged();

    /** The "clear invalid items" button of the first sold-out line was tapped. */
    void onDeleteInvalid();
}
