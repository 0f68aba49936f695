/*
 * Binds saved addresses to item_address rows and handles two row actions itself: the edit area
 * opens AddressEditActivity with the address id, and the set-default area posts the address again
 * with default set to 1. A successful post only broadcasts a MineEvent on the EventBus default
 * bus, so the screen that owns the list must subscribe to it and reload. The adapter never changes
 * its own data. The delete area is registered as a child click, so deleting is left to the
 * adapter's item-child listener.
 */
package com.jason.nationalpurchase.ui.mine.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.event.MineEvent;
import com.jason.nationalpurchase.model.MineModel;
import com.jason.nationalpurchase.okgo.OkGoUtils;
import com.jason.nationalpurchase.ui.mine.activity.AddressEditActivity;
import com.jason.nationalpurchase.utils.Storge;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddressAdapter extends BaseQuickAdapter<MineModel.AddressBean.ListBean, BaseViewHolder> {
    public AddressAdapter(List<MineModel.AddressBean.ListBean> data){
        super(R.layout.item_address, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineModel.AddressBean.ListBean item) {
        LinearLayout layoutEdit = helper.getView(R.id.layout_edit);
        LinearLayout layout_set_default = helper.getView(R.id.layout_set_default);
        ImageView radioButton = helper.getView(R.id.radioButton);

        // Area text and street address are joined with no separator between them.
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_phone, item.getMobile())
                .setText(R.id.txContent, item.getAreatext() + item.getAddress())
                .addOnClickListener(R.id.layout_delete);

        // Only the exact string "1" marks the default; any other value, including null, gets the
        // unselected icon and label. Both branches set the label and the icon because rows are
        // recycled.
        if("1".equals(item.getDefaultadress())){
            helper.setText(R.id.tv_xieyi, "已设置为默认地址");
            radioButton.setImageResource(R.drawable.a_selected);
        }else{
            helper.setText(R.id.tv_xieyi, "设置为默认地址");
            radioButton.setImageResource(R.drawable.a_unselect);
        }

        // Listeners are replaced on every bind so they capture this row's item rather than one
        // bound earlier.
        layoutEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.startActivity(new Intent(mContext, AddressEditActivity.class)
                    .putExtra("info","修改地址").putExtra("id", item.getAdressid()));
            }
        });

        layout_set_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveAdress(item);
            }
        });
    }

    // Saves the address again with the default flag set
    private void saveAdress(MineModel.AddressBean.ListBean item) {
        // The other fields are read from the item, so the same address is sent again, this time
        // with default set to 1.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("token", Storge.getInstanced(mContext).getToken());
        hashMap.put("adressid", item.getAdressid());
        hashMap.put("mobile", item.getMobile());
        hashMap.put("zip", "");
        hashMap.put("name", item.getName());
        hashMap.put("address", item.getAddress());
        hashMap.put("default", "1");
        hashMap.put("province", item.getProvince());
        hashMap.put("city", item.getCity());
        hashMap.put("area", item.getArea());
        OkGoUtils.post(mContext, "https://www.shop.example/Wap/Single/saveAdress", hashMap)
                .setCallBack(new OkGoUtils.CallbackListener() {
                    @Override
                    public void onSuccess(String result) {
                        EventBus.getDefault().post(new MineEvent.refreshAddressListctivity());
                    }
                });
    }
}
