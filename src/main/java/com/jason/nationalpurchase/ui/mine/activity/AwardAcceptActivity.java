/*
 * Shows one prize order, identified by the "odid" extra, in a mode chosen by the "info" extra.
 * With "details" it fetches the prize record once and shows it read-only: for a physical prize
 * (isfuka 0) it shows the address stored on the order, and for any other value it shows the card
 * data. In any other mode it fills the same prize header and decides the card section from the
 * info value. In "goods" mode it also loads the user's default address, lets the user swap it
 * through AddressActivity, and submits the chosen addressid in confirmAddres. Every request sends
 * the stored token, and each JSON reply is parsed with Gson into a MineModel bean before views are
 * shown or hidden.
 */
package com.jason.nationalpurchase.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.dialog.SimpleAlertDialog;
import com.jason.nationalpurchase.event.MineEvent;
import com.jason.nationalpurchase.model.MineModel;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.utils.Storge;
import com.jason.nationalpurchase.utils.TextUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class AwardAcceptActivity extends AppCompatActivity {

    /**
     * Assigned only on the details path, from isfuka; 0 takes the address branch and any other
     * value takes the card branch.
     */
    private int iscard = 0;// 0: 实物商品 1：虚拟卡密商品
    /**
     * id is sent as "odid" in every order request and falls back to an empty string when the extra
     * is absent; info selects the screen mode.
     */
    String id, info;
    @BindView(R.id.txTitle)
    TextView txTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txQiShu)
    TextView txQiShu;
    @BindView(R.id.txTime)
    TextView txTime;
    @BindView(R.id.imgGoods)
    ImageView imgGoods;
    @BindView(R.id.txGoodsName)
    TextView txGoodsName;
    @BindView(R.id.txLuckNum)
    TextView txLuckNum;
    @BindView(R.id.txJoinNum)
    TextView txJoinNum;
    @BindView(R.id.layout_virtual_n)
    LinearLayout layoutVirtualN;
    @BindView(R.id.txCardNumber)
    TextView txCardNumber;
    @BindView(R.id.txCardPass)
    TextView txCardPass;
    @BindView(R.id.layout_virtual_y)
    LinearLayout layoutVirtualY;
    @BindView(R.id.layCard)
    LinearLayout layCard;
    @BindView(R.id.txName)
    TextView txName;
    @BindView(R.id.txMobile)
    TextView txMobile;
    @BindView(R.id.txAddressDetail)
    TextView txAddressDetail;
    @BindView(R.id.layAddress_y)
    RelativeLayout layAddressY;
    @BindView(R.id.layAddress_n)
    RelativeLayout layAddressN;
    /**
     * Set by selAddress when an entry has defaultadress "1"; position then indexes that entry in
     * the fetched list.
     */
    boolean flag;
    int position;
    /**
     * Starts as the default address id from selAddress and is replaced by the id returned from
     * AddressActivity; confirmAddres sends it as "aid", or an empty string when it is null.
     */
    String addressid;
    @BindView(R.id.layAccept)
    LinearLayout layAccept;
    @BindView(R.id.tv_default)
    TextView tvDefault;
    @BindView(R.id.btnAcceptAward)
    Button btnAcceptAward;
    @BindView(R.id.imgGo)
    ImageView imgGo;
    @BindView(R.id.txNoAddress)
    TextView txNoAddress;
    @BindView(R.id.textView43)
    TextView textView43;
    private boolean clickEnable = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award_accept);
        ButterKnife.bind(this);
        // Both extras are read before branching; a missing info value is null and falls through to
        // initView.
        id = getIntent().getStringExtra("odid");
        info = getIntent().getStringExtra("info");
        // Only the exact string "details" selects the read-only path; null or any other value goes
        // to initView.
        if ("details".equals(info)) {//中奖详情
            givingGoodsInfoDetails();
        } else {
            initView();
        }
    }

    /**
     * Read-only view: calls givingGoodsInfo on the server through dialogPost, and the isfuka value
     * in the reply, not the info extra, decides between the address layout and the card layout.
     */
    private void givingGoodsInfoDetails() {
        txTitle.setText("奖品详情");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("odid", id == null ? "" : id);
        params.put("token", Storge.getInstanced(this).getToken());
        OkGoUtils.dialogPost(this, "https://www.shop.example/Wap/goods/givingGoodsInfo", params).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                MineModel.GiveResultBean giveResultBean=gson.fromJson(s, MineModel.GiveResultBean.class);
                //获奖信息
                if (giveResultBean.getGoods().getPicArry()!= null && giveResultBean.getGoods().getPicArry().size() > 0) {
                    Glide.with(AwardAcceptActivity.this).load(giveResultBean.getGoods().getPicArry().get(0)).into(imgGoods);
                }
                txQiShu.setText("第" + giveResultBean.getGoods().getSqishu() + "期");
                txTime.setText(giveResultBean.getGoods().getJxTime());
                txGoodsName.setText(giveResultBean.getGoods().getTitle());
                txLuckNum.setText(giveResultBean.getGoods().getOnecode());
                txJoinNum.setText(giveResultBean.getGoods().getNumber() + "人次");
                iscard = giveResultBean.getGoods().getIsfuka();
                // The name, phone and address come from the order itself rather than the address
                // book, and the accept button and arrow are hidden; layAddress_y stays visible,
                // but onViewClicked ignores taps on it in details mode.
                if (iscard == 0) {//实物商品
                    clickEnable = false;
                    imgGo.setVisibility(View.GONE);
                    btnAcceptAward.setVisibility(View.GONE);
                    txName.setText(giveResultBean.getGoods().getName());
                    txMobile.setText(giveResultBean.getGoods().getTel());
                    txAddressDetail.setText(giveResultBean.getGoods().getAreatext() + giveResultBean.getGoods().getAddress());
                    txNoAddress.setVisibility(View.GONE);
                    layCard.setVisibility(View.GONE);
                    textView43.setVisibility(View.GONE);
                    layAddressY.setVisibility(View.VISIBLE);
                    layAccept.setVisibility(View.VISIBLE);
                } else {//虚拟商品
                    // has_card above zero means card data came back; otherwise the same two text
                    // views are reused to show fixed placeholder messages instead of a number and
                    // password.
                    if (giveResultBean.getGoods().getHas_card() > 0) {//有库存
                        layoutVirtualY.setVisibility(View.VISIBLE);
                        String cardNum = giveResultBean.getGoods().getCard_num();
                        String cardPass = giveResultBean.getGoods().getCard_pass();
                        txCardNumber.setText("卡号：" + cardNum);
                        txCardPass.setText("卡密：" + cardPass);
                        // Long press copies the raw number without its label, then reads the
                        // clipboard back, and the toast appears only when the pasted text equals
                        // the copied value.
                        txCardNumber.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                TextUtils.copy(cardNum, AwardAcceptActivity.this);
                                if (cardNum.equals(TextUtils.paste(AwardAcceptActivity.this))) {
                                    ToastUtils.showShort("复制成功");
                                }
                                return false;
                            }
                        });
                        // Same copy-and-verify steps as the card number, applied to the password.
                        txCardPass.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {

                                TextUtils.copy(cardPass, AwardAcceptActivity.this);
                                if (cardPass.equals(TextUtils.paste(AwardAcceptActivity.this))) {
                                    ToastUtils.showShort("复制成功");
                                }
                                return false;
                            }
                        });
                    } else {
                        layoutVirtualN.setVisibility(View.VISIBLE);
                        txCardNumber.setText("领取成功，该商品暂时无货");
                        txCardPass.setText("您可以随时在我的订单在中查看发货信息哦");
                    }
                    // The card block is shown whether or not stock exists, and the address and
                    // accept sections are hidden because a card prize needs no delivery.
                    layCard.setVisibility(View.VISIBLE);
                    layAddressY.setVisibility(View.GONE);
                    layAccept.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Accept flow: "goods" reveals the accept section and starts the default-address request, and
     * every mode reaching here then calls givingGoodsInfo for the prize header and any card data.
     */
    private void initView() {
        txTitle.setText("确认领奖");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if ("goods".equals(info)) {
            layAccept.setVisibility(View.VISIBLE);
            btnAcceptAward.setVisibility(View.VISIBLE);
            //获取默认地址
            selAddress();
        } else if ("virtual".equals(info)) {

        }
        //获取卡密信息
        givingGoodsInfo();
    }

    /**
     * Same endpoint as the details path but sent with post, and it never touches the address
     * views, so it can run alongside selAddress, which fills them. The card section is driven by
     * the info extra: with info "goods" only the header fields are filled.
     */
    private void givingGoodsInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("odid", id == null ? "" : id);
        params.put("token", Storge.getInstanced(this).getToken());
        OkGoUtils.post(this, "https://www.shop.example/Wap/goods/givingGoodsInfo", params).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                MineModel.GiveResultBean giveResultBean=gson.fromJson(s, MineModel.GiveResultBean.class);
                // As in the details path, only the first picture is shown, and a null or empty
                // list leaves the image unchanged.
                if (giveResultBean.getGoods().getPicArry()!= null && giveResultBean.getGoods().getPicArry().size() > 0) {
                    Glide.with(AwardAcceptActivity.this).load(giveResultBean.getGoods().getPicArry().get(0)).into(imgGoods);
                }
                txQiShu.setText("第" + giveResultBean.getGoods().getSqishu() + "期");
                txTime.setText(giveResultBean.getGoods().getJxTime());
                txGoodsName.setText(giveResultBean.getGoods().getTitle());
                txLuckNum.setText(giveResultBean.getGoods().getOnecode());
                txJoinNum.setText(giveResultBean.getGoods().getNumber() + "人次");
                if ("virtual".equals(info)) {//虚拟商品
                    layCard.setVisibility(View.VISIBLE);
                    // With stock, the same copy-on-long-press handlers as the details path are
                    // attached; without stock, only the no-stock layout is shown, and the card
                    // text views keep their layout text.
                    if (giveResultBean.getGoods().getHas_card() > 0) {//有库存
                        layoutVirtualY.setVisibility(View.VISIBLE);
                        String cardNum = giveResultBean.getGoods().getCard_num();
                        String cardPass = giveResultBean.getGoods().getCard_pass();
                        txCardNumber.setText("卡号：" + cardNum);
                        txCardPass.setText("卡密：" + cardPass);
                        txCardNumber.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                TextUtils.copy(cardNum, AwardAcceptActivity.this);
                                if (cardNum.equals(TextUtils.paste(AwardAcceptActivity.this))) {
                                    ToastUtils.showShort("复制成功");
                                }
                                return false;
                            }
                        });
                        txCardPass.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                TextUtils.copy(cardPass, AwardAcceptActivity.this);
                                if (cardPass.equals(TextUtils.paste(AwardAcceptActivity.this))) {
                                    ToastUtils.showShort("复制成功");
                                }
                                return false;
                            }
                        });
                    } else {
                        layoutVirtualN.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
    }

    /**
     * Loads the user's address list and shows the entry marked as default; with no list, an empty
     * list or no default, layAddressN is shown so the user can open AddressActivity instead.
     */
    private void selAddress() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", Storge.getInstanced(this).getToken());
        OkGoUtils.dialogPost(this, "https://www.shop.example/Wap/Single/selAddress", params).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                MineModel.AddressBean addressBean = gson.fromJson(s, MineModel.AddressBean.class);
                if (addressBean.getList() != null && addressBean.getList().size() != 0) {
                    // The loop does not stop at a match, so the last default entry wins: for flags
                    // "0","1","1" position ends at 2 and addressid takes that entry's id.
                    for (int i = 0; i < addressBean.getList().size(); i++) {
                        if ("1".equals(addressBean.getList().get(i).getDefaultadress())) {
                            flag = true;
                            position = i;
                            addressid = addressBean.getList().get(i).getAdressid();
                        }
                    }
                    // When flag is true, every field is read from the entry at position, and the
                    // default tag is shown because that entry is the default.
                    if (flag) {
                        layAddressY.setVisibility(View.VISIBLE);
                        txName.setText(addressBean.getList().get(position).getName());
                        txMobile.setText(addressBean.getList().get(position).getMobile());
                        tvDefault.setVisibility(View.VISIBLE);
                        txAddressDetail.setText(addressBean.getList().get(position).getAreatext() + addressBean.getList().get(position).getAddress());
                    } else {
                        layAddressN.setVisibility(View.VISIBLE);
                    }
                } else {
                    layAddressN.setVisibility(View.VISIBLE);

                }
            }
        });
    }

    /**
     * Submits the prize claim with atype "0" and the current addressid. On success it posts the
     * refresh event first, so the award record list reloads even if the user never dismisses the
     * dialog.
     */
    private void confirmAddres() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", Storge.getInstanced(this).getToken());
        params.put("odid", id == null ? "" : id);
        params.put("atype", "0");
        params.put("aid", addressid == null ? "" : addressid);
        OkGoUtils.dialogPost(this, "https://www.shop.example/Wap/Single/confirmAddres", params).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                EventBus.getDefault().post(new MineEvent.refreshOrderAwardRecordFragment());
                SimpleAlertDialog simpleAlertDialog=new SimpleAlertDialog(AwardAcceptActivity.this);
                // Only the positive button closes the screen; the negative handler does nothing.
                simpleAlertDialog.setOnSelectOKListener(new SimpleAlertDialog.OnSelectOKListener() {
                    @Override
                    public void onSelectPositive() {
                        finish();
                    }

                    @Override
                    public void onSelectNegative() {

                    }
                });
                // The dialog is given an empty negative label and a single positive label.
                simpleAlertDialog.showDialog("提示", "恭喜您，领奖成功了！","知道了","");
            }
        });
    }

    /**
     * Only result code 2 for request code 1 is handled, and request 1 is the code onViewClicked
     * uses to open AddressActivity; other results leave the current address as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2 && requestCode == 1) {
            // The returned id replaces the default one, so a later confirmAddres sends the user's
            // pick.
            addressid = data.getStringExtra("aid");
            //根据地址id请求地址信息
            getAddressInfo();
        }
    }

    /**
     * Fetches one address by addressid and swaps the no-address row for the filled one, so a user
     * who started with no default now sees the chosen address.
     */
    private void getAddressInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", Storge.getInstanced(this).getToken());
        params.put("adressid", addressid == null ? "" : addressid);
        OkGoUtils.post(this, "https://www.shop.example/Wap/Single/infoAddress", params).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                MineModel.AddressDetailsBean addressDetailsBean = gson.fromJson(s, MineModel.AddressDetailsBean.class);
                // Only the bean itself is checked for null; the fields come from its info object.
                if (addressDetailsBean!=null){
                    MineModel.AddressDetailsBean.InfoBean infoBean=addressDetailsBean.getInfo();
                    layAddressY.setVisibility(View.VISIBLE);
                    layAddressN.setVisibility(View.GONE);
                    txName.setText(infoBean.getName());
                    txMobile.setText(infoBean.getMobile());
                    txAddressDetail.setText(infoBean.getAreatext()+ infoBean.getAddress());
                    // The default tag follows the chosen address: it is shown for defaultadress
                    // "1" and hidden otherwise, which clears the tag left by selAddress when a
                    // non-default address is picked.
                    if ("1".equals(infoBean.getDefaultadress())){
                        tvDefault.setVisibility(View.VISIBLE);
                    }else {
                        tvDefault.setVisibility(View.GONE);
                    }

                }

            }
        });
    }

    /**
     * Both address rows open AddressActivity with request code 1 except in details mode, where the
     * address is fixed by the order.
     */
    @OnClick({R.id.layAddress_y, R.id.layAddress_n, R.id.btnAcceptAward})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layAddress_y:
                if (!"details".equals(info))
                    startActivityForResult(new Intent(this, AddressActivity.class), 1);
                break;
            case R.id.layAddress_n:
                if (!"details".equals(info))
                    startActivityForResult(new Intent(this, AddressActivity.class), 1);
                break;
            // The button is visible only after initView runs in "goods" mode, and it confirms with
            // whatever addressid holds at that moment.
            case R.id.btnAcceptAward:
                confirmAddres();
                break;
        }
    }
}
