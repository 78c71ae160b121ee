/*
 * Holds one goods line with product, size, colour, unit price, counts, order references, refund
 * status, total and remark. It is Serializable.
 */
package com.taobao.meipingmi.bean;

import java.io.Serializable;

public class GoodsBean implements Serializable{
    public String color;
    public String name;
    public String picLogo;
    public double unitPrice;
    public String productId;
    public String size;
    public int num;
    public String orderDetailId;
    public int refundStatus;
    /**
     * A boxed Double, so unlike the other numeric fields it can be null.
     */
    public Double freight;//运费
    public int goodsNum;
    public double total;
    public String orderNum;
    public int quantity;
    public String remark;

    @Override
    public String toString() {
        // quantity and remark are left out of this string, and a null freight prints as null.
        return "GoodsBean{" +
                "color='" + color + '\'' +
                ", name='" + name + '\'' +
                ", piclogo='" + picLogo + '\'' +
                ", unitprice=" + unitPrice +
                ", productid='" + productId + '\'' +
                ", size='" + size + '\'' +
                ", num=" + num +
                ", orderdetailid='" + orderDetailId + '\'' +
                ", refundstatus=" + refundStatus +
                ", freight=" + freight +
                ", goodsnum=" + goodsNum +
                ", total=" + total +
                ", ordernum=" + orderNum +
                '}';
    }
}
