/*
 * Screen for writing and submitting an order share post: it reads an order bean from the launching
 * intent, shows the goods, the existing text and the existing images, and sends the text with
 * image paths to the server. Newly picked pictures return through onActivityResult, are uploaded
 * at once by upload_img, and on success are appended to the grid. Two lists move together:
 * selectList holds the LocalMedia shown in the grid, and imageList holds the server image paths
 * that the submit request sends. selectList2 carries the latest picker batch from onActivityResult
 * to the upload callback. The upload and submit requests share one loading dialog field.
 */
package com.jason.nationalpurchase.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.event.MineEvent;
import com.jason.nationalpurchase.model.MineModel;
import com.jason.nationalpurchase.ui.mine.adapter.GridImageAdapter;
import com.jason.nationalpurchase.utils.LoadingProgressDialog;
import com.jason.nationalpurchase.utils.Storge;
import com.jason.nationalpurchase.utils.ToastUtil;
import com.jason.nationalpurchase.utils.UpImageUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要晒单
 */

public class ReSunOrderActivity extends AppCompatActivity implements GridImageAdapter.onAddPicClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txTitle)
    TextView txTitle;
    @BindView(R.id.txFunc)
    TextView txFunc;
    @BindView(R.id.activity_sun_order)
    LinearLayout activitySunOrder;
    @BindView(R.id.imgGoods)
    ImageView imgGoods;
    @BindView(R.id.txGoodsName)
    TextView txGoodsName;
    @BindView(R.id.txPrice)
    TextView txPrice;
    @BindView(R.id.editContent)
    EditText editContent;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.relativeLayout8)
    RelativeLayout relativeLayout8;
    @BindView(R.id.textView27)
    TextView textView27;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    private GridImageAdapter gridImageAdapter;
    /**
     * Media shown in the grid, first filled from the bean's thumbnails and then grown by
     * successful uploads; its size sets how many more pictures onAddPicClick allows.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Latest picker result, replaced on each pick and read by upload_img to build the multipart
     * fields.
     */
    private List<LocalMedia> selectList2 = new ArrayList<>();
    private UpImageUtils upImageUtils;
    /**
     * Server image paths sent as the "img" array on submit, kept index for index with selectList
     * on load and upload.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * Loading dialog; showMyDialog replaces it on each call, and the request callbacks dismiss
     * whichever one is current.
     */
    LoadingProgressDialog dialog;
    /**
     * Order id taken from the bean and sent with the submit request.
     */
    private String odid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sun_order);
        // Views must be bound before initView, because it uses every bound field.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        txTitle.setText("我要晒单");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // This runs before the bean's content is set below, so the cursor goes to the end of
        // whatever text the layout holds at this point.
        editContent.setSelection(editContent.getText().toString().trim().length());
        upImageUtils = new UpImageUtils(this);
        GridLayoutManager manager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The activity is passed as the context and also as the add-picture listener, so the
        // adapter's add button ends in onAddPicClick.
        gridImageAdapter = new GridImageAdapter(this, this);
        recyclerView.setAdapter(gridImageAdapter);

        gridImageAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // With an empty list there is nothing to preview; otherwise the clicked position
                // indexes selectList directly.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    // The result picks the preview kind: 1 opens the image preview over the whole
                    // list, 2 the video player and 3 the audio player; other values do nothing.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(ReSunOrderActivity.this).externalPicturePreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(ReSunOrderActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(ReSunOrderActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }

            @Override
            public void onItemChildClick(int position, View v) {
                switch (v.getId()) {
                    case R.id.ll_del:
                        // Drops the server path at the clicked position, so the submit request no
                        // longer sends it.
                        imageList.remove(position);
                        Log.e("vvvvvvvvvvvvvv","selectList="+selectList.size());
                        Log.e("vvvvvvvvvvvvvv","imageList="+imageList.size());
                        break;

                }
            }
        });

        // The caller must put a serializable ListBean under "bean"; it fills the header, the text
        // box, the odid and the starting images.
        MineModel.SunOrderBean.ListBean bean= (MineModel.SunOrderBean.ListBean) getIntent().getSerializableExtra("bean");
        txGoodsName.setText(bean.getGoodsname());
        txPrice.setText(bean.getGoodsMoney());
        editContent.setText(bean.getContent());
        odid = bean.getOdid();
        Glide.with(this).load(bean.getGoodsThumb()).into(imgGoods);
        // Both lists are cleared before seeding so their indexes line up from zero.
        imageList.clear();
        selectList.clear();
        // Each thumbnail URL becomes one imageList entry and one LocalMedia whose path, compressed
        // path and cropped path are all that URL.
        for (int i = 0; i < bean.getThumblist().size(); i++) {
            imageList.add(bean.getThumblist().get(i));
            Log.e("vvvvvvvvvvvvvv", "imageLis=" + bean.getThumblist().get(i));
            LocalMedia media=new LocalMedia();
            media.setCompressPath(bean.getThumblist().get(i));
            media.setCutPath(bean.getThumblist().get(i));
            media.setPath(bean.getThumblist().get(i));
            selectList.add(media);
            Log.e("vvvvvvvvvvvvvv", "selectList=" + String.valueOf(selectList.get(i)));
        }
        gridImageAdapter.setList(selectList);
        gridImageAdapter.notifyDataSetChanged();
    }


    //上传图片
    private void upload_img() {
        // The dialog opens before the request, and both callbacks dismiss it.
        showMyDialog();
        HttpParams params = new HttpParams();
        // Each picked file goes in its own field named by index from its compressed path, so two
        // pictures give file0 and file1.
        for (int i = 0; i < selectList2.size(); i++) {
            params.put("file" + i, new File(selectList2.get(i).getCompressPath()));
        }
        OkGo.post("https://www.shop.example/Wap/Single/upload_img")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            dialog.dismiss();
                            JSONObject json = new JSONObject(s);
                            // Status "y" means success; any other status shows the server's msg as
                            // a toast.
                            if (json.getString("status").equals("y")) {
                                Gson gson = new Gson();
                                MineModel.PhotoBean bean = gson.fromJson(s, MineModel.PhotoBean.class);
                                // Returned image paths are appended to imageList, then the picked
                                // media to selectList, so both lists grow in the same order.
                                for (int i = 0; i < bean.getList().size(); i++) {
                                    imageList.add(bean.getList().get(i).getImg());
                                }
                                selectList.addAll(selectList2);
                                gridImageAdapter.setList(selectList);
                                gridImageAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.showShort(ReSunOrderActivity.this, json.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // On failure only the dialog is closed, and the picked batch is not added
                        // to the grid.
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Builds a new dialog on each call and clears its window background so only the loading
     * animation shows.
     */
    public void showMyDialog() {
        dialog =
                new LoadingProgressDialog(this, "正在加载中", R.drawable.loading_animation);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only this request code is handled; results for any other code are ignored.
                case 188:
                    // 图片、视频、音频选择结果回调
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    Log.e("hhhhhhhhhhhhhhhh", "size3=" + list.size());
                    // The result is read a second time here; the list above is only used for
                    // logging.
                    selectList2 = PictureSelector.obtainMultipleResult(data);
                    Log.e("hhhhhhhhhhhhhhhh", "size4=" + selectList.size());
                    // Uploading starts as soon as pictures are picked, so submit only needs the
                    // paths already in imageList.
                    upload_img();
                    break;
            }
        }
    }

    @OnClick(R.id.btnSubmit)
    public void onViewClicked() {
        final String content = editContent.getText().toString().trim();
        // Text that is empty after trimming blocks the submit with a toast; images are optional,
        // and with none the "img" array is empty.
        if ("".equals(content)) {
            ToastUtils.showShort("分享一下获奖感言吧");
        }else {
            try {
                showMyDialog();
                // The body has the form
                // {"img":[{"img":path},...],"token":...,"content":...,"odid":...}, sent as JSON.
                JSONObject jsonObj = new JSONObject();
                JSONArray json = new JSONArray();
                for (int i = 0; i < imageList.size(); i++) {
                    JSONObject tmpObj = new JSONObject();
                    tmpObj.put("img", imageList.get(i));
                    json.put(tmpObj);
                }
                jsonObj.put("img", json);
                // The token comes from the stored login state held by Storge.
                jsonObj.put("token", Storge.getInstanced(this).getToken());
                jsonObj.put("content", content);
                jsonObj.put("odid", odid);
                OkGo.post("https://www.shop.example/Wap/Single/addShder")
                        .upJson(jsonObj)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                dialog.dismiss();
                                try {
                                    JSONObject json = new JSONObject(s);
                                    if (json.getString("status").equals("y")) {
                                        ToastUtils.showShort("晒单成功");
                                        // On success two refresh events go out over EventBus so
                                        // their subscribers reload, and then the screen closes.
                                        EventBus.getDefault().post(new MineEvent.refreshOrderAwardRecordFragment());
                                        EventBus.getDefault().post(new MineEvent.refreshOrderBaskRecordFragment());
                                        finish();
                                    } else {
                                        ToastUtil.showShort(ReSunOrderActivity.this,json.getString("msg"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                dialog.dismiss();
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAddPicClick() {
        // The picker limit is three minus the current count, so with one image shown the picker
        // allows two more; the other arguments are the same in every case, and any other size does
        // nothing.
        switch (selectList.size()) {
            case 0:
                upImageUtils.initPictureSelectorFromActivity(3, true, 1, 1);
                break;
            case 1:
                upImageUtils.initPictureSelectorFromActivity(2, true, 1, 1);
                break;
            case 2:
                upImageUtils.initPictureSelectorFromActivity(1, true, 1, 1);
                break;
            case 3:
                // With three images shown, a toast reports the limit and the picker does not open.
                ToastUtil.showShort(this,"最多上传3张图片");
                break;
        }
    }
}
