/*
 * Category node whose children holds more ClassifyBean nodes, so categories form a tree.
 */
package com.taobao.meipingmi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 分类
 */
public class ClassifyBean implements Serializable{
    public String parentId;
    public String id;
    public String name;
    public String pic;
    public List<ClassifyBean> children;
}
