/*
 * A message type with no fields; its class is the only information it carries.
 */
package com.jason.nationalpurchase.event;

public class BuyRemainEvent {//购买后剩余次数增加
    /**
     * 购买后剩余次数增加
     */
    public BuyRemainEvent() {
    }
}
