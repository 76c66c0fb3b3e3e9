/*
 * Holds the data for one tab of the home bar: its label, type, link, normal and selected icon
 * images, Lottie animation links and their play modes, badge image and animation, tips text,
 * dynamic icon links and two extension maps. Getters and setters read and write these fields, and
 * two other methods turn string values into ints: the tab type becomes an index through
 * HomeBarTabs, and each Lottie mode becomes 0 or -1. Every method first asks InstrumentAPI whether
 * the shared static $surgeonFlag hook supports that method's own string key. If it does, the
 * hook's result replaces the method body. Equality and hashing cover all nineteen fields.
 */
package com.alibaba.wireless.launch.home.bar.databean;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.launch.home.bar.HomeBarTabs;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Objects;

/**
 * Implements Serializable, so instances can pass through Java serialization, and the instance
 * fields below form the serialized state.
 */
public class HomeBarTabEntity implements Serializable {
    private String desc;
    /**
     * Tab type string; getTabLocalType turns it into an index through HomeBarTabs, and equals and
     * hashCode both include it.
     */
    private String tabType;
    private String selectedLottieUrl;
    /**
     * Play mode for the selected-state animation, compared against the LottieType constants by
     * getLocalSelectedLottieType.
     */
    private String selectedLottieType;
    private String selectedImageUrl;
    private String normalLottieUrl;
    /**
     * Play mode for the normal-state animation, mapped to an int by getLocalNormalLottieType.
     */
    private String normalLottieType;
    private String normalImageUrl;
    private boolean outer;
    /**
     *点击跳转地址
     */
    private String linkUrl;
    /**
     * 是否是大图标
     */
    private boolean bigIcon;

    private String spmd;

    /**
     * 小框动画链接
     */
    private String bageLottieUrl;
    /**
     *  小框图片
     */
    private String bageImageUrl;
    private String tips;
    /**
     *  可动态变换的lottie链接
     */
    private String dynamicLottieUrl;
    /**
     * 可动态变换的图片链接
     */
    private String dynamicImageUrl;
    /**
     *扩展字段
     */
    private HashMap<String,String> extInfo;
    /**
     * 扩展信息
     */
    private JSONObject extInfoMap;

