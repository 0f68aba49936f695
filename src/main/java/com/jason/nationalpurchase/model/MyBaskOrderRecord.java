/*
 * Holds one page of records: status, message, paging numbers, and a list of entries that each have
 * text fields and a thumblist of strings. All three classes implement Serializable, so the whole
 * object graph can be serialized as long as the list objects assigned at runtime are serializable
 * too.
 */
package com.jason.nationalpurchase.model;

import java.io.Serializable;
import java.util.List;

public class MyBaskOrderRecord implements Serializable {

    public String status;
    public String msg;
    public PageBean page;
    public List<ListBean> list;

    public static class PageBean implements Serializable {
        /**
         * now : 1
         * num : 3
         * page : 5
         */

        public int now;
        public int num;
        public int page;

    }

    public static class ListBean implements Serializable {

        public String see;
        public String id;
        public String ping;
        public String title;
        public String content;
        public String time;
        public String type;
        public String sqishu;
        public String goodsMoney;
        public String goodsname;
        public String goodsNewId;
        public String type_text;
        public String username;
        public String odid;
        public String goodsThumb;
        public String goodsGoNumber;
        /**
         * Strings are serializable, so whether an entry serializes depends on the List
         * implementation stored here.
         */
        public List<String> thumblist;
    }
}
