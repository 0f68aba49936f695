/* Stand-in for PictureSelector 2.x's PictureSelector: the system picker chooses the images;
   obtainMultipleResult reads them back (content: URIs copied into the picture cache folder). */
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    static Context appContext;
    static int maxSelectNum = 9;
    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        appContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    void startForResult(Intent intent, int requestCode) {
        if (fragment != null) fragment.startActivityForResult(intent, requestCode);
        else activity.startActivityForResult(intent, requestCode);
    }

    /** Shows medias[position] full screen; a tap closes it. */
    public void externalPicturePreview(int position, List<LocalMedia> medias) {
        // Only the item at position is shown, with no swiping to the others as in
        // PictureSelector's own preview screen.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(activity);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Glide.with(activity).load(medias.get(position).getPath()).into(image);
        dialog.setContentView(image);
        dialog.show();
    }

    public void externalPictureVideo(String path) {
        // The path is handed to the system's video viewer, whereas PictureSelector plays it in its
        // own screen.
        activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(path), "video/*"));
    }

    public void externalPictureAudio(String path) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(path), "audio/*"));
    }

    /** A new list on every call: the chosen images, at most maxSelectNum of them. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> list = new ArrayList<>();
        if (data == null) return list;
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        else if (data.getData() != null) uris.add(data.getData());
        for (Uri uri : uris) {
            if (list.size() == maxSelectNum) break;
            String path = uri.getPath();
            if (!"file".equals(uri.getScheme())) {
                // This relies on appContext from an earlier create(). Each content: URI is copied
                // once and an existing copy is reused; the copy is always named .jpg.
                File file = new File(PictureFileUtils.getCacheDir(appContext), "IMG_" + Integer.toHexString(uri.toString().hashCode()) + ".jpg");
                try {
                    if (!file.exists()) copy(appContext.getContentResolver().openInputStream(uri), file);
                } catch (IOException e) {
                    file.delete();
                    continue;
                }
                path = file.getPath();
            }
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            // The compress path is simply the original path, since nothing is compressed whatever
            // compress() was set to.
            media.setCompressPath(path);
            media.setPictureType(type == null ? "image/jpeg" : type);
            list.add(media);
        }
        return list;
    }

    private static void copy(InputStream in, File file) throws IOException {
        try (InputStream is = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; ) out.write(buf, 0, n);
        }
    }
}
