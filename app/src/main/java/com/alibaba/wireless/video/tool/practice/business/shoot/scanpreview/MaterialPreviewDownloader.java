/*
 * Downloads one material file for preview while a progress dialog is shown, then reports the
 * outcome to an IDownloadCallback. The constructor initializes MaterialCenter for the given
 * business line. apply starts a MaterialDownloadTask that reports back through this object's
 * IMaterialFileListener methods. Those methods update or dismiss the dialog and forward the
 * result, tagged with the material type stored by the latest apply.
 */
package com.alibaba.wireless.video.tool.practice.business.shoot.scanpreview;

import android.content.Context;

import com.taobao.taopai.business.image.edit.view.ProgressDialog;
import com.taobao.taopai.material.MaterialCenter;
import com.taobao.taopai.material.download.MaterialDownloadTask;
import com.taobao.taopai.material.filecache.MaterialFileHelper;
import com.taobao.taopai.material.request.materialfile.IMaterialFileListener;

import java.io.File;

class MaterialPreviewDownloader implements IMaterialFileListener {
    private String mBizLine;
    private MaterialDownloadTask mDownloadTask;
    private IDownloadCallback mCallback;
    /**
     * Overwritten by each apply, so results always carry the type passed most recently.
     */
    private int mMaterialType;
    private ProgressDialog mProgressDialog;

    public MaterialPreviewDownloader(Context context, String bizLine, IDownloadCallback callback) {
        mBizLine = bizLine;
        mCallback = callback;
        MaterialCenter.init(context, bizLine);
        mProgressDialog = new ProgressDialog(context);
    }

    public void apply(int materialType, String tid, String url) {
        mMaterialType = materialType;
        mDownloadTask = new MaterialDownloadTask(this);
        // Any file already cached for this tid and url is deleted first, so the download always
        // fetches the file anew.
        File file = new File(MaterialFileHelper.getCacheFilePath(tid, 1, url));
        if (file.exists()) {
            file.delete();
        }
        mDownloadTask.start(mBizLine, tid, url, 1, false);
        showLoading();
    }

    /**
     * Only the task from the latest apply is cancelled; before any apply this does nothing.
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
    public void onSuccess(final String tid, final String path) {
        mProgressDialog.dismiss();
        mCallback.onSuccess(mMaterialType, tid, path);
    }

    @Override
    public void onProgress(final String tid, final int progress) {
        // The percent is appended to the message: a progress of 42 shows as the loading text
        // followed by "42%".
        mProgressDialog.setMessage("加载中.." + progress + "%");
    }

    @Override
    public void onFail(final String tid, final String errorCode, final String errorInfo) {
        mProgressDialog.dismiss();
        mCallback.onFail(mMaterialType, tid);
    }

    public interface IDownloadCallback {
        void onSuccess(int materialType, String materialTId, String path);

        void onFail(int materialType, String materialTId);
    }
}
