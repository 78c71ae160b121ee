/*
 * A picture url paired with a long id.
 */
package com.taobao.meipingmi.bean;

public class PicLogoBean {
    public String url;
    public long id;
}
