/*
 * Downloads one preview material through MaterialCenter and shows a progress dialog while it runs.
 * The download outcome, tagged with the material type given to apply, is passed to the
 * IDownloadCallback from the constructor.
 */
package com.taobao.taopai.business.record.preview;

import android.content.Context;

import com.taobao.taopai.business.image.edit.view.ProgressDialog;
import com.taobao.taopai.material.MaterialCenter;
import com.taobao.taopai.material.download.MaterialDownloadTask;
import com.taobao.taopai.material.filecache.MaterialFileHelper;
import com.taobao.taopai.material.request.materialfile.IMaterialFileListener;

import java.io.File;

/**
 * 拍摄页 预览素材的下载
 */
class MaterialPreviewDownloader implements IMaterialFileListener {
    private ProgressDialog mProgressDialog;
    private MaterialDownloadTask mDownloadTask;
    private String mBizLine;
    private IDownloadCallback mCallback;
    /**
     * Kept from the last apply call so both callbacks can report which material type the download
     * was for.
     */
    private int mMaterialType;

    public MaterialPreviewDownloader(Context context, String bizLine, IDownloadCallback callback) {
        this.mBizLine = bizLine;
        this.mCallback = callback;
        //初始化下载方法
        MaterialCenter.init(context, bizLine);
        mProgressDialog = new ProgressDialog(context);
    }

    public void apply(int materialType, String materialId, String materialUrl) {
        this.mMaterialType = materialType;
        // Each apply creates a new task, so cancel only affects the most recent download.
        mDownloadTask = new MaterialDownloadTask(this);
        String filePath = MaterialFileHelper.getCacheFilePath(materialId, 1, materialUrl);
        File file = new File(filePath);
        if (file.exists()) {
            // 删除已下载的文件 重新下载
            file.delete();
        }
        // The download is started before the loading dialog is shown.
        mDownloadTask.start(mBizLine, materialId, materialUrl, 1, false);
        showLoading();
    }

    public void cancel(){
        // Calling cancel before apply does nothing, because no task exists yet.
        if (mDownloadTask != null){
            mDownloadTask.cancel();
        }
    }

    private void showLoading() {
        mProgressDialog.setMessage("加载中...");
        mProgressDialog.show();
    }

    @Override
    public void onSuccess(String resId, String path) {
        // The dialog is dismissed before the callback runs, so the callback can show its own
        // messages.
        mProgressDialog.dismiss();
        mCallback.onSuccess(mMaterialType, resId, path);
    }

    @Override
    public void onProgress(String materialId, int progress) {
        // Updates the dialog text with the reported percentage, for example "加载中..42%".
        mProgressDialog.setMessage("加载中.." + progress + "%");
    }

    @Override
    public void onFail(String s, String errorType, String errorMessage) {
        mProgressDialog.dismiss();
        mCallback.onFail(mMaterialType, s);
    }

    /**
     * 下载结果回调
     */
    public interface IDownloadCallback {
        void onSuccess(int materialType, String materialId, String path);
        void onFail(int materialType, String s);
    }
}
