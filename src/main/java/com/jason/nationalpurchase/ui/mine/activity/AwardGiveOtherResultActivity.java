/*
 * Shows the outcome of a transfer for the order given by the "id" extra. It fetches the same goods
 * summary the transfer screen uses, plus the recipient's mobile and name, which fill rows made
 * visible at startup. Unless the "info" extra equals "details", a successful fetch also opens a
 * centred popup over a dimmed window. The popup's button opens the goods detail screen for the
 * goods id returned in the response, then closes the popup and this screen. The popup, the window
 * dimming and that goods id are state set inside the fetch callback and read by the popup's
 * listeners.
 */
package com.jason.nationalpurchase.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.MineModel;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.ui.shopcar.activity.GoodDetailActivity;
import com.jason.nationalpurchase.utils.Storge;

import java.util.HashMap;

public class AwardGiveOtherResultActivity extends AppCompatActivity {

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
    @BindView(R.id.txPrice)
    TextView txPrice;
    @BindView(R.id.txLuckNum)
    TextView txLuckNum;
    @BindView(R.id.txJoinNum)
    TextView txJoinNum;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.activity_award_handle)
    LinearLayout activityAwardHandle;
    @BindView(R.id.layout_give_userinfo)
    LinearLayout layoutGiveUserinfo;
    String id;
    /**
     * When this extra is "details", the screen only displays data. Any other value shows the
     * popup, including the null this screen receives from AwardGiveOtherActivity, which sets no
     * "info" extra.
     */
    String info;
    String type;
    PopupWindow popupWindow;
    /**
     * Goods id from the last response, sent as the "id" extra to GoodDetailActivity; it stays 0
     * until a response has been parsed.
     */
    private int newGoodsId =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award_give_other_result);
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        info = getIntent().getStringExtra("info");
        type = getIntent().getStringExtra("type");
        initView();
    }

    private void initView() {
        txTitle.setText("转赠");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The recipient rows are always shown here, whichever "info" value launched the screen.
        layoutGiveUserinfo.setVisibility(View.VISIBLE);
        givingGoodsInfo();
    }

    //获取商品信息
    private void givingGoodsInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("odid", id == null ? "" : id);
        map.put("token", Storge.getInstanced(this).getToken());
        OkGoUtils.dialogPost(this, "https://www.shop.example/Wap/goods/givingGoodsInfo", map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String result) {
                // The popup opens before the response is parsed. newGoodsId is still assigned
                // later in this same callback, so a tap handled after the callback finishes sends
                // the loaded id; if parsing throws, the popup is already up and the id stays 0.
                if (!"details".equals(info)){
                    showWindow();
                }
                Gson gson = new Gson();
                MineModel.GiveResultBean bean = gson.fromJson(result, MineModel.GiveResultBean.class);
                if (bean.getGoods().getPicArry() != null && bean.getGoods().getPicArry().size()>0){
                    Glide.with(AwardGiveOtherResultActivity.this).load(bean.getGoods().getPicArry().get(0)).into(imgGoods);
                }
                txQiShu.setText("第" + bean.getGoods().getSqishu() + "期");
                txTime.setText(bean.getGoods().getJxTime());
                newGoodsId = bean.getGoods().getNewsGoodsid();
                txGoodsName.setText(bean.getGoods().getTitle());
                txPrice.setText("" + bean.getGoods().getMoney());
                txLuckNum.setText("" + bean.getGoods().getOnecode());
                txJoinNum.setText(bean.getGoods().getNumber() + "人次");
                // Recipient mobile and name come only from this response, read through
                // getTouser().
                tvPhone.setText(bean.getTouser().getMobile());
                tvName.setText(bean.getTouser().getTrue_name());
            }
        });
    }

    private void showWindow() {
        // Inflating with a null parent drops the root's layout params, so the popup is sized only
        // by the width and height passed to the PopupWindow below.
        View contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_popuwindow_give_finish, null);
        ImageView tvCancel = contentView.findViewById(R.id.iv_bg);
        Button tvConfirm = contentView.findViewById(R.id.btn_joinin);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable cds = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(cds);
        // Dims the whole activity to 30% opacity while the popup is up. The dismiss listener sets
        // it back to 1.0, and it runs however the popup closes: outside tap, Back or either
        // button.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3F;
        getWindow().setAttributes(lp);
        // Focusable plus outside-touchable, with a background drawable set, lets a tap outside or
        // Back close the popup and so trigger the alpha restore.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(activityAwardHandle, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0F;
                getWindow().setAttributes(lp);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is concatenated into a string, so a goods id of 42 travels as "42".
                // Dismissing before finish restores the window alpha while the activity still
                // exists.
                Intent intent = new Intent(AwardGiveOtherResultActivity.this, GoodDetailActivity.class);
                intent.putExtra("id", "" + newGoodsId);
                startActivity(intent);
                popupWindow.dismiss();
                finish();
            }
        });
    }
}
