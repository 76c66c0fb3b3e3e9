/*
 * Builds a Pissarro Config from the media browser parameters and installs it on the shared
 * Pissarro instance, so the picker's editing features and selection limits follow the caller's
 * request. A null params, or the pissarro scene, leaves any existing Pissarro config unchanged.
 */
package com.alibaba.wireless.mediabrowser.config

import android.text.TextUtils
import com.alibaba.wireless.mediabrowser.bean.MediaBrowserParams
import com.taobao.taopai.business.image.Pissarro
import com.taobao.taopai.business.image.external.Config

class ImageConfig {
    companion object {
        @JvmStatic
        fun config(params: MediaBrowserParams?) {
            if (params == null) {
                return
            }
            // pissarro 场景不注入该配置
            if (!TextUtils.equals(params.bizScene, "pissarro")) {
                // Clip and cut are both driven by enableImageCut. Posture is always off, and the
                // sticker count is capped at 6.
                val config: Config = Config.Builder()
                    .setEnableClip(params.enableImageCut)
                    .setEnableFilter(params.enableImageFilter)
                    .setEnableSticker(params.enableImageSticker)
                    .setEnablePosture(false)
                    .setEnableEdit(params.enableImageEdit)
                    .setEnableCut(params.enableImageCut)
                    .setMaxSelectCount(params.photoMax)
                    .setMinSelectCount(params.photoMin)
                    .setMaxStickerCount(6)
                    .build()
                Pissarro.instance().setConfig(config)
            }
        }
    }
}
