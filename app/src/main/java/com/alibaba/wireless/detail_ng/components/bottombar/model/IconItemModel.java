/*
 * Carries one icon entry of the bottom bar as public, mutable fields: normal and selected images,
 * caption, link, display and business types, a selection flag and tracking info. equals and
 * hashCode follow the same pattern as the button model. Each first defers to the shared static
 * ISurgeon hook under key "1" or "2", and only otherwise compares type and this class's own
 * fields.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

import java.util.Objects;


/**
 * Bar icon entry; equality covers type plus this class's fields except trackInfo.
 */
public class IconItemModel extends BaseItemModel {
    /**
     * One hook shared by all instances; transient excludes it from Java serialization.
     */
    private static transient ISurgeon $surgeonFlag;
    public String bottomText;
    public String businessType;
    public String displayType;
    public String extendIcon;
    public String icon;
    public String link;
    public boolean selected;
    public String selectedIcon;
    public TrackInfoDo trackInfo;
    public String yxLoginId;

    @Override // java.lang.Object
    public boolean equals(Object o) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Cleared only when one of the compared fields differs.
        boolean z = true;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            // Unboxing the hook's Boolean means a null result throws NullPointerException.
            return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this, o})).booleanValue();
        }
        if (this == o) {
            return true;
        }
        // Also returns false for null, and a subclass instance can pass this check.
        if (!(o instanceof IconItemModel)) {
            return false;
        }
        IconItemModel iconItemModel = (IconItemModel) o;
        // selected takes part in equality, so toggling it makes an otherwise identical icon
        // unequal.
        if (!(Objects.equals(this.type, iconItemModel.type) && this.selected == iconItemModel.selected && Objects.equals(this.icon, iconItemModel.icon) && Objects.equals(this.bottomText, iconItemModel.bottomText) && Objects.equals(this.selectedIcon, iconItemModel.selectedIcon) && Objects.equals(this.displayType, iconItemModel.displayType) && Objects.equals(this.yxLoginId, iconItemModel.yxLoginId) && Objects.equals(this.businessType, iconItemModel.businessType) && Objects.equals(this.link, iconItemModel.link) && Objects.equals(this.extendIcon, iconItemModel.extendIcon))) {
            z = false;
        }
        return z;
    }

    /**
     * Same field set as equals, so equal icons always hash alike.
     */
    @Override // java.lang.Object
    public int hashCode() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            // The hook's Integer result replaces the computed hash; a null there would throw on
            // unboxing.
            return ((Integer) iSurgeon.surgeon$dispatch("2", new Object[]{this})).intValue();
        }
        // Argument order differs from the comparison order in equals, which is harmless, but
        // reordering here changes the hash values produced.
        return Objects.hash(this.type, this.icon, this.bottomText, this.selectedIcon, this.displayType, Boolean.valueOf(this.selected), this.yxLoginId, this.businessType, this.link, this.extendIcon);
    }
}
