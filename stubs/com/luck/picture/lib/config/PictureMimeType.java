/* Stand-in for PictureSelector 2.x's PictureMimeType: media kinds. */
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }

    /** 1 image, 2 video, 3 audio, from a MIME type such as "image/jpeg"; null or empty is an image. */
    public static int pictureToVideo(String pictureType) {
        if (pictureType != null && pictureType.startsWith("video")) return 2;
        if (pictureType != null && pictureType.startsWith("audio")) return 3;
        return 1;
    }
}
