/*
 * Central list of server endpoint addresses for the app, each built as a public string constant by
 * appending a path to one private base prefix. The pages and dialogs post to these constants
 * through the HTTP client; for example, AddressProvider posts to getCityArea. No method or state
 * lives here, and every value is fixed when the class loads. Several constants resolve to the same
 * path under different names, so either name reaches the same endpoint.
 */
package com.jason.nationalpurchase;

public class Api {

    /**
     * Base prefix shared by every constant below, so changing it moves all endpoints at once. Each
     * constant is a compile-time constant expression, so classes that read it get the value
     * inlined and must be recompiled after an edit.
     */
    private static final String Url = "https://www.shop-service.example/";

    /**
     * Version-check endpoint; it sits under the Wap/Single group like most account calls.
     */
    public static final String VERSION = Url + "Wap/Single/sversion";

    /**
     * The Jason group (notice, goods list, cart, quick buy) and the Single group (user, address,
     * login) are separate server path families, so new constants must copy the right prefix.
     */
    public static final String MAIN_NOTICE = Url + "Wap/Jason/getNotice";//轮播文字
    public static final String MAIN_BANNER = Url + "Wap/Single/bannerList";//获取广告
    public static final String MAIN_GOODS = Url + "Wap/Jason/goodsList";//获取期号

    public static final String USER_INFO = Url + "Wap/Single/getUser";//个人中心

    public static final String SEND_PACKET = Url + "Wap/Single/sendPacket";//发送红包

    /**
     * Resolves to the same path as meMsg further down.
     */
    public static final String ME_MSG = Url + "Wap/Single/meMsg";//个人账户信息

    /**
     * Resolves to the same path as USER_INFO; the two names are interchangeable.
     */
    public static final String getUser = Url + "Wap/Single/getUser";//个人中心


    //商品列表
    public static final String GOODS_CLASSIFY = Url + "Wap/Jason/getAllCate";
    /**
     * Meant to be used with GOODS_CLASSIFY, whose category list feeds this goods listing.
     */
    public static final String GOODS_LIST = Url + "Wap/Jason/getAllGoods";

    //商品详情
    public static final String GOOD_INFO = Url + "Wap/goods/goodsInfo";
    /**
     * The goods detail group uses the Wap/goods prefix rather than Jason or Single.
     */
    public static final String SHOW_CODE = Url + "Wap/goods/showCodes";

    //抽奖的通知
    public static final String ANNOUNCE_LIST = Url + "Wap/Jason/getAllNounce";

    //快速购买
    public static final String QUICK_BUY = Url + "Wap/Jason/quickBuy";
    //购物车详情
    public static final String SHOPCAR_LIST = Url + "Wap/Jason/getAllCarts";
    //购物车删除商品
    public static final String SHOPCAR_DEL = Url + "Wap/Jason/delCartsOne";
    //购物车增加商品次数
    public static final String SHOPCAR_NUM_ADD = Url + "Wap/Jason/intCartsOne";
    //购物车减少商品次数
    public static final String SHOPCAR_NUM_SUB = Url + "Wap/Jason/decOneCarts";
    //加入购物车
    public static final String SHOPCAR_ADD = Url + "Wap/Jason/addToCart";
    //选择支付方式
    public static final String SUBMIT_PAYMENT = Url + "Wap/Jason/accountPayment";


    /**
     * 商品是否开奖
     */
    public static final String GOOD_IS_OPEN = Url + "Wap/goods/goodsIsOpen";
    /**
     * 中奖得主
     */
    public static final String LOTTERY_MAIN = Url + "Wap/Lottery/index";
    /**
     * 重新抽一次
     */
    public static final String MAKE_LOTTERY = Url + "Wap/Lottery/zhixing";
    /**
     * 得奖订单详情
     */
    public static final String ORDER_DETAIL = Url + "Wap/Lottery/orderdetail";

    /**
     * 填写收货地址
     */
    public static final String WRITE_ADDRESS = Url + "Wap/Lottery/orderaddress";
    /**
     * 我的订单
     */
    public static final String LOTTERY_RECORD = Url + "Wap/Lottery/record";
    /**
     * 优惠券列表
     */
    public static final String COUPON_LIST = Url + "Wap/Lottery/coupon";

    /**
     * 优惠券去使用
     */
    public static final String COUPON_USED = Url + "Wap/Lottery/usedcoupon";

    /**
     * 确认订单
     */
    public static final String ORDER_GET = Url + "Wap/Lottery/sureorder";

    /**
     * 商品开奖走势
     */
    public static final String LOTTERT_TREND = Url + "Wap/goods/kaijiangqushi";

    /**
     * 往期揭晓
     */
    public static final String PAST_LIST = Url + "Wap/goods/getPastLists";

    /**
     * 晒单
     */
    public static final String SHARE_LIST = Url + "Wap/goods/sunShareLists";

