/*
 * Common contract for applying a downloaded material at a path to the recorder model.
 */
package com.taobao.taopai.business.record.preview;

import com.taobao.taopai.business.record.RecorderModel;

interface IMaterialApply {
    void apply(RecorderModel model, String materialId, String path);
}
