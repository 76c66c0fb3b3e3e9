/*
 * Translates a JSON layout protocol into FlexboxLayout settings. parse binds a whole object with
 * "container" and "item" sections, while parseContainer and parseItem each read one section.
 * setContainerInfo applies container strings to a FlexboxLayout through the parse* switch methods.
 * convertItemInfo turns an item into FlexboxLayout.LayoutParams, sizing width and height with
 * convertSizeValue against the screen. Every switch matches exact, case-sensitive CSS-style
 * keywords and returns a fixed fallback constant for any other text, and all methods are static
 * with no shared state.
 */
package com.taobao.message.container.dynamic.layout.flexbox;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.flexbox.AlignContent;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.AlignSelf;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;
import com.taobao.message.container.dynamic.util.SizeUtil;

public class FlexboxProtocol {

    /**
     * Root shape for parse: the JSON keys "container" and "item" bind to these two fields, and
     * either is null when its key is absent.
     */
    public static class FlexboxInfo {
        public FlexboxContainerInfo container;
        public FlexboxItemInfo item;
    }

    /**
     * Container properties stay raw strings until setContainerInfo maps each non-empty one to a
     * library constant.
     */
    public static class FlexboxContainerInfo {
        public String flexDirection;
        public String justifyContent;
        public String alignItems;
        public String alignContent;
        public String flexWrap;

        @Override
        public String toString() {
            return "FlexboxContainerInfo{" +
                    "flexDirection='" + flexDirection + '\'' +
                    ", justifyContent='" + justifyContent + '\'' +
                    ", alignItems='" + alignItems + '\'' +
                    ", alignContent='" + alignContent + '\'' +
                    ", flexWrap='" + flexWrap + '\'' +
                    '}';
        }

    }

    /**
     * Per-child properties whose default constants double as "not set" markers: convertItemInfo
     * calls a setter only when a value differs from its default.
     */
    public static class FlexboxItemInfo {
        /**
         * 默认值为 -1
         * auto 的效果
         */
        public static final float FLEX_BASIS_PERCENT_DEFAULT = -1f;
        /**
         * 默认值 0
         */
        public static final float FLEX_GROW_DEFAULT = 0f;
        /**
         * 默认值 1
         * auto 的 效果
         */
        public static final float FLEX_SHRINK_DEFAULT = 1f;
        /**
         * 默认 1
         */
        public static final int ORDER_DEFAULT = 1;

        /**
         * 指定 item 交叉轴方向的对齐方式
         * <p>
         * (stretch) width/height元素未设置（或设置为auto）时，将占满整个容器的高度。
         * <p>
         * (flex-start)顶部对齐
         * <p>
         * (flex-end)底部对齐
         * <p>
         * (center)居中对齐
         * <p>
         * (baseline) 元素基于其内部内容的基线对齐
         */
        public String alignSelf;
        /**
         * 容器在多余空间的分配比
         *
         * @see FlexboxItemInfo#FLEX_GROW_DEFAULT
         */
        public float flexGrow = FLEX_GROW_DEFAULT;
        /**
         * 容器压缩的因子
         *
         * @see FlexboxItemInfo#FLEX_SHRINK_DEFAULT
         */
        public float flexShrink = FLEX_SHRINK_DEFAULT;
        /**
         * percent: 该百分比字段中，指定容器在主轴方向上的基准容量
         * <p>
         * -1，表示 auto 的效果
         *
         * @see FlexboxItemInfo#FLEX_BASIS_PERCENT_DEFAULT
         */
        public float flexBasisPercent = FLEX_BASIS_PERCENT_DEFAULT;
        /**
         * 指定排列的先后顺序
         *
         * @see FlexboxItemInfo#ORDER_DEFAULT
         */
        public int order = ORDER_DEFAULT;
        /**
         * Size strings in the form convertSizeValue accepts, a whole-number percent such as "50%"
         * or a plain integer; width is measured against screen width and height against screen
         * height.
         */
        public String width;
        public String height;

        @Override
        public String toString() {
            return "FlexboxItemInfo{" +
                    "alignSelf='" + alignSelf + '\'' +
                    ", flexGrow=" + flexGrow +
                    ", flexShrink=" + flexShrink +
                    ", flexBasisPercent=" + flexBasisPercent +
                    ", order=" + order +
                    ", width='" + width + '\'' +
                    '}';
        }
    }


