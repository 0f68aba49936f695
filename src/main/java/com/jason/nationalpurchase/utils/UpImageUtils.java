/*
 * Opens an image gallery picker for an Activity or a Fragment, and deletes the picker's cached
 * files after a storage permission check. Each instance keeps only the host given to its
 * constructor, and the other field stays null. So initPictureSelectorFromActivity and clearCache
 * need the Activity constructor, and initPictureSelectorFromFragment needs the Fragment one.
 * Picked images come back to the host's result handling under request code 188.
 */
package com.jason.nationalpurchase.utils;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.Fragment;

import com.blankj.utilcode.util.ToastUtils;
import com.jason.nationalpurchase.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class UpImageUtils {

    private Activity activity;
    private Fragment fragment;


    public UpImageUtils(Activity activity) {
        this.activity = activity;
    }

    public UpImageUtils(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * @param Max        可选张数
     * @param enablecrop 是否裁剪
     * @param width      裁剪宽度
     * @param height     裁剪高度
     */

    public void initPictureSelectorFromActivity(int Max, boolean enablecrop, int width, int height) {
        // Images only, four per row, multiple selection, camera entry shown, compression on and
        // GIFs hidden. Only the maximum count, whether to crop and the crop ratio come from the
        // caller.
        PictureSelector.create(activity)//传入当前activity
                .openGallery(PictureMimeType.ofImage()) //相册 媒体类型 ofAll，ofVideo.ofAudio
                .maxSelectNum(Max) //最大可选张数
                .imageSpanCount(4)//照片列表每一行多少张
                .selectionMode(2)//多选
                .previewImage(true)
                .compressGrade(3)
                .isCamera(true)//是否显示拍照
                .enableCrop(enablecrop)// 是否剪切
                .compress(true)//压缩
                .compressMode(1)//压缩模式
                .withAspectRatio(width, height)//裁剪宽和高的比例
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)//自由裁剪
                .circleDimmedLayer(false)//设置圆形图片
                .forResult(188);
    }

    /**
     * @param Max        可选张数
     * @param enablecrop 是否裁剪
     * @param width      裁剪宽度
     * @param height     裁剪高度
     */

    public void initPictureSelectorFromFragment(int Max, boolean enablecrop, int width, int height) {
        // Same options as the Activity variant, but the picker is started from the Fragment.
        PictureSelector.create(fragment)//传入当前fragment
                .openGallery(PictureMimeType.ofImage()) //相册 媒体类型 ofAll，ofVideo.ofAudio
                .maxSelectNum(Max) //最大可选张数
                .imageSpanCount(4)//照片列表每一行多少张
                .selectionMode(2)//多选
                .previewImage(true)
                .compressGrade(3)
                .isCamera(true)//是否显示拍照
                .enableCrop(enablecrop)// 是否剪切
                .compress(true)//压缩
                .compressMode(1)//压缩模式
                .withAspectRatio(width, height)//裁剪宽和高的比例
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)//自由裁剪
                .circleDimmedLayer(false)//设置圆形图片
                .forResult(188);
    }


    /**
     * 清理缓存
     */

    public void clearCache() {
        // Asks for storage permission first, because deleting the cache directory touches external
        // storage.
        RxPermissions permissions = new RxPermissions(activity);
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // True means the permission was granted. A denial shows a short toast and
                        // deletes nothing.
                        if (aBoolean) {
                            PictureFileUtils.deleteCacheDirFile(activity);
                        } else {
                            ToastUtils.showShort(activity.getString(R.string.picture_jurisdiction));
                        }
                    }

                    // Errors are swallowed, so a failed request neither deletes nor shows
                    // anything.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
