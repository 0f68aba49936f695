/*
 * Shows a user's page: name and round avatar from intent extras, above a three-page pager. The
 * pages hold that user's buy records, prizes and shared orders, and each fragment gets the same
 * user id. Three text tabs drive the pager by click, and every page change recolours them through
 * selectTab. Tabs, fragments and the tabs array in selectTab are linked only by index, so all
 * three orders must match.
 */
package com.jason.nationalpurchase.ui.shopcar.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.ui.main.adapter.ViewPagerAdapter;
import com.jason.nationalpurchase.ui.shopcar.fragment.UserAwardRecordFragment;
import com.jason.nationalpurchase.ui.shopcar.fragment.UserBaskRecordFragment;
import com.jason.nationalpurchase.ui.shopcar.fragment.UserBuyRecordFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's page (extras user_id, user_name, user_icon): buy records, prizes and shared orders.
 */
public class UserIndexActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txTitle)
    TextView txTitle;
    @BindView(R.id.imgUserHeader)
    ImageView imgUserHeader;
    @BindView(R.id.txUserName)
    TextView txUserName;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.tv_award)
    TextView tvAward;
    @BindView(R.id.tv_bask)
    TextView tvBask;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_index);
        ButterKnife.bind(this);
        txTitle.setText("个人主页");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // One id is given to all three fragments, so every page shows the same user.
        String uid = getIntent().getStringExtra("user_id");
        txUserName.setText(getIntent().getStringExtra("user_name"));
        // The avatar is cropped to a circle, and the same picture drawable stands in while loading
        // and on failure.
        Glide.with(this).load(getIntent().getStringExtra("user_icon"))
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.picture).error(R.drawable.picture))
                .into(imgUserHeader);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(UserBuyRecordFragment.newInstance(uid));
        fragments.add(UserAwardRecordFragment.newInstance(uid));
        fragments.add(UserBaskRecordFragment.newInstance(uid));
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
        // A limit of 2 with three pages keeps every page alive, so switching tabs does not rebuild
        // any fragment.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Colouring follows the pager rather than the clicks, so swipes and tab clicks
                // both end up here.
                selectTab(position);
            }
        });
        // onPageSelected is not called for the starting page, so the first tab is coloured here.
        selectTab(0);
    }

    private void selectTab(int position) {
        // Array order must match the fragment order, e.g. index 1 is the prizes tab and the prizes
        // page.
        TextView[] tabs = {tvBuy, tvAward, tvBask};
        for (int i = 0; i < tabs.length; i++) {
            // Exactly one tab gets the accent colour; the others are reset to gray.
            tabs[i].setTextColor(getResources().getColor(i == position ? R.color.colorAccent : R.color.colorGray1));
        }
    }

    @OnClick({R.id.tv_buy, R.id.tv_award, R.id.tv_bask})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_buy:
                // Scrolls with animation, and the resulting page change recolours the tabs.
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_award:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_bask:
                viewPager.setCurrentItem(2);
                break;
        }
    }
}