    /**
     * Resolves the tab type to an index by passing getTabType() to HomeBarTabs.getTabIndex. It
     * calls the getter rather than reading the field, so a hook installed for getTabType also
     * changes this result.
     */
    public int getTabLocalType(){
        // The same hook check opens every method. When InstrumentAPI reports that $surgeonFlag
        // supports this key, the call goes to the hook with this (and any argument) in an Object
        // array. The hook's result is then cast to the return type, and the code below does not
        // run.
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            return (int) $surgeonFlag.surgeon$dispatch("22", new Object[]{this});
        }
        return HomeBarTabs.getTabIndex(getTabType());
    }

    /**
     * When no hook claims the key, each plain getter returns the stored field as is, which may be
     * null if it was never set.
     */
    public boolean isOuter() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return outer;
    }

    public String getSelectedImageUrl() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return selectedImageUrl;
    }

    public String getNormalLottieUrl() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (String) $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
        }
        return normalLottieUrl;
    }

    public String getLinkUrl() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return linkUrl;
    }

    public String getSelectedLottieUrl() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return selectedLottieUrl;
    }

    public String getNormalImageUrl() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (String) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        return normalImageUrl;
    }

    public String getTabType() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return (String) $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
        }
        return tabType;
    }

    public String getDesc() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            return (String) $surgeonFlag.surgeon$dispatch("17", new Object[]{this});
        }
        return desc;
    }

    public String getNormalLottieType() {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            return (String) $surgeonFlag.surgeon$dispatch("19", new Object[]{this});
        }
        return normalLottieType;
    }

    /**
     * Maps the normal-state play mode to an int. "once" gives 0 and "cycle" gives -1, while any
     * other value, including "reverse" and null, also gives 0. For example, after
     * setNormalLottieType("cycle") this returns -1.
     */
    public int getLocalNormalLottieType() {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            return (int) $surgeonFlag.surgeon$dispatch("20", new Object[]{this});
        }
        // Calls equals on the constant, so a null field falls through to 0 instead of throwing.
        // The field is read directly, so a hook on getNormalLottieType does not reach this
        // mapping.
        if (LottieType.ONCE.equals(this.normalLottieType)){
            return 0;
        } else if (LottieType.CYCLE.equals(this.normalLottieType)){
            return -1;
        }
        return 0;
    }
    /**
     * Applies the same mapping to selectedLottieType: "cycle" gives -1, while "once", "reverse",
     * null and any unknown string give 0.
     */
    public int getLocalSelectedLottieType() {
        if (InstrumentAPI.support($surgeonFlag, "24")) {
            return (int) $surgeonFlag.surgeon$dispatch("24", new Object[]{this});
        }
        if (LottieType.ONCE.equals(this.selectedLottieType)){
            return 0;
        } else if (LottieType.CYCLE.equals(this.selectedLottieType)){
            return -1;
        }
        return 0;
    }

    public String getSelectedLottieType() {
        if (InstrumentAPI.support($surgeonFlag, "23")) {
            return (String) $surgeonFlag.surgeon$dispatch("23", new Object[]{this});
        }
        return selectedLottieType;
    }

    /**
     * Every setter has this shape. If the hook handles the key, it receives this and the new
     * value, and the method returns early, leaving the field unchanged. Otherwise the value is
     * stored as given, null included, with no checks.
     */
    public void setDesc(String desc) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this, desc});
            return;
        }
        this.desc = desc;
    }

    public void setLinkUrl(String linkUrl) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, linkUrl});
            return;
        }
        this.linkUrl = linkUrl;
    }

    public void setNormalImageUrl(String normalImageUrl) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, normalImageUrl});
            return;
        }
        this.normalImageUrl = normalImageUrl;
    }

    public void setNormalLottieType(String normalLottieType) {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            $surgeonFlag.surgeon$dispatch("21", new Object[]{this, normalLottieType});
            return;
        }
        this.normalLottieType = normalLottieType;
    }

    public void setNormalLottieUrl(String normalLottieUrl) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, normalLottieUrl});
            return;
        }
        this.normalLottieUrl = normalLottieUrl;
    }

    public void setOuter(boolean outer) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, outer});
            return;
        }
        this.outer = outer;
    }

    public void setSelectedImageUrl(String selectedImageUrl) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, selectedImageUrl});
            return;
        }
        this.selectedImageUrl = selectedImageUrl;
    }

    public void setSelectedLottieType(String selectedLottieType) {
        if (InstrumentAPI.support($surgeonFlag, "25")) {
            $surgeonFlag.surgeon$dispatch("25", new Object[]{this, selectedLottieType});
            return;
        }
        this.selectedLottieType = selectedLottieType;
    }

    public void setSelectedLottieUrl(String selectedLottieUrl) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, selectedLottieUrl});
            return;
        }
        this.selectedLottieUrl = selectedLottieUrl;
    }

    public void setTabType(String tabType) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, tabType});
            return;
        }
        this.tabType = tabType;
    }

    public boolean isBigIcon() {
        if (InstrumentAPI.support($surgeonFlag, "26")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("26", new Object[]{this});
        }
        return bigIcon;
    }

    public void setBigIcon(boolean bigIcon) {
        if (InstrumentAPI.support($surgeonFlag, "27")) {
            $surgeonFlag.surgeon$dispatch("27", new Object[]{this, bigIcon});
            return;
        }
        this.bigIcon = bigIcon;
    }

    public String getSpmd() {
        if (InstrumentAPI.support($surgeonFlag, "28")) {
            return (String) $surgeonFlag.surgeon$dispatch("28", new Object[]{this});
        }
        return spmd;
    }

    public void setSpmd(String spmd) {
        if (InstrumentAPI.support($surgeonFlag, "29")) {
            $surgeonFlag.surgeon$dispatch("29", new Object[]{this, spmd});
            return;
        }
        this.spmd = spmd;
    }

    public String getBageLottieUrl() {
        if (InstrumentAPI.support($surgeonFlag, "30")) {
            return (String) $surgeonFlag.surgeon$dispatch("30", new Object[]{this});
        }
        return bageLottieUrl;
    }

    public void setBageLottieUrl(String bageLottieUrl) {
        if (InstrumentAPI.support($surgeonFlag, "31")) {
            $surgeonFlag.surgeon$dispatch("31", new Object[]{this, bageLottieUrl});
            return;
        }
        this.bageLottieUrl = bageLottieUrl;
    }

    public String getBageImageUrl() {
        if (InstrumentAPI.support($surgeonFlag, "32")) {
            return (String) $surgeonFlag.surgeon$dispatch("32", new Object[]{this});
        }
        return bageImageUrl;
    }

    public void setBageImageUrl(String bageImageUrl) {
        if (InstrumentAPI.support($surgeonFlag, "33")) {
            $surgeonFlag.surgeon$dispatch("33", new Object[]{this, bageImageUrl});
            return;
        }
        this.bageImageUrl = bageImageUrl;
    }

    public String getTips() {
        if (InstrumentAPI.support($surgeonFlag, "34")) {
            return (String) $surgeonFlag.surgeon$dispatch("34", new Object[]{this});
        }
        return tips;
    }

    public void setTips(String tips) {
        if (InstrumentAPI.support($surgeonFlag, "35")) {
            $surgeonFlag.surgeon$dispatch("35", new Object[]{this, tips});
            return;
        }
        this.tips = tips;
    }

    public String getDynamicLottieUrl() {
        if (InstrumentAPI.support($surgeonFlag, "36")) {
            return (String) $surgeonFlag.surgeon$dispatch("36", new Object[]{this});
        }
        return dynamicLottieUrl;
    }

    public void setDynamicLottieUrl(String dynamicLottieUrl) {
        if (InstrumentAPI.support($surgeonFlag, "37")) {
            $surgeonFlag.surgeon$dispatch("37", new Object[]{this, dynamicLottieUrl});
            return;
        }
        this.dynamicLottieUrl = dynamicLottieUrl;
    }

    public String getDynamicImageUrl() {
        if (InstrumentAPI.support($surgeonFlag, "38")) {
            return (String) $surgeonFlag.surgeon$dispatch("38", new Object[]{this});
        }
        return dynamicImageUrl;
    }

    public void setDynamicImageUrl(String dynamicImageUrl) {
        if (InstrumentAPI.support($surgeonFlag, "39")) {
            $surgeonFlag.surgeon$dispatch("39", new Object[]{this, dynamicImageUrl});
            return;
        }
        this.dynamicImageUrl = dynamicImageUrl;
    }

    /**
     * The annotation covers the unchecked cast of the hook's Object result to
     * HashMap<String,String>. The fallback returns the stored map itself, so changes made through
     * it are seen by this entity and by its equals and hashCode.
     */
    @SuppressWarnings("unchecked")
    public HashMap<String, String> getExtInfo() {
        if (InstrumentAPI.support($surgeonFlag, "40")) {
            return (HashMap<String, String>) $surgeonFlag.surgeon$dispatch("40", new Object[]{this});
        }
        return extInfo;
    }

    /**
     * Keeps the caller's map reference, so later changes the caller makes to that map reach this
     * entity.
     */
    public void setExtInfo(HashMap<String, String> extInfo) {
        if (InstrumentAPI.support($surgeonFlag, "41")) {
            $surgeonFlag.surgeon$dispatch("41", new Object[]{this, extInfo});
            return;
        }
        this.extInfo = extInfo;
    }

    /**
     * The fastjson JSONObject is kept separate from the String-to-String extInfo map; both are
     * stored and returned by reference.
     */
    public JSONObject getExtInfoMap() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return extInfoMap;
    }

    public void setExtInfoMap(JSONObject extInfoMap) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, extInfoMap});
            return;
        }
        this.extInfoMap = extInfoMap;
    }

    /**
     * Value equality over all nineteen fields. The fields are read directly, so getter hooks play
     * no part. Strings and maps go through Objects.equals, so two nulls match, while null against
     * a value does not.
     */
    @Override
    public boolean equals(Object o) {
        if (InstrumentAPI.support($surgeonFlag, "42")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("42", new Object[]{this, o});
        }
        if (this == o) return true;
        // Comparing getClass instead of using instanceof means a subclass instance never equals a
        // HomeBarTabEntity, which keeps the relation symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        HomeBarTabEntity that = (HomeBarTabEntity) o;
        // The two booleans are compared first with ==, so a mismatch in outer or bigIcon ends the
        // check before any string or map comparison.
        return outer == that.outer &&
                bigIcon == that.bigIcon && Objects.equals(selectedImageUrl, that.selectedImageUrl) &&
                Objects.equals(selectedLottieUrl, that.selectedLottieUrl) &&
                Objects.equals(linkUrl, that.linkUrl) &&
                Objects.equals(normalImageUrl, that.normalImageUrl) &&
                Objects.equals(normalLottieUrl, that.normalLottieUrl) &&
                Objects.equals(tabType, that.tabType) &&
                Objects.equals(desc, that.desc) &&
                Objects.equals(normalLottieType, that.normalLottieType) &&
                Objects.equals(selectedLottieType, that.selectedLottieType) &&
                Objects.equals(spmd, that.spmd) &&
                Objects.equals(bageLottieUrl, that.bageLottieUrl) &&
                Objects.equals(bageImageUrl, that.bageImageUrl) &&
                Objects.equals(tips, that.tips) &&
                Objects.equals(dynamicLottieUrl, that.dynamicLottieUrl) &&
                Objects.equals(dynamicImageUrl, that.dynamicImageUrl) &&
                Objects.equals(extInfo, that.extInfo) &&
                Objects.equals(extInfoMap, that.extInfoMap);
    }

    /**
     * Hashes the same nineteen fields that equals compares, so equal entities get equal hashes; a
     * field added to one method must be added to the other. The two maps are hashed by content, so
     * changing them after the entity is used as a hash key changes its hash.
     */
    @Override
    public int hashCode() {
        if (InstrumentAPI.support($surgeonFlag, "43")) {
            return (int) $surgeonFlag.surgeon$dispatch("43", new Object[]{this});
        }
        return Objects.hash(selectedImageUrl, selectedLottieUrl, linkUrl, outer, normalImageUrl, normalLottieUrl, tabType, desc,

                normalLottieType, selectedLottieType, bigIcon, spmd,bageLottieUrl,bageImageUrl,tips,dynamicLottieUrl,dynamicImageUrl,extInfo,extInfoMap);
    }
    /**
     * Being static, one hook is shared by every instance and is not part of any object's
     * serialized form.
     */
    private transient static  ISurgeon $surgeonFlag;
}
