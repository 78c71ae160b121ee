/*
 * Holds one entry of six strings. WuliuAdapter binds one of these to its head row, and toString
 * prints all six.
 */
package com.taobao.meipingmi.bean;

public class WuliuBean {
    public String company;
    public String status;
    public String picLogo;
    public String num;
    public String context;
    public String time;

    @Override
    public String toString() {
        return "WuliuBean{" +
                "company='" + company + '\'' +
                ", status='" + status + '\'' +
                ", piclogo='" + picLogo + '\'' +
                ", num='" + num + '\'' +
                ", context='" + context + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
