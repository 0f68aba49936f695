/*
 * Lets a user post a review of a won item: up to three photos plus text, tied to the order id read
 * from the launching intent. Tapping the add tile opens the picture picker, and the limit shrinks
 * as photos accumulate. Each picked batch comes back through onActivityResult into selectList2 and
 * is uploaded at once. A successful upload appends the server image URLs to imageList and the
 * batch to selectList, which the grid shows. Submitting sends imageList, the token, the text and
 * odid as JSON, then posts an EventBus refresh event and closes.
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
import com.lzy.okgo.request.PostRequest;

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
 * 晒单
 */
public class SunOrderActivity extends AppCompatActivity implements GridImageAdapter.onAddPicClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txTitle)
    TextView txTitle;
    @BindView(R.id.txFunc)
    TextView txFunc;
    @BindView(R.id.activity_sun_order)
    LinearLayout activitySunOrder;
    @BindView(R.id.editContent)
    EditText editContent;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.imgGoods)
    ImageView imgGoods;
    @BindView(R.id.txGoodsName)
    TextView txGoodsName;
    @BindView(R.id.txPrice)
    TextView txPrice;
    @BindView(R.id.relativeLayout8)
    RelativeLayout relativeLayout8;
    @BindView(R.id.textView27)
    TextView textView27;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    /**
     * Grid adapter that shows selectList; it calls back into onAddPicClick when the add tile is
     * tapped.
     */
    private GridImageAdapter gridImageAdapter;
    /**
     * Photos whose upload succeeded; its size sets the picker limit in onAddPicClick, and its
     * positions are the ones used for preview.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Latest batch returned by the picker, held until upload_img confirms it and merges it into
     * selectList.
     */
    private List<LocalMedia> selectList2 = new ArrayList<>();
    private UpImageUtils upImageUtils;
    /**
     * Loading dialog shared by both requests; showMyDialog replaces it on each call, so each
     * callback dismisses the one shown most recently.
     */
    LoadingProgressDialog dialog;
    /**
     * Server URLs of the uploaded photos, appended in the same success step that grows selectList;
     * these URLs are what gets submitted, not the local files.
     */
    private List<String> imageList=new ArrayList<>();
    /**
     * Order id taken from the intent's bean and sent with the submission so the review attaches to
     * that order.
     */
    private String odid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sun_order);
        ButterKnife.bind(this);
        initView();
    }
    public static final int Edit = 0;
    public static final int Add = Edit + 1;

    private void initView() {
        txTitle.setText("我要晒单");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        upImageUtils=new UpImageUtils(this);

        // Four-column vertical grid for the photo thumbnails.
        GridLayoutManager manager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        gridImageAdapter = new GridImageAdapter(this, this);
        recyclerView.setAdapter(gridImageAdapter);
        gridImageAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // With no photos yet there is nothing to preview; position indexes selectList.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1://预览图片
                            PictureSelector.create(SunOrderActivity.this).externalPicturePreview(position, selectList);
                            break;
                        case 2://预览视频
                            PictureSelector.create(SunOrderActivity.this).externalPictureVideo(media.getPath());
                            break;

                        case 3://预览音频
                            PictureSelector.create(SunOrderActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }

            @Override
            public void onItemChildClick(int position, View v) {
                // Only the delete control reacts; it drops the uploaded URL at that position so it
                // is left out of the submission.
                if (v.getId() == R.id.ll_del){
                    imageList.remove(position);
                    Log.e("hhhhhhhhhhhhhhhh","size="+selectList.size());
                }
            }
        });

        // The activity needs a serialized bean under the "bean" extra; its title, price, order id
        // and thumbnail fill the header, and a missing extra fails here.
        MineModel.GetGoodsBean.ListBean listBean = (MineModel.GetGoodsBean.ListBean) getIntent().getSerializableExtra("bean");
        //设置数据
        txGoodsName.setText(listBean.getTitle());
        txPrice.setText(listBean.getMoney());
        odid = listBean.getOdid();
        Glide.with(this).load(listBean.getThumb()).into(imgGoods);

    }

    /**
     * Posts every file of the pending batch in one multipart request, keyed by index: two picks
     * give file0 and file1, each read from its compressed path.
     */
    private void upload_img(){
        showMyDialog();
        HttpParams params = new HttpParams();
        for (int i=0;i<selectList2.size();i++) {
            params.put("file"+i,  new File(selectList2.get(i).getCompressPath()));
        }
        OkGo.post("https://www.shop.example/Wap/Single/upload_img")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            dialog.dismiss();
                            JSONObject jsonObject=new JSONObject(s);
                            // Only status "y" counts as success; anything else shows the server's
                            // msg and leaves both lists unchanged, so the batch is not displayed.
                            if (jsonObject.getString("status").equals("y")){
                                Gson gson=new Gson();
                                MineModel.PhotoBean photoBean=gson.fromJson(s,MineModel.PhotoBean.class);
                                for (int i=0;i<photoBean.getList().size();i++){
                                    imageList.add(photoBean.getList().get(i).getImg());
                                }
                                // The batch joins selectList only after its URLs are stored, so
                                // the grid and the add limit count uploaded photos only.
                                selectList.addAll(selectList2);
                                gridImageAdapter.setList(selectList);
                                gridImageAdapter.notifyDataSetChanged();

                            }
                            else{
                                ToastUtil.showShort(SunOrderActivity.this,jsonObject.getString("msg"));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // On a network error the dialog closes with no message and nothing is
                        // added to either list.
                        super.onError(call, response, e);
                        dialog.dismiss();
                    }
                });
    }
    /**
     * Builds a fresh dialog with a transparent window background so only the loading animation
     * shows.
     */
    public void showMyDialog() {
        dialog=new LoadingProgressDialog(this,"正在加载中",R.drawable.loading_animation);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns another result code and is ignored.
        if (resultCode == RESULT_OK) {
            // 图片、视频、音频选择结果回调
            List<LocalMedia> singleList;
            switch (requestCode) {
                // Request code the picker result arrives under; the whole pick replaces
                // selectList2 and is uploaded at once.
                case 188:
                    singleList = PictureSelector.obtainMultipleResult(data);
                    Log.e("hhhhhhhhhhhhhhhh","size3="+singleList.size());
                    selectList2=PictureSelector.obtainMultipleResult(data);
                    Log.e("hhhhhhhhhhhhhhhh","size4="+selectList.size());
                    upload_img();
                    break;
                default:
                    break;
            }
        }
    }
    @Override
    public void onAddPicClick() {
        // The picker limit is three minus the photos already uploaded: with one photo on screen
        // the picker opens with 2, so the total stays at three.
        switch (selectList.size()) {
            case 0://没有图片，最多选3张
                upImageUtils.initPictureSelectorFromActivity(3, true, 1, 1);
                break;
            case 1://已有1张，最多再选2张
                upImageUtils.initPictureSelectorFromActivity(2, true, 1, 1);
                break;
            case 2://已有2张，最多再选1张
                upImageUtils.initPictureSelectorFromActivity(1, true, 1, 1);
                break;
            case 3://限制最多3张
                ToastUtil.showShort(SunOrderActivity.this,"最多上传3张图片");
                break;
            // Larger counts do nothing; selectList grows only in upload_img.
            default:
                break;
        }
    }
    @OnClick(R.id.btnSubmit)
    public void onViewClicked() {
        String content=editContent.getText().toString().trim();

        // Text is required, but photos are optional; an empty imageList sends an empty img array.
        if ("".equals(content)){
            ToastUtils.showShort("分享一下获奖感言吧");
        }
        else{
            try {

                showMyDialog();
                // Body shape: {"img":[{"img":url},...],"token":...,"content":...,"odid":...}.
                JSONObject jsonObject=new JSONObject();
                JSONArray jsonArray=new JSONArray();
                for (int i=0;i<imageList.size();i++){
                    JSONObject imgObject=new JSONObject();
                    imgObject.put("img",imageList.get(i));
                    jsonArray.put(imgObject);
                }
                jsonObject.put("img",jsonArray);
                jsonObject.put("token", Storge.getInstanced(this).getToken());
                jsonObject.put("content",content);
                jsonObject.put("odid",odid);
                OkGo.post("https://www.shop.example/Wap/Single/addShder")
                        .upJson(jsonObject)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                dialog.dismiss();
                                try {
                                    JSONObject object=new JSONObject(s);
                                    // On success it posts the refresh event for the award-record
                                    // fragment before closing, so that list can reload.
                                    if (object.getString("status").equals("y")){
                                        ToastUtils.showShort("晒单成功");
                                        EventBus.getDefault().post(new MineEvent.refreshOrderAwardRecordFragment());
                                        finish();
                                    }
                                    else{
                                        ToastUtil.showShort(SunOrderActivity.this,object.getString("msg"));
                                    }

                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                // On error the dialog closes and the screen stays open, so the
                                // user can submit again.
                                dialog.dismiss();
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
