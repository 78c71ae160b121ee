/*
 * Search result person with name, picture, username and phone, plus total and status. It is
 * Serializable.
 */
package com.taobao.meipingmi.bean;

import java.io.Serializable;

/**
 * 搜索时返回的对象
 */
public class GuideSearchBean implements Serializable{

    public String name;
    public String pic;
    public String username;
    public String phone;
    public int total;
    public int status;

}
