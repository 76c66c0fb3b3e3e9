/*
 * Immutable set of four int codes describing how pixel colors are encoded, serialized by fastjson
 * under fixed JSON keys.
 */
package com.taobao.tixel.graphics.color;

import com.alibaba.fastjson.annotation.JSONField;

public class ColorDescription
{
    public ColorDescription(final int fullRange, final int colorModel, final int colorPrimaries, final int colorTransferCharacteristics)
    {
        this.fullRange = fullRange;
        this.colorModel = colorModel;
        this.colorPrimaries = colorPrimaries;
        this.colorTransferCharacteristics = colorTransferCharacteristics;
    }

    /**
     * NativeDraw2D treats only the value 1 as full range; any other value, including 0, means
     * limited range.
     */
    @JSONField(name = "fullRange")
    public final int fullRange;
    @JSONField(name = "colorModel")
    public final int colorModel;
    @JSONField(name = "colorPrimaries")
    public final int colorPrimaries;
    /**
     * The JSON key is colorTransfer, not the field's longer name, so serialized data must use that
     * key.
     */
    @JSONField(name = "colorTransfer")
    public final int colorTransferCharacteristics;
}
