package com.taobao.meipingmi.bean;

public class LunboBean {
    public String id;
    /**
     * picUrl is relative. LunboViewPager puts Constants.baseUrl in front of it.
     */
    public String picUrl;
}
