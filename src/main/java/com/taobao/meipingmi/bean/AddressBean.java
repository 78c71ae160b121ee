/*
 * Holds one address with contact name and phone, province, city, area, street line, a carriage
 * amount and a default flag. It is Serializable, and toString prints all nine fields.
 */
package com.taobao.meipingmi.bean;

import java.io.Serializable;

public class AddressBean implements Serializable{
    public int id;
    public String name;
    public String telphone;
    public String province;
    public String city;
    public String area;
    public String address;
    public double carriage;
    public boolean isDefault;

    @Override
    public String toString() {
        // id is shown in quotes even though it is an int.
        return "AddressBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", telphone='" + telphone + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", area='" + area + '\'' +
                ", address='" + address + '\'' +
                ", isdefault=" + isDefault +
                ", carriage=" + carriage +
                '}';
    }
}
