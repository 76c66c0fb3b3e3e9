/*
 * Adapts a CloudComposeMediaItem to the uploader's IUploaderTask: the file path and business type
 * come from the item, the file type is the path's suffix, and no meta info is given. The caller
 * picks the int id, which the upload helper uses as its map key.
 */
package com.taobao.taopai.business.cloudcompositor.upload;

import android.text.TextUtils;

import com.taobao.taopai.business.cloudcompositor.CloudComposeMediaItem;
import com.uploader.export.IUploaderTask;

import java.util.Map;

public class CloudUploadTask implements IUploaderTask {
    private int mId;
    private CloudComposeMediaItem mItem;

    public CloudUploadTask(int id, CloudComposeMediaItem item) {
        mId = id;
        mItem = item;
    }

    @Override
    public String getFilePath() {
        return mItem.getResourcePath();
    }

    @Override
    public String getBizType() {
        return mItem.getBizCode();
    }

    @Override
    public String getFileType() {
        return getFileSuffix(mItem.getResourcePath());
    }

    public int getId() {
        return mId;
    }

    @Override
    public Map<String, String> getMetaInfo() {
        return null;
    }


    /**
     * Takes the text from the last dot onward, dot included; for example "/x/a.b.mp4" gives
     * ".mp4", while a null, empty or dotless path gives an empty string.
     */
    private String getFileSuffix(String path) {
        if (TextUtils.isEmpty(path) || !path.contains(".")) {
            return "";
        }

        return path.substring(path.lastIndexOf("."));
    }

    public CloudComposeMediaItem getItem() {
        return mItem;
    }
}
