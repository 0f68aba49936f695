/*
 * Wraps the support AlertDialog builder to show non-cancelable prompts with a title, a message and
 * positive and negative buttons. Each show method builds and shows a new dialog. Button taps go to
 * the one shared listener, which is read at click time and may be null. Title and button texts
 * fall back to the fields unless a method takes them as parameters.
 */
package com.jason.nationalpurchase.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class SimpleAlertDialog {
    private Context context;
    /**
     * Default title and button texts; only overloads without the matching parameter use them.
     */
    private String title = "提示";
    private String btnPositive = "确定";
    private String btnNegative = "取消";
    /**
     * One listener serves every dialog this object shows, so setting a new one also changes where
     * earlier open dialogs report.
     */
    public OnSelectOKListener listener;

    public SimpleAlertDialog(Context context) {
        this.context = context;
    }

    /**
     * The title parameter shadows the field, so this overload shows the caller's title with the
     * default button texts.
     */
    public void showDialog(String title, String content) {
        // setCancelable(false) stops back-press and outside taps from closing the dialog, so it
        // closes only through a button tap and the listener always hears which one.
        new AlertDialog.Builder(context).setCancelable(false).setTitle(title).setMessage(content).setPositiveButton(btnPositive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (listener != null) {
                    listener.onSelectPositive();
                }
            }
        }).setNegativeButton(btnNegative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onSelectNegative();
                }
            }
        }).create().show();
    }

    /**
     * Uses the default title field with the caller's message.
     */
    public void showDialog(String content) {
        new AlertDialog.Builder(context).setCancelable(false).setTitle(title).setMessage(content).setPositiveButton(btnPositive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (listener != null) {
                    listener.onSelectPositive();
                }
            }
        }).setNegativeButton(btnNegative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onSelectNegative();
                }
            }
        }).create().show();
    }

    /**
     * 显示一场提示
     *
     * @param content
     */
    public void showSimpleTipsDialog(String content, String btnPositive) {
        // The btnPositive parameter shadows the field, so the caller's text labels the single real
        // button.
        new AlertDialog.Builder(context).setCancelable(false).setTitle(title).setMessage(content).setPositiveButton(btnPositive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onSelectPositive();
                }
            }
        }).setNegativeButton("", null).create().show();
    }

    /**
     * Every text comes from the parameters and none from the fields.
     */
    public void showDialog(String title, String content, String btnPositive, String btnNegative) {
        new AlertDialog.Builder(context).setCancelable(false).setTitle(title).setMessage(content).setPositiveButton(btnPositive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (listener != null) {
                    listener.onSelectPositive();
                }
            }
        }).setNegativeButton(btnNegative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onSelectNegative();
                }
            }
        }).create().show();
    }

    /**
     * Implementers must supply both methods, even for the single-button tips dialog, which only
     * ever calls onSelectPositive.
     */
    public interface OnSelectOKListener {
        void onSelectPositive();
        void onSelectNegative();
    }

    public void setOnSelectOKListener(OnSelectOKListener listener) {
        this.listener = listener;
    }
}
