/*
 * Applies a sticker material by handing its directory to the recorder model with an empty third
 * argument.
 */
package com.taobao.taopai.business.record.preview;

import com.taobao.taopai.business.record.RecorderModel;

import java.io.File;

class StickerTemplateApply implements IMaterialApply {

    @Override
    public void apply(RecorderModel model, String materialId, String path) {
        model.setStickerRes(new File(path), materialId, "");
    }
}
