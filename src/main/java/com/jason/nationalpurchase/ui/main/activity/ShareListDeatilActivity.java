/*
 * Shows one shared order, picked by the "sd_id" extra. It sets up the toolbar and a three-column
 * picture grid, then posts the id with a loading dialog. The reply is parsed by Gson into the
 * nested ShareDetail bean. Its fields fill the text views, and its picture URLs become the grid's
 * adapter, so the grid stays empty until a successful reply arrives.
 */
package com.jason.nationalpurchase.ui.main.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.ui.main.adapter.BaskImageAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * 晒单详情: one shared order (extra "sd_id") with its pictures.
 */
public class ShareListDeatilActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txTitle)
    TextView txTitle;
    @BindView(R.id.txUserName)
    TextView txUserName;
    @BindView(R.id.txTime)
    TextView txTime;
    @BindView(R.id.txGoodsName)
    TextView txGoodsName;
    @BindView(R.id.txContent)
    TextView txContent;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Reply of Wap/goods/sunShareDetail: {"status":"y","msg":..,"info":{..}}.
     */
    static class ShareDetail {
        /**
         * Gson fills these fields by matching their names to the JSON keys, so renaming one leaves
         * it null.
         */
        Info info;

        static class Info {
            String username;
            String friendstime;
            String sd_qishu;
            String goodsName;
            String sd_content;
            /**
             * Picture URLs handed unchanged to BaskImageAdapter, one grid cell each.
             */
            List<String> thumblist;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_list_detail);
        ButterKnife.bind(this);
        txTitle.setText("晒单详情");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Three cells per row; the adapter itself is only attached once the reply arrives.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        getData();
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("sd_id", getIntent().getStringExtra("sd_id"));
        OkGoUtils.dialogPost(this, "https://www.shop-service.example/Wap/goods/sunShareDetail", map)
                .setCallBack(new OkGoUtils.CallbackListener() {
                    @Override
                    public void onSuccess(String s) {
                        ShareDetail.Info info = new Gson().fromJson(s, ShareDetail.class).info;
                        txUserName.setText(info.username);
                        txTime.setText(info.friendstime);
                        // Round number and goods name are joined into one line, e.g. sd_qishu "12"
                        // and goodsName "Phone" give "[第12期]Phone".
                        txGoodsName.setText("[第" + info.sd_qishu + "期]" + info.goodsName);
                        txContent.setText(info.sd_content);
                        recyclerView.setAdapter(new BaskImageAdapter(info.thumblist));
                    }
                });
    }
}
