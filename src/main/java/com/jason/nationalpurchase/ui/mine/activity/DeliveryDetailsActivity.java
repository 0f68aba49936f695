/*
 * Shows delivery tracking for one won order. It loads the order by the id and winstatus passed in
 * the Intent, then fills the goods and tracking-number views from the first order item. Finally it
 * asks a second endpoint for the courier's route. The two requests run in sequence: winnerOrder
 * stores the courier name and code in fields and only then calls kuaidi, which reads them. A null
 * or empty route shows the no-logistics text instead of the list.
 */
package com.jason.nationalpurchase.ui.mine.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyachi.stepview.VerticalStepView;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.MineModel;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.ui.mine.adapter.DeliveryAdapter;
import com.jason.nationalpurchase.utils.Storge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeliveryDetailsActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txDeliveryStatus)
    TextView txDeliveryStatus;
    @BindView(R.id.txDeliveryNumber)
    TextView txDeliveryNumber;
    @BindView(R.id.txDeliveryFactory)
    TextView txDeliveryFactory;
    @BindView(R.id.txTitle)
    TextView txTitle;
    @BindView(R.id.stepView)
    VerticalStepView stepView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.imgGoods)
    ImageView imgGoods;
    @BindView(R.id.txGoodsName)
    TextView txGoodsName;
    @BindView(R.id.txPrice)
    TextView txPrice;
    @BindView(R.id.txLuckNum)
    TextView txLuckNum;
    @BindView(R.id.tv_no_logistics)
    TextView tvNoLogistics;

    /**
     * Courier name and code from the order reply. kuaidi sends them, so they must be set before it
     * runs.
     */
    String name;
    String code;
    /**
     * Order id and win status from the launching Intent. onCreate reads them before initView
     * starts the requests.
     */
    String id;
    String winstatus;
    DeliveryAdapter adapter;

    /**
     * Tracking entries from the courier reply, replaced on each reply.
     */
    List<MineModel.KuaiDiBean.ListBean.DataBean> list = new ArrayList<>();
    private List<String> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_details);
        ButterKnife.bind(this);
        // Both extras are read as strings; a missing extra leaves the field null.
        id = getIntent().getStringExtra("id");
        winstatus = getIntent().getStringExtra("winstatus");
        initView();
    }

    private void initView() {
        txTitle.setText("物流详情");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        winnerOrder();
    }

    /**
     * 获取订单信息，再查询物流信息
     */
    private void winnerOrder() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Storge.getInstanced(this).getToken());
        // String concatenation turns a null id or winstatus into the text null, so the request
        // always carries both keys.
        map.put("odid", "" + id);
        map.put("winstatus", "" + winstatus);

        OkGoUtils.dialogPost(this, "https://www.shop.example/Wap/Single/winnerOrder", map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("ccccccccccccccc", "===" + s);
                MineModel.MyGoodsBean myGoodsBean = new Gson().fromJson(s, MineModel.MyGoodsBean.class);
                List<MineModel.MyGoodsBean.ListBean> datas = myGoodsBean.getList();

                // With no order items, neither the goods views nor the courier lookup are filled
                // in.
                if (datas==null || datas.size()==0)
                    return;

                // Only the first item is shown; any further items in the reply are ignored.
                MineModel.MyGoodsBean.ListBean bean = datas.get(0);
                name = bean.getCompany_name();
                code = bean.getCompany_code();

                txDeliveryNumber.setText(code);
                txGoodsName.setText(bean.getTitle());
                txPrice.setText(bean.getMoney());
                txLuckNum.setText(bean.getG_user_code());
                Glide.with(DeliveryDetailsActivity.this).load(bean.getThumb()).into(imgGoods);

                // Called from inside this callback so that name and code are already set when the
                // courier request is built.
                kuaidi();
            }
        });
    }

    private void kuaidi() {
        HashMap<String, String> map = new HashMap<>();
        map.put("company_name", name);
        map.put("company_code", code);

        OkGoUtils.post(this, "https://www.shop.example/Wap/Single/kuaidi", map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {

                MineModel.KuaiDiBean kuaidiben = new Gson().fromJson(s, MineModel.KuaiDiBean.class);
                // A null list in the reply means there is no tracking, so the fallback text is
                // shown and the route list stays hidden.
                if (kuaidiben.getList() == null) {
                    tvNoLogistics.setVisibility(View.VISIBLE);
                    return;
                }
                list = kuaidiben.getList().getData();
                txDeliveryFactory.setText(kuaidiben.getList().getName());

                // The RecyclerView is made visible only when there is at least one entry. An empty
                // list shows the same fallback text as a null one.
                if (list.size() != 0) {
                    recyclerView.setVisibility(View.VISIBLE);

                    // A new adapter is built from the fresh list each time instead of updating an
                    // existing one.
                    adapter = new DeliveryAdapter(list);
                    recyclerView.setAdapter(adapter);

                } else {
                    tvNoLogistics.setVisibility(View.VISIBLE);
                }

            }
        });

    }


}
