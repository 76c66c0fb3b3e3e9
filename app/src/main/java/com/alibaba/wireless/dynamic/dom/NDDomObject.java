package com.alibaba.wireless.dynamic.dom;

import com.alibaba.wireless.dynamic.protocol.EventModel;
import com.alibaba.wireless.dynamic.protocol.TemplateModel;
import com.alibaba.wireless.dynamic.utils.NDUtils;
import com.alibaba.wireless.dynamic.utils.NDViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A node of the DOM made from a template node: its ref, type, styles, attributes and events, its
 * children, and the box the layout gives it.
 *
 * <p>Sizes in the styles are in units of the page's viewport width (750 unless the instance says
 * otherwise) and are turned into pixels of this screen. The layout is a plain flex box: children
 * are placed one after another down the node ("flexDirection": "column", the default) or across it
 * ("row"), inside its padding and border, each with its own margins. A node takes the "width" and
 * "height" of its style; without a width it fills the width its parent gives it in a column, and in
 * a row it takes its share of the row's free width by its "flex" (or the width of its content when
 * it has no flex); without a height it is as tall as its content. A node with "position":
 * "absolute" is left out of the flow and put at its "left"/"top" inside its parent. Positions are
 * relative to the parent's box, padding and border included.
 */
public class NDDomObject implements IDomObject {

    private final String mRef;
    private final String mType;
    private final Map<String, Object> mStyles = new HashMap<>();
    private final Map<String, Object> mAttrs = new HashMap<>();
    private final List<EventModel> mEvents = new ArrayList<>();
    private final List<NDDomObject> mChildren = new ArrayList<>();
    private final int mViewPortWidth;
    private NDDomObject mParent;
    private Object mExtra;

    private final Spacing mMargin = new Spacing();
    private final Spacing mPadding = new Spacing();
    private final Spacing mBorder = new Spacing();
    private float mLayoutX;
    private float mLayoutY;
    private float mLayoutWidth;
    private float mLayoutHeight;

    public NDDomObject(TemplateModel template, int viewPortWidth) {
        mRef = template.ref;
        mType = template.type;
        mViewPortWidth = viewPortWidth;
        if (template.style != null) {
            mStyles.putAll(template.style);
        }
        if (template.attr != null) {
            mAttrs.putAll(template.attr);
        }
        if (template.events != null) {
            mEvents.addAll(template.events);
        }
        updateBoxSides();
    }

    @Override
    public String getRef() {
        return mRef;
    }

    public String getType() {
        return mType;
    }

    @Override
    public Map<String, Object> getStyles() {
        return mStyles;
    }

    @Override
    public Map<String, Object> getAttrs() {
        return mAttrs;
    }

    @Override
    public List<EventModel> getEvents() {
        return mEvents;
    }

    @Override
    public Object getExtra() {
        return mExtra;
    }

    public void setExtra(Object extra) {
        mExtra = extra;
    }

    public NDDomObject getParent() {
        return mParent;
    }

    public List<NDDomObject> getChildren() {
        return Collections.unmodifiableList(mChildren);
    }

    public void addChild(NDDomObject child) {
        child.mParent = this;
        mChildren.add(child);
    }

    /** Takes new style values (a bound value that changed, say) and reads the box sides again. */
    public void updateStyles(Map<String, Object> styles) {
        if (styles != null) {
            mStyles.putAll(styles);
            updateBoxSides();
        }
    }

    public void updateAttrs(Map<String, Object> attrs) {
        if (attrs != null) {
            mAttrs.putAll(attrs);
        }
    }

    @Override
    public Spacing getMargin() {
        return mMargin;
    }

    @Override
    public Spacing getPadding() {
        return mPadding;
    }

    @Override
    public Spacing getBorder() {
        return mBorder;
    }

    @Override
    public float getLayoutX() {
        return mLayoutX;
    }

    @Override
    public float getLayoutY() {
        return mLayoutY;
    }

    @Override
    public float getLayoutWidth() {
        return mLayoutWidth;
    }

    @Override
    public float getLayoutHeight() {
        return mLayoutHeight;
    }

    /** Lays out this node as the root, in a space availableWidth pixels wide. */
    public void layoutAsRoot(float availableWidth) {
        float width = styleSize("width", -1);
        mLayoutWidth = width >= 0 ? width : Math.max(0, availableWidth - horizontal(mMargin));
        mLayoutX = mMargin.get(Spacing.LEFT);
        mLayoutY = mMargin.get(Spacing.TOP);
        layoutChildren();
    }

    private boolean isHidden() {
        return "hidden".equals(mStyles.get("visibility"));
    }

    private boolean isAbsolute() {
        return "absolute".equals(mStyles.get("position"));
    }

    private boolean isRow() {
        return "row".equals(mStyles.get("flexDirection"));
    }

    private float flex() {
        Float flex = NDUtils.getFloat(mStyles.get("flex"), null);
        return flex == null || flex < 0 ? 0 : flex;
    }

