/*
 * Carries the all* and my* figures and total together with one entry's id, bdnum, name, pic and
 * rank, plus an untyped result list.
 */
package com.taobao.meipingmi.bean;

import java.util.List;

/**
 * 排行榜
 */
public class GuideRankBean {
    public int allBdnum;
    public int allRank;
    public int myBdnum;
    public String myName;
    public String myPic;
    public int myRank;
    public int total;

    public String id;
    /**
     * Held as a String here, while allBdnum and myBdnum are ints.
     */
    public String bdnum;
    public String name;
    public String pic;
    public int rank;
    public List result;

    @Override
    public String toString() {
        // Every field is printed, and the int ones appear in quotes as well.
        return "GuideRankBean{" +
                "allBdnum='" + allBdnum + '\'' +
                ", allRank='" + allRank + '\'' +
                ", myBdnum='" + myBdnum + '\'' +
                ", myName='" + myName + '\'' +
                ", myPic='" + myPic + '\'' +
                ", myRank='" + myRank + '\'' +
                ", total='" + total + '\'' +
                ", id='" + id + '\'' +
                ", bdnum='" + bdnum + '\'' +
                ", name='" + name + '\'' +
                ", pic='" + pic + '\'' +
                ", rank='" + rank + '\'' +
                ", result=" + result +
                '}';
    }
}
