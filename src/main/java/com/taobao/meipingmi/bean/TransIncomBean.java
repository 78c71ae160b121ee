/*
 * Holds retrans, attention, salesVolume and status as ints and totalAmount and salesAmount as
 * strings. toString prints all six.
 */
package com.taobao.meipingmi.bean;

public class TransIncomBean {
    public int status;
    public int retrans;
    public int attention;
    public String totalAmount;
    public String salesAmount;
    public int salesVolume;

    @Override
    public String toString() {
        // The int fields are printed inside quotes too.
        return "TransIncomBean{" +
                "status=" + status +
                ", attention='" + attention + '\'' +
                ", retrans='" + retrans + '\'' +
                ", salesamount='" + salesAmount + '\'' +
                ", salesvolume='" + salesVolume + '\'' +
                ", totleamount='" + totalAmount + '\'' +
                '}';
    }
}
