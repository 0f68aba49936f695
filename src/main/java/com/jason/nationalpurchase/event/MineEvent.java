/*
 * Groups refresh and navigation message types as static nested classes, so each can be created
 * without an outer MineEvent instance. All of them are empty except RefreshChildFragment, which
 * carries a flag choosing one of three lists and a position within that list.
 */
package com.jason.nationalpurchase.event;

public class MineEvent {

    public static class refreshMineFragment{
        public refreshMineFragment(){

        }
    }

    public static class refreshGameGiftActivity {//游戏充值活动界面刷新
        public refreshGameGiftActivity(){

        }
    }


    public static class refreshSettingActivity{
        public refreshSettingActivity(){

        }
    }

    public static class refreshWithdrawMoneyActivity{
        public refreshWithdrawMoneyActivity(){//刷新提现界面的余额和币

        }
    }


    public static class refreshAddressListctivity{//刷新地址中间界面
        public refreshAddressListctivity(){

        }
    }

    public static class AwardToGoodsDetailsActivity {//中奖跳转到商品详情
    }


    public static class RefreshChildFragment{//刷新宾果订单酒吧全球的某项
        /**
         * position is stored as given, so it must match the list chosen by flag; for example, flag
         * 2 with position 4 points at entry 4 of the global list.
         */
        public int flag,position;//0:宾果订单 1:酒吧列表 2:全球列表
        public RefreshChildFragment(int flag,int position){
            this.flag=flag;
            this.position=position;
        }
    }


    public static class refreshOrderAwardRecordFragment{//兑奖刷新

    }

    public static class refreshOrderBaskRecordFragment{//晒单刷新

    }

    public static class refreshPayAmount{

    }

    public static class refreshOrderGiftRecordFragment{//打赏记录


    }
    public static class refreshMyCommissionActivity{//返佣金额刷新

    }
}
