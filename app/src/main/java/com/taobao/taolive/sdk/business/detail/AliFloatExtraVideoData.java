/*
 * Serializable holder for extra float-video fields: cover materials, highlights and a selection
 * flag. It has a static factory and a toString that prints all three for logging.
 */
package com.taobao.taolive.sdk.business.detail;

import java.io.Serializable;

public class AliFloatExtraVideoData implements Serializable {
    public String coverMaterials;
    public String highlights;
    public boolean is1688Selection;

    /**
     * Returns a fresh instance whose strings are null and whose flag is false.
     */
    public static AliFloatExtraVideoData create() {
        return new AliFloatExtraVideoData();
    }

    @Override
    public String toString() {
        return "AliFloatExtraVideoData{" +
                "highlights='" + highlights + '\'' +
                ", is1688Selection=" + is1688Selection +
                ", coverMaterials='" + coverMaterials + '\'' +
                '}';
    }
}
