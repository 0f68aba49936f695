package com.jason.nationalpurchase.model;

import java.util.List;

/**
 * The user's red packets, as two groups: list[0] usable, list[1] overdue.
 */
public class MyCoupons {
    private String status;
    private List<List<ListBean>> list;

    public String getStatus() { return status; }
    public List<List<ListBean>> getList() { return list; }

    public static class ListBean {
        private String jianmoney;
        private String manmoney;

        public String getJianmoney() { return jianmoney; }
        public String getManmoney() { return manmoney; }
    }
}
