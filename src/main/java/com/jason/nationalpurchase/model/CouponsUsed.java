package com.jason.nationalpurchase.model;

import java.util.List;

/**
 * Red packets (coupons): the used ones, and those usable for an order amount.
 */
public class CouponsUsed {
    private String status;
    private String msg;
    private List<ListBean> list;

    public String getStatus() { return status; }
    public String getMsg() { return msg; }
    public List<ListBean> getList() { return list; }

    public static class ListBean {
        private String id;
        /** Amount taken off. */
        private String jianmoney;
        /** Minimum order amount. */
        private String manmoney;

        public String getId() { return id; }
        public String getJianmoney() { return jianmoney; }
        public String getManmoney() { return manmoney; }
    }
}
