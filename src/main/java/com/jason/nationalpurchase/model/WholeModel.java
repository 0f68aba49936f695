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
        private MineModel.PageBean page;

        public List<ListBean> getList() { return list; }
        public MineModel.PageBean getPage() { return page; }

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
