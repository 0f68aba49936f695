/*
 * Shows the user's profile page. While the view exists, it fetches the user record with the stored
 * token and fills in the name, two counters, the avatar and the agent label; with no login it
 * fills in placeholder values instead. The refresh runs on view creation, whenever the fragment
 * becomes visible, when a MineEvent.refreshMineFragment arrives over EventBus, and when the scroll
 * view's pull-down animation ends. A one-shot layout listener measures the header, and a scroll
 * listener then fades the title bar in over that height. The flag isviewCreated, set in
 * onCreateView and cleared in onDestroyView, gates visibility refreshes and makes late network
 * callbacks drop their results.
 */
package com.jason.nationalpurchase.ui.main.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.event.MainPageChangeEvent;
import com.jason.nationalpurchase.event.MineEvent;
import com.jason.nationalpurchase.model.MineModel;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.ui.mine.activity.AddressActivity;
import com.jason.nationalpurchase.ui.mine.activity.Award_Bask_GiftRecordActivity;
import com.jason.nationalpurchase.ui.mine.activity.CouponsActivity;
import com.jason.nationalpurchase.ui.mine.activity.GameGiftActivity;
import com.jason.nationalpurchase.ui.mine.activity.HelpCenterActivity;
import com.jason.nationalpurchase.ui.mine.activity.InvitationActivity;
import com.jason.nationalpurchase.ui.mine.activity.LoginActivity;
import com.jason.nationalpurchase.ui.mine.activity.MessageActivity;
import com.jason.nationalpurchase.ui.mine.activity.MyCommissionActivity;
import com.jason.nationalpurchase.ui.mine.activity.NicknameActivity;
import com.jason.nationalpurchase.ui.mine.activity.OrderRecordActivity;
import com.jason.nationalpurchase.ui.mine.activity.RechargeCenterActivity;
import com.jason.nationalpurchase.ui.mine.activity.RechargeGameActivity;
import com.jason.nationalpurchase.ui.mine.activity.SettingActivity;
import com.jason.nationalpurchase.ui.mine.activity.WebActivity;
import com.jason.nationalpurchase.utils.DensityUtil;
import com.jason.nationalpurchase.utils.DropZoomScrollView;
import com.jason.nationalpurchase.utils.GlideCircleTransform;
import com.jason.nationalpurchase.utils.StatusBarUtils;
import com.jason.nationalpurchase.utils.Storge;
import com.jason.nationalpurchase.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends Fragment {

    @BindView(R.id.img_msg)
    ImageView imgMsg;
    @BindView(R.id.img_setting)
    ImageView imgSetting;
    @BindView(R.id.layout_status)
    RelativeLayout layoutStatus;
    @BindView(R.id.layout_title)
    LinearLayout layoutTitle;
    @BindView(R.id.scrollView)
    DropZoomScrollView scrollView;
    Unbinder unbinder;
    @BindView(R.id.iv_head_envoy)
    ImageView ivHeadEnvoy;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_agent)
    TextView tv_agent;
    @BindView(R.id.tv_balance_bean2)
    TextView tvBalanceBean2;
    @BindView(R.id.tv_game_bean2)
    TextView tvGameBean2;
    @BindView(R.id.iv_bottom)
    ImageView ivBottom;
    @BindView(R.id.layout_top_status)
    RelativeLayout layoutTopStatus;
    @BindView(R.id.layout_head)
    LinearLayout layoutHead;
    @BindView(R.id.layout_top_envoy)
    RelativeLayout layoutTopEnvoy;
    @BindView(R.id.rb_invite)
    RadioButton rbInvite;
    @BindView(R.id.rg_main)
    RadioGroup rgMain;
    @BindView(R.id.rg_main2)
    RadioGroup rgMain2;
    @BindView(R.id.rg_main3)
    RadioGroup rgMain3;
    @BindView(R.id.layout_info)
    RelativeLayout layoutInfo;
    /**
     * Last username returned by the server, sent as the "username" extra when the name is tapped;
     * it stays null until the first successful fetch.
     */
    String username;
    /**
     * Pixel height of layoutTopEnvoy, measured once after the first layout pass; it is the scroll
     * distance over which the title bar goes from transparent to opaque.
     */
    int imageHeight;
    /**
     * True from onCreateView until onDestroyView. setUserVisibleHint can run before the view
     * exists, and network replies can arrive after it is gone, so both check this before touching
     * bound views.
     */
    private boolean isviewCreated = false;
    /**
     * Refreshes user info each time the fragment becomes visible, but only once views are bound;
     * while the view does not yet exist, refreshing is left to onViewCreated.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isviewCreated && getUserVisibleHint()) {
            initView();
        }
    }
    public MineFragment() {}
    /**
     * Takes no arguments and sets no bundle, so a new instance carries no state.
     */
    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against the
        // container; the fragment manager attaches the view itself.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mine, null);
        unbinder = ButterKnife.bind(this, view);
        // Registering here and unregistering in onDestroyView means onEventBus only runs while the
        // views are bound.
        EventBus.getDefault().register(this);
        isviewCreated = true;
        return view;
    }
    /**
     * Delivered on the main thread because getUserInfo may update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(MineEvent.refreshMineFragment event) {
        getUserInfo();
    }
    /**
     * With a login, posts the stored token and fills the header from the parsed
     * MineModel.UserInfoBean once the reply arrives; without one, it sets placeholder text, zero
     * counters and the default avatar right away, with no request.
     */
    private void getUserInfo() {
        if (Storge.getInstanced(getActivity()).isLogin()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("token", Storge.getInstanced(getActivity()).getToken());
            OkGoUtils.post(getActivity(), "https://api.example/Wap/Single/getUser", map).setCallBack(new OkGoUtils.CallbackListener() {
                @Override
                public void onSuccess(String s) {
                    // The reply can arrive after onDestroyView has unbound the views; returning
                    // here keeps the null view fields from being used.
                    if (!isviewCreated) return;
                    Gson gson = new Gson();
                    MineModel.UserInfoBean userinfoBean = gson.fromJson(s, MineModel.UserInfoBean.class);
                    MineModel.UserInfoBean.ListBean bean = userinfoBean.getList();
                    // These three values are cached for onViewClicked, which reads them later when
                    // the name, the service entry or the agent label is tapped.
                    username = bean.getUsername();
                    daili_url = bean.getDaili_url();
                    site_qq = bean.getSite_qq();
                    tvUsername.setText(bean.getUsername());
                    // Concatenating with an empty string turns the values into text for display.
                    tvBalanceBean2.setText("" + bean.getFlg_fuyuan());
                    tvGameBean2.setText("" + bean.getFlg_play());
                    // The avatar gets a circular crop from GlideCircleTransform, and m_avatar is
                    // shown if loading fails.
                    RequestOptions options = new RequestOptions();
                    options.error(R.drawable.m_avatar);
                    options.transform(new GlideCircleTransform(getActivity()));
                    Glide.with(getActivity()).load(bean.getAvatar()).apply(options).into(ivHeadEnvoy);
                    // Only user_type "2" shows the agent label. INVISIBLE keeps its space in the
                    // layout, so the header does not shift between the two cases.
                    if (bean.getUser_type().equals("2")){
                        tv_agent.setVisibility(View.VISIBLE);
                    }else{
                        tv_agent.setVisibility(View.INVISIBLE);
                    }
                    // The dialog is offered only when is_hongbao is exactly "0"; a null or any
                    // other value skips it.
                    if (bean.getIs_hongbao() != null && bean.getIs_hongbao().equals("0")) {
                        showPackteDialog();
                    }
                }
            });
        } else {
            tvUsername.setText("拼拼联盟");
            tvBalanceBean2.setText("0");
            tvGameBean2.setText("0");
            ivHeadEnvoy.setImageResource(R.drawable.m_avatar);
            tv_agent.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * The Dialog object is created once and reused, but each call inflates a new content view and
     * attaches new listeners. Its width is four fifths of the display: a 1080 px wide screen gives
     * 864 px. Its height wraps the content.
     */
    private void showPackteDialog() {
        if (null == dialog) {
            dialog = new Dialog(getActivity(), R.style.circular_dialog);
        }
        View dialog_View = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_coupons, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialog_View);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        lp.width = display.getWidth() * 4 / 5;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        ImageView iv_img = dialog_View.findViewById(R.id.iv_img);
        ImageView iv_close = dialog_View.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image posts the token via dialogPost. The server's "msg" is shown as
                // a toast in every parsed case. Only status "y" opens the coupons screen and
                // closes the dialog, so on any other status the dialog stays open and can be
                // tapped again.
                HashMap<String, String> map = new HashMap<>();
                map.put("token", Storge.getInstanced(getActivity()).getToken());
                OkGoUtils.dialogPost(getActivity(), "https://api.example/Wap/Single/sendPacket", map).setCallBack(new OkGoUtils.CallbackListener() {
                    @Override
                    public void onSuccess(String s) {
                        // Same guard as in getUserInfo: a reply that arrives after the view is
                        // destroyed is ignored.
                        if (!isviewCreated) return;
                        try {
                            JSONObject json = new JSONObject(s);
                            ToastUtil.showShort(getActivity(), json.getString("msg"));
                            if (json.getString("status").equals("y")) {
                                startActivity(new Intent(getActivity(), CouponsActivity.class));
                                dialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        dialog.show();
    }
    /**
     * The layout listener is attached before the first layout pass so it can catch the header's
     * measured height. Then user info and the bottom banner are fetched. The status-bar spacing is
     * applied only on API 21 and above.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListeners_envoy();
        initView();
        userCenterAd();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStatus_envoy();
        }
    }
    /**
     * Posts with no parameters and loads the URL under list.images into ivBottom. If parsing
     * fails, the error is only logged and the image is left as it was.
     */
    private void userCenterAd() {
        HashMap<String, String> map = new HashMap<>();
        OkGoUtils.post(getActivity(), "https://api.example/Wap/Single/userCenterAd", map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                if (!isviewCreated) return;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject listObject = jsonObject.getJSONObject("list");
                    Glide.with(getActivity()).load(listObject.getString("images")).into(ivBottom);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private void initView() {
        getUserInfo();
    }
    /**
     * Waits for the first global layout because a view's height is still 0 before it is measured;
     * only then is the scroll listener installed with a usable imageHeight.
     */
    private void initListeners_envoy() {
        //获取头部高度，监听能获取到的时候调用
        ViewTreeObserver vto = layoutTopEnvoy.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                //移除监听，不然会一直走这个方法
                layoutTopEnvoy.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Valid here because layout has finished; reading it in onViewCreated would give
                // 0.
                imageHeight = layoutTopEnvoy.getHeight();
                scrollView.setScrollViewListener(new DropZoomScrollView.ScrollViewListener() {
                    @Override
                    public void onScrollChanged(DropZoomScrollView scrollView, int x, int y, int oldx, int oldy) {
                        if (y <= 0) {   //设置标题的背景颜色
                            layoutTitle.setBackgroundColor(Color.argb(0, 255, 64, 52));
                        } else if (y > 0 && y <= imageHeight) { //滑动距离小于banner图的高度时，设置背景和字体颜色颜色透明度渐变
                            // For example, with imageHeight 600 and y 150, scale is 0.25 and alpha
                            // is 63.75, which the cast turns into 63; at y 600 alpha reaches 255.
                            // If imageHeight were 0, this branch could never be reached, because y
                            // > 0 and y <= 0 cannot both hold, so the division never divides by
                            // zero.
                            float scale = (float) y / imageHeight;
                            float alpha = (255 * scale);
                            layoutTitle.setBackgroundColor(Color.argb((int) alpha, 255, 64, 52));
                        } else {    //滑动到banner下面设置普通颜色
                            layoutTitle.setBackgroundColor(Color.argb(255, 255, 64, 52));
                        }
                    }

                    @Override
                    public void onAnimFinishListener() { //下拉完成后刷新
                        // Uses the same refresh path as the EventBus handler, including the
                        // logged-out placeholders.
                        getUserInfo();
                    }
                });
            }
        });
    }
    /**
     * Sets both status spacers to the status-bar height and pushes the head down by that height
     * plus 27 dp. For example, a 72 px status bar plus 27 dp converted to 81 px gives a 153 px
     * margin. The casts must match each view's parent layout type in fragment_mine, or they throw
     * ClassCastException.
     */
    private void setStatus_envoy() {
        LinearLayout.LayoutParams statusParams = (LinearLayout.LayoutParams) layoutStatus.getLayoutParams();
        statusParams.height = StatusBarUtils.getStatusBar(getActivity());
        layoutStatus.setLayoutParams(statusParams);
        RelativeLayout.LayoutParams topStatusParams = (RelativeLayout.LayoutParams) layoutTopStatus.getLayoutParams();
        topStatusParams.height = StatusBarUtils.getStatusBar(getActivity());
        layoutTopStatus.setLayoutParams(topStatusParams);
        RelativeLayout.LayoutParams headParams = (RelativeLayout.LayoutParams) layoutHead.getLayoutParams();
        headParams.topMargin = StatusBarUtils.getStatusBar(getActivity()) + DensityUtil.dip2px(getActivity(), 27);
        layoutHead.setLayoutParams(headParams);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The order matters for late callbacks: once isviewCreated is false, replies still in
        // flight return before they touch the unbound views.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        isviewCreated = false;
    }

    /**
     * Created lazily by showPackteDialog and kept across calls so the close and image handlers can
     * dismiss it.
     */
    private Dialog dialog;
    /**
     * Filled by getUserInfo; while it is still null, the service click uses an empty string in its
     * chat URI.
     */
    String site_qq;
    /**
     * Starts as an empty string, so before the first fetch the agent page receives "" rather than
     * null as its link.
     */
    String daili_url = "";
    /**
     * Every listed view goes through one login gate; without a login, any click opens
     * LoginActivity. layout_info and img_msg both open messages, and layout_head and img_setting
     * both open settings. Three entries share Award_Bask_GiftRecordActivity and differ only by the
     * "flag" extra.
     */
    @OnClick({R.id.tv_recharge, R.id.tv_exchange, R.id.rb_order_record, R.id.rb_get_goods, R.id.rb_my_goods,
            R.id.rb_package, R.id.rb_invite, R.id.rb_invite_fee, R.id.rb_game_gift, R.id.rb_my_sunburn,
            R.id.rb_service, R.id.rb_help, R.id.iv_bottom, R.id.layout_info, R.id.layout_head, R.id.img_setting, R.id.img_msg,
            R.id.tv_username, R.id.tv_address, R.id.tv_agent})
    public void onViewClicked(View view) {
        if (Storge.getInstanced(getActivity()).isLogin()) {
            switch (view.getId()) {
                case R.id.layout_info:
                case R.id.img_msg:
                    startActivity(new Intent(getActivity(), MessageActivity.class));
                    break;
                case R.id.tv_address:
                    startActivity(new Intent(getActivity(), AddressActivity.class));
                    break;
                case R.id.layout_head:
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                    break;
                case R.id.tv_username:
                    Intent i = new Intent(getActivity(), NicknameActivity.class);
                    i.putExtra("username", username);
                    startActivity(i);
                    break;
                //充值中心
                case R.id.tv_recharge:
                    startActivity(new Intent(getActivity(), RechargeCenterActivity.class));
                    break;
                //充值对货
                case R.id.tv_exchange:
                    startActivity(new Intent(getActivity(), RechargeGameActivity.class));
                    break;
                //游戏记录
                case R.id.rb_order_record:
                    startActivity(new Intent(getActivity(), OrderRecordActivity.class));
                    break;
                //狂欢记录
                case R.id.rb_get_goods:
                    Intent iAwardRecord = new Intent(getActivity(), Award_Bask_GiftRecordActivity.class);
                    iAwardRecord.putExtra("flag", Award_Bask_GiftRecordActivity.AwradRecord);
                    startActivity(iAwardRecord);
                    break;
                //我的商品
                case R.id.rb_my_goods:
                    Intent iAwardGoods = new Intent(getActivity(), Award_Bask_GiftRecordActivity.class);
                    iAwardGoods.putExtra("flag", Award_Bask_GiftRecordActivity.MyGiftRecord);
                    startActivity(iAwardGoods);
                    break;
                //我的优惠券
                case R.id.rb_package:
                    startActivity(new Intent(getActivity(), CouponsActivity.class));
                    break;
                //邀请码
                case R.id.rb_invite:
                    startActivity(new Intent(getActivity(), InvitationActivity.class));
                    break;
                //返利记录
                case R.id.rb_invite_fee:
                    startActivity(new Intent(getActivity(), MyCommissionActivity.class));
                    break;
                //游戏礼包
                case R.id.rb_game_gift:
                    startActivity(new Intent(getActivity(), GameGiftActivity.class));
                    break;
                //我的晒货
                case R.id.rb_my_sunburn:
                    Intent iBaskRecord = new Intent(getActivity(), Award_Bask_GiftRecordActivity.class);
                    iBaskRecord.putExtra("flag", Award_Bask_GiftRecordActivity.BaskRecord);
                    startActivity(iBaskRecord);
                    break;
                //客服QQ
                case R.id.rb_service:
                    // The chat is opened by a view intent on a custom URI scheme that carries
                    // site_qq as the target id, and only after an installed client is detected;
                    // otherwise a toast asks the user to install it.
                    if (isQQClientAvailable(getActivity())) {
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + (site_qq == null ? "" : site_qq);
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } else {
                        ToastUtils.showShort("请先安装腾讯QQ");
                    }
                    break;
                //帮助中心
                case R.id.rb_help:
                    startActivity(new Intent(getActivity(), HelpCenterActivity.class));
                    break;
                case R.id.tv_agent:
                    startActivity(new Intent(getActivity(), WebActivity.class).putExtra("title", "代理中心").putExtra("link", daili_url));
                    break;
                case R.id.iv_bottom:
                    // Opens no activity; instead it posts MainPageChangeEvent(1) for a subscriber
                    // elsewhere to handle the page change.
                    EventBus.getDefault().post(new MainPageChangeEvent(1));
                    break;
                case R.id.img_setting:
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                    break;
            }
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }
    /**
     * Scans every installed package and returns true on the first case-insensitive match with
     * either listed package name. A null package list or no match gives false. It is static
     * because it needs only a Context, not fragment state.
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }
}
