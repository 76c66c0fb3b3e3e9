/*
 * Turns a JSON position description into ConstraintLayout params. parse copies the six string
 * fields into an AbsoluteItemInfo, and convertItemInfo then sizes width and height through
 * convertSizeValue, anchoring each edge that is present to the parent with a margin scaled by
 * SizeUtil.getRealPxByWidth. A percent size becomes MATCH_CONSTRAINT with a percent factor, except
 * that 100% becomes MATCH_PARENT.
 */
package com.taobao.message.container.dynamic.layout.absolute;

import android.taobao.windvane.jsbridge.api.a_2;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.dynamic.util.SizeUtil;

/**
 * Parses absolute position JSON and converts it to ConstraintLayout params pinned to the parent.
 */
public class AbsoluteProtocol {
    public static AbsoluteItemInfo parse(String protocol) {
        AbsoluteItemInfo absoluteItemInfo = new AbsoluteItemInfo();
        // Empty input yields an info with all fields null, which later produces no margins or
        // constraints.
        if (TextUtils.isEmpty(protocol)) {
            return absoluteItemInfo;
        }

        // A missing key leaves its field null. getString also turns a numeric JSON value such as
        // 12 into "12", so plain numbers and strings are both accepted.
        JSONObject jsonObject = JSON.parseObject(protocol);
        absoluteItemInfo.top = jsonObject.getString("top");
        absoluteItemInfo.bottom = jsonObject.getString("bottom");
        absoluteItemInfo.left = jsonObject.getString("left");
        absoluteItemInfo.right = jsonObject.getString("right");
        absoluteItemInfo.width = jsonObject.getString("width");
        absoluteItemInfo.height = jsonObject.getString("height");

        return absoluteItemInfo;
    }

    /**
     * 计算实际的宽高值
     */
    public static SizeUtil convertSizeValue(String size, int defaultSize) {
        SizeUtil sizeUtil = new SizeUtil();
        if (TextUtils.isEmpty(size)) {
            return sizeUtil;
        }
        if (size.contains("%")) {
            // The last character is dropped on the assumption that it is the percent sign, so
            // "50%" gives 50 and a percent of 0.5. A value such as "12.5%" makes Integer.valueOf
            // throw NumberFormatException.
            int iSize = Integer.valueOf(size.substring(0, size.length() - 1));
            float percent = iSize / 100f;
            // A percent of zero or below matches neither branch, so sizeUtil keeps its initial
            // values.
            if (percent == 1) {
                sizeUtil.realSize = ConstraintLayout.LayoutParams.MATCH_PARENT;
            } else if (percent > 0) {
                sizeUtil.realSize = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
                sizeUtil.percentSize = percent;
            }
        } else {
            // Values are scaled relative to screen width, even for heights.
            Float realSize = SizeUtil.getRealPxByWidth(Integer.valueOf(size).intValue());
            // defaultSize is the screen width or height passed in by convertItemInfo. If the
            // scaled size is larger, the view fills the parent instead.
            if (realSize > defaultSize) {
                sizeUtil.realSize = ConstraintLayout.LayoutParams.MATCH_PARENT;
            } else {
                // intValue truncates, so 123.7 becomes 123, while margins below use Math.round.
                sizeUtil.realSize = realSize.intValue();
            }
        }
        return sizeUtil;
    }

    /**
     * 将 AbsoluteItemInfo 转成 ConstraintLayout LayoutParams
     */
    public static Constraints.LayoutParams convertItemInfo(@NonNull AbsoluteItemInfo absoluteItemInfo) {
        SizeUtil widthSizeUtil = convertSizeValue(absoluteItemInfo.width, SizeUtil.getScreenWidth());
        SizeUtil heightSizeUtil = convertSizeValue(absoluteItemInfo.height, SizeUtil.getScreenHeight());
        // Width is capped by screen width and height by screen height.
        Constraints.LayoutParams lp = new Constraints.LayoutParams(widthSizeUtil.realSize, heightSizeUtil.realSize);

        // percentSize is set only in the percent branch, so fixed or MATCH_PARENT sizes skip the
        // percent mode.
        if (widthSizeUtil.percentSize > 0) {
            lp.matchConstraintDefaultWidth = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_PERCENT;
            lp.matchConstraintPercentWidth = widthSizeUtil.percentSize;
        }

        if (heightSizeUtil.percentSize > 0) {
            lp.matchConstraintDefaultHeight = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_PERCENT;
            lp.matchConstraintPercentHeight = heightSizeUtil.percentSize;
        }

        // 设置外边距
        if (!TextUtils.isEmpty(absoluteItemInfo.top)) { // 外边距上
            // Each present edge adds its own parent constraint. A margin scales from the raw
            // number and is rounded, so 123.5 becomes 124. A non-integer string throws
            // NumberFormatException.
            lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            lp.topMargin = Math.round(SizeUtil.getRealPxByWidth(Integer.valueOf(absoluteItemInfo.top).intValue()));
        }

        if (!TextUtils.isEmpty(absoluteItemInfo.left)) { // 外边距左
            lp.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            lp.leftMargin = Math.round(SizeUtil.getRealPxByWidth(Integer.valueOf(absoluteItemInfo.left).intValue()));
        }

        if (!TextUtils.isEmpty(absoluteItemInfo.bottom)) {// 外边距下
            lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            lp.bottomMargin = Math.round(SizeUtil.getRealPxByWidth(Integer.valueOf(absoluteItemInfo.bottom).intValue()));
        }

        if (!TextUtils.isEmpty(absoluteItemInfo.right)) { // 外边距右
            lp.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            lp.rightMargin = Math.round(SizeUtil.getRealPxByWidth(Integer.valueOf(absoluteItemInfo.right).intValue()));
        }

        return lp;
    }

    // 视图布局的绝对位置信息
    public static class AbsoluteItemInfo {
        /**
         * Raw strings from the protocol: plain integers for the edges, and an integer or an
         * integer with "%" for width and height.
         */
        public String top;
        public String bottom;
        public String left;
        public String right;
        public String width;
        public String height;

        @Override
        public String toString() {
            return a_2.b(new StringBuilder("AbsoluteItemInfo{top='").append(top)
                    .append("', bottom='").append(bottom)
                    .append("', left='").append(left)
                    .append("', right='").append(right)
                    .append("', width='").append(width)
                    .append("', height='"), height, "'}");
        }
    }

}
