/*
 * Holds the settings for one home bar button: type, link, target tab, image style, normal and
 * selected frame URL lists with an animation duration, tracking info, and the drawables built from
 * them. Derived checks turn the raw values into decisions. getLinkUrl picks between two links.
 * isNormalGif and isSelectedGif require a gif type, at least two frames and a positive per-frame
 * time from getFrameAnimationDuration. isOutLink and isMassiveStyle test string flags. equals and
 * hashCode use one shared set of configuration fields and leave out every drawable.
 */
package com.alibaba.wireless.launch.home.widget;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ListUtil;
import com.alibaba.wireless.v5.home.anim.AnimDrawable;

import java.util.List;
import java.util.Objects;

public class ButtonRes {
    /**
     * Each hooked method first checks this static hook: when InstrumentAPI.support accepts the
     * method's own string key, surgeon$dispatch gets this plus the arguments and the local body is
     * skipped. Primitive getters cast the hook's result to Boolean, Integer or Long and unbox it,
     * so the hook must return that boxed type.
     */
    private static transient ISurgeon $surgeonFlag;
    private String                 type;
    private String                 linkUrl;
    private String                 linkUrl2;//takes precedence over linkUrl in getLinkUrl when not empty
    private int                    targetTab;
    /**
     * getDrawable reads this id only when drawable is null; 0 or a negative value counts as no
     * resource.
     */
    private int                    drawableResId;
    private String                 imageStyle;
    private String                 normalGifType;
    private String                 selectedGifType;
    /**
     * Holds seconds and is boxed, so it can be null; getAnimationDuration unboxes it, so it must
     * be set before any call that reaches that method.
     */
    private Double animationDuration;
    /**
     * Frame URLs. With two or more entries, the list size divides the animation duration in
     * getFrameAnimationDuration. equals compares the list entry by entry through
     * ButtonImageUrl.equals.
     */
    private List<ButtonImageUrl>   normalImageUrl;
    private List<ButtonImageUrl>   selectedImageUrl;
    /**
     * Takes precedence over drawableResId in getDrawable.
     */
    private Drawable               drawable;
    private Drawable               normalDrawable;
    private Drawable               pressedDrawable;
    private List<Drawable>         normalAnimDrawableList;
    private List<Drawable>         selectedAnimDrawableList;
    private AnimationDrawable      forwardSeletcedAnimationDrawable;
    private AnimationDrawable      reverseSeletcedAnimationDrawable;
    private ButtonRes.TrackInfo    trackInfo;
    /**
     * 是否需要发送埋点
     */
    private boolean           needExpose = true;
    /**
     * Not part of equals or hashCode, so two buttons that differ only here compare equal.
     */
    private boolean     isBigIcon;
    /**
     * Defaults to "N", so isOutLink stays false until this is set to "Y" in either case.
     */
    private String isOuter            = "N";

    public ButtonRes() {
    }

    /*
     * The v5 home bar's form of a button (v5.home.widget.HomeBarManager): one normal and one
     * pressed image URL, the frame URLs of its animation, and the drawables made from them. Like
     * the other Drawable fields they are left out of equals and hashCode.
     */
    private String normalImage;
    private String pressImage;
    private List<String> images;
    private List<Drawable> animDrawable;
    private AnimDrawable animation;

    /**
     * Plain accessors for the v5 fields, with no hook check, unlike the rest of the class.
     */
    public String getNormalImage() {
        return normalImage;
    }

    public void setNormalImage(String normalImage) {
        this.normalImage = normalImage;
    }

    public String getPressImage() {
        return pressImage;
    }

