package com.jason.nationalpurchase.model;

/**
 * The result of one draw; id "0" means nothing was won.
 */
public class MakeLottery {
    private String status;
    private String msg;
    private String id;
    private String title;
    private String thumb;

    public String getStatus() { return status; }
    public String getMsg() { return msg; }
    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getThumb() { return thumb; }
}
