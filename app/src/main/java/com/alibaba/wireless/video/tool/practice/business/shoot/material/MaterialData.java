/*
 * One material entry in the sticker grid: the fetched detail and, once downloaded, its local file
 * path.
 */
package com.alibaba.wireless.video.tool.practice.business.shoot.material;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.taopai.material.bean.MaterialDetail;

import java.io.Serializable;

public class MaterialData implements Serializable {

    @JSONField(name = "material_detail")
    public MaterialDetail mMaterialDetail;
    @JSONField(name = "material_local_path")
    public String mMaterialPath;

    /**
     * Transient UI state, left out of Java serialization: mIsLoading drives the loading indicator
     * and mIsCurValue drives the selection border in StickerItemView.
     */
    public transient boolean mIsLoading;
    public transient boolean mIsCurValue;

}
