/*
 * Lets the user edit their nickname and save it to the server. The current name arrives as the
 * "username" extra and prefills the field. Tapping the function text checks the trimmed input and,
 * when a login is stored, posts it together with the token. On success it posts refresh events for
 * the settings screen and the mine fragment so they reload the new name, then closes.
 */
package com.jason.nationalpurchase.ui.mine.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.event.MineEvent;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.utils.Storge;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class NicknameActivity extends AppCompatActivity {

    @BindView(R.id.txFunc)
    TextView txFunc;
    @BindView(R.id.txTitle)
    TextView txTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edit_name)
    EditText editName;

    /**
     * Holds the name passed in. getStringExtra returns null when the caller omitted the extra, and
     * initView guards against that.
     */
    private String username = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname);
        ButterKnife.bind(this);

        username = getIntent().getStringExtra("username");
        initView();

    }

    public void initView() {
        txTitle.setText("昵称");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        editName.setText(username == null ? "" : username);
        // Places the cursor after the last character, so for "Tom" it lands at index 3 and typing
        // appends to the name.
        editName.setSelection(editName.getText().toString().length());

    }

    private void setNickName() {


        // When no login is stored, the method does nothing and shows no message.
        if (Storge.getInstanced(this).isLogin()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("token", Storge.getInstanced(this).getToken());
            // The same trimmed text that onViewClicked checked is sent, so leading and trailing
            // spaces never reach the server.
            params.put("nick", editName.getText().toString().trim());
            String url = "https://www.mall.example/Wap/Single/setNickName";
            OkGoUtils.dialogPost(this, url, params).setCallBack(new OkGoUtils.CallbackListener() {
                @Override
                public void onSuccess(String json) {

                    ToastUtils.showShort("昵称修改成功");

                    EventBus.getDefault().post(new MineEvent.refreshSettingActivity());
                    //刷新个人信息
                    EventBus.getDefault().post(new MineEvent.refreshMineFragment());

                    finish();
                }
            });
        }

    }


    @OnClick(R.id.txFunc)
    public void onViewClicked() {


        String changeName = editName.getText().toString().trim();

        // An input made only of spaces trims to "" and is rejected here with a toast instead of a
        // request.
        if ("".equals(changeName)) {
            ToastUtils.showShort("昵称不能为空");
        } else {
            setNickName();
        }
    }
}
