/*
 * Holds an award record response: status and message strings plus a list of per-order entries.
 * Both the outer class and ListBean implement Serializable, so a whole record can be serialized as
 * long as each field value is itself serializable.
 */
package com.jason.nationalpurchase.model;

import java.io.Serializable;
import java.util.List;

public class AwardRecord implements Serializable{

    public String status;
    public String msg;
    public List<ListBean> list;

    public static class ListBean implements Serializable{

        public String isthree;
        /**
         * status_val and isfuka are ints that default to 0; every other field in this class is a
         * String or an Object and defaults to null.
         */
        public int status_val;
        public int isfuka;
        public String order_text;
        public String gid;
        public String odid;
        public String order_status;
        public String sqishu;
        public String title;
        public String thumb;
        public String money;
        public String total_number;
        public String gonumber;
        public String g_user_code;
        public String g_uid;
        public String cate_id;
        public String receive_text;
        public String isdeliver;
        public String isconfirm;
        public String uid;
        public String areatext;
        public String atype;
        public String address;
        public String name;
        public String tel;
        public String company_name;
        public String company_code;
        /**
         * company_con is typed Object, so serializing an entry succeeds only if the object stored
         * here is serializable.
         */
        public Object company_con;
        public String true_name;
        public String isreceipt;
        public String jxTime_txt;
    }
}
