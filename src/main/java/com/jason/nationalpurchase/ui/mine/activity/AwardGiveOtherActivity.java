/*
 * Lets the user pass the order named by the "id" intent extra to another account by entering a
 * mobile number. On creation it loads that order's goods summary into the header views. Each edit
 * to the mobile field then either hides the recipient panel or, at exactly 11 characters, asks the
 * server for that number's true name. The recipient panel's visibility is the only gate on the
 * action button. After a successful lookup the panel is shown and the button turns
 * accent-coloured, and a click posts the transfer, broadcasts a refresh event and replaces this
 * screen with the result screen.
 */
package com.jason.nationalpurchase.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.event.MineEvent;
import com.jason.nationalpurchase.model.MineModel;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.utils.Storge;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class AwardGiveOtherActivity extends AppCompatActivity {

    @BindView(R.id.txTitle)
    TextView txTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Order id from the launching intent, possibly null; every request then sends an empty odid,
     * and the result screen is started with an empty id.
     */
    String id;
    @BindView(R.id.editMobile)
    EditText editMobile;
    @BindView(R.id.activity_award_handle)
    LinearLayout activityAwardHandle;
    @BindView(R.id.layGiveInfo)
    LinearLayout layGiveInfo;
    @BindView(R.id.tv_true_name)
    TextView tvTrueName;
    @BindView(R.id.btnGiveOther)
    Button btnGiveOther;
    private boolean click = false;//点击转赠按钮
    @BindView(R.id.txFunc)
    TextView txFunc;
    @BindView(R.id.txQiShu)
    TextView txQiShu;
    @BindView(R.id.txTime)
    TextView txTime;
    @BindView(R.id.imgGoods)
    ImageView imgGoods;
    @BindView(R.id.txGoodsName)
    TextView txGoodsName;
    @BindView(R.id.textView36)
    TextView textView36;
    @BindView(R.id.txPrice)
    TextView txPrice;
    @BindView(R.id.textView1)
    TextView textView1;
    @BindView(R.id.txLuckNum)
    TextView txLuckNum;
    @BindView(R.id.textView3)
    TextView textView3;
    @BindView(R.id.txJoinNum)
    TextView txJoinNum;
    @BindView(R.id.textView38)
    TextView textView38;
    @BindView(R.id.layInputGiveInfo)
    LinearLayout layInputGiveInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award_give_other);
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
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
        editMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Length counts raw characters, so spaces can pad an entry to 11 and the lookup
                // then sends a shorter trimmed number. Any other length hides the recipient panel
                // and greys the button, which also makes the transfer click do nothing.
                if (charSequence.length() == 11) {
                    giving_mobile();
                } else {
                    layGiveInfo.setVisibility(View.GONE);
                    btnGiveOther.setBackgroundResource(R.drawable.shape_grey_size5);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Goods info is requested once and apart from the mobile lookup, so the header may fill
        // before or after a recipient name appears.
        givingGoodsInfo();
    }

    //验证手机号
    private void giving_mobile() {
        // Only the mobile is sent, without the token used by the other two requests.
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", editMobile.getText().toString().trim());
        OkGoUtils.post(this, "https://www.shop.example/Wap/Single/giving_mobile", map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String result) {
                // Replies can arrive after the user has kept typing. A reply is dropped when the
                // number it was asked for no longer matches the field: a lookup for an 11-digit
                // entry that is answered after one digit was deleted is ignored, so the panel
                // never shows a name for a different number.
                if (!map.get("mobile").equals(editMobile.getText().toString().trim())) return;
                MineModel.GiveUserInfo bean = new Gson().fromJson(result, MineModel.GiveUserInfo.class);
                layGiveInfo.setVisibility(View.VISIBLE);
                // Concatenating with an empty string turns a null name into the text "null" rather
                // than passing null to setText.
                tvTrueName.setText("" + bean.getList().getTrue_name());
                btnGiveOther.setBackgroundResource(R.drawable.shape_accent_size5);
            }
        });
    }

    //获取商品信息
    private void givingGoodsInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("odid", id == null ? "" : id);
        map.put("token", Storge.getInstanced(this).getToken());
        OkGoUtils.dialogPost(this, "https://www.shop.example/Wap/goods/givingGoodsInfo", map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                MineModel.GiveResultBean bean = gson.fromJson(result, MineModel.GiveResultBean.class);
                // Only the first picture is loaded, and only when the list is non-empty; otherwise
                // the image view keeps its layout default.
                if (bean.getGoods().getPicArry() != null && bean.getGoods().getPicArry().size()>0){
                    Glide.with(AwardGiveOtherActivity.this).load(bean.getGoods().getPicArry().get(0)).into(imgGoods);
                }
                txQiShu.setText("第" + bean.getGoods().getSqishu() + "期");
                txTime.setText(bean.getGoods().getJxTime());
                txGoodsName.setText(bean.getGoods().getTitle());
                // String concatenation guarantees the CharSequence overload of setText; if a bare
                // int were passed instead, setText(int) would treat it as a resource id.
                txPrice.setText("" + bean.getGoods().getMoney());
                txLuckNum.setText("" + bean.getGoods().getOnecode());
                txJoinNum.setText(bean.getGoods().getNumber() + "人次");
            }
        });
    }

    //执行转赠
    private void dogiving() {
        // Sends the current trimmed mobile, the order id and the stored token.
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", editMobile.getText().toString().trim());//手机号
        map.put("odid", id == null ? "" : id);//转赠id
        map.put("token", Storge.getInstanced(this).getToken());
        OkGoUtils.dialogPost(this, "https://www.shop.example/Wap/Single/dogiving", map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String result) {
                // The refresh event goes out before leaving, so any subscriber can reload its
                // award records. This screen then finishes, so Back from the result screen skips
                // it.
                EventBus.getDefault().post(new MineEvent.refreshOrderAwardRecordFragment());
                startActivity(new Intent(AwardGiveOtherActivity.this, AwardGiveOtherResultActivity.class).putExtra("id", id == null ? "" : id));
                finish();
            }
        });
    }

    @OnClick(R.id.btnGiveOther)
    public void onViewClicked() {
        // A visible recipient panel stands for a successful lookup; clicks before one do nothing.
        if (layGiveInfo.getVisibility() == View.VISIBLE) {//执行转赠
            dogiving();
        }
    }
}
