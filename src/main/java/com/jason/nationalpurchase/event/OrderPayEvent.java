/*
 * A message object with no fields; its constructor only creates the instance.
 */
package com.jason.nationalpurchase.event;

public class OrderPayEvent {//付款成功后关闭订单详情界面
    /**
     * 付款成功后关闭订单详情界面
     */
    public OrderPayEvent(){

    }
}
