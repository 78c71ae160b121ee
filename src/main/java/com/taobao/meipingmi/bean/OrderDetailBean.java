/*
 * Plain data holder with public mutable fields and no logic; an unset field keeps its Java
 * default, 0 for numbers and null for strings.
 */
package com.taobao.meipingmi.bean;

/**
 * Order header of the confirm page (OrderConfirmProtocol) and of the order detail page
 * (OrderDetailProtocol). sendName is the receiver's name; totalPrice is the amount to pay,
 * carriage included. itemData (confirm page) and orderId (detail page) are what the pay request
 * posts as "itemdata".
 */
public class OrderDetailBean {
    public String address;
    public double carriage;
    public int addressId;
    public String itemData;
    public String phone;
    public double totalPrice;
    public String sendName;
    public String memo;
    public String orderNum;
    public String orderId;
    public int status;
    public String businessId;
    public String orderTime;
    public String sendTime;
    public String payTime;
}
