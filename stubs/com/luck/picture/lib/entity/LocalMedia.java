/* Stand-in for PictureSelector 2.x's LocalMedia: one chosen file. */
package com.luck.picture.lib.entity;

/**
 * Only paths and the MIME type are kept, whereas PictureSelector's LocalMedia also holds duration,
 * dimensions and crop and compression flags.
 */
public class LocalMedia {
    private String path, compressPath, cutPath, pictureType;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    /** The MIME type, e.g. "image/jpeg". */
    public String getPictureType() {
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    @Override
    public String toString() {
        return "LocalMedia{path=" + path + ", compressPath=" + compressPath + ", cutPath=" + cutPath + ", pictureType=" + pictureType + "}";
    }
}
