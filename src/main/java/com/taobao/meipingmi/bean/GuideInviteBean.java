/*
 * Holds one invited person's time, name, picture and username together with result message,
 * status, size and page size fields.
 */
package com.taobao.meipingmi.bean;

/**
 * 我的团队的已邀请列表
 */
public class GuideInviteBean {
    public String beInviteTime;
    public String name;
    public String pic;
    public String username;
    public String resultMsg;
    public int resultStatus;
    public int resultSize;
    public int pageSize;


    @Override
    public String toString() {
        // beInviteTime is labelled be_invite_time in this output. Every field is printed.
        return "GuideInviteBean{" +
                "be_invite_time='" + beInviteTime + '\'' +
                ", name='" + name + '\'' +
                ", pic='" + pic + '\'' +
                ", username='" + username + '\'' +
                ", resultMsg='" + resultMsg + '\'' +
                ", resultStatus=" + resultStatus +
                ", resultSize=" + resultSize +
                ", pageSize=" + pageSize +
                '}';
    }
}
