/*
 * Static nested beans, each shaped like one JSON reply of the account screens. Gson fills them by
 * field name, so renaming a field stops its key from being parsed. Paged replies carry a PageBean
 * beside their list, and MainModel reuses PageBean too. A key missing from a reply leaves String
 * and object fields null and int fields 0. Within MineModel, PayAmountBoolean is the one class
 * built by code rather than parsed, and the one with a setter.
 */
package com.jason.nationalpurchase.model;

import java.io.Serializable;
import java.util.List;

/**
 * Gson beans of the "mine" screens (account, address, orders, wallet). Only the nested classes are used.
 */
public class MineModel {

    /** Paging of a list reply: now = current page, page = number of pages, num = number of records. */
    public static class PageBean {
        /**
         * All three counts are ints. Example: now 2 with page 5 leaves three more pages to load,
         * and now equal to page means the last page has been reached.
         */
        private int now;
        private int num;
        private int page;

        public int getNow() { return now; }
        public int getNum() { return num; }
        public int getPage() { return page; }
    }

    /** getUser */
    public static class UserInfoBean {
        /**
         * list holds a single ListBean object, not an array, so the reply must carry an object
         * under that key or parsing fails.
         */
        private ListBean list;

        public ListBean getList() { return list; }

        public static class ListBean {
            private String username;
            private String mobile;
            private String memberid;
            private String avatar;
            /**
             * user_type and the flags that follow it are Strings, so any type or flag check
             * compares text, not numbers.
             */
            private String user_type;
            private String is_hongbao;
            private String flg_fuyuan;
            private String flg_play;
            private String flg_invite;
            private String alipay;
            private String true_name;
            private String daili_url;
            private String site_qq;
            private String invite_url;
            private String invite_title;
            private String invite_desc;
            private String invite_img;
            /**
             * invite_num and all_invite_money are Strings too; parse them before adding or
             * comparing.
             */
            private String invite_num;
            private String all_invite_money;

            /**
             * Each getter returns the parsed value as is, with no default, so a missing key gives
             * null.
             */
            public String getUsername() { return username; }
            public String getMobile() { return mobile; }
            public String getMemberid() { return memberid; }
            public String getAvatar() { return avatar; }
            public String getUser_type() { return user_type; }
            public String getIs_hongbao() { return is_hongbao; }
            /**
             * UserInfo reads this same key as an int; here it stays text.
             */
            public String getFlg_fuyuan() { return flg_fuyuan; }
            public String getFlg_play() { return flg_play; }
            public String getFlg_invite() { return flg_invite; }
            public String getAlipay() { return alipay; }
            public String getTrue_name() { return true_name; }
            public String getDaili_url() { return daili_url; }
            public String getSite_qq() { return site_qq; }
            public String getInvite_url() { return invite_url; }
            public String getInvite_title() { return invite_title; }
            public String getInvite_desc() { return invite_desc; }
            public String getInvite_img() { return invite_img; }
            public String getInvite_num() { return invite_num; }
            public String getAll_invite_money() { return all_invite_money; }
        }
    }

    /** getUser, read where the balance is compared with a number. */
    public static class UserInfo {
        /**
         * Parsing the same getUser reply into this class keeps only flg_fuyuan. Gson skips every
         * other key because no field matches it.
         */
        private ListBean list;

        public ListBean getList() { return list; }

        public static class ListBean {
            /**
             * Read as an int, so a missing key gives 0 and the value compares with numbers
             * directly.
             */
            private int flg_fuyuan;

            public int getFlg_fuyuan() { return flg_fuyuan; }
        }
    }

    /**
     * These fields sit at the top level of the reply, not under list as in the user beans.
     */
    public static class LoginBean {
        private String token;
        private String uid;
        private String last_session;

        public String getToken() { return token; }
        public String getUid() { return uid; }
        public String getLast_session() { return last_session; }
    }

    /**
     * Only token is mapped from this reply, a String like LoginBean's token; any other key is
     * dropped by Gson.
     */
    public static class ChangePasswordBean {
        private String token;

        public String getToken() { return token; }
    }

    /**
     * The one bean in MineModel with a status field. Each ListBean pairs a cid with a name.
     */
    public static class CityList {
        private String status;
        private List<ListBean> list;

        public String getStatus() { return status; }
        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String cid;
            private String name;

