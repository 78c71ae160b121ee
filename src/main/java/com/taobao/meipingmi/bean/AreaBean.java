/*
 * A name and id pair, both kept as strings.
 */
package com.taobao.meipingmi.bean;

public class AreaBean {
    public String name;
    public String id;
}
