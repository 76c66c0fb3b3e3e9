/*
 * Serializable mask layer data that fastjson maps from the short keys "p" and "a" and from two
 * long layer keys.
 */
package com.taobao.taopai.business.beautysticker.json;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SplitMaskData1 implements Serializable {
    @JSONField(name = "p")
    public String image;

    /**
     * Bound to key "a" but drops its value, so index keeps its default.
     */
    @JSONField(name = "a")
    public void setIndex(Object v) {
        // NOOP, 值被忽略
    }

    public Object getIndex() {
        return null;
    }

    @JSONField(name = "layerCompositeMode")
    public int blendMode = 0;

    @JSONField(name = "layerOpaqueness")
    public float opacity = 100;

    public int[] index = StickerSubRes1.INT_ARRAY;
}
