/* Stand-in for PictureSelector 2.x's PictureSelectionModel: keeps the options and, on forResult,
   asks the system for images (ACTION_GET_CONTENT). Camera, crop and gif options are kept only. */
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.config.PictureMimeType;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final int mimeType;
    private int maxSelectNum = 9, imageSpanCount = 4, selectionMode = 2, compressGrade, compressMode,
            aspectRatioX, aspectRatioY;
    private boolean previewImage, isCamera, enableCrop, compress, isGif, freeStyleCropEnabled, circleDimmedLayer;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel maxSelectNum(int n) {
        maxSelectNum = n;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int n) {
        imageSpanCount = n;
        return this;
    }

    public PictureSelectionModel selectionMode(int mode) {
        selectionMode = mode;
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        previewImage = enable;
        return this;
    }

    public PictureSelectionModel compressGrade(int grade) {
        compressGrade = grade;
        return this;
    }

    public PictureSelectionModel isCamera(boolean enable) {
        isCamera = enable;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enable) {
        enableCrop = enable;
        return this;
    }

    public PictureSelectionModel compress(boolean enable) {
        compress = enable;
        return this;
    }

    public PictureSelectionModel compressMode(int mode) {
        compressMode = mode;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        aspectRatioX = x;
        aspectRatioY = y;
        return this;
    }

    public PictureSelectionModel isGif(boolean enable) {
        isGif = enable;
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enable) {
        freeStyleCropEnabled = enable;
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean enable) {
        circleDimmedLayer = enable;
        return this;
    }

    /**
     * Only maxSelectNum and selectionMode reach the system picker, and obtainMultipleResult caps
     * the count after the choice is made rather than while the user chooses. Span count, preview
     * and compression are stored but never applied, whereas PictureSelector applies them in its
     * own gallery screen.
     */
    public void forResult(int requestCode) {
        PictureSelector.maxSelectNum = maxSelectNum;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT)
                .setType(mimeType == PictureMimeType.ofImage() ? "image/*" : "*/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == 2 && maxSelectNum > 1);
        selector.startForResult(i, requestCode);
    }
}
