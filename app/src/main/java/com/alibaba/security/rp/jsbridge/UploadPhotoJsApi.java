/*
 * Bridge call that starts an asynchronous upload of a photo held in PhotoCache. It looks up the
 * file path and the value getMd5 returns by photoId, then measures the file. It hands a
 * PhotoUploadTask and a PhotoUploadListener to the uploader and records the task in TaskCache
 * under the photoId. The page's answer comes later from the listener; this method calls the
 * callback itself only when no path is cached.
 */
package com.alibaba.security.rp.jsbridge;

import android.taobao.windvane.jsbridge.WVResult;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.rp.utils.PhotoCache;
import com.alibaba.security.rp.utils.TaskCache;
import com.uploader.export.IUploaderManager;
import com.uploader.export.UploaderCreator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class UploadPhotoJsApi extends BaseJsApi {

    static final String TAG = UploadPhotoJsApi.class.getSimpleName();

    @Override
    protected boolean execute(String params) {
        String photoId = null;
        String photoType = null;
        // With a null jsonObject or a missing key, photoId or photoType stays null and is passed
        // on as is.
        JSONObject jsonObject = JSON.parseObject(params);

        if (jsonObject != null && jsonObject.containsKey("photoId")) {
            photoId = jsonObject.getString("photoId");
        }
        if (jsonObject != null && jsonObject.containsKey("photoType")) {
            photoType = jsonObject.getString("photoType");
        }
        String localFilePath = PhotoCache.getInstance().get(photoId);
        if (null == localFilePath) {
            Log.e(TAG, "localFilePath null");
            WVResult error = new WVResult();
            error.addData("photoType", photoType);
            error.addData("photoId", photoId);
            error.addData("errorMsg", "");
            callback.error(error);
            return false;
        }
        String sign = PhotoCache.getInstance().getMd5(photoId);
        // The size feeds the listener's progress estimate. A missing file yields 0, so progress
        // then reports 0 bytes sent and 0 expected.
        long totalSize = getFileSize(new File(localFilePath));
        IUploaderManager uploaderManager = UploaderCreator.get();
        PhotoUploadTask task = new PhotoUploadTask(this, localFilePath);
        uploaderManager.uploadAsync(task, new PhotoUploadListener(this, photoId, photoType, sign, totalSize), null);
        // The task is cached after uploadAsync returns; the listener removes the entry on success
        // or failure.
        TaskCache.getInstance().put(photoId, task);
        return true;
    }

    //根据图片path get size
    private static long getFileSize(File file) {
        // The size comes from available() on a fresh stream, which for a local file is its
        // remaining length as an int. Missing or unreadable files give 0.
        long size = 0L;
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                size = fis.available();
            } catch (Exception e) {
                Log.e("RPSDKLOG", e.getLocalizedMessage());
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        Log.e("RPSDKLOG", e.getLocalizedMessage());
                    }
                }
            }
        }
        return size;
    }

}
