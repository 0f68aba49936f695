/*
 * Shows account settings: the user id, name and phone fetched from the server, plus the local
 * cache size. The activity subscribes to EventBus from onCreate until onDestroy, and a
 * refreshSettingActivity event reloads the user data. Clicks open editors, log out, or ask to
 * clear the cache. The activity itself is the listener of the cache dialog, so onSelectPositive
 * clears the cache and recomputes the size.
 */
package com.jason.nationalpurchase.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.dialog.SimpleAlertDialog;
import com.jason.nationalpurchase.event.MineEvent;
import com.jason.nationalpurchase.model.MineModel;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.utils.DataCleanManager;
import com.jason.nationalpurchase.utils.Storge;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends AppCompatActivity implements SimpleAlertDialog.OnSelectOKListener{

    @BindView(R.id.txFunc)
    TextView txFunc;
    @BindView(R.id.txTitle)
    TextView txTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.text_userID)
    TextView textUserID;
    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.text_phone)
    TextView textPhone;
    @BindView(R.id.text_cache)
    TextView textCache;

    /**
     * Filled from the latest getUserInfo response and passed to the editors. Both stay null until
     * a fetch succeeds, or for good when nobody is logged in, because no request is made then.
     */
    private String mobile;
    private String username;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // Registration here pairs with the unregister in onDestroy, so this activity receives
        // events only while it exists.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode runs the reload, and its later setText calls, on the UI thread whatever
     * thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MineEvent.refreshSettingActivity event) {
        getUserInfo();
    }
    public void initView() {
        txTitle.setText("设置");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Any failure while measuring the cache is printed, and the label keeps its layout text.
        try {
            textCache.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        getUserInfo();
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // When no one is logged in, nothing is requested and the three user labels keep their
        // layout defaults.
        if (Storge.getInstanced(this).isLogin()) {
            HashMap<String, String> map = new HashMap<>();
            // The stored login token is the only parameter, so the server must identify the user
            // from it.
            map.put("token", Storge.getInstanced(this).getToken());
            String url = "https://www.shop.example/Wap/Single/getUser";
            OkGoUtils.post(this, url, map)
                    .setCallBack(new OkGoUtils.CallbackListener() {
                        @Override
                        public void onSuccess(String s) {
                            MineModel.UserInfoBean userinfoBean = new Gson().fromJson(s, MineModel.UserInfoBean.class);
                            MineModel.UserInfoBean.ListBean bean = userinfoBean.getList();
                            username = bean.getUsername();
                            mobile = bean.getMobile();
                            // Concatenating with "" turns the id into text, so a numeric id shows
                            // as digits rather than going to the resource-id overload of setText.
                            textUserID.setText("" + bean.getMemberid());
                            textName.setText(username);
                            textPhone.setText(mobile);
                        }
                    });
        }
    }


    @OnClick({R.id.button_logout, R.id.layout_name, R.id.layout_phone, R.id.layout_password, R.id.layout_alipay,R.id.layout_address, R.id.layout_cache})
    public void onViewClicked(View view) {
        Intent i;
        Intent iChangePass;
        Intent iChangeMobile;
        switch (view.getId()) {
            case R.id.button_logout:
                // Logout clears the stored user data, deletes the push alias with sequence 0,
                // tells the mine screen to refresh, then closes this screen.
                Storge.getInstanced(this).clearUserInfo();
                JPushInterface.deleteAlias(this, 0);
                EventBus.getDefault().post(new MineEvent.refreshMineFragment());
                this.finish();
                break;
            case R.id.layout_name:
                i = new Intent(this, NicknameActivity.class);
                i.putExtra("username", username);
                startActivity(i);
                break;
            case R.id.layout_password:
                iChangePass = new Intent(this, ChangePasswordActivity.class);
                // The password and phone rows open the same ChangePasswordActivity and differ only
                // in the "info" extra. Both pass the mobile from the last fetch.
                iChangePass.putExtra("info", "登录密码");
                iChangePass.putExtra("mobile", mobile);
                startActivity(iChangePass);
                break;
            case R.id.layout_phone:
                iChangeMobile = new Intent(this, ChangePasswordActivity.class);
                iChangeMobile.putExtra("info", "修改手机号");
                iChangeMobile.putExtra("mobile", mobile);
                startActivity(iChangeMobile);
                break;
            case R.id.layout_alipay:
                startActivity(new Intent(this, AliPayActivity.class));
                break;
            case R.id.layout_address:
                startActivity(new Intent(this, AddressActivity.class));
                break;
            case R.id.layout_cache:

                // This activity is the dialog's listener, so confirming calls onSelectPositive
                // below and cancelling calls onSelectNegative.
                SimpleAlertDialog simpleAlertDialog = new SimpleAlertDialog(this);
                simpleAlertDialog.setOnSelectOKListener(this);
                simpleAlertDialog.showDialog("确定要清除缓存吗？");
                break;
            default:
                break;
        }
    }

    @Override
    public void onSelectPositive() {
        // The cache is cleared first, then measured again, so the label shows whatever size
        // remains after clearing.
        DataCleanManager.clearAllCache(this);
        try {
            textCache.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancelling leaves both the cache and its label unchanged.
     */
    @Override
    public void onSelectNegative() {

    }
}