            public String getCid() { return cid; }
            public String getName() { return name; }
        }
    }

    /**
     * list is an array of addresses. adressid and defaultadress are spelled as their keys are, and
     * fixing the spelling would leave them null.
     */
    public static class AddressBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String adressid;
            private String name;
            private String mobile;
            private String province;
            private String city;
            private String area;
            private String areatext;
            private String address;
            /**
             * defaultadress is a String, so a check for the default address compares text.
             */
            private String defaultadress;

            public String getAdressid() { return adressid; }
            public String getName() { return name; }
            public String getMobile() { return mobile; }
            public String getProvince() { return province; }
            public String getCity() { return city; }
            public String getArea() { return area; }
            public String getAreatext() { return areatext; }
            public String getAddress() { return address; }
            public String getDefaultadress() { return defaultadress; }
        }
    }

    /**
     * Unlike AddressBean, this holds a single address under info, with the same fields minus
     * adressid.
     */
    public static class AddressDetailsBean {
        private InfoBean info;

        public InfoBean getInfo() { return info; }

        /**
         * The field names match AddressBean.ListBean, so values copy across one to one, but the
         * two are separate types with no shared parent.
         */
        public static class InfoBean {
            private String name;
            private String mobile;
            private String province;
            private String city;
            private String area;
            private String areatext;
            private String address;
            private String defaultadress;

            public String getName() { return name; }
            public String getMobile() { return mobile; }
            public String getProvince() { return province; }
            public String getCity() { return city; }
            public String getArea() { return area; }
            public String getAreatext() { return areatext; }
            public String getAddress() { return address; }
            public String getDefaultadress() { return defaultadress; }
        }
    }

    /** givingGoodsInfo: a won item and who it was given to. */
    public static class GiveResultBean {
        /**
         * Two objects, goods and touser; each is null if its key is missing.
         */
        private GoodsBean goods;
        private TouserBean touser;

        public GoodsBean getGoods() { return goods; }
        public TouserBean getTouser() { return touser; }

        public static class GoodsBean {
            /**
             * picArry is a plain list of image strings, kept under the key's own spelling.
             */
            private List<String> picArry;
            private String title;
            private String sqishu;
            private String number;
            private String money;
            private String jxTime;
            private String onecode;
            /**
             * isfuka and has_card are ints, so they compare with numbers and read 0 when absent;
             * card_num and card_pass beside them are Strings.
             */
            private int isfuka;
            private int has_card;
            private String card_num;
            private String card_pass;
            /**
             * These address fields sit in GoodsBean, not TouserBean, which holds only mobile and
             * true_name.
             */
            private String name;
            private String tel;
            private String areatext;
            private String address;
            /**
             * newsGoodsid is an int here but a String in MyGoodsBean.ListBean, so code moving it
             * between the two has to convert it.
             */
            private int newsGoodsid;

            public List<String> getPicArry() { return picArry; }
            public String getTitle() { return title; }
            public String getSqishu() { return sqishu; }
            public String getNumber() { return number; }
            public String getMoney() { return money; }
            public String getJxTime() { return jxTime; }
            public String getOnecode() { return onecode; }
            public int getIsfuka() { return isfuka; }
            public int getHas_card() { return has_card; }
            public String getCard_num() { return card_num; }
            public String getCard_pass() { return card_pass; }
            public String getName() { return name; }
            public String getTel() { return tel; }
            public String getAreatext() { return areatext; }
            public String getAddress() { return address; }
            public int getNewsGoodsid() { return newsGoodsid; }
        }

        public static class TouserBean {
            private String mobile;
            private String true_name;

            public String getMobile() { return mobile; }
            public String getTrue_name() { return true_name; }
        }
    }

    /**
     * Holds only true_name from a user reply under list; every other key of that reply is ignored.
     */
    public static class GiveUserInfo {
        private ListBean list;

        public ListBean getList() { return list; }

        public static class ListBean {
            private String true_name;

            public String getTrue_name() { return true_name; }
        }
    }

    /** Balance records. */
    public static class FateListsBean {
        /**
         * Pairs a page of records with the PageBean that says whether more pages follow.
         */
        private List<ListBean> list;
        private PageBean page;

        public List<ListBean> getList() { return list; }
        public PageBean getPage() { return page; }

        public static class ListBean {
            private String ble_affect_fufen;
            private String ble_time;
            private String ble_info;

            /**
             * The amount is a String; parse it before summing records.
             */
            public String getBle_affect_fufen() { return ble_affect_fufen; }
            public String getBle_time() { return ble_time; }
            public String getBle_info() { return ble_info; }
        }
    }

    /**
     * CommissionRecordBean and GameBeansRecord have the same fields but stay separate types, so a
     * change to one does not reach the other.
     */
    public static class CommissionRecordBean {
        private List<ListBean> list;
        private PageBean page;

        public List<ListBean> getList() { return list; }
        public PageBean getPage() { return page; }

        public static class ListBean {
            private String money;
            private String dateline;
            private String msg;

            /**
             * money is a String in both record beans; parse it before adding.
             */
            public String getMoney() { return money; }
            public String getDateline() { return dateline; }
            public String getMsg() { return msg; }
        }
    }

    public static class GameBeansRecord {
        private List<ListBean> list;
        private PageBean page;

        public List<ListBean> getList() { return list; }
        public PageBean getPage() { return page; }

        public static class ListBean {
            private String money;
            private String dateline;
            private String msg;

            public String getMoney() { return money; }
            public String getDateline() { return dateline; }
            public String getMsg() { return msg; }
        }
    }

    /**
     * A paged list of invited users; each ListBean has uid, username, mobile and reg_time, all
     * Strings.
     */
    public static class InvitateUserBean {
        private List<ListBean> list;
        private PageBean page;

        public List<ListBean> getList() { return list; }
        public PageBean getPage() { return page; }

        public static class ListBean {
            private String uid;
            private String username;
            private String mobile;
            private String reg_time;

            public String getUid() { return uid; }
            public String getUsername() { return username; }
            public String getMobile() { return mobile; }
            public String getReg_time() { return reg_time; }
        }
    }

    /**
     * Paged messages; only the ListBean is Serializable, not the outer MsgBean.
     */
    public static class MsgBean {
        private List<ListBean> list;
        private PageBean page;

        public List<ListBean> getList() { return list; }
        public PageBean getPage() { return page; }

        /**
         * Serializable so a message can be put in an Intent or Bundle. As a static nested class it
         * does not pull MineModel along when serialized, and all its fields are Strings.
         */
        public static class ListBean implements Serializable {
            private String create_time;
            private String content;

            public String getCreate_time() { return create_time; }
            public String getContent() { return content; }
        }
    }

    /** Delivery tracking. */
    public static class KuaiDiBean {
        /**
         * list holds one object, not an array: a name plus data, whose entries each pair a time
         * with a context text.
         */
        private ListBean list;

        public ListBean getList() { return list; }

        public static class ListBean {
            private String name;
            private List<DataBean> data;

            public String getName() { return name; }
            public List<DataBean> getData() { return data; }

            public static class DataBean {
                private String time;
                private String context;

                /**
                 * Gson keeps the steps in the order the reply lists them.
                 */
                public String getTime() { return time; }
                public String getContext() { return context; }
            }
        }
    }

    /** Gifts (items won, to be delivered). */
    public static class MyGoodsBean {
        /**
         * Not paged: the whole list arrives in one reply, and there is no PageBean here.
         */
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String odid;
            private String newsGoodsid;
            private String title;
            private String thumb;
            private String money;
            private String sqishu;
            private String gonumber;
            private String g_user_code;
            private String jxTime_txt;
            /**
             * An int like isfuka elsewhere, while order_status is a String, so the two are
             * compared differently.
             */
            private int isfuka;
            private String order_status;
            private String order_text;
            private String order_sn;
            private String name;
            private String tel;
            private String areatext;
            private String address;
            private String company_name;
            private String company_code;

            public String getOdid() { return odid; }
            public String getNewsGoodsid() { return newsGoodsid; }
            public String getTitle() { return title; }
            public String getThumb() { return thumb; }
            public String getMoney() { return money; }
            public String getSqishu() { return sqishu; }
            public String getGonumber() { return gonumber; }
            public String getG_user_code() { return g_user_code; }
            public String getJxTime_txt() { return jxTime_txt; }
            public int getIsfuka() { return isfuka; }
            public String getOrder_status() { return order_status; }
            public String getOrder_text() { return order_text; }
            public String getOrder_sn() { return order_sn; }
            public String getName() { return name; }
            public String getTel() { return tel; }
            public String getAreatext() { return areatext; }
            public String getAddress() { return address; }
            public String getCompany_name() { return company_name; }
            public String getCompany_code() { return company_code; }
        }
    }

    /** Prizes won. */
    public static class GetGoodsBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        /**
         * Serializable so one prize can be put in an Intent; all its fields are Strings except the
         * int isfuka.
         */
        public static class ListBean implements Serializable {
            private String odid;
            private String gid;
            private String title;
            private String thumb;
            private String money;
            private String gonumber;
            private String g_user_code;
            private String jxTime_txt;
            private int isfuka;
            /**
             * order_status is a String, so status checks compare text.
             */
            private String order_status;

            public String getOdid() { return odid; }
            public String getGid() { return gid; }
            public String getTitle() { return title; }
            public String getThumb() { return thumb; }
            public String getMoney() { return money; }
            public String getGonumber() { return gonumber; }
            public String getG_user_code() { return g_user_code; }
            public String getJxTime_txt() { return jxTime_txt; }
            public int getIsfuka() { return isfuka; }
            public String getOrder_status() { return order_status; }
        }
    }

    /** Shared orders (bask records). */
    public static class SunOrderBean {
        private List<ListBean> list;
        private PageBean page;

        public List<ListBean> getList() { return list; }
        public PageBean getPage() { return page; }

        /**
         * Serializable so an item can be put in an Intent. thumblist is declared as a List, which
         * Gson fills with an ArrayList, so serialization still works.
         */
        public static class ListBean implements Serializable {
            private String odid;
            private String goodsNewId;
            private String goodsname;
            private String goodsMoney;
            private String goodsThumb;
            private String type;
            private String type_text;
            private String time;
            private String content;
            private List<String> thumblist;

            public String getOdid() { return odid; }
            public String getGoodsNewId() { return goodsNewId; }
            public String getGoodsname() { return goodsname; }
            public String getGoodsMoney() { return goodsMoney; }
            public String getGoodsThumb() { return goodsThumb; }
            public String getType() { return type; }
            public String getType_text() { return type_text; }
            public String getTime() { return time; }
            public String getContent() { return content; }
            public List<String> getThumblist() { return thumblist; }
        }
    }

    /** Uploaded pictures. */
    public static class PhotoBean {
        /**
         * No paging or status here; only list is mapped.
         */
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String img;

            public String getImg() { return img; }
        }
    }

    /** Buy records of rounds still running. */
    public static class OrderRecordBean {
        /**
         * Paged, with go_number, total and width all Strings; parse them before any arithmetic.
         */
        private List<ListBean> list;
        private PageBean page;

        public List<ListBean> getList() { return list; }
        public PageBean getPage() { return page; }

        public static class ListBean {
            private String odid;
            private String goodid;
            private String goodsqishu;
            private String title;
            private String thumb;
            private String username;
            private String create_time;
            private String go_number;
            private String total;
            /**
             * width is a String here, while MainModel.MainGoods.ListBean and ShopCarList.ListBean
             * hold it as an int.
             */
            private String width;

            public String getOdid() { return odid; }
            public String getGoodid() { return goodid; }
            public String getGoodsqishu() { return goodsqishu; }
            public String getTitle() { return title; }
            public String getThumb() { return thumb; }
            public String getUsername() { return username; }
            public String getCreate_time() { return create_time; }
            public String getGo_number() { return go_number; }
            public String getTotal() { return total; }
            public String getWidth() { return width; }
        }
    }

    /** Buy records of drawn rounds. */
    public static class OrderRecordBean2 {
        /**
         * Drawn rounds carry usercode and lack odid, goodsqishu, total and width, so this cannot
         * share a class with OrderRecordBean.
         */
        private List<ListBean> list;
        private PageBean page;

        public List<ListBean> getList() { return list; }
        public PageBean getPage() { return page; }

        public static class ListBean {
            private String goodid;
            private String title;
            private String thumb;
            private String username;
            private String usercode;
            private String create_time;
            private String go_number;

            public String getGoodid() { return goodid; }
            public String getTitle() { return title; }
            public String getThumb() { return thumb; }
            public String getUsername() { return username; }
            public String getUsercode() { return usercode; }
            public String getCreate_time() { return create_time; }
            public String getGo_number() { return go_number; }
        }
    }

    /** Recharge amounts to choose from. */
    public static class PayAmount {
        /**
         * Each ListBean pairs money with txt and has no selection flag; PayAmountBoolean adds one.
         */
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String money;
            private String txt;

            public String getMoney() { return money; }
            public String getTxt() { return txt; }
        }
    }

    /** A recharge amount and whether it is the chosen one (not from the server). */
    public static class PayAmountBoolean {
        /**
         * flag is the only state that changes after construction; listBean stays fixed.
         */
        private boolean flag;
        private PayAmount.ListBean listBean;

        /**
         * Stores the parsed ListBean by reference without copying it; a null listBean is stored as
         * is.
         */
        public PayAmountBoolean(boolean flag, PayAmount.ListBean listBean) {
            this.flag = flag;
            this.listBean = listBean;
        }

        public boolean getFlag() { return flag; }
        /**
         * Nothing in this class stops several wrappers from holding true at once, so any
         * single-choice rule lives in the caller.
         */
        public void setFlag(boolean flag) { this.flag = flag; }
        /**
         * Returns the wrapped bean itself, so a change to it shows in every holder.
         */
        public PayAmount.ListBean getListBean() { return listBean; }
    }
}
