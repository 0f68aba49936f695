/*
 * Holds one won draw's order: the goods, the delivery company and number, the receiver's name,
 * phone and address, plus ordersn and addtime. Every field is a String that Gson leaves null when
 * its key is missing, so check status before reading the rest.
 */
package com.jason.nationalpurchase.model;

/**
 * The order of a won draw. status is "n" on failure, else "1" not shipped, "2" shipped, "3" done.
 */
public class LotteryRecordDetail {
    private String status;
    private String msg;
    private String goodsthumb;
    private String goodstitle;
    private String deliverycom;
    private String deliverysn;
    private String username;
    private String telephone;
    private String address;
    private String ordersn;
    private String addtime;

    public String getStatus() { return status; }
    public String getMsg() { return msg; }
    public String getGoodsthumb() { return goodsthumb; }
    public String getGoodstitle() { return goodstitle; }
    public String getDeliverycom() { return deliverycom; }
    public String getDeliverysn() { return deliverysn; }
    public String getUsername() { return username; }
    public String getTelephone() { return telephone; }
    public String getAddress() { return address; }
    public String getOrdersn() { return ordersn; }
    public String getAddtime() { return addtime; }
}
