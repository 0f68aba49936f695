/*
 * Holds one page of announcement results in public fields: a status and message string, paging
 * numbers, and a list of item records. The instances are plain data holders with no behaviour, and
 * they are filled in from outside.
 */
package com.jason.nationalpurchase.model;

import java.util.List;

public class Announce {

    public String status;
    public String msg;
    public PageBean page;
    public List<ListBean> list;

    public static class PageBean {
        /**
         * now : 1
         * num : 2
         * page : 15
         */

        public int now;
        public int num;
        public int page;
    }

    public static class ListBean {

        public String goodState;//2正在进行,3:等待公开
        public int isfuka;
        /**
         * g_end_time is a long while PushTime is an int, so moving a value between them needs a
         * conversion and may lose range.
         */
        public long g_end_time;
        public String gid;
        public String title;
        public String thumb;
        public String money;
        /**
         * country is typed Object, so it accepts any value shape, and readers must check its
         * runtime type before they use it.
         */
        public Object country;
        public String sqishu;
        public String g_uid;
        public String open_way;
        public String username;
        public String g_user_code;
        /**
         * total_number and remain_number are kept as strings, so any arithmetic or numeric
         * comparison on them needs parsing first.
         */
        public String total_number;
        public String remain_number;
        public int PushTime;
        public String brand_id;
        public String jxTime;
        public String gnumber;
    }
}
