/*
 * A Glide transformation that crops each loaded bitmap into a circle with Glide's circleCrop
 * helper. All instances compare equal and share one hash code and one disk-cache key, both derived
 * from ID, so Glide caches them as a single transformation.
 */
package com.jason.nationalpurchase.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Crops an image to a circle (avatars).
 */
public class GlideCircleTransform extends BitmapTransformation {
    /**
     * Feeds hashCode and the disk-cache key; changing this string makes previously cached circle
     * crops miss.
     */
    private static final String ID = "com.jason.nationalpurchase.utils.GlideCircleTransform";

    public GlideCircleTransform(Context context) {
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
    }
}