    /**
     * Builds LayoutParams from the two converted sizes, then applies only non-default values and
     * leaves the rest as the LayoutParams constructor set them. Example: flexGrow 2, flexShrink 1,
     * order 1 calls only setFlexGrow(2).
     */
    public static FlexboxLayout.LayoutParams convertItemInfo(@NonNull FlexboxItemInfo flexboxItemInfo) {
        SizeUtil widthSize = convertSizeValue(flexboxItemInfo.width, SizeUtil.getScreenWidth());
        SizeUtil heightSize = convertSizeValue(flexboxItemInfo.height, SizeUtil.getScreenHeight());
        FlexboxLayout.LayoutParams flexboxParams = new FlexboxLayout.LayoutParams(widthSize.realSize, heightSize.realSize);
        if (flexboxItemInfo.flexGrow != FlexboxItemInfo.FLEX_GROW_DEFAULT) {
            flexboxParams.setFlexGrow(flexboxItemInfo.flexGrow);
        }
        if (flexboxItemInfo.flexShrink != FlexboxItemInfo.FLEX_SHRINK_DEFAULT) {
            flexboxParams.setFlexShrink(flexboxItemInfo.flexShrink);
        }
        if (flexboxItemInfo.order != FlexboxItemInfo.ORDER_DEFAULT) {
            flexboxParams.setOrder(flexboxItemInfo.order);
        }
        if (flexboxItemInfo.flexBasisPercent != FlexboxItemInfo.FLEX_BASIS_PERCENT_DEFAULT) {
            flexboxParams.setFlexBasisPercent(flexboxItemInfo.flexBasisPercent);
        }
        // Null or empty alignSelf skips the setter, but unrecognised text such as "middle" still
        // calls it, with AlignSelf.AUTO from parseAlignSelf.
        if (!TextUtils.isEmpty(flexboxItemInfo.alignSelf)) {
            int align = parseAlignSelf(flexboxItemInfo.alignSelf);
            flexboxParams.setAlignSelf(align);
        }
        return flexboxParams;
    }

    /**
     * @see SizeUtil
     */
    public static SizeUtil convertSizeValue(String size, int screenSize) {
        // Null or empty input returns the SizeUtil untouched. "100%" becomes MATCH_PARENT, "50%"
        // stores 0.5 in percentSize and half of screenSize in realSize, and "0%" or a negative
        // percent sets nothing. A plain integer
        // goes through getRealPxByWidth. Decimals or units such as "12px" throw
        // NumberFormatException.
        SizeUtil realSizeUtil = new SizeUtil();
        if (!TextUtils.isEmpty(size)) {
            if (size.contains("%")) { // 百分比
                // Only the last character is stripped, so the % sign must end the string. "150%"
                // gives 1.5, which is neither 1 nor non-positive, so percentSize is 1.5 and
                // realSize is 1620 on a 1080 screen.
                float realValue = Integer.valueOf(size.substring(0, size.length() - 1)) / 100f;
                // Exactly 100% becomes MATCH_PARENT rather than a pixel count, and percentSize is
                // left unset in this branch.
                if (realValue == 1) {
                    realSizeUtil.realSize = ViewGroup.LayoutParams.MATCH_PARENT;
                } else if (realValue > 0) {
                    realSizeUtil.percentSize = realValue;
                    realSizeUtil.realSize = (int) (realValue * screenSize);
                }
            } else {
                // Both width and height go through SizeUtil.getRealPxByWidth. A result above
                // screenSize is capped to MATCH_PARENT, and otherwise it is truncated, so 300.7
                // becomes 300.
                Float realValue = SizeUtil.getRealPxByWidth(Integer.valueOf(size));
                if (realValue > screenSize) {
                    realSizeUtil.realSize = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    realSizeUtil.realSize = realValue.intValue();
                }
            }
        }
        return realSizeUtil;
    }


    /**
     * Each of the five keys is read by name, and an absent key leaves its field null, which
     * setContainerInfo then skips.
     */
    public static FlexboxContainerInfo parseContainer(String protocolStr) {
        FlexboxContainerInfo flexboxContainerInfo = new FlexboxContainerInfo();
        JSONObject flexboxJson = JSON.parseObject(protocolStr);
        flexboxContainerInfo.alignContent = flexboxJson.getString("alignContent");
        flexboxContainerInfo.alignItems = flexboxJson.getString("alignItems");
        flexboxContainerInfo.flexDirection = flexboxJson.getString("flexDirection");
        flexboxContainerInfo.justifyContent = flexboxJson.getString("justifyContent");
        flexboxContainerInfo.flexWrap = flexboxJson.getString("flexWrap");
        return flexboxContainerInfo;
    }

    /**
     * Every key is read explicitly and assigned over the field defaults. The four numeric keys are
     * unboxed into primitive fields, so this method expects order, flexGrow, flexShrink and
     * flexBasisPercent to be present.
     */
    public static FlexboxItemInfo parseItem(String protocolStr) {
        FlexboxItemInfo flexboxItemInfo = new FlexboxItemInfo();
        JSONObject flexboxJson = JSON.parseObject(protocolStr);
        flexboxItemInfo.order = flexboxJson.getInteger("order");
        flexboxItemInfo.flexGrow = flexboxJson.getFloat("flexGrow");
        flexboxItemInfo.flexShrink = flexboxJson.getFloat("flexShrink");
        flexboxItemInfo.flexBasisPercent = flexboxJson.getFloat("flexBasisPercent");
        flexboxItemInfo.alignSelf = flexboxJson.getString("alignSelf");
        flexboxItemInfo.width = flexboxJson.getString("width");
        flexboxItemInfo.height = flexboxJson.getString("height");
        return flexboxItemInfo;
    }

