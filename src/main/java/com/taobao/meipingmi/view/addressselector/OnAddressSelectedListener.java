/*
 * Defines the callback for the address picker: one call per finished choice, carrying the
 * province, the city and the area.
 */
package com.taobao.meipingmi.view.addressselector;

import com.taobao.meipingmi.bean.AreaBean;

/**
 * Receives the region chosen in BottomDialog. A level the region has no entries for is null.
 */
public interface OnAddressSelectedListener {
    void onAddressSelected(AreaBean province, AreaBean city, AreaBean area);
}
