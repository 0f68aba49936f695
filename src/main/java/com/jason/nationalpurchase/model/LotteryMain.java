/*
 * Gson fills these fields for the lottery page reply. Every value, counts included, arrives as a
 * String, and a missing key leaves its field null, so parse and null-check before doing
 * arithmetic.
 */
package com.jason.nationalpurchase.model;

/**
 * The lottery page: rules, beans spent and draws left.
 */
public class LotteryMain {
    private String status;
    private String msg;
    private String guize;
    private String xiaofeidou;
    private String left_lottery_time;

    public String getStatus() { return status; }
    public String getMsg() { return msg; }
    public String getGuize() { return guize; }
    public String getXiaofeidou() { return xiaofeidou; }
    public String getLeft_lottery_time() { return left_lottery_time; }
}