    /**
     * 使用订单详情页可用优惠券
     */
    public static final String ORDER_COUPON = Url + "Wap/Jason/getUseCoupon";

    /**
     * Paths from here on keep the server's own mixed-case names, so the constant names follow the
     * path text instead of the upper-case style above.
     */
    public static final String GAME_EXCHANGE = Url + "Wap/Single/game_exchange";

    /**
     * Article pages are picked by a fixed id in the path; this one and Regular differ only by that
     * id.
     */
    public static final String RegisterXieYi = Url + "Wap/Single/article/id/750";

    public static final String Regular = Url + "Wap/Single/article/id/749";

    public static final String ownerLists = Url + "Wap/Single/ownerLists";
    public static final String sendsams = Url + "Wap/Single/sendsams";
    public static final String winnerLists = Url + "Wap/Single/winnerLists";
    public static final String winnerOrder = Url + "Wap/Single/winnerOrder";
    public static final String userCenterAd = Url + "Wap/Single/userCenterAd";

    /**
     * The only path outside the Wap tree, and the only one that carries a query string; help1 is a
     * separate Wap/Single help path.
     */
    public static final String help = Url + "mobile/help/help?link=APP";
    public static final String help1 = Url + "Wap/Single/help";

    public static final String login = Url + "Wap/Single/login";
    public static final String register = Url + "Wap/Single/register";
    public static final String meMsg = Url + "Wap/Single/meMsg";
    public static final String game_with = Url + "Wap/Single/game_with";
    public static final String dogiving = Url + "Wap/Single/dogiving";
    public static final String setPaswrd = Url + "Wap/Single/setPaswrd";
    public static final String fateLists = Url + "Wap/Single/fateLists";
    public static final String pasRetrieve = Url + "Wap/Single/pasRetrieve";
    public static final String editMobile1 = Url + "Wap/Single/editMobile1";
    public static final String editMobile2 = Url + "Wap/Single/editMobile2";
    public static final String setNickName = Url + "Wap/Single/setNickName";
    public static final String inviteUserList = Url + "Wap/Single/inviteUserList";
    /**
     * Payment calls are grouped under Tobits and AoPay, apart from the account calls around them.
     */
    public static final String mapay = Url + "Wap/Tobits/mapay";
    public static final String dowithdraw_invite = Url + "Wap/Single/dowithdraw_invite";
    public static final String playMoenyLog = Url + "Wap/Single/playMoenyLog";
    public static final String inviteMoenyLog = Url + "Wap/Single/inviteMoenyLog";
    public static final String inviteToFuyuan = Url + "Wap/Single/inviteToFuyuan";
    public static final String selAddress = Url + "Wap/Single/selAddress";
    public static final String delAddress = Url + "Wap/Single/delAddress";
    public static final String confirmAddres = Url + "Wap/Single/confirmAddres";
    public static final String infoAddress = Url + "Wap/Single/infoAddress";
    public static final String inserAddres = Url + "Wap/Single/inserAddres";
    public static final String upload_img = Url + "Wap/Single/upload_img";
    public static final String goodSunLists = Url + "Wap/Single/goodSunLists";
    public static final String ta_goodSunLists = Url + "Wap/Single/ta_goodSunLists";
    public static final String ta_ownerLists = Url + "Wap/Single/ta_ownerLists";
    public static final String ta_winnerLists = Url + "Wap/Single/ta_winnerLists";
    public static final String saveAdress = Url + "Wap/Single/saveAdress";
    public static final String givingGoodsInfo = Url + "Wap/goods/givingGoodsInfo";
    public static final String kuaidi = Url + "Wap/Single/kuaidi";
    public static final String giving_mobile = Url + "Wap/Single/giving_mobile";
    public static final String addShder = Url + "Wap/Single/addShder";
    public static final String conReceive = Url + "Wap/Single/conReceive";
    public static final String setUserAlipay = Url + "Wap/Single/setUserAlipay";
    public static final String pay_amount = Url + "Wap/Single/pay_amount";
    /**
     * Posted by AddressProvider with a "pid" parameter to get the child areas of a given parent
     * area id.
     */
    public static final String getCityArea = Url + "Wap/Single/getCityArea";

    /**
     * Payment endpoints; GET_PAY_TYPE and GET_PAY_ORDER share the Tobits prefix with mapay.
     */
    public static final String AO_PAY = Url + "Wap/AoPay/dopay";
    public static final String GET_PAY_TYPE = Url + "Wap/Tobits/get_order_pay";
    public static final String GET_PAY_ORDER = Url + "Wap/Tobits/getPayOrder";

    /**
     * Resolves to the same path as ORDER_COUPON.
     */
    public static final String GET_COUPONS = Url + "Wap/Jason/getUseCoupon";

}
