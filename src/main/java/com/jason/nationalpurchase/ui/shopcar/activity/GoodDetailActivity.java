/*
 * Shows one goods item's current round: it fetches the details for the Intent extra "id", then
 * fills a picture banner, a participant list and one of three status layouts (announced "already",
 * ongoing "detail", or any other state shown as a pending draw with a countdown). A fresh fetch
 * runs on create, on pull-to-refresh, when the countdown ends and when an OrderPayEvent arrives.
 * Each fetch overwrites the shared fields (status, links, price, remain, picture, winner) that the
 * click handlers and the bottom-sheet purchase dialog read later. The dialog keeps the chosen
 * quantity in num, capped by remain, and either posts it to the cart endpoint or passes it to
 * order submission as a one-item list. The screen registers with EventBus in onCreate, unregisters
 * in onDestroy, and closes itself on OrderPayFinishEvent.
 */
package com.jason.nationalpurchase.ui.shopcar.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.event.OrderPayEvent;
import com.jason.nationalpurchase.event.OrderPayFinishEvent;
import com.jason.nationalpurchase.model.ShopCarModel;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.ui.mine.activity.RechargeCenterActivity;
import com.jason.nationalpurchase.ui.mine.activity.WebActivity;
import com.jason.nationalpurchase.ui.shopcar.adapter.GoodsDetailsAdapter;
import com.jason.nationalpurchase.utils.Storge;
import com.jason.nationalpurchase.utils.ToastUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品详情界面
 */

