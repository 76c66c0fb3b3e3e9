/*
 * Carries the data for one bottom-bar button as public, mutable fields: labels, colours, font
 * sizes, images, links, countdown values and tracking info. equals and hashCode compare most of
 * these fields plus the inherited type. Each method first checks the shared static ISurgeon hook
 * with its own key, "1" or "2", and returns the hook's result outright when InstrumentAPI.support
 * accepts it. Only otherwise does the field comparison run. The compared fields are writable, so
 * changing one after the object is stored in a hash-based collection changes its hash code.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

import java.util.List;
import java.util.Objects;


public class ButtonItemModel extends BaseItemModel {
    /**
     * Static, so one hook serves every instance; transient keeps it out of Java serialization.
     */
    private static transient ISurgeon $surgeonFlag;
    public String backColor;
    public String backImg;
    public String borderColor;
    public String buttonWidth;
    public String consignLinkUrl;
    public String countDownBatchEndTime;
    public String countDownFinishUrl;
    public String endColor;
    public String iconImg;
    public List<String> iconList;
    public boolean isGrey;
    public String link;
    public String name;
    public int nameFontSize;
    public boolean nameIsBold;
    public int prefixFontSize;
    public int radius;
    public String startColor;
    public String subName;
    public int subNameFontSize;
    public boolean subNameIsBold;
    public String subNamePrefix;
    public String textColor;
    public String tip;
    public TrackInfoDo trackInfo;

    /**
     * Ignores trackInfo, endColor, startColor and the inherited fields other than type; buttons
     * differing only in those are equal.
     */
    @Override // java.lang.Object
    public boolean equals(Object o) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Stays true unless the combined comparison below fails.
        boolean z = true;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            // The hook's boxed Boolean is unboxed here, so a null result would throw
            // NullPointerException.
            return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this, o})).booleanValue();
        }
        if (this == o) {
            return true;
        }
        // instanceof also rejects null, and it lets a subclass instance compare equal to a plain
        // ButtonItemModel.
        if (!(o instanceof ButtonItemModel)) {
            return false;
        }
        ButtonItemModel buttonItemModel = (ButtonItemModel) o;
        // iconList is compared by list content and element order, and a null list differs from an
        // empty one.
        if (!(Objects.equals(this.type, buttonItemModel.type) && this.isGrey == buttonItemModel.isGrey && this.prefixFontSize == buttonItemModel.prefixFontSize && this.subNameFontSize == buttonItemModel.subNameFontSize && this.radius == buttonItemModel.radius && this.nameFontSize == buttonItemModel.nameFontSize && this.nameIsBold == buttonItemModel.nameIsBold && this.subNameIsBold == buttonItemModel.subNameIsBold && Objects.equals(this.iconImg, buttonItemModel.iconImg) && Objects.equals(this.subNamePrefix, buttonItemModel.subNamePrefix) && Objects.equals(this.textColor, buttonItemModel.textColor) && Objects.equals(this.backImg, buttonItemModel.backImg) && Objects.equals(this.borderColor, buttonItemModel.borderColor) && Objects.equals(this.backColor, buttonItemModel.backColor) && Objects.equals(this.subName, buttonItemModel.subName) && Objects.equals(this.name, buttonItemModel.name) && Objects.equals(this.consignLinkUrl, buttonItemModel.consignLinkUrl) && Objects.equals(this.tip, buttonItemModel.tip) && Objects.equals(this.link, buttonItemModel.link) && Objects.equals(this.buttonWidth, buttonItemModel.buttonWidth) && Objects.equals(this.countDownBatchEndTime, buttonItemModel.countDownBatchEndTime) && Objects.equals(this.countDownFinishUrl, buttonItemModel.countDownFinishUrl) && Objects.equals(this.iconList, buttonItemModel.iconList))) {
            z = false;
        }
        return z;
    }

    /**
     * Must cover the same fields as equals; keep both lists in step when adding a field.
     */
    @Override // java.lang.Object
    public int hashCode() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            // As in equals, the hook's Integer is unboxed directly, so a null result would throw
            // here too.
            return ((Integer) iSurgeon.surgeon$dispatch("2", new Object[]{this})).intValue();
        }
        // Objects.hash folds its arguments as h = 31*h + hash, starting at 1, with null counting
        // as 0. For the two arguments null and false that gives 31*(31*1+0)+1237 = 2198.
        // Reordering the arguments changes every hash value without affecting consistency with
        // equals.
        return Objects.hash(this.type, this.iconImg, Boolean.valueOf(this.isGrey), this.subNamePrefix, Integer.valueOf(this.prefixFontSize), this.textColor, this.backImg, this.borderColor, Integer.valueOf(this.subNameFontSize), this.backColor, this.subName, this.name, Integer.valueOf(this.radius), Integer.valueOf(this.nameFontSize), this.consignLinkUrl, this.tip, this.link, this.buttonWidth, this.countDownBatchEndTime, this.countDownFinishUrl, this.iconList, Boolean.valueOf(this.nameIsBold), Boolean.valueOf(this.subNameIsBold));
    }
}
