/*
 * Applies a "funny" template from a downloaded folder. It reads template.json on a background pool
 * thread and parses it into a FunnyBean. It then switches to the UI thread to request the
 * template's music, apply its filter and add each decorator as a sticker. A missing or empty file,
 * a parse failure, a missing stage, or a failed music lookup ends in an error toast.
 */
package com.taobao.taopai.business.record.preview;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.record.preview.bean.FunnyAudioBean;
import com.taobao.taopai.business.record.preview.bean.FunnyBean;
import com.taobao.taopai.business.record.preview.bean.FunnyDecorationBean;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.material.MaterialCenter;
import com.taobao.taopai.material.request.musicurl.IMusicUrlListener;
import com.taobao.taopai.material.request.musicurl.MusicUrlParams;
import com.taobao.taopai.material.utils.file.FileUtil;
import com.taobao.taopai.thread.UIPoster;
import com.taobao.taopai2.material.business.musicdetail.MusicItemBean;

import java.io.File;

class FunnyTemplateApply implements IMaterialApply {
    private static final String TEMPLATE_JSON ="template.json";
    private Context mContext;

    public FunnyTemplateApply(Context context) {
        this.mContext = context;
    }

    @Override
    public void apply(RecorderModel model, String materialId, String path) {
        // File reading and JSON parsing run on the shared AsyncTask pool, so apply returns at
        // once.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                //从path中拿到 template.json文件
                String templateContent = FileUtil.readFromFile(path + File.separator + TEMPLATE_JSON);
                if (!TextUtils.isEmpty(templateContent)) {
                    FunnyBean funnyBean = parseTemplate(templateContent);
                    if (funnyBean != null && funnyBean.stage != null) {
                        // The model changes and the toast are posted to the UI thread because this
                        // code runs on a pool thread.
                        UIPoster.post(() -> applyMaterial(model, funnyBean, path));
                    } else {
                        showError();
                    }
                } else {
                    showError();
                }
            }
        });
    }

    /**
     * Each resource path in the template is relative to the template folder and is joined to it
     * here. The music request is sent first but finishes asynchronously, so the filter and
     * stickers are applied, and the success toast is shown, before the music result is known.
     */
    private void applyMaterial(RecorderModel model, FunnyBean funnyBean, String path) {
        if (funnyBean.stage.audio != null) {
            loadMusic(model, funnyBean.stage.audio);
        }
        if (funnyBean.stage.filter != null) {
            new FilterTemplateApply().apply(model, funnyBean.stage.filter.resourceId,
                    path + File.separator + funnyBean.stage.filter.resourcePath);
        }
        if (funnyBean.stage.decorators != null && !funnyBean.stage.decorators.isEmpty()) {
            for (FunnyDecorationBean bean : funnyBean.stage.decorators) {
                new StickerTemplateApply().apply(model, bean.resourceId,
                        path + File.separator + bean.resourcePath);
            }
        }
        ToastUtil.toastLongShow(mContext, "预览素材成功");
    }

    private void loadMusic(final RecorderModel model, final FunnyAudioBean audio) {
        MaterialCenter mMaterialCenter = new MaterialCenter();
        mMaterialCenter.getMusicInfo(new MusicUrlParams(audio.resourceId, 11), new IMusicUrlListener() {
            @Override
            public void onSuccess(MusicItemBean bean) {
                if (bean != null) {
                    // The music is loaded from the download URL with the template's start time and
                    // resource id.
                    model.loadMusic(bean.downloadUrl, audio.startTime, audio.resourceId);
                } else {
                    showError();
                }
            }

            @Override
            public void onFail(String errorType, String errorMessage) {
                showError();
            }
        });
    }

    /**
     * Any runtime exception from fastjson is turned into a null result, which the caller reports
     * as a format error.
     */
    private static FunnyBean parseTemplate(String content) {
        try {
            return JSON.parseObject(content, FunnyBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Posting the toast lets this be called from the pool thread or from the music callbacks.
     */
    private void showError() {
        UIPoster.post(() -> ToastUtil.toastShow(mContext, "素材格式有误，应用失败"));
    }
}