public class GoodDetailActivity extends AppCompatActivity implements PtrHandler, CountdownView.OnCountdownEndListener, BGABanner.Adapter<ImageView, String> {
    
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txTitle)
    TextView txTitle;
    @BindView(R.id.ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.activity_goods_details)
    ScrollView activityGoodsDetails;
    @BindView(R.id.txLuckNum)
    TextView txLuckNum;
    @BindView(R.id.txFunc)
    TextView txFunc;
    @BindView(R.id.txGiftName)
    TextView txGiftName;
    @BindView(R.id.txGiftPrice)
    TextView txGiftPrice;
    @BindView(R.id.txGiftTips)
    TextView txGiftTips;
    @BindView(R.id.txUserName)
    TextView txUserName;
    @BindView(R.id.txAnnounceTime)
    TextView txAnnounceTime;
    @BindView(R.id.txBottomRemainNumber)
    TextView txBottomRemainNumber;
    @BindView(R.id.txNewActive)
    TextView txNewActive;
    @BindView(R.id.txJoinNum)
    TextView txJoinNum;
    @BindView(R.id.layout_loading)
    RelativeLayout layout_loading;
    @BindView(R.id.layout_ongoing)
    LinearLayout layout_ongoing;
    @BindView(R.id.layout_progress)
    RelativeLayout layout_progress;
    @BindView(R.id.layout_finish)
    LinearLayout layout_finish;
    @BindView(R.id.layout_info)
    LinearLayout layoutInfo;
    @BindView(R.id.layTime)
    LinearLayout layTime;
    @BindView(R.id.textView32)
    TextView textView32;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.txWidth_Ing)
    TextView txWidthIng;
    @BindView(R.id.txRemainflag)
    TextView txRemainflag;
    @BindView(R.id.txRemain_Ing)
    TextView txRemainIng;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.imgStatus)
    ImageView imgStatus;
    @BindView(R.id.btnBuy)
    Button btnBuy;
    @BindView(R.id.btnJoin)
    Button btnJoin;
    @BindView(R.id.txGoodsName)
    TextView txGoodsName;
    @BindView(R.id.tv_shopcar)
    TextView tvShopcar;
    @BindView(R.id.textView5)
    TextView textView5;
    @BindView(R.id.countdownView)
    CountdownView countdownView;
    @BindView(R.id.tv_rule)
    TextView tvRule;
    @BindView(R.id.textView2)
    TextView textView2;
    @BindView(R.id.textView4)
    TextView textView4;
    @BindView(R.id.layout_user)
    FrameLayout layout_user;
    @BindView(R.id.banner)
    BGABanner banner;
    @BindView(R.id.layResult)
    FrameLayout layResult;
    @BindView(R.id.layLotteryTrend)
    RelativeLayout layLotteryTrend;
    @BindView(R.id.layAnnounce)
    RelativeLayout layAnnounce;
    @BindView(R.id.layIntroDetails)
    RelativeLayout layIntroDetails;
    @BindView(R.id.layIng)
    LinearLayout layIng;
    @BindView(R.id.layRemain)
    RelativeLayout layRemain;
    @BindView(R.id.btnJoin1)
    Button btnJoin1;
    
    /**
     * Filled from the Intent in initView, sent as "fid" to both the details and add-to-cart
     * requests, and forwarded to the participant-record, trend and order screens.
     */
    private String goods_id = "";//商品id
    /**
     * Replaced by the response list on every fetch; the item click listener indexes into this
     * field, so it must be the same list the adapter shows, which setNewData(dataList) keeps true.
     */
    private List<ShopCarModel.GoodsDetails.ListBean> dataList=new ArrayList<>();//已参与者数据集
    private GoodsDetailsAdapter adapter;//已参与者适配器
    /**
     * num is reset to 0 each time the dialog opens, matching its fresh empty count box.
     */
    private int num=0;//购买数量
    /**
     * Rebound on every showBuyDialog call, so it and the rb_* fields always point at the widgets
     * of the most recently inflated dialog view.
     */
    private EditText et_num;//购买数量文本框
    /**
     * Created on first use and then reused; only its content view is replaced on each open.
     */
    private Dialog dialog;//购买弹框
    /**
     * Null until the first successful response; the dialog's join handler reads its first banner
     * picture.
     */
    private ShopCarModel.GoodsDetails.GoodsBean model;//商品详情model
    /**
     * ruleLink, introLink and sid stay null until a response arrives, and are passed unchanged to
     * the web and past-results screens.
     */
    private String ruleLink;//规则文件路径
    private String introLink;//图文详情路径
    private String curStatus;//当前状态
    private String sid;//往期揭晓id
    //加入购物车的参数
    private String picture;
    /**
     * Kept as the server's string and parsed with Integer.parseInt wherever it is used as the
     * upper bound for the purchase quantity.
     */
    private String remain;
    private String money;
    private String newGoodsId;
    /**
     * The winner fields are set only in the "already" branch; in other states they keep whatever
     * they held before.
     */
    private String user_id;//揭晓人id
    private String user_name;//揭晓人昵称
    private String user_icon;//揭晓人头像
    /**
     * Kept as fields so radioUnChecked can reach the presets from the plus, minus and text
     * handlers.
     */
    private RadioButton rb_buy5;
    private RadioButton rb_buy20;
    private RadioButton rb_buy50;
    private RadioButton rb_buy_all;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the bound views up in the
        // content view.
        setContentView(R.layout.activity_goods_details);
        ButterKnife.bind(this);
        // Registered before initView, which starts the first fetch, so a payment event can already
        // trigger a refresh.
        EventBus.getDefault().register(this);
        
        initView();
    }
    
    /**
     * Wires the refresh handler, toolbar, participant list, banner and countdown listener, and
     * only then calls getDatas, so the first response finds every view ready.
     */
    private void initView() {
        ptrFrameLayout.setPtrHandler(this);
        
        txTitle.setText("商品详情");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        
        // getStringExtra returns null when the extra is absent, which replaces the "" default.
        goods_id = getIntent().getStringExtra("id");
        
        //已参与者列表
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new GoodsDetailsAdapter(dataList));
        // Child clicks branch on the view id: the avatar or name opens that user's page, and any
        // other child click opens the join record built from the same row's fields.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.imgUserHeader || view.getId() == R.id.txUserName) {//点击用户头像或名称
                    Intent iUser = new Intent(GoodDetailActivity.this, UserIndexActivity.class);
                    iUser.putExtra("user_name", dataList.get(position).username);
                    iUser.putExtra("user_id", dataList.get(position).uid);
                    iUser.putExtra("user_icon", dataList.get(position).avatar);
                    startActivity(iUser);
                } else {//点击参与号
                    Intent intent = new Intent(GoodDetailActivity.this, JoinRecordActivity.class);
                    intent.putExtra("odid", dataList.get(position).odid);
                    intent.putExtra("userName", dataList.get(position).username);
                    intent.putExtra("joinNumber", dataList.get(position).go_number);
                    intent.putExtra("time", dataList.get(position).createtime);
                    startActivity(intent);
                }
            }
        });
        
        //轮播图
        banner.setFocusable(false);
        // The activity is the banner adapter, so fillBannerItem below is called for each picture
        // URL.
        banner.setAdapter(this);
        // Auto-play advances the banner every 3000 ms.
        banner.setAutoPlayInterval(3000);
        banner.setAutoPlayAble(true);
        
        // When the countdown reaches zero, onEnd refetches so the screen can switch to the
        // announced state.
        countdownView.setOnCountdownEndListener(this);
        
        getDatas();
    }
    
    
    /* EventBus回调 ————————————————————————————————————————————————————————————————————————————————*/
    
    //------------购买成功后，刷新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderPayEvent event) {
        // Runs on the main thread, so the refetch and the view updates it causes happen on the UI
        // thread.
        getDatas();
    }
    
    //------------支付完成后，关闭当前界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderPayFinishEvent event) {
        finish();
    }
    
    
    /* OkGo请求 ——————————————————————————————————————————————————————————————————————————————————*/
    
    //商品详情
    private void getDatas() {
        // The request body has one field, fid, holding goods_id.
        HashMap<String, String> map = new HashMap<>();
        map.put("fid", goods_id);
        OkGoUtils.post(this, "https://www.shop.example/Wap/goods/goodsInfo", map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                // The whole response is parsed into GoodsDetails; its goods part drives the header
                // and its list part drives the participants.
                ShopCarModel.GoodsDetails bean=new Gson().fromJson(s,ShopCarModel.GoodsDetails.class);
                layout_loading.setVisibility(View.GONE);
                model=bean.goods;
                //获取基本信息
                curStatus=model.goodState;
                sid=model.sid;
                ruleLink=model.rule;
                introLink=model.linkUrl;
                picture=model.picture;
                remain=model.remain;
                money=model.money;
                newGoodsId=model.newsGoodsid;
                //轮播图
                banner.setData(model.picArry,null);
                //已参与者
                dataList.clear();
                // After reassignment, dataList and the adapter's data are the same list, so row
                // clicks read the rows shown.
                dataList=bean.list;
                adapter.setNewData(dataList);
                //名称
                txGoodsName.setText("[第 "+model.sqishu+" 期]"+model.title);
                //根据当前状态接收值
                if ("already".equals(curStatus)) {//已揭晓
                    // Saves the winner for the layout_user click, which opens that user's page.
                    user_name = model.username;
                    user_id = model.uid;
                    user_icon = model.avatar;
                    layout_finish.setVisibility(View.VISIBLE);
                    layIng.setVisibility(View.GONE);
                    layResult.setVisibility(View.VISIBLE);
                    layout_progress.setVisibility(View.VISIBLE);
                    txUserName.setText(model.username);
                    layTime.setVisibility(View.GONE);
                    txJoinNum.setText("本次参与：" + model.number + "人次");
                    txAnnounceTime.setText("揭晓时间：" + model.jxTime);
                    txLuckNum.setText("幸运号码：" + model.onecode);
                    txBottomRemainNumber.setText("");
                    txNewActive.setText("第" + model.newsqishu + "期" + "正在进行...");
                    btnJoin.setText("立即参与");
                    Glide.with(GoodDetailActivity.this).load(R.drawable.p_announce).into(imgStatus);
                } else {//开始新一期，或正在进行中
                    layIng.setVisibility(View.VISIBLE);
                    layResult.setVisibility(View.GONE);
                    // The remaining count is shown as text and model.width is used directly as the
                    // progress value.
                    txWidthIng.setText(model.remain);
                    progressBar.setProgress(model.width);
                    // "detail" means the round is still open; any other non-"already" value takes
                    // the countdown branch below.
                    if ("detail".equals(curStatus)) {//正在进行中(未开奖)
                        layout_progress.setVisibility(View.VISIBLE);
                        layout_finish.setVisibility(View.GONE);
                        txRemainflag.setText("总需人次:");
                        txRemainIng.setText(model.total);
                        countdownView.setVisibility(View.GONE);
                        layTime.setVisibility(View.GONE);//计算规则
                        txNewActive.setText("剩余人次");
                        txBottomRemainNumber.setText(model.remain);
                        btnJoin.setText("立即参与");
                        Glide.with(GoodDetailActivity.this).load(R.drawable.p_ongoing).into(imgStatus);
                    } else {//正在开奖（即将开奖）
                        layout_progress.setVisibility(View.GONE);
                        layout_finish.setVisibility(View.VISIBLE);
                        txRemainflag.setText("开奖倒计时");
                        countdownView.setVisibility(View.VISIBLE);
                        layTime.setVisibility(View.VISIBLE);//计算规则
                        // Starts or zeroes the countdown depending on whether pubshTimer is
                        // positive.
                        refreshTime(model.pubshTimer);
                        txRemainIng.setText("");
                        txNewActive.setText("第" + model.newsqishu + "期" + "正在进行...");
                        txBottomRemainNumber.setText("");
                        btnJoin.setText("立即参与");
                        Glide.with(GoodDetailActivity.this).load(R.drawable.p_opennow).into(imgStatus);
                    }
                }
    
                // Stops the pull-to-refresh header only when this fetch was started by a pull;
                // fetches from other triggers leave it alone.
                if (ptrFrameLayout.isRefreshing())
                    ptrFrameLayout.refreshComplete();
            }
        });
    }
    
    //计算倒计时
    private void refreshTime(long mTime) {
        // A positive value starts the countdown. Zero or a negative value hides the rule row,
        // stops the view and shows all zeros, for example when the server reports the draw time as
        // already passed.
        if (mTime > 0) {
            countdownView.start(mTime);
        } else {
            layTime.setVisibility(View.GONE);
            countdownView.stop();
            countdownView.allShowZero();
        }
    }
    
    
    /* View控件点击事件 ——————————————————————————————————————————————————————————————————————————*/
    
    @OnClick({R.id.layout_recharge, R.id.tv_more, R.id.tv_shopcar, R.id.btnBuy, R.id.btnJoin, R.id.btnJoin1,
            R.id.tv_rule, R.id.layTime, R.id.layout_user, R.id.layLotteryTrend, R.id.layAnnounce, R.id.layIntroDetails})
    public void onViewClicked(View view) {
        // Dispatches on the id of the clicked view; the ids are the ones listed in @OnClick above.
        switch (view.getId()) {
            case R.id.layout_recharge:    //充值中心
                Intent intent = new Intent(this, RechargeCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_more://全部参与者
                startActivity(new Intent(this, GoodJoinRecordActivity.class).putExtra("good_id", goods_id));
                break;
            case R.id.tv_shopcar://查看购物车
                startActivity(new Intent(this, ShopCarActivity.class));
                break;
            case R.id.btnBuy://弹出购物车
                showBuyDialog(1);
                break;
            case R.id.btnJoin://立即参与
                showBuyDialog(2);
                break;
            case R.id.btnJoin1://立即参与（已揭晓）
                // Opens another instance of this screen for newGoodsId, the newer round; this
                // screen stays on the back stack.
                Intent i = new Intent(this, GoodDetailActivity.class);
                i.putExtra("id", newGoodsId);
                startActivity(i);
                break;
            case R.id.tv_rule://计算规则
            // The rule link and the countdown row both open the calculation-rule page with
            // ruleLink.
            case R.id.layTime:
                Intent iGameRegular = new Intent(this, WebActivity.class);
                iGameRegular.putExtra("title", "计算规则");
                iGameRegular.putExtra("link", ruleLink);
                startActivity(iGameRegular);
                break;
            case R.id.layout_user://揭晓人
                // Passes the winner fields saved by the "already" branch of getDatas.
                startActivity(new Intent(this, UserIndexActivity.class)
                        .putExtra("user_id", user_id).putExtra("user_name", user_name).putExtra("user_icon", user_icon));
                break;
            case R.id.layLotteryTrend://历史走势
                Intent iLotteryTrend = new Intent(this, LotteryTrendActivity.class);
                iLotteryTrend.putExtra("goods_id", goods_id);
                startActivity(iLotteryTrend);
                break;
            case R.id.layAnnounce://往期揭晓
                Intent iAnnounce = new Intent(this, AnnounceBeforeActivity.class);
                iAnnounce.putExtra("sid", sid);
                startActivity(iAnnounce);
                break;
            case R.id.layIntroDetails://图文详情
                Intent iIntroDetails = new Intent(this, WebActivity.class);
                iIntroDetails.putExtra("title", "图文详情");
                iIntroDetails.putExtra("link", introLink);
                startActivity(iIntroDetails);
                break;
        }
    }
    
    /**
     * 展示购买弹框
     *
     * @param index [1]加入购物车[2]立即参与
     */
    private void showBuyDialog(int index) {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.circular_dialog);
        }
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_shopcar, null);
        num = 0;
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Together with full screen width and wrap-content height, bottom gravity makes the dialog
        // a bottom sheet that animates with R.style.mystyle.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.mystyle);
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        lp.width = d.getWidth(); // 宽度设置为全屏
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应
        dialogWindow.setAttributes(lp);
        
        ImageView iv_pic = (ImageView) dialogView.findViewById(R.id.iv_pic);
        ImageView iv_close = (ImageView) dialogView.findViewById(R.id.iv_close);
        ImageView iv_sub = (ImageView) dialogView.findViewById(R.id.iv_sub);
        ImageView iv_add = (ImageView) dialogView.findViewById(R.id.iv_add);
        TextView tv_price = (TextView) dialogView.findViewById(R.id.tv_price);
        RadioGroup rg_num = (RadioGroup) dialogView.findViewById(R.id.rg_num);
        rb_buy5 = (RadioButton) dialogView.findViewById(R.id.rb_buy5);
        rb_buy20 = (RadioButton) dialogView.findViewById(R.id.rb_buy20);
        rb_buy50 = (RadioButton) dialogView.findViewById(R.id.rb_buy50);
        rb_buy_all = (RadioButton) dialogView.findViewById(R.id.rb_buy_all);
        et_num = (EditText) dialogView.findViewById(R.id.et_num);
        Button btnBuy = (Button) dialogView.findViewById(R.id.btnBuy);
        Button btnJoin = (Button) dialogView.findViewById(R.id.btnJoin);
        
        // The price string from the last response is shown as received.
        tv_price.setText(money);
        
        // The app icon is shown while the product picture loads and if loading fails.
        RequestOptions options = new RequestOptions().error(R.drawable.icon).placeholder(R.drawable.icon);
        Glide.with(this).load(picture).apply(options).into(iv_pic);
        
        //更改购买数量
        rg_num.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The group also reports a preset that radioUnChecked unchecks, and then no preset; neither is a choice.
                if (checkedId == -1 || !((RadioButton) group.findViewById(checkedId)).isChecked()) return;
                // Each preset sets num directly; "all" uses the remaining count, so remain "37"
                // gives num 37.
                switch (checkedId) {
                    case R.id.rb_buy5:
                        num = 5;
                        break;
                    case R.id.rb_buy20:
                        num = 20;
                        break;
                    case R.id.rb_buy50:
                        num = 50;
                        break;
                    case R.id.rb_buy_all:
                        num = Integer.parseInt(remain);
                        break;
                }
                // Setting the text fires the TextWatcher below, which re-parses the box and
                // applies the cap.
                et_num.setText("" + num);
            }
        });
        
        //商品数量
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cap is applied through the watcher: with remain 10 and num 10, num becomes
                // 11, the watcher parses 11, caps it back to 10 and rewrites the box.
                num++;
                et_num.setText("" + num);
                // A manual change no longer matches a preset, so every preset is unchecked.
                radioUnChecked();
            }
        });
        iv_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus stops at 1; from an empty box (num 0) it leaves num at 0.
                if (num > 1) {
                    num--;
                    et_num.setText("" + num);
                }
                radioUnChecked();
            }
        });
        et_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the box itself rather than s; an empty box gives num 0, which makes both
                // dialog buttons show the quantity prompt.
                if (et_num.getText().toString().equals(""))
                    num = 0;
                else {
                    // Over-limit input is capped by rewriting the box, which re-enters this method
                    // once; on that second pass num equals remain, so it does not rewrite again.
                    num = Integer.parseInt(et_num.getText().toString());
                    if (num > Integer.parseInt(remain)) {
                        num = Integer.parseInt(remain);
                        et_num.setText(num + "");
                    }
                }
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        
        //加入购物车
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a positive quantity is sent to the cart; otherwise a toast asks for a
                // quantity.
                if (num > 0) {
                    addShopCar();
                } else {
                    ToastUtil.showShort(GoodDetailActivity.this, "请填写购买数量");
                }
            }
        });
        //立即参与
        btnJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (num > 0) {
                    // Builds a one-item list in the cart-list format so the order screen can
                    // accept a direct purchase; it is sent as Serializable with type 0 and the
                    // quantity.
                    List<ShopCarModel.ShopCarList.ListBean> bean=new ArrayList<>();
                    ShopCarModel.ShopCarList.ListBean listbean=new ShopCarModel.ShopCarList.ListBean();
                    listbean.setNumber(num);
                    listbean.setGoodsid(goods_id);
                    // The thumbnail is the first banner picture of the loaded round.
                    listbean.setThumb(model.picArry.get(0));
                    // The title is taken from the header text, so it includes the "[第 N 期]"
                    // prefix.
                    listbean.setTitle(txGoodsName.getText().toString());
                    bean.add(listbean);
                    startActivity(new Intent(GoodDetailActivity.this, OrderSubmitActivity.class).putExtra("bean", (Serializable) bean).putExtra("type", 0).putExtra("num", num));
                    // The dialog is dismissed after the order screen is started.
                    dialog.dismiss();
                } else {
                    ToastUtil.showShort(GoodDetailActivity.this, "请填写购买数量");
                }
            }
        });
        //关闭弹框
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only dismisses the dialog; num keeps its value until the next open
                // resets it.
                dialog.dismiss();
            }
        });
        
        dialog.show();
    }
    
    /**
     * 添加进购物车
     */
    private void addShopCar() {
        HashMap<String, String> map = new HashMap<>();
        // The request carries the stored login token, goods_id as fid and num as a decimal string.
        map.put("token",Storge.getInstanced(this).getToken());
        map.put("fid",goods_id);
        map.put("number",""+num);
        OkGoUtils.post(this, "https://www.shop.example/Wap/Jason/addToCart", map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                // Only a success callback is given here; the dialog closes after the server
                // accepts the item.
                ToastUtil.showShort(GoodDetailActivity.this, "加入购物车成功");
                dialog.dismiss();
            }
        });
    }
    
    /**
     * 重置单选框
     */
    private void radioUnChecked() {
        // Each preset is unchecked, then the group is cleared; the cast needs the presets' direct
        // parent to be the RadioGroup.
        rb_buy5.setChecked(false);
        rb_buy20.setChecked(false);
        rb_buy50.setChecked(false);
        rb_buy_all.setChecked(false);
        ((RadioGroup) rb_buy5.getParent()).clearCheck();
    }
    
    
    /* 其他回调 ——————————————————————————————————————————————————————————————————————————————————*/
    
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull can start only when the content cannot scroll further up, so normal scrolling in
        // the ScrollView is not taken as a refresh.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
    
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A pull reloads the same goods_id; refreshComplete is called from the success callback.
        getDatas();
    }
    
    //倒计时结束
    @Override
    public void onEnd(CountdownView cv) {
        // The end of the countdown triggers a refetch so the new status from the server replaces
        // the countdown layout.
        getDatas();
    }
    
    //轮播图
    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
        // Each picture is scaled to fit inside the item without cropping, with a gray color shown
        // while loading and on error.
        itemView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        RequestOptions options = new RequestOptions()
                .placeholder(R.color.colorGrayBackGround)
                .error(R.color.colorGrayBackGround);
        Glide.with(this).load(model).apply(options).into(itemView);
    }
    
    
    /* 生命周期方法 ————————————————————————————————————————————————————————————————————————————————*/
    
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener registered in onCreate, so events stop reaching a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }
}
