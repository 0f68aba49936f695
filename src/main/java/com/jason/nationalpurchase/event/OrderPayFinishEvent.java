/*
 * A message type without fields, identified by its class alone.
 */
package com.jason.nationalpurchase.event;

public class OrderPayFinishEvent {//付款完成关闭界面
    /**
     * 付款完成关闭界面
     */
    public OrderPayFinishEvent(){

    }
}
