package com.jason.nationalpurchase.model;

import java.util.List;

/**
 * Gson beans of the "all goods" page: categories and goods lists (also used by search).
 */
public class WholeModel {

    public static class GoodsClassify {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String cid;
            private String name;

            public String getCid() { return cid; }
            public String getName() { return name; }
        }
    }

    public static class GoodsList {
        private List<ListBean> list;
        private PageBean page;

        public List<ListBean> getList() { return list; }
        public PageBean getPage() { return page; }

        /** now = current page, page = number of pages, num = number of records. */
        public static class PageBean {
            private int now;
            private int num;
            private int page;

            public int getNow() { return now; }
            public int getNum() { return num; }
            public int getPage() { return page; }
        }

        public static class ListBean {
            private String gid;
            private String title;
            private String thumb;
            private String money;
            private int width;

            public String getGid() { return gid; }
            public String getTitle() { return title; }
            public String getThumb() { return thumb; }
            public String getMoney() { return money; }
            public int getWidth() { return width; }
        }
    }
}
