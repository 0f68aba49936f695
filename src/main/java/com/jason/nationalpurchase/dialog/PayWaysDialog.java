/*
 * Bottom-sheet dialog that shows an amount and lets the user pick WeChat, Alipay or the app's own
 * AOPAY method. A tap on a row stores its code in type and swaps the check icons, and the pay
 * button passes that code to the listener. Both the close icon and the pay button dismiss the
 * dialog and post a refreshPayAmount event on the default EventBus. The static show methods build,
 * wire and display the dialog in one call.
 */
package com.jason.nationalpurchase.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.event.MineEvent;
import com.raizlabs.android.dbflow.annotation.NotNull;

import org.greenrobot.eventbus.EventBus;

public class PayWaysDialog extends Dialog {
    /**
     * The pay button hands one of these three codes to OnSelectedListener.onSelected.
     */
    public static final int WXPAY = 1;

    public static final int ALIPAY = 2;

    public static final int AOPAY = 3;

    /**
     * Starts as AOPAY, so pressing pay without tapping a row reports AOPAY.
     */
    int type = AOPAY;

    /**
     * Set only by the (Context, String) constructor, before init runs; the other constructors
     * leave it null, and the label then shows just the currency sign.
     */
    String price;


    public interface OnSelectedListener{
        void onSelected(int type);
    }

    private OnSelectedListener listener;

    public PayWaysDialog(Context context, int themeResId) {
        super(context,themeResId);
        init(context);
    }

    public PayWaysDialog(Context context,String accountPrice) {
        super(context, R.style.bottom_dialog);
        this.price = accountPrice;
        init(context);
    }

    public PayWaysDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * Runs from each constructor after super, so the views exist only once a constructor has
     * finished; the row listeners close over the final icon references.
     */
    private void init(Context context){
        setContentView(R.layout.dialog_payways);
        final ImageView iv_close=(ImageView) findViewById(R.id.iv_close);
        final ImageView ivWeiXin =(ImageView) findViewById(R.id.iv_weixin);
        final ImageView ivAlipay =(ImageView) findViewById(R.id.iv_alipay);
        final ImageView ivAopay =(ImageView) findViewById(R.id.iv_aopay);

        RelativeLayout layout_wechat = (RelativeLayout) findViewById(R.id.layout_wechat);
        RelativeLayout layout_ao = (RelativeLayout) findViewById(R.id.layout_ao);
        RelativeLayout layout_ali = (RelativeLayout) findViewById(R.id.layout_ali);
        TextView tv_pay_acount = (TextView) findViewById(R.id.tv_pay_acount);
        // A null price is replaced by an empty string so the label never shows the text "null".
        tv_pay_acount.setText("￥"+(price==null?"":price));

        final Button btnPay = (Button)findViewById(R.id.btn_pay);

        // Full width and bottom gravity make the dialog sit as a sheet along the bottom edge of
        // the screen.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);

        // Closing without paying still posts refreshPayAmount, the same event the pay button
        // posts.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                EventBus.getDefault().post(new MineEvent.refreshPayAmount());
            }
        });

        // Each row sets type and marks its own icon selected while it clears the other two, so
        // exactly one icon shows selected after any tap.
        layout_ali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = ALIPAY;
                ivAlipay.setImageResource(R.drawable.ic_selected);
                ivWeiXin.setImageResource(R.drawable.ic_select);
                ivAopay.setImageResource(R.drawable.ic_select);
            }
        });

        layout_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = WXPAY;
                ivWeiXin.setImageResource(R.drawable.ic_selected);
                ivAlipay.setImageResource(R.drawable.ic_select);
                ivAopay.setImageResource(R.drawable.ic_select);
            }
        });

        layout_ao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = AOPAY;
                ivAopay.setImageResource(R.drawable.ic_selected);
                ivWeiXin.setImageResource(R.drawable.ic_select);
                ivAlipay.setImageResource(R.drawable.ic_select);
            }
        });

        // The order is dismiss, then the event, then the listener, so the listener runs after the
        // dialog is already closing.
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                EventBus.getDefault().post(new MineEvent.refreshPayAmount());
                // Each case forwards the same code it matches; a type outside the three codes
                // calls nothing.
                switch (type){
                    case WXPAY:
                        if(listener!=null){
                            listener.onSelected(WXPAY);
                        }
                        break;

                    case ALIPAY:
                        if(listener!=null){
                            listener.onSelected(ALIPAY);
                        }
                        break;
                    case AOPAY:
                        if(listener!=null){
                            listener.onSelected(AOPAY);
                        }
                        break;
                }
            }
        });
    }

    public void setOnSelectedListener(OnSelectedListener listener){
        this.listener =listener;
    }

    /**
     * Shows the dialog with no listener, so pressing pay only closes it and posts the event.
     */
    public static PayWaysDialog show(Context context,String accountPrice){
        return show(context,null,accountPrice);
    }

    /**
     * Uses the bottom_dialog style through the (Context, String) constructor and attaches the
     * listener before show, so it is in place before the first click.
     */
    public static PayWaysDialog show(Context context, @NotNull OnSelectedListener listener,String accountPrice){
        PayWaysDialog dialog = new PayWaysDialog(context,accountPrice);
        dialog.setOnSelectedListener(listener);
        dialog.show();
        return dialog;
    }

}
