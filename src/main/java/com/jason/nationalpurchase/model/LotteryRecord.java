/*
 * Gson fills this for the draw history. status and msg describe the reply, and list holds one
 * ListBean per draw; list stays null when the reply has no list key.
 */
package com.jason.nationalpurchase.model;

import java.util.List;

/**
 * The user's draws.
 */
public class LotteryRecord {
    private String status;
    private String msg;
    private List<ListBean> list;

    public String getStatus() { return status; }
    public String getMsg() { return msg; }
    public List<ListBean> getList() { return list; }

    /**
     * type and status are both compared as strings. status only has a meaning for wins, so check
     * type first.
     */
    public static class ListBean {
        private String orderid;
        private String addtime;
        private String goodsthumb;
        /** "0" nothing won, "1" won. */
        private String type;
        /** For a win: "0" no address yet, "1" not shipped, "2" shipped, "3" received. */
        private String status;

        public String getOrderid() { return orderid; }
        public String getAddtime() { return addtime; }
        public String getGoodsthumb() { return goodsthumb; }
        public String getType() { return type; }
        public String getStatus() { return status; }
    }
}
