/*
 * Shows one won prize order: its status, delivery tracking, issue number, goods and shipping
 * address, with actions for tracking, confirming receipt and buying again. The "odid" and
 * "winstatus" extras are read in onCreate and sent with the token to the winner-order endpoint.
 * The first list entry fills the views and stores the courier name, tracking code and goods id in
 * fields that the click handler reads later. When both courier values are present, a second
 * request fetches the latest tracking entry. Confirming receipt posts to another endpoint, then
 * reloads the order and notifies the gift record list through EventBus.
 */
package com.jason.nationalpurchase.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.dialog.ConfirmRecieveDialog;
import com.jason.nationalpurchase.dialog.SimpleAlertDialog;
import com.jason.nationalpurchase.event.MineEvent;
import com.jason.nationalpurchase.model.MineModel;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.ui.shopcar.activity.GoodDetailActivity;
import com.jason.nationalpurchase.utils.Storge;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderGiftDetailActivity extends AppCompatActivity {

    @BindView(R.id.txTitle)
    TextView txTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txDelivery)
    TextView txDelivery;
    @BindView(R.id.txReceipt)
    TextView txReceipt;
    @BindView(R.id.txDeliveryStatus)
    TextView txDeliveryStatus;
    @BindView(R.id.txDeliveryNumber)
    TextView txDeliveryNumber;
    @BindView(R.id.tv_logistics_info)
    TextView tvLogisticsInfo;
    @BindView(R.id.tv_logistics_time)
    TextView tvLogisticsTime;
    @BindView(R.id.txQiShu)
    TextView txQiShu;
    @BindView(R.id.txTime)
    TextView txTime;
    @BindView(R.id.txGoodsName)
    TextView txGoodsName;
    @BindView(R.id.txNeedNum)
    TextView txNeedNum;
    @BindView(R.id.txJoinNum)
    TextView txJoinNum;
    @BindView(R.id.txLuckNum)
    TextView txLuckNum;
    @BindView(R.id.tv_address_name)
    TextView tvAddressName;
    @BindView(R.id.tv_address_phone)
    TextView tvAddressPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.txgAain)
    TextView txgAain;
    @BindView(R.id.imgGoods)
    ImageView imgGoods;
    @BindView(R.id.imgStatus)
    ImageView imgStatus;

    /**
     * Order id from the "odid" extra. It is sent as odid with the order and receipt requests and
     * passed on as "id" to the tracking screen.
     */
    String id;

    private SimpleAlertDialog simpleAlertDialog;
    /**
     * Tracking entries from the latest courier reply. Each kuaidi reply replaces this list,
     * possibly with null.
     */
    List<MineModel.KuaiDiBean.ListBean.DataBean> list=new ArrayList<>();
    /**
     * Passed through unchanged to the order request and to the tracking screen.
     */
    String winstatus;

    private List<String> dataList=new ArrayList<>();
    /**
     * Both start empty and stay empty until an order reply fills them. The tracking click cases
     * test both against "", so tapping before the order loads does nothing.
     */
    String company_name="";
    String company_code="";
    /**
     * Goods id of the order, used by the buy-again action.
     */
    String newsGoodsid="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_gift_detail);
        ButterKnife.bind(this);
        id=getIntent().getStringExtra("odid");
        winstatus=getIntent().getStringExtra("winstatus");
        initView();
    }

    private void initView() {

        txTitle.setText("订单详情");



        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        winnerOrder();

    }
    private void winnerOrder() {

        HashMap<String, String> params = new HashMap<>();
        params.put("token", Storge.getInstanced(this).getToken());
        // Prefixing "" means a missing extra is sent as the text "null" rather than as a null map
        // value.
        params.put("odid", ""+id);
        params.put("winstatus", ""+winstatus);
        String url = "https://www.mall.example/Wap/Single/winnerOrder";
        OkGoUtils.dialogPost(this, url, params).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String json) {
                LogUtils.i("ccccccccccccccc","==="+json);
                MineModel.MyGoodsBean myGoodsBean = new Gson().fromJson(json, MineModel.MyGoodsBean.class);
                List<MineModel.MyGoodsBean.ListBean> list = myGoodsBean.getList();
                // An empty or absent list leaves every view as the layout defines it.
                if (list==null || list.size() == 0) {
                }else {
                    MineModel.MyGoodsBean.ListBean bean = list.get(0);
                    // Nulls become "" so that the check below and the click handlers only need to
                    // compare against "".
                    company_name=bean.getCompany_name()==null?"":bean.getCompany_name();
                    company_code=bean.getCompany_code()==null?"":bean.getCompany_code();
                    newsGoodsid=bean.getNewsGoodsid();
                    // Tracking is requested only when both the courier name and code are
                    // non-empty. Otherwise the logistics time shows the current device time,
                    // formatted by YMDHMS(getTime()).
                    if(!"".equals(company_code)&&!"".equals(company_name)){
                        kuaidi(bean.getCompany_name(),bean.getCompany_code());
                    }else {
                        tvLogisticsTime.setText(YMDHMS(getTime()));
                    }
                    txDeliveryStatus.setText(bean.getOrder_text());
                    // company_code is shown as the tracking number after its label, or cleared
                    // when it is absent.
                    if(bean.getCompany_code()!=null&&!"".equals(bean.getCompany_code())){
                        txDeliveryNumber.setText("快递单号 "+bean.getCompany_code());
                    }else {
                        txDeliveryNumber.setText("");
                    }
                    txQiShu.setText("第 "+bean.getSqishu()+" 期");
                    txTime.setText(bean.getJxTime_txt());
                    txGoodsName.setText(bean.getTitle());
                    txNeedNum.setText(bean.getMoney());
                    txJoinNum.setText(bean.getGonumber()+"人次");
                    txLuckNum.setText(bean.getG_user_code());
                    tvAddressName.setText(bean.getName());
                    tvAddressPhone.setText(bean.getTel());
                    // Area text and street address are joined with no separator.
                    tvAddress.setText(bean.getAreatext()+bean.getAddress());
                    Glide.with(OrderGiftDetailActivity.this).load(bean.getThumb()).into(imgGoods);

                    String status=bean.getOrder_status();
                    // All three action views are hidden first, so a reload after confirming
                    // receipt leaves no stale buttons. The status check then shows only the ones
                    // that apply.
                    txgAain.setVisibility(View.GONE);
                    txDelivery.setVisibility(View.GONE);
                    txReceipt.setVisibility(View.GONE);
                    // Status "daishouhuo" shows the tracking and receipt actions, "daifahuo" only
                    // changes the icon, and "yishouhuo" shows the buy-again action. Any other
                    // status leaves all three actions hidden and the icon unchanged.
                    if ("daishouhuo".equals(status)){
                        txDelivery.setVisibility(View.VISIBLE);
                        txReceipt.setVisibility(View.VISIBLE);
                        imgStatus.setImageResource(R.drawable.o_get);
                    }else if ("daifahuo".equals(status)){
                        imgStatus.setImageResource(R.drawable.o_waiting);
                    }else if ("yishouhuo".equals(status)){
                        txgAain.setVisibility(View.VISIBLE);
                        imgStatus.setImageResource(R.drawable.o_receive);
                    }



                }


            }
        });
    }

    /**
     * Returns the current time in whole seconds as decimal text. Integer division drops the
     * milliseconds, so 5999 ms gives "5".
     */
    public static String getTime(){

        long time = System.currentTimeMillis()/1000;//获取系统时间的10位的时间戳

        String  str = String.valueOf(time);

        return str;

    }
    /**
     * Parses seconds text to an int and formats it in the default time zone, with two spaces
     * between date and time. Text that is not a number, or is beyond int range, throws
     * NumberFormatException. The 1000L factor makes the multiply run in long, so the milliseconds
     * value does not overflow int.
     */
    public static String YMDHMS(String data){
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        int i = Integer.parseInt(data);
        String times = sdr.format(new Date(i * 1000L));
        return times;
    }





    /**
     * The logistics row and the tracking button do the same thing: they open the tracking screen
     * only when courier data is known.
     */
    @OnClick({R.id.layout_logistics, R.id.txDelivery, R.id.txgAain,R.id.txReceipt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_logistics:
                if(!"".equals(company_name)&&!"".equals(company_code)) {
                    startActivity(new Intent(this, DeliveryDetailsActivity.class).putExtra("id", id).putExtra("winstatus", winstatus));
                }
                break;

            case R.id.txDelivery:
                if(!"".equals(company_name)&&!"".equals(company_code)){
                    startActivity(new Intent(this, DeliveryDetailsActivity.class).putExtra("id",id).putExtra("winstatus",winstatus));
                }


                break;
            case R.id.txgAain:
            // The buy-again view only becomes visible after an order reply with status
            // "yishouhuo", so the goods id stored from that reply is what gets passed.
            startActivity(new Intent(this, GoodDetailActivity.class).putExtra("id", newsGoodsid));
                break;

            case R.id.txReceipt:

                // The dialog and its listener are built on the first tap and reused after that.
                // Only the positive choice sends the receipt request; the negative callback does
                // nothing here.
                if (simpleAlertDialog == null) {
                    simpleAlertDialog = new SimpleAlertDialog(this);
                    simpleAlertDialog.setOnSelectOKListener(new SimpleAlertDialog.OnSelectOKListener() {
                        @Override
                        public void onSelectPositive() {
                            conReceive();

                        }

                        @Override
                        public void onSelectNegative() {

                        }
                    });
                }

                simpleAlertDialog.showDialog("提示", "是否确认收货？");

                break;
        }
    }





    /**
     * 快递信息
     */
    private void kuaidi(String company_name,String company_code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("company_name", company_name);
        params.put("company_code", company_code);
        String url = "https://www.mall.example/Wap/Single/kuaidi";
        // Uses post rather than dialogPost and sends no token, only the courier name and code.
        OkGoUtils.post(this,url,params).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String json) {

                LogUtils.i("ccccccccccccccc","==="+json);
                MineModel.KuaiDiBean kuaidiben = new Gson().fromJson(json, MineModel.KuaiDiBean.class);

                // A reply without a list yields null, which the next check treats like an empty
                // list. The first entry fills in the latest tracking text and time.
                list= kuaidiben.getList() == null ? null : kuaidiben.getList().getData();
                if (list!=null&&list.size()!=0) {
                    tvLogisticsInfo.setText(list.get(0).getContext());
                    tvLogisticsTime.setText(list.get(0).getTime());
                }
            }
        });


    }



    /**
     * 确认收货
     */
    private void conReceive() {

        HashMap<String, String> params = new HashMap<>();
        params.put("token", Storge.getInstanced(this).getToken());
        params.put("odid", id);
        String url = "https://www.mall.example/Wap/Single/conReceive";
        OkGoUtils.post(this, url, params).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String json) {

                // After success a confirmation dialog is shown and the order is reloaded, so the
                // status and actions update. The gift record fragment is then told to refresh.
                ConfirmRecieveDialog  confirmRecieveDialog=new ConfirmRecieveDialog(OrderGiftDetailActivity.this);
                confirmRecieveDialog.showDialog();


                winnerOrder();

                EventBus.getDefault().post(new MineEvent.refreshOrderGiftRecordFragment());

            }
        });
    }


}
