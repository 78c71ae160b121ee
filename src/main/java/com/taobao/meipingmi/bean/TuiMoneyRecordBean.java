/*
 * One record of id, name, reason, amount, time and refundId.
 */
package com.taobao.meipingmi.bean;

public class TuiMoneyRecordBean {
    public int id;
    public String name;
    public String reason;
    public String amount;
    public String time;
    public String refundId;
}
