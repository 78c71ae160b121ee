/*
 * Plain holder with public fields. colors and sizes are raw Lists, so the compiler does not check
 * their element type and readers must cast what they take out.
 */
package com.taobao.meipingmi.bean;

import java.util.List;

/**
 * Colour/size data of a cart line (SkuProtocol). The first bean holds the line's current sku with
 * its stock and total stock; a size group holds its size and the colours of that size, a colour
 * group its colour and the sizes of that colour; each item of a group holds price, stock and the
 * pattId to post.
 */
public class SkuBean {
    public String color;
    public String picLogo;
    public String picUrl;
    public String price;
    public String size;
    public String pattId;
    public int stock;
    public int totalStock;
    /** Groups start selected, so their tags stay enabled whatever their stock. */
    public boolean selected;
    /** Colours of a size group. */
    public List colors;
    /** Sizes of a colour group. */
    public List sizes;
}
