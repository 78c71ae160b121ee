/*
 * Both callbacks receive only the position of the tapped row or grid cell, so the implementer
 * looks up the data itself.
 */
package com.taobao.meipingmi.interfaces;

/**
 * Taps on list rows. onItemClick is a product/row/banner/photo tap; onClassifyItemClick is a tap on
 * a cell of the category grid that BuyAdapter shows as a header row.
 */
public interface IOnItemClickListener {

    void onItemClick(int position);

    void onClassifyItemClick(int position);
}
