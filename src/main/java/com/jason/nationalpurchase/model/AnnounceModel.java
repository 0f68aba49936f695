/*
 * Defines two shapes for announcement page data: Announce, with public fields, and AnnounceList,
 * with private fields behind getters and setters. Both hold a status, a message, paging numbers
 * and a list of item records. The item shapes differ: country is Object in Announce.ListBean but
 * String in AnnounceList.ListBean, and AnnounceList.ListBean has no money field. The nested
 * classes of one shape are distinct types from those of the other, so values must be copied field
 * by field to move between them.
 */
package com.jason.nationalpurchase.model;

import java.util.List;

public class AnnounceModel {

    /**
     * A public-field variant that mirrors the top-level Announce class in this package but is a
     * separate type, so an instance of one cannot be assigned to the other.
     */
    public static class Announce {

        public String status;
        public PageBean page;
        public String msg;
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

            public int isfuka;
            public long g_end_time;
            public String gid;
            public String title;
            public String thumb;
            public String money;
            public Object country;
            public String sqishu;
            public String g_uid;
            public String open_way;
            public String username;
            public String g_user_code;
            public String total_number;
            public String remain_number;
            public int PushTime;
            public String brand_id;
            public String jxTime;
            public String gnumber;
            public String goodState;//1:普通,2:进行中
        }
    }

    /**
     * An encapsulated variant: each field is private and is reached only through a getter and
     * setter pair that reads or writes the field directly, with no checks.
     */
    public static class AnnounceList {
        private String msg;
        private String status;
        private PageBean page;
        private List<ListBean> list;

        /**
         * Each getter returns whatever was last set; status, msg, page and list read as null until
         * they are set.
         */
        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public PageBean getPage() {
            return page;
        }

        public void setPage(PageBean page) {
            this.page = page;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * The caller's list reference is stored as is, so later changes to that list show through
         * getList.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class PageBean {
            /**
             * num : 10
             * page : 2
             * now : 1
             */

            private int num;
            private int page;
            private int now;

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public int getPage() {
                return page;
            }

            public void setPage(int page) {
                this.page = page;
            }

            public int getNow() {
                return now;
            }

            public void setNow(int now) {
                this.now = now;
            }
        }

        public static class ListBean {

            /**
             * Accessor names keep the field spelling, including underscores and the capitalised
             * PushTime; for example, g_end_time pairs with getG_end_time and setG_end_time.
             */
            private long g_end_time;
            private String gid;
            private String title;
            private String brand_id;
            private String total_number;
            private String thumb;
            private String sqishu;
            private String g_uid;
            private String open_way;
            private String username;
            private String g_user_code;
            /**
             * remain_number and total_number are strings, so compare them numerically only after
             * parsing.
             */
            private String remain_number;
            private int isfuka;
            private String jxTime;
            /**
             * PushTime is an int, unlike the long g_end_time, so a value beyond the int range fits
             * only the latter.
             */
            private int PushTime;
            private String goodState;
            private String country;
            private String gnumber;

            /**
             * Returns a primitive, so an unset g_end_time reads as 0 rather than null.
             */
            public long getG_end_time() {
                return g_end_time;
            }

            public void setG_end_time(long g_end_time) {
                this.g_end_time = g_end_time;
            }

            public String getGid() {
                return gid;
            }

            public void setGid(String gid) {
                this.gid = gid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getBrand_id() {
                return brand_id;
            }

            public void setBrand_id(String brand_id) {
                this.brand_id = brand_id;
            }

            public String getTotal_number() {
                return total_number;
            }

            public void setTotal_number(String total_number) {
                this.total_number = total_number;
            }

            public String getThumb() {
                return thumb;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public String getSqishu() {
                return sqishu;
            }

            public void setSqishu(String sqishu) {
                this.sqishu = sqishu;
            }

            public String getG_uid() {
                return g_uid;
            }

            public void setG_uid(String g_uid) {
                this.g_uid = g_uid;
            }

            public String getOpen_way() {
                return open_way;
            }

            public void setOpen_way(String open_way) {
                this.open_way = open_way;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getG_user_code() {
                return g_user_code;
            }

            public void setG_user_code(String g_user_code) {
                this.g_user_code = g_user_code;
            }

            public String getRemain_number() {
                return remain_number;
            }

            public void setRemain_number(String remain_number) {
                this.remain_number = remain_number;
            }

            /**
             * isfuka defaults to 0 on a new instance, while the String fields default to null.
             */
            public int getIsfuka() {
                return isfuka;
            }

            public void setIsfuka(int isfuka) {
                this.isfuka = isfuka;
            }

            public String getJxTime() {
                return jxTime;
            }

            public void setJxTime(String jxTime) {
                this.jxTime = jxTime;
            }

            public int getPushTime() {
                return PushTime;
            }

            public void setPushTime(int PushTime) {
                this.PushTime = PushTime;
            }

            public String getGoodState() {
                return goodState;
            }

            public void setGoodState(String goodState) {
                this.goodState = goodState;
            }

            public String getCountry() {
                return country;
            }

            public void setCountry(String country) {
                this.country = country;
            }

            public String getGnumber() {
                return gnumber;
            }

            public void setGnumber(String gnumber) {
                this.gnumber = gnumber;
            }
        }
    }


}
