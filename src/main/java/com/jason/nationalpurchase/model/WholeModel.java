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

    /** The same rows and page as the home page's goods. */
    public static class GoodsList extends MainModel.MainGoods {
    }
}
