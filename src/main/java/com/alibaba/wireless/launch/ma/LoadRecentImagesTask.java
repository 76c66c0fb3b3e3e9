/*
 * Loads up to five recent JPEG or PNG images from external media into the owner's fiveImages list,
 * asks the owner to show them, then posts a ShowPriceRadarHintRunnable to the main handler. The
 * list is replaced only when at least one usable image is found, so an empty query keeps earlier
 * entries.
 */
package com.alibaba.wireless.launch.ma;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.camera.core.s;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;

import helper.MediaStoreHelper;

public final class LoadRecentImagesTask implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final MaAndImageSearchActivity owner;

    public LoadRecentImagesTask(MaAndImageSearchActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Newest by DATE_MODIFIED first; the limit of 5 rides inside the sort order string.
        Cursor cursor = MediaStoreHelper.queryImages(
            owner.getContentResolver(),
            uri,
            new String[] {"image/jpeg", "image/png"},
            MediaStore.Images.Media.DATE_MODIFIED + " desc limit 5");

        ArrayList<ImageInfo> imageInfos = new ArrayList<ImageInfo>();
        if (cursor != null && cursor.getCount() > 0) {
            // The size check holds the cap at five even if the query returns more rows.
            while (cursor.moveToNext() && imageInfos.size() < 5) {
                String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                String imageDate = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                // Rows with an empty path or that fail the s.e check are skipped, so fewer than
                // five images may be kept.
                if (!TextUtils.isEmpty(imagePath) && s.e(imagePath)) {
                    imageInfos.add(new ImageInfo(imagePath, imageDate));
                }
            }
        }
        if (!imageInfos.isEmpty()) {
            owner.fiveImages.clear();
            owner.fiveImages.addAll(imageInfos);
        }

        if (cursor != null) {
            cursor.close();
        }

        // showFivePhoto runs on this runnable's own thread, unlike the hint, which is posted to
        // the main handler.
        owner.showFivePhoto();

        Handler_.getMainHandler().post(new ShowPriceRadarHintRunnable(this));
    }
}
