/*
 * Sets up the shared image-editing settings from the caller's parameters and registers the
 * statistics and download helpers on the shared environment.
 */
package com.taobao.taopai.business.image;

import android.text.TextUtils;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.adaptive.TBDownloader;
import com.taobao.taopai.business.image.adaptive.UTStatistic;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.external.Environment;

public class ImageConfig {
    public static void Config(TaopaiParams taopaiParams, int imageMaxNum) {
        // The config is replaced only when bizScene is not "pissarro"; TextUtils.equals treats a
        // null bizScene as different, so null still applies it. Clipping is always enabled,
        // posture is always off, and at most six stickers are allowed.
        if (!TextUtils.equals(taopaiParams.bizScene, "pissarro")) {
            Pissarro.instance()
                    .setConfig(new Config.Builder()
                            .setEnableClip(true)
                            .setEnableFilter(taopaiParams.enableImageFilter)
                            .setEnableGraffiti(taopaiParams.enableGraffiti)
                            .setEnableMosaic(taopaiParams.enableMosaic)
                            .setEnableSticker(taopaiParams.enableImageSticker)
                            .setEnablePosture(false)
                            .setEnableEdit(taopaiParams.enableImageEdit)
                            .setEnableCut(taopaiParams.enableImageCut)
                            .setEnableGoods(taopaiParams.enableImageGoods)
                            .setMaxSelectCount(imageMaxNum)
                            .setMinSelectCount(taopaiParams.photoMin)
                            .setBizSence(taopaiParams.bizScene)
                            .setBizType(taopaiParams.bizType)
                            .setMaxStickerCount(6)
                            .build());
        }
        // Runs whether or not the config was replaced, and installs new helper objects on every
        // call.
        Environment.instance().setStatistic(new UTStatistic()).setDownloader(new TBDownloader());
    }
}
