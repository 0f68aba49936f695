package com.jason.nationalpurchase.ui.mine.activity;

import android.os.Bundle;

import com.jason.nationalpurchase.Api;

/**
 * 帮助中心: the help page of Api.help in the web screen.
 */
public class HelpCenterActivity extends WebActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("title", "帮助中心").putExtra("link", Api.help);
        super.onCreate(savedInstanceState);
    }
}
