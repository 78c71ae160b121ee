/*
 * Carries paging fields (pageNo, pageSize, totalCount and an untyped result list) next to the
 * fields of a single cart entry, such as product, quantity, price and the edit, selection and
 * marketable flags. It is Serializable.
 */
package com.taobao.meipingmi.bean;

import java.io.Serializable;
import java.util.List;

public class CartBean implements Serializable{
    public int pageNo;
    public int pageSize;
    public int totalCount;
    /**
     * result is a raw List, so its element type is not fixed here.
     */
    public List result;
    public String businessName;
    public String color;
    public String shopCartId;
    public String name;
    public String picLogo;
    /**
     * price is a long, so it holds whole numbers only.
     */
    public long price;
    public String productId;
    public int quantity;
    public String size;
    public boolean isEditable ;
    public boolean isSelected;
    public boolean isMarketable;


    @Override
    public String toString() {
        // isEditable and isSelected are not included in this output.
        return "CartBean{" +
                "pageNo=" + pageNo +
                ", pageSize=" + pageSize +
                ", totalCount=" + totalCount +
                ", result=" + result +
                ", businessname='" + businessName + '\'' +
                ", color='" + color + '\'' +
                ", shopcartid='" + shopCartId + '\'' +
                ", name='" + name + '\'' +
                ", piclogo='" + picLogo + '\'' +
                ", price='" + price + '\'' +
                ", productid='" + productId + '\'' +
                ", quantity=" + quantity +
                ", size='" + size + '\'' +
                ", isMarketable='" + isMarketable + '\'' +
                '}';
    }
}