    public void setPressImage(String pressImage) {
        this.pressImage = pressImage;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<Drawable> getAnimDrawable() {
        return animDrawable;
    }

    public void setAnimDrawable(List<Drawable> animDrawable) {
        this.animDrawable = animDrawable;
    }

    public AnimDrawable getAnimation() {
        return animation;
    }

    public void setAnimation(AnimDrawable animation) {
        this.animation = animation;
    }

    /**
     * Compares the int and boolean fields first, then each reference field with Objects.equals, so
     * null matches null. linkUrl2, isBigIcon and the v5 URL fields are not compared, so two
     * buttons whose getLinkUrl results differ only through linkUrl2 are still equal. The compared
     * fields are exactly the ones hashCode uses, so equal objects hash alike.
     */
    @Override
    public boolean equals(Object o) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "50")) {
            return ((Boolean) surgeon.surgeon$dispatch("50", new Object[]{this, o})).booleanValue();
        }
        if (this == o) {
            return true;
        } else if (!(o instanceof ButtonRes)) {
            return false;
        } else {
            ButtonRes buttonRes = (ButtonRes)o;
            if (this.targetTab != buttonRes.targetTab) {
                return false;
            } else if (this.drawableResId != buttonRes.drawableResId) {
                return false;
            } else if (this.needExpose != buttonRes.needExpose) {
                return false;
            } else if (!Objects.equals(this.type, buttonRes.type)) {
                return false;
            } else if (!Objects.equals(this.linkUrl, buttonRes.linkUrl)) {
                return false;
            } else if (!Objects.equals(this.imageStyle, buttonRes.imageStyle)) {
                return false;
            } else if (!Objects.equals(this.normalGifType, buttonRes.normalGifType)) {
                return false;
            } else if (!Objects.equals(this.selectedGifType, buttonRes.selectedGifType)) {
                return false;
            } else if (!Objects.equals(this.normalImageUrl, buttonRes.normalImageUrl)) {
                return false;
            } else if (!Objects.equals(this.selectedImageUrl, buttonRes.selectedImageUrl)) {
                return false;
            } else if (!Objects.equals(this.trackInfo, buttonRes.trackInfo)) {
                return false;
            } else if (!Objects.equals(this.isOuter, buttonRes.isOuter)) {
                return false;
            } else {
                // Objects.equals on two Doubles uses Double.equals, so two null durations are
                // equal and a null never equals a set value.
                return Objects.equals(this.animationDuration, buttonRes.animationDuration);
            }
        }
    }

    public String getType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.type;
    }

    public void setType(String type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, type});
            return;
        }
        this.type = type;
    }

    /**
     * TextUtils.isEmpty treats null and a zero-length string alike, so either one falls back to
     * linkUrl, which may itself be null.
     */
    public String getLinkUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return !TextUtils.isEmpty(this.linkUrl2)?this.linkUrl2:this.linkUrl;
    }

    public String getLinkUrl2() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "48")) {
            return (String) surgeon.surgeon$dispatch("48", new Object[]{this});
        }
        return this.linkUrl2;
    }

    public void setLinkUrl2(String linkUrl2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "49")) {
            surgeon.surgeon$dispatch("49", new Object[]{this, linkUrl2});
            return;
        }
        this.linkUrl2 = linkUrl2;
    }

    /**
     * While linkUrl2 is non-empty, changing linkUrl does not change what getLinkUrl returns.
     */
    public void setLinkUrl(String linkUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, linkUrl});
            return;
        }
        this.linkUrl = linkUrl;
    }

    public int getTargetTab() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return ((Integer) surgeon.surgeon$dispatch("3", new Object[]{this})).intValue();
        }
        return this.targetTab;
    }

    public void setTargetTab(int targetTab) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(targetTab)});
            return;
        }
        this.targetTab = targetTab;
    }

    public int getDrawableResId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return ((Integer) surgeon.surgeon$dispatch("7", new Object[]{this})).intValue();
        }
        return this.drawableResId;
    }

    public void setDrawableResId(int drawableResId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, Integer.valueOf(drawableResId)});
            return;
        }
        this.drawableResId = drawableResId;
    }

    public String getImageStyle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return this.imageStyle;
    }

    public void setImageStyle(String imageStyle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, imageStyle});
            return;
        }
        this.imageStyle = imageStyle;
    }

    public String getNormalGifType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return this.normalGifType;
    }

    public void setNormalGifType(String normalGifType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, normalGifType});
            return;
        }
        this.normalGifType = normalGifType;
    }

    public String getSelectedGifType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return this.selectedGifType;
    }

    public void setSelectedGifType(String selectedGifType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, selectedGifType});
            return;
        }
        this.selectedGifType = selectedGifType;
    }

    public List<ButtonImageUrl> getNormalImageUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (List) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return this.normalImageUrl;
    }

    public void setNormalImageUrl(List<ButtonImageUrl> normalImageUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, normalImageUrl});
            return;
        }
        this.normalImageUrl = normalImageUrl;
    }

    public List<ButtonImageUrl> getSelectedImageUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (List) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return this.selectedImageUrl;
    }

    public void setSelectedImageUrl(List<ButtonImageUrl> selectedImageUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, selectedImageUrl});
            return;
        }
        this.selectedImageUrl = selectedImageUrl;
    }

    /**
     * Resolution order: the explicit drawable, then the resource id when it is positive, then
     * null. A resource load is not stored back into drawable, so each call with only an id fetches
     * it from the application's Resources again. Example: drawable null and drawableResId 0 gives
     * null.
     */
    public Drawable getDrawable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            return (Drawable) surgeon.surgeon$dispatch("23", new Object[]{this});
        }
        if (this.drawable != null) {
            return this.drawable;
        } else if (this.drawableResId > 0) {
            return AppUtil.getApplication().getResources().getDrawable(this.drawableResId);
        } else {
            return null;
        }
    }

    public void setDrawable(Drawable drawable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this, drawable});
            return;
        }
        this.drawable = drawable;
    }

    public Drawable getNormalDrawable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (Drawable) surgeon.surgeon$dispatch("19", new Object[]{this});
        }
        // The conditional returns the field unchanged, null included.
        return this.normalDrawable != null ? this.normalDrawable : null;
    }

    public void setNormalDrawable(Drawable normalDrawable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, normalDrawable});
            return;
        }
        this.normalDrawable = normalDrawable;
    }

    public Drawable getPressedDrawable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return (Drawable) surgeon.surgeon$dispatch("21", new Object[]{this});
        }
        return this.pressedDrawable != null ? this.pressedDrawable : null;
    }

    public void setPressedDrawable(Drawable pressedDrawable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, pressedDrawable});
            return;
        }
        this.pressedDrawable = pressedDrawable;
    }

    public List<Drawable> getNormalAnimDrawableList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
            return (List) surgeon.surgeon$dispatch("29", new Object[]{this});
        }
        return this.normalAnimDrawableList;
    }

    public void setNormalAnimDrawableList(List<Drawable> normalAnimDrawableList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
            surgeon.surgeon$dispatch("30", new Object[]{this, normalAnimDrawableList});
            return;
        }
        this.normalAnimDrawableList = normalAnimDrawableList;
    }

    public List<Drawable> getSelectedAnimDrawableList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "31")) {
            return (List) surgeon.surgeon$dispatch("31", new Object[]{this});
        }
        return selectedAnimDrawableList;
    }

    public void setSelectedAnimDrawableList(List<Drawable> selectedAnimDrawableList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "32")) {
            surgeon.surgeon$dispatch("32", new Object[]{this, selectedAnimDrawableList});
            return;
        }
        this.selectedAnimDrawableList = selectedAnimDrawableList;
    }

    public AnimationDrawable getForwardSeletcedAnimationDrawable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            return (AnimationDrawable) surgeon.surgeon$dispatch("25", new Object[]{this});
        }
        return this.forwardSeletcedAnimationDrawable;
    }

    public void setForwardSeletcedAnimationDrawable(AnimationDrawable forwardSeletcedAnimationDrawable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26", new Object[]{this, forwardSeletcedAnimationDrawable});
            return;
        }
        this.forwardSeletcedAnimationDrawable = forwardSeletcedAnimationDrawable;
    }

    public AnimationDrawable getReverseSeletcedAnimationDrawable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            return (AnimationDrawable) surgeon.surgeon$dispatch("27", new Object[]{this});
        }
        return this.reverseSeletcedAnimationDrawable;
    }

    public void setReverseSeletcedAnimationDrawable(AnimationDrawable reverseSeletcedAnimationDrawable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            surgeon.surgeon$dispatch("28", new Object[]{this, reverseSeletcedAnimationDrawable});
            return;
        }
        this.reverseSeletcedAnimationDrawable = reverseSeletcedAnimationDrawable;
    }

    public TrackInfo getTrackInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "33")) {
            return (TrackInfo) surgeon.surgeon$dispatch("33", new Object[]{this});
        }
        return this.trackInfo;
    }

    public void setTrackInfo(TrackInfo trackInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "34")) {
            surgeon.surgeon$dispatch("34", new Object[]{this, trackInfo});
            return;
        }
        this.trackInfo = trackInfo;
    }

    public boolean isNeedExpose() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "35")) {
            return ((Boolean) surgeon.surgeon$dispatch("35", new Object[]{this})).booleanValue();
        }
        return this.needExpose;
    }

    public void setNeedExpose(boolean needExpose) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "36")) {
            surgeon.surgeon$dispatch("36", new Object[]{this, Boolean.valueOf(needExpose)});
            return;
        }
        this.needExpose = needExpose;
    }

    public String getIsOuter() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "37")) {
            return (String) surgeon.surgeon$dispatch("37", new Object[]{this});
        }
        return this.isOuter;
    }

    public void setIsOuter(String isOuter) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "38")) {
            surgeon.surgeon$dispatch("38", new Object[]{this, isOuter});
            return;
        }
        this.isOuter = isOuter;
    }

    public boolean isSelectedGif() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "45")) {
            return ((Boolean) surgeon.surgeon$dispatch("45", new Object[]{this})).booleanValue();
        }
        // The && chain short-circuits, so the duration is computed only once the type is non-empty
        // and the selected list has two or more URLs. The per-frame time divides by the normal
        // list's size whenever that list has two or more entries, not by the selected list's size.
        // Example: 1.2 s with 4 normal and 3 selected URLs gives 1200 / 4 = 300 ms.
        return !TextUtils.isEmpty(this.selectedGifType) && !ListUtil.isEmpty(this.selectedImageUrl) && this.selectedImageUrl.size() > 1 && this.getFrameAnimationDuration() > 0L;
    }

    public boolean isNormalGif() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "44")) {
            return ((Boolean) surgeon.surgeon$dispatch("44", new Object[]{this})).booleanValue();
        }
        // Same test as isSelectedGif, on the normal type and list. A duration so short that
        // integer division yields 0, such as 3 ms over 4 frames giving 3 / 4 = 0, makes the button
        // count as not animated.
        return !TextUtils.isEmpty(this.normalGifType) && !ListUtil.isEmpty(this.normalImageUrl) && this.normalImageUrl.size() > 1 && this.getFrameAnimationDuration() > 0L;
    }

    public boolean isMassiveStyle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "43")) {
            return ((Boolean) surgeon.surgeon$dispatch("43", new Object[]{this})).booleanValue();
        }
        // The match is exact and case-sensitive; the empty check keeps a null imageStyle from
        // reaching equals.
        return !TextUtils.isEmpty(this.imageStyle) && this.imageStyle.equals("massive");
    }

    public long getFrameAnimationDuration() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "41")) {
            return ((Long) surgeon.surgeon$dispatch("41", new Object[]{this})).longValue();
        }
        // This runs before either list is checked, so animationDuration must be non-null on every
        // call here, even when neither list has two entries.
        long duration = getAnimationDuration();
        // Divides the total milliseconds by the normal list's size when that list has at least two
        // URLs. Otherwise it divides by the selected list's size under the same rule, and
        // otherwise returns 0. The division is on longs, so the remainder is dropped. Example:
        // 1000 ms over 3 frames gives 333.
        return !ListUtil.isEmpty(this.normalImageUrl) && normalImageUrl.size() > 1 ? duration / normalImageUrl.size() : (!ListUtil.isEmpty(selectedImageUrl) && selectedImageUrl.size() > 1 ? duration / selectedImageUrl.size() : 0L);
    }

    /**
     * Math.round rounds the millisecond value to the nearest long. For example, 2.5 s gives 2500,
     * and 0.0004 s gives 0.4, which rounds to 0. A null field fails when doubleValue is called on
     * it.
     */
    public long getAnimationDuration() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "40")) {
            return ((Long) surgeon.surgeon$dispatch("40", new Object[]{this})).longValue();
        }
        // stored in seconds, returned in milliseconds
        return Math.round(animationDuration.doubleValue() * 1000.0);
    }

    public void setAnimationDuration(Double animationDuration) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "42")) {
            surgeon.surgeon$dispatch("42", new Object[]{this, animationDuration});
            return;
        }
        this.animationDuration = animationDuration;
    }

    /**
     * True for "Y" or "y"; null, an empty string and any other value give false.
     */
    public boolean isOutLink() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "39")) {
            return ((Boolean) surgeon.surgeon$dispatch("39", new Object[]{this})).booleanValue();
        }
        return !TextUtils.isEmpty(this.isOuter) && this.isOuter.equalsIgnoreCase("Y");
    }

    /**
     * Hashes the same thirteen fields that equals compares, boxing the primitives for
     * Objects.hash. The two URL lists hash through their elements' ButtonImageUrl.hashCode, in
     * order.
     */
    @Override
    public int hashCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "51")) {
            return ((Integer) surgeon.surgeon$dispatch("51", new Object[]{this})).intValue();
        }
        return Objects.hash(new Object[]{this.type, Integer.valueOf(this.targetTab), this.linkUrl, Integer.valueOf(this.drawableResId), this.imageStyle, this.normalGifType, this.selectedGifType, this.normalImageUrl, this.selectedImageUrl, this.trackInfo, Boolean.valueOf(this.needExpose), this.isOuter, this.animationDuration});
    }

    public boolean isBigIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "46")) {
            return ((Boolean) surgeon.surgeon$dispatch("46", new Object[]{this})).booleanValue();
        }
        return isBigIcon;
    }

    public void setBigIcon(boolean bigIcon) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "47")) {
            surgeon.surgeon$dispatch("47", new Object[]{this, Boolean.valueOf(bigIcon)});
            return;
        }
        isBigIcon = bigIcon;
    }

    /**
     * Tracking values for the button, compared and hashed on all four public fields, so
     * ButtonRes.equals matches two TrackInfo objects by value rather than by identity.
     */
    public static class TrackInfo {
        /**
         * This nested class has its own hook field, so its keys start again at "1" and "2" without
         * touching ButtonRes's keys.
         */
        private static transient ISurgeon $surgeonFlag;
        public String type;
        public String expo_data;
        public String bTestId;
        public String abTraceId;

        public TrackInfo() {
        }

        @Override
        public boolean equals(Object o) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, o})).booleanValue();
            }
            if (this == o) {
                return true;
            } else if (!(o instanceof ButtonRes.TrackInfo)) {
                return false;
            } else {
                ButtonRes.TrackInfo trackInfo = (ButtonRes.TrackInfo)o;
                if (!Objects.equals(this.type, trackInfo.type)) {
                    return false;
                } else if (!Objects.equals(this.expo_data, trackInfo.expo_data)) {
                    return false;
                } else if (!Objects.equals(this.bTestId, trackInfo.bTestId)) {
                    return false;
                } else {
                    return Objects.equals(this.abTraceId, trackInfo.abTraceId);
                }
            }
        }

        @Override
        public int hashCode() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return ((Integer) surgeon.surgeon$dispatch("2", new Object[]{this})).intValue();
            }
            return Objects.hash(new Object[]{this.type, this.expo_data, this.bTestId, this.abTraceId});
        }
    }

    /**
     * Wraps one image URL. Equality and hash depend only on imageUrl, so two URL lists in
     * ButtonRes compare equal when they hold the same URLs in the same order.
     */
    public static class ButtonImageUrl {
        private static transient ISurgeon $surgeonFlag;
        public String imageUrl;

        public ButtonImageUrl() {
        }

        @Override
        public boolean equals(Object o) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, o})).booleanValue();
            }
            if (this == o) {
                return true;
            } else if (!(o instanceof ButtonRes.ButtonImageUrl)) {
                return false;
            } else {
                ButtonRes.ButtonImageUrl buttonImageUrl = (ButtonRes.ButtonImageUrl)o;
                // Objects.equals lets two wrappers with null URLs compare equal.
                return Objects.equals(this.imageUrl, buttonImageUrl.imageUrl);
            }
        }

        @Override
        public int hashCode() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return ((Integer) surgeon.surgeon$dispatch("2", new Object[]{this})).intValue();
            }
            return Objects.hash(new Object[]{this.imageUrl});
        }
    }
}
