/*
 * Serializable parameters for saving a material. The constructor fills the label, cover, file id
 * and file URL and logs them at debug level. The constructor never sets title.
 */
package com.taobao.taopai.business.request.share;

import android.util.Log;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

public class MaterialSaveParams implements Serializable {
    public String labelId;
    public String fileId;
    public String fileUrl;
    public String title;
    public String coverUrl;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    /**
     * Argument order is label, cover, file id, then file URL, which differs from the field order.
     * The first argument becomes labelId.
     */
    public MaterialSaveParams(String label, String coverUrl, String fileId, String fileUrl) {
        this.labelId = label;
        this.coverUrl = coverUrl;
        this.fileId = fileId;
        this.fileUrl = fileUrl;
        // Logs labelId, fileId and coverUrl only; fileUrl is left out of the message.
        Log.d("fxj", "MaterialSaveParams:label= " + labelId + ",fileId = " + fileId + ",cover= " + coverUrl);
    }
}
