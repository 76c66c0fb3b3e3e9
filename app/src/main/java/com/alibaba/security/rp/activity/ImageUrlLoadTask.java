/*
 * Background task that resolves an image URL to a local file path through FileUtils. It stores the
 * result in the activity's imagePaths map, keyed by that URL.
 */
package com.alibaba.security.rp.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.security.rp.utils.FileUtils;

class ImageUrlLoadTask extends AsyncTask<String, Void, Void> {
    final RPTakePhotoActivity activity;

    ImageUrlLoadTask(RPTakePhotoActivity rpTakePhotoActivity) {
        this.activity = rpTakePhotoActivity;
    }

    @Override
    protected Void doInBackground(String... params) {
        loadImageByUrl(params);
        return null;
    }

    //根据url获取图片path，并缓存到activity中
    protected Void loadImageByUrl(String... params) {
        // Only params[0] is used. The call runs on the AsyncTask worker thread and also receives
        // the activity's handler.
        String imagePathSync = FileUtils.getImagePathByUrlSync(params[0], activity, activity.handler);
        String tag = RPTakePhotoActivity.TAG;
        String message = "imagePathSync:" + imagePathSync;
        // A null or empty path, or a null imagePaths map, leaves the map unchanged.
        if (!TextUtils.isEmpty(imagePathSync))
            if (activity.imagePaths != null)
                activity.imagePaths.put(params[0], imagePathSync);
        return null;
    }

}
