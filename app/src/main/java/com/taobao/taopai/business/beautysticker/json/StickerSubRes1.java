/*
 * Describes one layer of a sticker as read from JSON with fastjson, keeping type and action as int
 * codes converted from names via Sticker1. Which aspect ratios the layer supports is packed into
 * the aspectModeMask bit field: bit 2 for the "gif" key, 4 for "s34" and 8 for "s169". Loaded
 * files and sprite sheets sit in transient fields that are left out of both JSON output and Java
 * serialization.
 */
package com.taobao.taopai.business.beautysticker.json;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.taopai.stage.content.Sticker1;

import java.io.File;
import java.io.Serializable;

public class StickerSubRes1 implements Serializable {
    /**
     * Shared empty arrays used as defaults so the list fields start non-null.
     */
    static final StickerSubRes1[] ARRAY = {};
    static final String[] STRING_ARRAY = new String[0];
    static final File[] FILE_ARRAY = new File[0];
    static final int[] INT_ARRAY = new int[0];

    /**
     * Plain JSON field with no annotation, mapped under the name "tier".
     */
    public int tier;
    /** type */
    @JSONField(serialize = false)
    public int typeI;


    @JSONField(name = "i")
    public String[] indexList = STRING_ARRAY;

    @JSONField(serialize = false)
    public transient File[] spriteSheetPathList = FILE_ARRAY;
    @JSONField(serialize = false)
    public transient SpriteSheet1[] spriteSheetList = SpriteSheet1.ARRAY;

    @JSONField(name = "d")
    public String[] dataList = STRING_ARRAY;
    @JSONField(serialize = false)
    public transient File[] imagePathList = FILE_ARRAY;

    /** action */
    public int actionI = -1;

    @JSONField(name = "offset")
    public float[] offset;
    @JSONField(name = "gif_offset")
    public float[] mode1v1Offset;
    @JSONField(name = "s34_offset")
    public float[] mode3v4Offset;
    @JSONField(name = "s169_offset")
    public float[] mode16v9Offset;

    /**
     * Not written to JSON itself; it is reached only through the "gif", "s34" and "s169" accessors
     * below. Example: a mask of 6 means 1:1 and 3:4 are enabled and 16:9 is not.
     */
    @JSONField(serialize = false)
    public int aspectModeMask;

    @JSONField(name = "scale")
    public float scale = 1;

    @JSONField(name = "layerCompositeMode")
    public int blendMode;

    /**
     * Defaults to 100 when the JSON leaves it out.
     */
    @JSONField(name = "layerOpaqueness")
    public float opacity = 100;
    @JSONField(name = "type")
    public void setType(String typeName) {
        this.typeI = Sticker1.getTypeByName(typeName);
    }

    public String getType() {
        return Sticker1.getTypeName(typeI, null);
    }

    /**
     * Checks one bit; the bits used here are all positive, so a set bit always gives a value above
     * zero.
     */
    private boolean hasModeBit(int modeBit) {
        return (aspectModeMask & modeBit) > 0;
    }

    /**
     * Sets or clears only the given bit and leaves the other ratio flags unchanged.
     */
    private void setModeBit(int modeBit, boolean enabled) {
        if (enabled) {
            aspectModeMask |= modeBit;
        } else {
            aspectModeMask &= ~modeBit;
        }
    }

    @JSONField(name = "gif")
    public boolean is1_1Enable() {
        return hasModeBit(2);
    }

    public void set1_1Enable(boolean enabled) {
        setModeBit(2, enabled);
    }

    @JSONField(name = "s34")
    public boolean is3_4Enable() {
        return hasModeBit(4);
    }

    public void set3_4Enable(boolean enabled) {
        setModeBit(4, enabled);
    }

    @JSONField(name = "s169")
    public boolean is16_9Enable() {
        return hasModeBit(8);
    }

    /**
     * Sets the same bit 8 that is16_9Enable reads.
     */
    public void set9_16Enable(boolean enabled) {
        setModeBit(8, enabled);
    }

    @JSONField(name = "action")
    public String getAction() {
        return Sticker1.getActionName(this.actionI);
    }
    @JSONField(name = "action")
    public void setAction(String actionName) {
        this.actionI = Sticker1.getActionValue(actionName);
    }
}
