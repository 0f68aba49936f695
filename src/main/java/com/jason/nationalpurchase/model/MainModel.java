/*
 * Groups four reply shapes of the home page as static nested classes, so each can be parsed on its
 * own without an outer instance. MainGoods and ShareList are paged and reuse MineModel.PageBean,
 * while MainNotice and MainBanner carry only a list. Every list field stays null when its key is
 * absent.
 */
package com.jason.nationalpurchase.model;

import java.util.List;

/**
 * Gson beans of the home page: goods, notices, banners and shared orders.
 */
public class MainModel {

    public static class MainGoods {
        private List<ListBean> list;
        private MineModel.PageBean page;

        public List<ListBean> getList() { return list; }
        public MineModel.PageBean getPage() { return page; }

        public static class ListBean {
            private String gid;
            private String title;
            private String thumb;
            private String money;
            /**
             * An int, unlike the String fields beside it: Gson reads the JSON number directly, and
             * a missing key leaves 0.
             */
            private int width;

            public String getGid() { return gid; }
            public String getTitle() { return title; }
            public String getThumb() { return thumb; }
            public String getMoney() { return money; }
            public int getWidth() { return width; }
        }
    }

    public static class MainNotice {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            /**
             * gid uses the same key name as MainGoods.ListBean, next to the username and title of
             * the notice.
             */
            private String gid;
            private String username;
            private String title;

            public String getGid() { return gid; }
            public String getUsername() { return username; }
            public String getTitle() { return title; }
        }
    }

    public static class MainBanner {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            /**
             * Each ListBean holds one image, so a banner with n slides arrives as a list of n
             * items.
             */
            private String images;

            public String getImages() { return images; }
        }
    }

    public static class ShareList {
        private List<ListBean> list;
        /**
         * The same PageBean as MainGoods, so both lists page the same way: with now 2 and page 5,
         * three more pages remain.
         */
        private MineModel.PageBean page;

        public List<ListBean> getList() { return list; }
        public MineModel.PageBean getPage() { return page; }

        public static class ListBean {
            private String sd_id;
            private String username;
            private String friendstime;
            private String sd_qishu;
            private String goodsName;
            private String goodsThumb;
            private String sd_content;

            public String getSd_id() { return sd_id; }
            public String getUsername() { return username; }
            public String getFriendstime() { return friendstime; }
            public String getSd_qishu() { return sd_qishu; }
            public String getGoodsName() { return goodsName; }
            public String getGoodsThumb() { return goodsThumb; }
            public String getSd_content() { return sd_content; }
        }
    }
}
