/*
 * Holds a page of order records: status, message, paging numbers and a list of entries.
 */
package com.jason.nationalpurchase.model;

import java.util.List;

public class OrderList {

    public String status;
    public String msg;
    /**
     * page is typed Announce.PageBean, which declares the same now, num and page ints as the
     * PageBean nested here but is a different class.
     */
    public Announce.PageBean page;
    public List<ListBean> list;

    public static class PageBean {
        /**
         * now : 1
         * num : 10
         * page : 1
         */

        public int now;
        public int num;
        public int page;
    }

    public static class ListBean {

        public String title;
        public String thumb;
        public String money;
        public String go_number;
        public String goodsqishu;
        public String number;
        public String username;
        public String goodid;
        public String total;
        public String uid;
        /**
         * width and remain are ints that default to 0, while go_number and total are strings that
         * need parsing for arithmetic.
         */
        public int width;
        public String join;
        public String updown;
        public String usercode;
        public int isfuka;
        public String create_time;
        public int pushTime;
        public String goodState;//1:普通, 2:正在进行3:等待公开
        public int remain;
        public long g_end_time;
        public String jxTime;
        public String odid;
    }
}
