/*
 * Plain holder with public fields and no logic. Amounts are mixed: money is a String, shown as it
 * is by the detail page, while orderPrice, unitPrice and carriage are doubles.
 */
package com.taobao.meipingmi.bean;

import java.io.Serializable;

/**
 * A refund of one order line (TuiMoneyDetailProtocol). total is the count of items asked back,
 * goodNum the count bought, goodSize the number of lines of the order; company and num are the
 * return waybill's carrier and number. Serializable so it can travel as an extra.
 */
public class TuiMoneyBean implements Serializable {
    public int cancel;
    public String money;
    public String orderNum;
    public String reason;
    public int refundStatus;
    public String refundType;
    public int total;
    public String remark;
    public String returnId;
    public String applyTime;
    public String company;
    public String num;
    public int goodNum;
    public int goodSize;
    public double orderPrice;
    public double unitPrice;
    public double carriage;
    public String orderDetailId;
}
