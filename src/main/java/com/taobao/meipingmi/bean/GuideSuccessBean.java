/*
 * Holds a picture, a username and five further values, each one a String, so any arithmetic on
 * them needs parsing first. toString prints all seven.
 */
package com.taobao.meipingmi.bean;

public class GuideSuccessBean {
    public String pic;
    public String username;
    public String monthNum;
    public String monthPrice;
    public String dayPrice;
    public String price;
    public String num;

    @Override
    public String toString() {
        return "GuideSuccessBean{" +
                "pic='" + pic + '\'' +
                ", username='" + username + '\'' +
                ", monthnum='" + monthNum + '\'' +
                ", monthprice='" + monthPrice + '\'' +
                ", dayprice='" + dayPrice + '\'' +
                ", price='" + price + '\'' +
                ", num='" + num + '\'' +
                '}';
    }
}
