/*
 * Holds one order: carriage, earn, memo, product fields, order number, business name, status,
 * total and an untyped items list.
 */
package com.taobao.meipingmi.bean;

import java.util.List;

public class OrderBean {
    public double carriage;
    public String size;
    public String color;
    public double earn;
    public String memo;
    public String name;
    public int num;
    /**
     * unitPrice is a String, while total, earn and carriage are doubles.
     */
    public String unitPrice;
    public String openid;
    public String orderNum;
    public String businessName;
    public String picLogo;
    public String productId;
    /**
     * A raw List, so its element type is not fixed here.
     */
    public List items;
    public int status;
    public double total;

    @Override
    public String toString() {
        // items is printed through each element's own toString.
        return "OrderBean{" +
                "carriage=" + carriage +
                ", size='" + size + '\'' +
                ", color='" + color + '\'' +
                ", earn=" + earn +
                ", memo='" + memo + '\'' +
                ", name='" + name + '\'' +
                ", num=" + num +
                ", unitprice='" + unitPrice + '\'' +
                ", openid='" + openid + '\'' +
                ", ordernum='" + orderNum + '\'' +
                ", businessname='" + businessName + '\'' +
                ", piclogo='" + picLogo + '\'' +
                ", productid='" + productId + '\'' +
                ", items=" + items +
                ", status=" + status +
                ", total=" + total +
                '}';
    }
}