    /** Places the children inside this node's width and sets this node's height. */
    private void layoutChildren() {
        float left = mPadding.get(Spacing.LEFT) + mBorder.get(Spacing.LEFT);
        float top = mPadding.get(Spacing.TOP) + mBorder.get(Spacing.TOP);
        float innerWidth = Math.max(0, mLayoutWidth - horizontal(mPadding) - horizontal(mBorder));
        float contentHeight = 0;
        if (isRow()) {
            float fixed = 0;
            float totalFlex = 0;
            for (NDDomObject child : mChildren) {
                if (child.isAbsolute() || child.isHidden()) {
                    continue;
                }
                float width = child.styleSize("width", -1);
                if (width < 0 && child.flex() > 0) {
                    totalFlex += child.flex();
                    width = 0;
                } else if (width < 0) {
                    width = child.contentWidth();
                }
                fixed += width + horizontal(child.mMargin);
            }
            float free = Math.max(0, innerWidth - fixed);
            float x = left;
            for (NDDomObject child : mChildren) {
                if (child.isAbsolute() || child.isHidden()) {
                    continue;
                }
                float width = child.styleSize("width", -1);
                if (width < 0) {
                    width = child.flex() > 0 ? free * child.flex() / totalFlex : child.contentWidth();
                }
                child.mLayoutWidth = width;
                child.layoutChildren();
                child.mLayoutX = x + child.mMargin.get(Spacing.LEFT);
                child.mLayoutY = top + child.mMargin.get(Spacing.TOP);
                x = child.mLayoutX + width + child.mMargin.get(Spacing.RIGHT);
                contentHeight = Math.max(contentHeight, child.mLayoutHeight + vertical(child.mMargin));
            }
        } else {
            float y = top;
            for (NDDomObject child : mChildren) {
                if (child.isAbsolute() || child.isHidden()) {
                    continue;
                }
                float width = child.styleSize("width", -1);
                child.mLayoutWidth = width >= 0 ? width : Math.max(0, innerWidth - horizontal(child.mMargin));
                child.layoutChildren();
                child.mLayoutX = left + child.mMargin.get(Spacing.LEFT);
                child.mLayoutY = y + child.mMargin.get(Spacing.TOP);
                y = child.mLayoutY + child.mLayoutHeight + child.mMargin.get(Spacing.BOTTOM);
            }
            contentHeight = y - top;
        }
        float height = styleSize("height", -1);
        mLayoutHeight = height >= 0 ? height : contentHeight + vertical(mPadding) + vertical(mBorder);
        for (NDDomObject child : mChildren) {
            if (child.isAbsolute() && !child.isHidden()) {
                float width = child.styleSize("width", -1);
                child.mLayoutWidth = width >= 0 ? width : child.contentWidth();
                child.layoutChildren();
                child.mLayoutX = left + child.styleSize("left", 0) + child.mMargin.get(Spacing.LEFT);
                child.mLayoutY = top + child.styleSize("top", 0) + child.mMargin.get(Spacing.TOP);
            }
        }
    }

    /** The width this node needs for its content when nothing gives it one. */
    private float contentWidth() {
        float width = styleSize("width", -1);
        if (width >= 0) {
            return width;
        }
        float content = 0;
        for (NDDomObject child : mChildren) {
            if (child.isAbsolute() || child.isHidden()) {
                continue;
            }
            float childWidth = child.contentWidth() + horizontal(child.mMargin);
            content = isRow() ? content + childWidth : Math.max(content, childWidth);
        }
        return content + horizontal(mPadding) + horizontal(mBorder);
    }

    private void updateBoxSides() {
        readSides(mMargin, "margin", "");
        readSides(mPadding, "padding", "");
        readSides(mBorder, "border", "Width");
    }

    /** Reads e.g. "margin" for every side, then "marginLeft", "marginTop" and so on. */
    private void readSides(Spacing spacing, String prefix, String suffix) {
        float all = styleSize(prefix + suffix, -1);
        if (all >= 0) {
            spacing.set(Spacing.ALL, all);
        }
        String[] sides = {"Left", "Top", "Right", "Bottom"};
        for (int i = 0; i < sides.length; i++) {
            float value = styleSize(prefix + sides[i] + suffix, -1);
            if (value >= 0) {
                spacing.set(i, value);
            }
        }
    }

    /** A size style in pixels of this screen, or def when it is not there or not a number. */
    private float styleSize(String key, float def) {
        Float value = NDUtils.getFloat(mStyles.get(key), null);
        if (value == null) {
            return def;
        }
        return NDViewUtils.getRealSubPxByWidth(value, mViewPortWidth);
    }

    private static float horizontal(Spacing spacing) {
        return spacing.get(Spacing.LEFT) + spacing.get(Spacing.RIGHT);
    }

    private static float vertical(Spacing spacing) {
        return spacing.get(Spacing.TOP) + spacing.get(Spacing.BOTTOM);
    }
}
