/*
 * Entry point for previewing a single material on the recording screen. start downloads the
 * material named in TaopaiParams. On success it picks an applier by material type, and on failure
 * it shows a toast with the material's name. onDestroy detaches the model and cancels the
 * download.
 */
package com.taobao.taopai.business.record.preview;

import android.content.Context;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.util.ToastUtil;

/**
 * SDK 桥接素材预览
 */
public class MaterialPreviewEnter implements MaterialPreviewDownloader.IDownloadCallback {

    private RecorderModel mRecorderModel;
    private TaopaiParams mTaopaiParams;
    private MaterialPreviewDownloader mDownloader;
    private Context mContext;

    public MaterialPreviewEnter(Context context, RecorderModel model, TaopaiParams params) {
        this.mContext = context;
        this.mRecorderModel = model;
        this.mTaopaiParams = params;
    }

    /**
     * 开始预览
     * 1. 下载素材
     * 2. 下载完成后应用素材
     */
    public void start() {
        // A new downloader is created on every start, and only the newest one is kept for
        // onDestroy to cancel.
        mDownloader = new MaterialPreviewDownloader(mContext, mTaopaiParams.bizLine, this);
        mDownloader.apply(mTaopaiParams.mMaterialType, mTaopaiParams.materialId, mTaopaiParams.mMaterialUrl);
    }

    @Override
    public void onSuccess(int materialType, String materialId, String path) {
        // After onDestroy has cleared the model, a late download success is ignored.
        if (mRecorderModel != null) {
            applyMaterial(materialType, materialId, path);
        }
    }

    @Override
    public void onFail(int materialType, String s) {
        ToastUtil.toastLongShow(mContext, "预览素材" + mTaopaiParams.mMaterialName + ": 失败");
    }

    public void onDestroy() {
        mRecorderModel = null;
        if (mDownloader != null){
            mDownloader.cancel();
        }
    }

    /**
     * Type 1 applies a filter, types 2, 4, 5 and 6 apply a sticker, and 101 applies a funny
     * template; any other type only shows an "unsupported" toast.
     */
    private void applyMaterial(int materialType, String materialId, String path) {
        switch (materialType) {
            case 1:
                // 应用滤镜预览
                new FilterTemplateApply().apply(mRecorderModel, materialId, path);
                showApplySuccess();
                break;

            case 2:
            case 4:
            case 5:
            case 6:
                // 应用贴纸预览
                new StickerTemplateApply().apply(mRecorderModel, materialId, path);
                showApplySuccess();
                break;

            case 101:
                // 应用趣味模板预览
                new FunnyTemplateApply(mContext).apply(mRecorderModel, materialId, path);
                break;

            default:
                ToastUtil.toastLongShow(mContext, "暂时不支持该类型的素材预览");
                break;
        }
    }

        private void showApplySuccess() {
        ToastUtil.toastLongShow(mContext, "预览素材" + mTaopaiParams.mMaterialName + ": 成功");
    }
}
