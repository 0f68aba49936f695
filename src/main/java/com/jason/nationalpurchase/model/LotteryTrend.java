/*
 * Holds a trend response whose list pairs each sqishu string with an int wincode and an int
 * max_num, as the javadoc sample shows.
 */
package com.jason.nationalpurchase.model;

import java.util.List;

public class LotteryTrend {

    /**
     * status : 200
     * msg : success
     * list : [{"wincode":"47","max_num":249,"sqishu":"g12542"}]
     */

    public String status;
    public String msg;
    public List<ListBean> list;

    public static class ListBean {
        /**
         * wincode : 47
         * max_num : 249
         * sqishu : g12542
         */

        public int wincode;
        public int max_num;
        public String sqishu;
    }
}
