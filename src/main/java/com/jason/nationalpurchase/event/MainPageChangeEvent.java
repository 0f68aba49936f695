/*
 * A message that carries one int, position, which the constructor sets and readers take from the
 * public field.
 */
package com.jason.nationalpurchase.event;

public class MainPageChangeEvent {
    public int position;
    public MainPageChangeEvent(int position){
        this.position=position;
    }
}
