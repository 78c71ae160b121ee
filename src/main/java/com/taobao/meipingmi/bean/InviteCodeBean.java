/*
 * Holds an invite code with a description and two int fields, guide and status. toString prints
 * all four.
 */
package com.taobao.meipingmi.bean;

public class InviteCodeBean {
    public String resInviteCode;
    public String desc;
    public int guide;
    public int status;

    @Override
    public String toString() {
        return "InviteCodeBean{" +
                "resinvitecode='" + resInviteCode + '\'' +
                ", desc='" + desc + '\'' +
                ", guide=" + guide +
                ", status=" + status +
                '}';
    }
}