    /**
     * Null arguments make this a no-op. A partial description changes only its non-empty
     * properties, and an unrecognised non-empty string still applies that property's fallback
     * constant.
     */
    public static void setContainerInfo(FlexboxLayout flexboxLayout, FlexboxContainerInfo flexboxContainerInfo) {
        if (flexboxContainerInfo == null || flexboxLayout == null) {
            return;
        }
        if (!TextUtils.isEmpty(flexboxContainerInfo.flexDirection)) {
            flexboxLayout.setFlexDirection(parseFlexDirection(flexboxContainerInfo.flexDirection));
        }
        if (!TextUtils.isEmpty(flexboxContainerInfo.justifyContent)) {
            flexboxLayout.setJustifyContent(parseJustifyContent(flexboxContainerInfo.justifyContent));
        }
        if (!TextUtils.isEmpty(flexboxContainerInfo.alignItems)) {
            flexboxLayout.setAlignItems(parseAlignItems(flexboxContainerInfo.alignItems));
        }
        if (!TextUtils.isEmpty(flexboxContainerInfo.alignContent)) {
            flexboxLayout.setAlignContent(parseAlignContent(flexboxContainerInfo.alignContent));
        }
        if (!TextUtils.isEmpty(flexboxContainerInfo.flexWrap)) {
            flexboxLayout.setFlexWrap(parseFlexWrap(flexboxContainerInfo.flexWrap));
        }
    }


    /**
     * fastjson fills only the keys present, so missing item keys keep their initializer defaults,
     * which convertItemInfo then treats as unset.
     */
    public static FlexboxInfo parse(String protocolStr) {
        return JSON.parseObject(protocolStr, FlexboxInfo.class);
    }


    /**
     * Any other text, including a different letter case such as "Center", falls back to
     * AlignContent.CENTER.
     */
    public static int parseAlignContent(@NonNull String alignContent) {
        switch (alignContent) {
            case "flex-start":
                return AlignContent.FLEX_START;
            case "flex-end":
                return AlignContent.FLEX_END;
            case "center":
                return AlignContent.CENTER;
            case "space-between":
                return AlignContent.SPACE_BETWEEN;
            case "space-around":
                return AlignContent.SPACE_AROUND;
            case "stretch":
                return AlignContent.STRETCH;
            default:
                // do nothings
        }
        return AlignContent.CENTER;
    }

    /**
     * Unknown text falls back to AlignItems.CENTER.
     */
    public static int parseAlignItems(@NonNull String alignItems) {
        switch (alignItems) {
            case "flex-start":
                return AlignItems.FLEX_START;
            case "flex-end":
                return AlignItems.FLEX_END;
            case "center":
                return AlignItems.CENTER;
            case "baseline":
                return AlignItems.BASELINE;
            case "stretch":
                return AlignItems.STRETCH;
            default:
            //do nothings
        }
        return AlignItems.CENTER;
    }


    /**
     * Unknown text falls back to AlignSelf.AUTO, under which the container's alignItems applies to
     * the child.
     */
    public static int parseAlignSelf(@NonNull String alignSelf) {
        switch (alignSelf) {
            case "flex-start":
                return AlignSelf.FLEX_START;
            case "flex-end":
                return AlignSelf.FLEX_END;
            case "center":
                return AlignSelf.CENTER;
            case "baseline":
                return AlignSelf.BASELINE;
            case "stretch":
                return AlignSelf.STRETCH;
            default:
            //do nothings
        }
        return AlignSelf.AUTO;
    }


    /**
     * Unknown text falls back to FlexDirection.COLUMN, not ROW.
     */
    public static int parseFlexDirection(@NonNull String flexDirction) {
        switch (flexDirction) {
            case "row":
                return FlexDirection.ROW;
            case "row-reverse":
                return FlexDirection.ROW_REVERSE;
            case "column-reverse":
                return FlexDirection.COLUMN_REVERSE;
            case "column":
                return FlexDirection.COLUMN;
            default:
                // do nothings
        }
        //default
        return FlexDirection.COLUMN;
    }

    /**
     * Unknown text falls back to FlexWrap.NOWRAP.
     */
    public static int parseFlexWrap(@NonNull String flexWrap) {
        switch (flexWrap) {
            case "nowrap":
                return FlexWrap.NOWRAP;
            case "wrap":
                return FlexWrap.WRAP;
            case "wrap-reverse":
                return FlexWrap.WRAP_REVERSE;
            default: // do nothings
        }
        return FlexWrap.NOWRAP;
    }

    /**
     * Accepts space-evenly besides the keywords shared with alignContent; unknown text falls back
     * to JustifyContent.CENTER.
     */
    public static int parseJustifyContent(@NonNull String justifyContent) {
        switch (justifyContent) {
            case "flex-start":
                return JustifyContent.FLEX_START;
            case "flex-end":
                return JustifyContent.FLEX_END;
            case "center":
                return JustifyContent.CENTER;
            case "space-between":
                return JustifyContent.SPACE_BETWEEN;
            case "space-around":
                return JustifyContent.SPACE_AROUND;
            case "space-evenly":
                return JustifyContent.SPACE_EVENLY;
            default:
            //do nothings
        }
        return JustifyContent.CENTER;
    }
}
