/*
 * Downloads one material file through MaterialCenter, fetching a fresh copy on each request, and
 * shows a progress dialog while it runs. apply records the material type and deletes any cached
 * file at the path MaterialFileHelper derives for the id and URL. It then starts a new
 * MaterialDownloadTask with this object as its listener. The task's success, progress and failure
 * events update or close the dialog and are forwarded to the IDownloadCallback, tagged with the
 * type from the latest apply call.
 */
package com.alibaba.wireless.video.tool.practice.business.mediapick.download;

import android.content.Context;

import com.taobao.taopai.business.image.edit.view.ProgressDialog;
import com.taobao.taopai.material.MaterialCenter;
import com.taobao.taopai.material.download.MaterialDownloadTask;
import com.taobao.taopai.material.filecache.MaterialFileHelper;
import com.taobao.taopai.material.request.materialfile.IMaterialFileListener;

import java.io.File;

public class MaterialPreviewDownloader implements IMaterialFileListener {
    private MaterialDownloadTask mDownloadTask;
    private ProgressDialog mProgressDialog;
    private IDownloadCallback mCallback;
    /**
     * Overwritten by every apply, so callbacks always carry the type of the most recent request.
     */
    private int mMaterialType;
    private String mBizLine;

    public MaterialPreviewDownloader(Context context, String bizLine, IDownloadCallback callback) {
        mBizLine = bizLine;
        mCallback = callback;
        // MaterialCenter is initialised with the business line here, before any task can start.
        MaterialCenter.init(context, bizLine);
        mProgressDialog = new ProgressDialog(context);
    }

    public void apply(int materialType, String materialId, String materialUrl) {
        mMaterialType = materialType;
        mDownloadTask = new MaterialDownloadTask(this);
        String savePath = MaterialFileHelper.getCacheFilePath(materialId, 1, materialUrl);
        File file = new File(savePath);
        if (file.exists()) {//这里需要 每次都去重复下载
            file.delete();
        }
        mDownloadTask.start(mBizLine, materialId, materialUrl, 1, false);
        showLoading();
    }

    /**
     * Cancels only the task created by the latest apply, and does nothing before the first apply.
     */
    public void cancel() {
        if (mDownloadTask != null) {
            mDownloadTask.cancel();
        }
    }

    private void showLoading() {
        mProgressDialog.setMessage("加载中...");
        mProgressDialog.show();
    }

    @Override
    public void onSuccess(String tid, String path) {
        mProgressDialog.dismiss();
        mCallback.onSuccess(mMaterialType, tid, path);
    }

    @Override
    public void onProgress(String tid, int progress) {
        // Example: progress 40 shows the loading text followed by 40%.
        mProgressDialog.setMessage("加载中.." + progress + "%");
    }

    @Override
    public void onFail(String tid, String errorCode, String errorInfo) {
        mProgressDialog.dismiss();
        mCallback.onFail(mMaterialType, tid, errorCode, errorInfo);
    }

    public interface IDownloadCallback {
        void onSuccess(int materialType, String materialId, String localUri);

        void onFail(int materialType, String materialId, String errorCode, String errorInfo);
    }
}
