/*
 * An empty message type with no fields, so only its class tells it apart.
 */
package com.jason.nationalpurchase.event;

public class GoodListEvent {//购买后提示跳转到商品列表
    /**
     * 购买后跳转到商品列表
     */
    public GoodListEvent(){

    }
}
