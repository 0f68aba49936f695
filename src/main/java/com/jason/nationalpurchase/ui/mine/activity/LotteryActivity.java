/*
 * Runs a lottery draw screen. getData posts the token to the lottery index endpoint; on a "y"
 * status it keeps the rule text and shows the accumulated spending and the remaining draw count,
 * and on any other status it shows the server message. Tapping the lottery image calls
 * makeLottery, which on success reloads that info through getData and opens showDialog with the
 * prize title and image. The rule link shows the stored rule in an alert, and the record button
 * and the dialog lead to LotteryRecordActivity.
 */
package com.jason.nationalpurchase.ui.mine.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.LotteryMain;
import com.jason.nationalpurchase.model.MakeLottery;
import com.jason.nationalpurchase.utils.Storge;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class LotteryActivity extends AppCompatActivity {

    @BindView(R.id.tv_cost)
    TextView tvCost;
    @BindView(R.id.tv_content)
    TextView tvContent;
    /**
     * Created on the first showDialog call and reused afterwards; each later call replaces its
     * content view.
     */
    private Dialog dialog;
    /**
     * Stays empty until getData succeeds, so the rule alert shows a blank message before then.
     */
    private String rule = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        getData();
    }

    //获取抽奖信息
    public void getData() {
        OkGo.post("https://www.shop.example/Wap/Lottery/index")
                .params("token", Storge.getInstanced(this).getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        LotteryMain bean = gson.fromJson(s, LotteryMain.class);
                        // Putting the constant first sends a null status to the else branch
                        // instead of throwing.
                        if ("y".equals(bean.getStatus())) {
                            rule = bean.getGuize();
                            tvCost.setText("累积消费" + bean.getXiaofeidou() +"豆");
                            tvContent.setText("累积消费" + bean.getXiaofeidou() +"豆, 您还有" + bean.getLeft_lottery_time() +"次抽奖机会");
                        } else {
                            ToastUtils.showShort(bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.showShort("服务器连接失败，请稍候再试！");
                    }
                });
    }

    @OnClick({R.id.iv_back, R.id.iv_lottery, R.id.btn_record, R.id.tv_rule})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_lottery:
                makeLottery();
                break;
            case R.id.btn_record:
                startActivity(new Intent(this, LotteryRecordActivity.class));
                break;
            case R.id.tv_rule:
                // This local builder shadows the dialog field; the field is not touched here.
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle("规则")
                        .setMessage(rule)
                        .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                dialog.show();
                break;
        }
    }

    private void makeLottery() {
        OkGo.post("https://www.shop.example/Wap/Lottery/zhixing")
                .params("token", Storge.getInstanced(LotteryActivity.this).getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Any exception while parsing or reading fields, such as a null status or
                        // id, is caught and printed, so nothing appears on screen in that case.
                        try {
                            Gson gson = new Gson();
                            MakeLottery bean = gson.fromJson(s, MakeLottery.class);
                            if (bean.getStatus().equals("y")) {
                                // Reloads so that the remaining draw count reflects this draw;
                                // that request runs while the dialog is shown.
                                getData();
                                // The win flag is true when the returned id equals "0".
                                showDialog(bean.getId().equals("0"), bean.getTitle(), bean.getThumb());
                            } else {
                                ToastUtils.showShort(bean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void showDialog(final boolean win, String title, String img_url) {
        if (dialog == null) {
            dialog = new Dialog(LotteryActivity.this, R.style.circular_dialog);
        }
        // A new view is inflated on each call, so its listeners capture this draw's win value.
        View dialogView = LayoutInflater.from(LotteryActivity.this).inflate(R.layout.dialog_lottery, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        Display display = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        // For example, a 1080 px wide screen gives an 864 px dialog; the height wraps the content.
        lp.width = display.getWidth() * 4 / 5; // 宽度为屏幕宽度的4/5
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.setCancelable(true);

        TextView tv_content = dialogView.findViewById(R.id.tv_content);
        ImageView iv_pic = dialogView.findViewById(R.id.iv_pic);
        ImageView iv_close = dialogView.findViewById(R.id.iv_close);
        TextView tv_record = dialogView.findViewById(R.id.tv_record);
        LinearLayout layout_dialog = dialogView.findViewById(R.id.layout_dialog);
        tv_content.setText(title);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.picture)
                .error(R.drawable.picture);
        Glide.with(this)
                .load(img_url)
                .apply(options)
                .into(iv_pic);
        // When win is true the button reads 再来一次 and draws again; otherwise it opens the record
        // list.
        if (win) {
            tv_record.setText("再来一次");
        } else {
            tv_record.setText("查看中奖纪录");
        }
        tv_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (win) {
                    makeLottery();
                } else {
                    startActivity(new Intent(LotteryActivity.this, LotteryRecordActivity.class));
                }
                // The dialog closes after either action; with win true, the new draw's reply calls
                // showDialog again on the same dialog.
                dialog.dismiss();
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Tapping the dialog's root layout also closes it, as do the close icon and a touch
        // outside.
        layout_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
