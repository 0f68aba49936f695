/*
 * Shows one message passed in the launching Intent under the key "bean", putting its creation time
 * and content into the bound views. The Intent must carry a serializable message bean, because
 * initView reads from it without a check.
 */
package com.jason.nationalpurchase.ui.mine.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.MineModel;

public class MessageDetailsActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txFunc)
    TextView txFunc;
    @BindView(R.id.txTitle)
    TextView txTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    MineModel.MsgBean.ListBean listBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details);
        listBean = (MineModel.MsgBean.ListBean) getIntent().getSerializableExtra("bean");
        // Binding must precede initView, which sets text on the bound views and the toolbar
        // listener.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        txTitle.setText("消息中心");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvTime.setText(listBean.getCreate_time());
        tvContent.setText(listBean.getContent());
    }
}
