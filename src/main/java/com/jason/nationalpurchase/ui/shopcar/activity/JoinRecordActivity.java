/*
 * Shows the codes one buyer took in one round. The name, count and time come straight from intent
 * extras and are shown at once. The codes are fetched by posting the "odid" extra with a loading
 * dialog. The parsed list then fills a three-column grid, so the grid stays empty until a
 * successful reply arrives.
 */
package com.jason.nationalpurchase.ui.shopcar.activity;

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
import com.jason.nationalpurchase.Api;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.ShopCarModel;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.ui.shopcar.adapter.JoinRecordAdapter;

import java.util.HashMap;

/**
 * 参与号码: one buyer's codes in a round (extras odid, userName, joinNumber, time).
 */
public class JoinRecordActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txTitle)
    TextView txTitle;
    @BindView(R.id.txUserName)
    TextView txUserName;
    @BindView(R.id.txJoinNum)
    TextView txJoinNum;
    @BindView(R.id.txTime)
    TextView txTime;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_record);
        ButterKnife.bind(this);
        txTitle.setText("参与号码");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txUserName.setText(getIntent().getStringExtra("userName"));
        // The count extra is wrapped into a phrase, e.g. "5" shows as "参与5人次".
        txJoinNum.setText("参与" + getIntent().getStringExtra("joinNumber") + "人次");
        txTime.setText(getIntent().getStringExtra("time"));
        // Three codes per row; the adapter is attached only in the reply handler below.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        HashMap<String, String> map = new HashMap<>();
        map.put("odid", getIntent().getStringExtra("odid"));
        // The loading dialog covers the request, and onSuccess runs only for a reply the helper
        // accepts.
        OkGoUtils.dialogPost(this, Api.SHOW_CODE, map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                // The reply body is parsed as ShowCodes, and its list is handed unchanged to the
                // grid adapter.
                ShopCarModel.ShowCodes bean = new Gson().fromJson(s, ShopCarModel.ShowCodes.class);
                recyclerView.setAdapter(new JoinRecordAdapter(bean.getList()));
            }
        });
    }
}
