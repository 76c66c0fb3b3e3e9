/*
 * Plain data holder for one filter option, with text, colour, icon and range values plus a nested
 * list of child options of the same type, so one bean can head a tree of options. Every accessor
 * first asks the patch hook whether its own id is claimed; if it is, the call is handed over with
 * the bean and any argument and the field is skipped, otherwise the field is read or written
 * directly. Besides the response values, six boolean flags hold view state that callers switch,
 * all starting false.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

@Keep
public class ImageFilterBean {
    // Hot-patch hook: when a patch claims a method id, the call is redirected to it.
    private static transient ISurgeon $surgeonFlag;
    @Nullable
    private String borderColor;
    /**
     * Nested options of the same type; null until set, so code walking the tree must check for
     * null as well as for an empty list.
     */
    @Nullable
    private List<ImageFilterBean> children;
    /**
     * Describes the child list as a whole; null until set, like the other object and string fields
     * without an initializer.
     */
    @Nullable
    private ChildrenHeader childrenHeader;
    @Nullable
    private String detailDescription;
    @Nullable
    private String id;
    @Nullable
    private String img;
    @Nullable
    private String linkUrl;
    /**
     * min and max, like quantityBegin below, are kept as raw strings; this class never parses them
     * or checks that min is below max.
     */
    @Nullable
    private String max;
    @Nullable
    private String min;
    @Nullable
    private String name;
    /**
     * Styling values come in selected and unselected pairs; choosing the one that matches the
     * selected flag is left to the caller.
     */
    @Nullable
    private String paintSelected;
    @Nullable
    private String paintUnSelected;
    @Nullable
    private String quantityBegin;
    @Nullable
    private String textSelectColor;
    @Nullable
    private String textSelectFont;
    @Nullable
    private String textUnSelectColor;
    @Nullable
    private String textUnSelectFont;
    @Nullable
    private String titleSelectIcon;
    @Nullable
    private String titleUnSelectIcon;
    @Nullable
    private String type;
    /**
     * The flags are only touched through their accessors; nothing in this class reads them to
     * change another field.
     */
    private boolean selected = false;
    private boolean isExclType = false;
    /**
     * Unlike the other strings this starts as "" rather than null, so a fresh bean's getDescTitle
     * returns "".
     */
    @Nullable
    private String descTitle = "";

    private boolean isExpand = false;
    private boolean isExposed = false;
    private boolean isHighlight = false;
    private boolean isFromAI = false;

    public void setBorderColor(@Nullable String borderColor) {
        // The hook receives an array of this plus the new value; when it claims id 22 the field
        // stays unchanged and the hook alone decides the effect.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, borderColor});
            return;
        }
        this.borderColor = borderColor;
    }

    @Nullable
    public String getBorderColor() {
        // Getters return whatever the hook returns, cast to the declared type, so a result of
        // another type throws ClassCastException here.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return (String) surgeon.surgeon$dispatch("21", new Object[]{this});
        }
        return borderColor;
    }

    public void setChildren(@Nullable List<ImageFilterBean> children) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "32")) {
            surgeon.surgeon$dispatch("32", new Object[]{this, children});
            return;
        }
        // Stores the caller's list reference as given, so later changes to that list show through
        // getChildren.
        this.children = children;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public List<ImageFilterBean> getChildren() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "31")) {
            // The cast is unchecked: a list holding other element types passes here and only fails
            // when an element is read as ImageFilterBean.
            return (List<ImageFilterBean>) surgeon.surgeon$dispatch("31", new Object[]{this});
        }
        // Returns the stored reference itself, so adding to or removing from it changes this
        // bean's children.
        return children;
    }

    @Nullable
    public ChildrenHeader getChildrenHeader() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "33")) {
            return (ChildrenHeader) surgeon.surgeon$dispatch("33", new Object[]{this});
        }
        return this.childrenHeader;
    }

    public void setChildrenHeader(@Nullable ChildrenHeader childrenHeader) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "34")) {
            surgeon.surgeon$dispatch("34", new Object[]{this, childrenHeader});
            return;
        }
        // Stores the reference without copying; the header object stays shared with the caller.
        this.childrenHeader = childrenHeader;
    }

    @Nullable
    public String getDescTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "45")) {
            return (String) surgeon.surgeon$dispatch("45", new Object[]{this});
        }
        // Returns "" for a bean whose descTitle was never set, and null only after
        // setDescTitle(null).
        return descTitle;
    }

    public void setDescTitle(@Nullable String descTitle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "46")) {
            surgeon.surgeon$dispatch("46", new Object[]{this, descTitle});
            return;
        }
        this.descTitle = descTitle;
    }

    @Nullable
    public String getDetailDescription() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "35")) {
            return (String) surgeon.surgeon$dispatch("35", new Object[]{this});
        }
        // Returned as stored; no trimming or default text is applied.
        return this.detailDescription;
    }

    public void setDetailDescription(@Nullable String detailDescription) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "36")) {
            surgeon.surgeon$dispatch("36", new Object[]{this, detailDescription});
            return;
        }
        this.detailDescription = detailDescription;
    }

    public boolean isExclType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
            // Boolean getters unbox the hook result, so a null from the hook throws
            // NullPointerException instead of reading as false.
            return (Boolean) surgeon.surgeon$dispatch("29", new Object[]{this});
        }
        return isExclType;
    }

    public void setExclType(boolean isExclType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
            // The primitive argument is boxed into the Object array before the hand-over.
            surgeon.surgeon$dispatch("30", new Object[]{this, isExclType});
            return;
        }
        // Only this bean's flag changes; no other option in the tree is touched.
        this.isExclType = isExclType;
    }

    public boolean isExpand() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "47")) {
            return (Boolean) surgeon.surgeon$dispatch("47", new Object[]{this});
        }
        // Plain field read; the flag is not derived from children being present.
        return isExpand;
    }

    public void setExpand(boolean isExpand) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "48")) {
            surgeon.surgeon$dispatch("48", new Object[]{this, isExpand});
            return;
        }
        // Expanding one bean leaves its children's own isExpand values as they were.
        this.isExpand = isExpand;
    }

    public boolean isExposed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "49")) {
            return (Boolean) surgeon.surgeon$dispatch("49", new Object[]{this});
        }
        return isExposed;
    }

    public void setExposed(boolean isExposed) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "50")) {
            surgeon.surgeon$dispatch("50", new Object[]{this, isExposed});
            return;
        }
        // Set once or many times with the same effect; the flag does not count exposures.
        this.isExposed = isExposed;
    }

    public boolean isFromAI() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "53")) {
            return (Boolean) surgeon.surgeon$dispatch("53", new Object[]{this});
        }
        return isFromAI;
    }

    public void setFromAI(boolean isFromAI) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "54")) {
            surgeon.surgeon$dispatch("54", new Object[]{this, isFromAI});
            return;
        }
        // Stored flag only; nothing here changes other fields when it is set.
        this.isFromAI = isFromAI;
    }

    public boolean isHighlight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "51")) {
            return (Boolean) surgeon.surgeon$dispatch("51", new Object[]{this});
        }
        return isHighlight;
    }

    public void setHighlight(boolean isHighlight) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "52")) {
            surgeon.surgeon$dispatch("52", new Object[]{this, isHighlight});
            return;
        }
        // Highlight is kept apart from selected; setting one never changes the other.
        this.isHighlight = isHighlight;
    }

    @Nullable
    public String getId() {
        ISurgeon surgeon = $surgeonFlag;
        // Ids belong to accessors, not fields: name uses 1 and 2, id uses 3 and 4, so a patch may
        // take over a getter while its setter keeps the plain path.
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.id;
    }

    public void setId(@Nullable String id) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, id});
            return;
        }
        this.id = id;
    }

    @Nullable
    public String getImg() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "43")) {
            return (String) surgeon.surgeon$dispatch("43", new Object[]{this});
        }
        // Returned unchanged, with no check that the string points at an image.
        return img;
    }

    public void setImg(@Nullable String img) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "44")) {
            surgeon.surgeon$dispatch("44", new Object[]{this, img});
            return;
        }
        this.img = img;
    }

    @Nullable
    public String getLinkUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // Returned unchanged; no check is made that the string is a well-formed link.
        return this.linkUrl;
    }

    public void setLinkUrl(@Nullable String linkUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, linkUrl});
            return;
        }
        this.linkUrl = linkUrl;
    }

    @Nullable
    public String getMax() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "37")) {
            return (String) surgeon.surgeon$dispatch("37", new Object[]{this});
        }
        // A blank or non-numeric max is returned as is; callers that compare numbers must parse
        // and handle failures themselves.
        return this.max;
    }

    public void setMax(@Nullable String max) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "38")) {
            surgeon.surgeon$dispatch("38", new Object[]{this, max});
            return;
        }
        this.max = max;
    }

    @Nullable
    public String getMin() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "39")) {
            return (String) surgeon.surgeon$dispatch("39", new Object[]{this});
        }
        // Same as getMax: the raw string, or null when never set.
        return min;
    }

    public void setMin(@Nullable String min) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "40")) {
            surgeon.surgeon$dispatch("40", new Object[]{this, min});
            return;
        }
        this.min = min;
    }

    @Nullable
    public String getName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.name;
    }

    public void setName(@Nullable String name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    @Nullable
    public String getPaintSelected() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            return (String) surgeon.surgeon$dispatch("23", new Object[]{this});
        }
        // Stored unparsed; a malformed value only fails where a caller converts it into a colour
        // or drawable.
        return this.paintSelected;
    }

    public void setPaintSelected(@Nullable String paintSelected) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this, paintSelected});
            return;
        }
        this.paintSelected = paintSelected;
    }

    @Nullable
    public String getPaintUnSelected() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (String) surgeon.surgeon$dispatch("19", new Object[]{this});
        }
        return this.paintUnSelected;
    }

    public void setPaintUnSelected(@Nullable String paintUnSelected) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, paintUnSelected});
            return;
        }
        this.paintUnSelected = paintUnSelected;
    }

    @Nullable
    public String getQuantityBegin() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "41")) {
            return (String) surgeon.surgeon$dispatch("41", new Object[]{this});
        }
        // Raw string like min and max; turning it into a number is up to the caller.
        return quantityBegin;
    }

    public void setQuantityBegin(@Nullable String quantityBegin) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "42")) {
            surgeon.surgeon$dispatch("42", new Object[]{this, quantityBegin});
            return;
        }
        this.quantityBegin = quantityBegin;
    }

    public boolean isSelected() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Boolean) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        // Starts false for every new bean, so an option is unselected until a caller sets it.
        return selected;
    }

    public void setSelected(boolean selected) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, selected});
            return;
        }
        // Only this bean's flag changes; children and siblings keep their own selected values, so
        // exclusive choice among options must be enforced by the caller.
        this.selected = selected;
    }

    @Nullable
    public String getTextSelectColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (String) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        // Colour strings are stored unparsed; a malformed value only fails where a caller parses
        // it.
        return this.textSelectColor;
    }

    public void setTextSelectColor(@Nullable String textSelectColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, textSelectColor});
            return;
        }
        this.textSelectColor = textSelectColor;
    }

    @Nullable
    public String getTextSelectFont() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            return (String) surgeon.surgeon$dispatch("25", new Object[]{this});
        }
        // Returned as stored; this class gives no font value a default.
        return textSelectFont;
    }

    public void setTextSelectFont(@Nullable String textSelectFont) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26", new Object[]{this, textSelectFont});
            return;
        }
        this.textSelectFont = textSelectFont;
    }

    @Nullable
    public String getTextUnSelectColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (String) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        // The unselected colour is independent of the selected one; setting one never fills in the
        // other.
        return this.textUnSelectColor;
    }

    public void setTextUnSelectColor(@Nullable String textUnSelectColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, textUnSelectColor});
            return;
        }
        this.textUnSelectColor = textUnSelectColor;
    }

    @Nullable
    public String getTextUnSelectFont() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            return (String) surgeon.surgeon$dispatch("27", new Object[]{this});
        }
        // Null until set, like its selected counterpart.
        return textUnSelectFont;
    }

    public void setTextUnSelectFont(@Nullable String textUnSelectFont) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            surgeon.surgeon$dispatch("28", new Object[]{this, textUnSelectFont});
            return;
        }
        this.textUnSelectFont = textUnSelectFont;
    }

    @Nullable
    public String getTitleSelectIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        // Icon values are kept as strings; nothing here loads or checks them.
        return titleSelectIcon;
    }

    public void setTitleSelectIcon(@Nullable String titleSelectIcon) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, titleSelectIcon});
            return;
        }
        this.titleSelectIcon = titleSelectIcon;
    }

    @Nullable
    public String getTitleUnSelectIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        // Paired with titleSelectIcon; either may be null while the other is set.
        return titleUnSelectIcon;
    }

    public void setTitleUnSelectIcon(@Nullable String titleUnSelectIcon) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, titleUnSelectIcon});
            return;
        }
        this.titleUnSelectIcon = titleUnSelectIcon;
    }

    @Nullable
    public String getType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        // Kept as a free string; nothing in this class maps it to ImageFilterType.
        return this.type;
    }

    public void setType(@Nullable String type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, type});
            return;
        }
        // Stored without validation, so any string, including an empty one, is accepted.
        this.type = type;
    }
}
