/*
 * An empty message class; its instances carry no data.
 */
package com.jason.nationalpurchase.event;

public class RefreshErrorEvent {//重新获取ListView数据
    /**
     * 重新获取ListView数据
     */
    public RefreshErrorEvent(){

    }
}
