/*
 * Describes one file upload by path, type and business code, and starts or cancels it through the
 * uploader from UploaderCreator. The task object itself is passed as the IUploaderTask, so its
 * getters are what the uploader reads. The stored listener is handed to uploadAsync together with
 * a Handler on the main looper.
 */
package com.taobao.umipublish.tnode.submit.upload;

import android.os.Handler;
import android.os.Looper;

import com.uploader.export.ITaskListener;
import com.uploader.export.IUploaderTask;
import com.uploader.export.UploaderCreator;

import java.io.File;
import java.util.Map;

public class UploadTask implements IUploaderTask {
    /**
     * Business code for image uploads. The two file-type constants below are values for
     * setFileType.
     */
    public static final String BIZ_CODE_UPLOAD_IMAGE = "m_tb_svideo_preimg";
    public static final String FILE_TYPE_VIDEO_MP4 = "mp4";
    public static final String FILE_TYPE_IMAGE_JPG = "jpg";
    private String mFilePath;
    private String mFileType;
    private String mBizType;
    private long mFileSize;
    private ITaskListener mTaskListener;

    /**
     * The size is read once here. File.length gives 0 for a missing file, and later changes to the
     * file are not reflected in getFileSize.
     */
    public void setFilePath(String filePath) {
        mFilePath = filePath;
        File file = new File(mFilePath);
        mFileSize = file.length();
    }

    public void setBizType(String biz) {
        mBizType = biz;
    }

    public void setFileType(String type) {
        mFileType = type;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public void setTaskListener(ITaskListener listener) {
        mTaskListener = listener;
    }

    public ITaskListener getTaskListener() {
        return mTaskListener;
    }

    @Override
    public String getBizType() {
        return mBizType;
    }

    @Override
    public String getFilePath() {
        return mFilePath;
    }

    @Override
    public String getFileType() {
        return mFileType;
    }

    @Override
    public Map<String, String> getMetaInfo() {
        return null;
    }

    /**
     * Call setTaskListener before start, because the listener is read at this point and passed to
     * the uploader.
     */
    public void start() {
        // 使用UI线程回调
        UploaderCreator.get().uploadAsync(this, mTaskListener, new Handler(Looper.getMainLooper()));
    }

    /**
     * Cancels through the same uploader instance, identified by this task object.
     */
    public void cancel() {
        UploaderCreator.get().cancelAsync(this);
    }
}
