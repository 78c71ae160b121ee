/*
 * Holds profile data: name, picture, background picture, sign, user id and status. retrans,
 * attention, salesVolume and totalAmount are kept as strings, and isInvite is held as an int. It
 * is Serializable.
 */
package com.taobao.meipingmi.bean;

import java.io.Serializable;

public class MeInfo implements Serializable {
    public int status;
    public String name;
    public String retrans;
    public String attention;
    public String pic;
    public String sign;
    public String salesVolume;
    public String totalAmount;
    public String userId;
    public int isInvite;
    public String bgPic;

    @Override
    public String toString() {
        // totalAmount is labelled totleamount here. All eleven fields are printed.
        return "MeInfo{" +
                "status=" + status +
                ", name='" + name + '\'' +
                ", retrans='" + retrans + '\'' +
                ", attention='" + attention + '\'' +
                ", pic='" + pic + '\'' +
                ", sign='" + sign + '\'' +
                ", salesvolume='" + salesVolume + '\'' +
                ", totleamount='" + totalAmount + '\'' +
                ", userid='" + userId + '\'' +
                ", isinvite=" + isInvite +
                ", bgpic=" + bgPic +
                '}';
    }
}
