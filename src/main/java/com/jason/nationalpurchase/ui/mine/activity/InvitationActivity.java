/*
 * An invite screen that fetches share details (link, title, description, image) from getUser and
 * opens a share panel for four targets. On Lollipop and later, the content is drawn under a
 * transparent status bar, and a spacer is sized to the status bar height. Once layout is done, a
 * scroll listener fades the title bar's red background from clear to opaque as the scroll offset
 * nears the top of the info block. The share button works only after all four details have
 * arrived. Activity results are passed on to the share SDK.
 */
package com.jason.nationalpurchase.ui.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.MineModel;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.utils.ObservableScrollView;
import com.jason.nationalpurchase.utils.StatusBarUtils;
import com.jason.nationalpurchase.utils.Storge;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;

/**
 * 邀请界面
 */

public class InvitationActivity extends AppCompatActivity {
    /**
     * This and the next three fields stay null until getUser succeeds; the share button requires
     * all four to be set.
     */
    private String invite_url;
    private String invite_title;
    private String invite_desc;
    private String invite_img;
    /**
     * The scroll distance over which the title bar fades in. It is set after the first layout to
     * layoutInfo's top offset.
     */
    int imageHeight;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_title)
    LinearLayout layoutTitle;
    @BindView(R.id.layout_status)
    RelativeLayout layoutStatus;
    @BindView(R.id.layout_info)
    RelativeLayout layoutInfo;
    @BindView(R.id.button_invitation)
    Button buttonInvitation;
    @BindView(R.id.activity_invitation)
    RelativeLayout activityInvitation;
    @BindView(R.id.scrollView)
    ObservableScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // setStatusBarColor exists from API 21, so older devices keep the normal status bar and no
        // spacer resizing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            // LAYOUT_FULLSCREEN lets content draw behind the status bar, and LAYOUT_STABLE keeps
            // the layout insets fixed as system bars change.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            // Because content now sits under the status bar, the spacer is grown to the bar's
            // height so the title stays below it.
            setStatus_envoy();
        }
        initListeners_envoy();
        getUserInfo();
    }

    public void initShare() {
        UMWeb web = new UMWeb(invite_url);
        web.setTitle(invite_title);
        web.setThumb(new UMImage(InvitationActivity.this, invite_img));
        web.setDescription(invite_desc);
        new ShareAction(InvitationActivity.this)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setCallback(shareListener)
                .open();
    }

    private void initListeners_envoy() {
        ViewTreeObserver vto = layoutTitle.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so it runs once. Waiting for a global layout is
                // needed because getTop is only meaningful after the views have been laid out.
                layoutTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                imageHeight = layoutInfo.getTop();

                // The scroll listener is attached only after imageHeight is known, so the fade
                // always divides by the measured value.
                scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
                    @Override
                    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                        //返回顶部的修改透明度
                        if (y <= 0) {
                            layoutTitle.setBackgroundColor(Color.argb(0, 255, 64, 52));
                        } else if (y > 0 && y <= imageHeight) {
                            // Worked example: with imageHeight 400 and y 100, scale is 0.25 and
                            // alpha is 63.75, which casts to 63. If imageHeight is 0, this branch
                            // can never be taken, so there is no division by zero.
                            float scale = (float) y / imageHeight;
                            float alpha = (255 * scale);
                            layoutTitle.setBackgroundColor(Color.argb((int) alpha, 255, 64, 52));
                        } else {
                            // Past imageHeight, the bar stays fully opaque in the same red (255,
                            // 64, 52).
                            layoutTitle.setBackgroundColor(Color.argb(255, 255, 64, 52));
                        }
                    }
                });
            }
        });
    }

    private void getUserInfo() {
        // When the user is not logged in, the share fields stay null and the button shows the
        // incomplete-info message.
        if (Storge.getInstanced(this).isLogin()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("token", Storge.getInstanced(this).getToken());
            OkGoUtils.post(this, "https://www.shop.example/Wap/Single/getUser", map).setCallBack(new OkGoUtils.CallbackListener() {
                @Override
                public void onSuccess(String s) {
                    MineModel.UserInfoBean userinfoBean = new Gson().fromJson(s, MineModel.UserInfoBean.class);
                    final MineModel.UserInfoBean.ListBean bean = userinfoBean.getList();
                    invite_url = bean.getInvite_url();
                    invite_title = bean.getInvite_title();
                    invite_desc = bean.getInvite_desc();
                    invite_img = bean.getInvite_img();

                }
            });
        }
    }

    private void setStatus_envoy() {
        // The cast requires layoutStatus to sit inside a LinearLayout; with any other parent type
        // it throws ClassCastException.
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) layoutStatus.getLayoutParams();
        lp2.height = StatusBarUtils.getStatusBar(this);
        layoutStatus.setLayoutParams(lp2);
    }

    private UMShareListener shareListener = new UMShareListener() {
        // Starting a share needs no feedback, so only the result, error and cancel callbacks show
        // toasts.
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtils.showShort("分享成功了");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtils.showShort("分享失败了");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.showShort("分享取消了");
        }
    };

    @OnClick({R.id.iv_back, R.id.button_invitation, R.id.tv_my_invitation, R.id.tv_my_commission})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.button_invitation:
                // Tapping before the user info has arrived, or with any field missing, shows a
                // toast instead of opening the share panel.
                if (invite_url != null && invite_title != null && invite_desc != null && invite_img != null) {
                    initShare();
                } else {
                    ToastUtils.showShort("分享信息不完整");
                }
                break;
            case R.id.tv_my_invitation:
                startActivity(new Intent(this,InvitationRecordActivity.class));
                break;
            case R.id.tv_my_commission:
                startActivity(new Intent(this,MyCommissionActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing the result on lets the share SDK handle replies from the client apps it
        // launched, which shareListener's callbacks depend on.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }
}
