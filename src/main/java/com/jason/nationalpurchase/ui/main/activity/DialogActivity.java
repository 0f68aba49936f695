/*
 * Shows a bonus dialog layout as an activity: the close icon or the layout_view area dismiss it,
 * and txJoin opens Award_Bask_GiftRecordActivity with the AwradRecord flag.
 */
package com.jason.nationalpurchase.ui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.ui.mine.activity.Award_Bask_GiftRecordActivity;

public class DialogActivity extends Activity {


    @BindView(R.id.txJoin)
    TextView txJoin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_obtain_bonus);
        ButterKnife.bind(this);

    }

    @OnClick({R.id.imgClose, R.id.layout_view, R.id.txJoin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both the close icon and layout_view fall through to the same finish call.
            case R.id.imgClose:
            case R.id.layout_view:
                finish();
                break;
            case R.id.txJoin:
                Intent intent = new Intent(DialogActivity.this, Award_Bask_GiftRecordActivity.class);
                intent.putExtra("flag", Award_Bask_GiftRecordActivity.AwradRecord);
                startActivity(intent);
                // Finishes after starting the record screen so that Back does not return to this
                // dialog.
                finish();
                break;
        }
    }
}
