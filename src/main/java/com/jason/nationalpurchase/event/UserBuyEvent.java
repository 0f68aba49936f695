/*
 * A stateless message class whose no-argument constructor only creates the object.
 */
package com.jason.nationalpurchase.event;

public class UserBuyEvent {//用户购买
    /**
     * 用户购买商品
     */
    public UserBuyEvent(){

    }
}
