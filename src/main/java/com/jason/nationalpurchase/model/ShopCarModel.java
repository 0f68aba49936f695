/*
 * Gson beans of the cart and the goods page. ShopCarList.ListBean is the one type here with
 * setters; is_checked marks a selection, and the class is Serializable so a chosen list can travel
 * in an Intent. GoodsDetails exposes public fields instead of getters, and ShowCodes wraps a plain
 * list of codes.
 */
package com.jason.nationalpurchase.model;

import java.io.Serializable;
import java.util.List;

/**
 * Gson beans of the cart and the goods page.
 */
public class ShopCarModel {

    /** Cart items; a chosen list of them is handed to the order screen through an Intent. */
    public static class ShopCarList {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean implements Serializable {
            private String goodsid;
            private String title;
            private String thumb;
            /**
             * number and remain are ints, so arithmetic on them needs no parsing, while total
             * stays a String.
             */
            private int number;
            private int remain;
            private String total;
            private int width;
            /** Ticked in the cart (kept on the client). */
            private boolean is_checked;

            public String getGoodsid() { return goodsid; }
            public void setGoodsid(String goodsid) { this.goodsid = goodsid; }
            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
            public String getThumb() { return thumb; }
            public void setThumb(String thumb) { this.thumb = thumb; }
            public int getNumber() { return number; }
            public void setNumber(int number) { this.number = number; }
            public int getRemain() { return remain; }
            public String getTotal() { return total; }
            public int getWidth() { return width; }
            /**
             * Gson fills the field directly, so the getter's name need not match the key. After a
             * parse the flag is false unless the reply carries an is_checked key.
             */
            public boolean is_checked() { return is_checked; }
            public void setIs_checked(boolean is_checked) { this.is_checked = is_checked; }
        }
    }

    /** goodsInfo: a round of goods and who joined it. */
    public static class GoodsDetails {
        /**
         * The fields are public with no getters, so callers read them directly and may overwrite
         * them.
         */
        public GoodsBean goods;
        public List<ListBean> list;

        public static class GoodsBean {
            public String goodState;
            public String sid;
            public String sqishu;
            public String title;
            public String rule;
            public String linkUrl;
            public String picture;
            public List<String> picArry;
            public String money;
            public String remain;
            public String total;
            public int width;
            public String newsGoodsid;
            public String newsqishu;
            /**
             * The one long here, read straight from a JSON number; most other numbers are Strings,
             * and width is the one int.
             */
            public long pubshTimer;
            public String uid;
            public String username;
            public String avatar;
            public String number;
            public String jxTime;
            public String onecode;
        }

        public static class ListBean {
            public String uid;
            public String odid;
            public String username;
            public String avatar;
            public String go_number;
            public String createtime;
            public String country;
        }
    }

    /** showCodes: the codes a user got in one order. */
    public static class ShowCodes {
        /**
         * Each code is one ListBean wrapping a String, so n codes arrive as n objects.
         */
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String code;

            public String getCode() { return code; }
        }
    }
}
