/*
 * Maps style names and MUSValue values onto the node info of one UINode. onUpdateStyle switches on
 * the name and calls one handler per property. Each handler treats a nill value as a reset: an
 * empty string, null, false, opacity 1, padding 0, or the border prop's reset for one index.
 * Otherwise it converts the value before writing it: colors through MUSResourcesUtil, lengths
 * through roundIfUnderOne, and border styles to small ints. Border setters go through
 * getBorderProp(true) with a side or corner index, and endUpdate is forwarded unchanged to the
 * node info.
 */
package com.taobao.android.muise_sdk.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.muise_sdk.MUSValue;
import com.taobao.android.muise_sdk.util.MUSResourcesUtil;
import com.taobao.android.muise_sdk.util.MUSSizeUtil;
import com.taobao.android.muise_sdk.util.MUSUtils;
import com.taobao.android.muise_sdk.widget.BackgroundDrawable;

class UIStyleHelper {
    /**
     * Set only in the constructor; every handler writes through uiNode.getNodeInfo().
     */
    private UINode uiNode;

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    UIStyleHelper(UINode node) {
        uiNode = node;
    }

    void endUpdate() {
        uiNode.getNodeInfo().endUpdate();
    }

    /**
     * 需要添加css属性，需要在下面的switch中添加属性名并实现属性的修改
     *
     * @return 属性是否被处理
     */
    boolean onUpdateStyle(@NonNull String name, @Nullable MUSValue value) throws Exception {
        // A String switch matches names exactly and case-sensitively, so "BackgroundColor" falls
        // to default and returns false. Exceptions thrown while converting a value propagate, as
        // declared.
        switch (name) {
            case "backgroundColor": {
                onBackgroundColor(value);
                return true;
            }
            case "backgroundImage": {
                onBackgroundImage(value);
                return true;
            }
            case "opacity": {
                onOpacity(value);
                return true;
            }
            case "padding": {
                onPadding(value);
                return true;
            }
            case "paddingLeft": {
                onPaddingLeft(value);
                return true;
            }
            case "paddingTop": {
                onPaddingTop(value);
                return true;
            }
            case "paddingRight": {
                onPaddingRight(value);
                return true;
            }
            case "paddingBottom": {
                onPaddingBottom(value);
                return true;
            }
            // 边序号: 0 左, 1 上, 2 右, 3 下, 4 全部
            case "borderWidth": {
                onBorderWidth(4, value);
                return true;
            }
            case "borderLeftWidth": {
                onBorderWidth(0, value);
                return true;
            }
            case "borderTopWidth": {
                onBorderWidth(1, value);
                return true;
            }
            case "borderRightWidth": {
                onBorderWidth(2, value);
                return true;
            }
            case "borderBottomWidth": {
                onBorderWidth(3, value);
                return true;
            }
            case "borderStyle": {
                onBorderStyle(4, value);
                return true;
            }
            case "borderLeftStyle": {
                onBorderStyle(0, value);
                return true;
            }
            case "borderTopStyle": {
                onBorderStyle(1, value);
                return true;
            }
            case "borderRightStyle": {
                onBorderStyle(2, value);
                return true;
            }
            case "borderBottomStyle": {
                onBorderStyle(3, value);
                return true;
            }
            case "borderColor": {
                onBorderColor(4, value);
                return true;
            }
            case "borderLeftColor": {
                onBorderColor(0, value);
                return true;
            }
            case "borderTopColor": {
                onBorderColor(1, value);
                return true;
            }
            case "borderRightColor": {
                onBorderColor(2, value);
                return true;
            }
            case "borderBottomColor": {
                onBorderColor(3, value);
                return true;
            }
            // 圆角序号: 0 左上, 1 右上, 2 右下, 3 左下, 4 全部
            case "borderRadius": {
                onBorderRadius(4, value);
                return true;
            }
            case "borderTopLeftRadius": {
                onBorderRadius(0, value);
                return true;
            }
            case "borderTopRightRadius": {
                onBorderRadius(1, value);
                return true;
            }
            case "borderBottomRightRadius": {
                onBorderRadius(2, value);
                return true;
            }
            case "borderBottomLeftRadius": {
                onBorderRadius(3, value);
                return true;
            }
            case "ariaLabel": {
                onAriaLabel(value);
                return true;
            }
            case "ariaHidden": {
                onAriaHidden(value);
                return true;
            }
            case "ariaRole": {
                onAriaRole(value);
                return true;
            }
            case "transform": {
                onTransform(value);
                return true;
            }
            case "transition": {
                onTransition(value);
                return true;
            }
            case "transitionProperty": {
                onTransitionProperty(value);
                return true;
            }
            case "transitionDuration": {
                onTransitionDuration(value);
                return true;
            }
            case "transitionDelay": {
                onTransitionDelay(value);
                return true;
            }
            case "transitionTimingFunction": {
                onTransitionTimingFunction(value);
                return true;
            }
            // These names count as handled and return true, but nothing is written to the node
            // info.
            case "overflow":
            case "display":
            case "direction": {
                return true;
            }
            default:
                return false;
        }
    }

    private void onAriaLabel(@Nullable MUSValue value) {
        // A nill label is stored as an empty string, while a nill role becomes null.
        if (MUSValue.isNill(value)) {
            uiNode.getNodeInfo().setAriaLabel("");
        } else {
            uiNode.getNodeInfo().setAriaLabel(value.getStringValue());
        }
    }

    private void onAriaHidden(@Nullable MUSValue value) {
        // A nill value means not hidden.
        if (MUSValue.isNill(value)) {
            uiNode.getNodeInfo().setAriaHidden(false);
        } else {
            uiNode.getNodeInfo().setAriaHidden(value.getBoolValue());
        }
    }

    private void onBackgroundImage(@Nullable MUSValue value) {
        if (MUSValue.isNill(value)) {
            uiNode.getNodeInfo().setBackgroundImage(null);
        } else {
            // The whole MUSValue is passed in, whereas backgroundColor first takes its string
            // value.
            BackgroundDrawable backgroundDrawable = MUSResourcesUtil.getBackgroundDrawable(value);
            uiNode.getNodeInfo().setBackgroundImage(backgroundDrawable);
        }
    }

    private void onBackgroundColor(@Nullable MUSValue value) {
        if (MUSValue.isNill(value)) {
            uiNode.getNodeInfo().setBackgroundColor(null);
        } else {
            // The parsed color is wrapped in a new BackgroundDrawable on each call, so the
            // background color is stored as a drawable, not an int.
            int backgroundColor = MUSResourcesUtil.getColor(value.getStringValue());
            uiNode.getNodeInfo().setBackgroundColor(new BackgroundDrawable(backgroundColor));
        }
    }

    private void onAriaRole(@Nullable MUSValue value) {
        if (MUSValue.isNill(value)) {
            uiNode.getNodeInfo().setAriaRole(null);
        } else {
            uiNode.getNodeInfo().setAriaRole(value.getStringValue());
        }
    }
    private void onTransform(@Nullable MUSValue value) {
        if (MUSValue.isNill(value)) {
            uiNode.getNodeInfo().setTransform(null);
        } else {
            // The transform is stored as its raw string; no parsing happens here.
            uiNode.getNodeInfo().setTransform(value.getStringValue());
        }
    }

    /**
     * Like the other transition handlers below, this stores the raw string, or null when the value
     * is nill.
     */
    private void onTransition(@Nullable MUSValue value) {
        if (MUSValue.isNill(value)) {
            uiNode.getNodeInfo().setTransition(null);
        } else {
            uiNode.getNodeInfo().setTransition(value.getStringValue());
        }
    }

    private void onTransitionProperty(@Nullable MUSValue value) {
        if (MUSValue.isNill(value)) {
            uiNode.getNodeInfo().setTransitionProperty(null);
        } else {
            uiNode.getNodeInfo().setTransitionProperty(value.getStringValue());
        }
    }

    private void onTransitionDuration(@Nullable MUSValue value) {
        if (MUSValue.isNill(value)) {
            uiNode.getNodeInfo().setTransitionDuration(null);
        } else {
            uiNode.getNodeInfo().setTransitionDuration(value.getStringValue());
        }
    }

    private void onTransitionDelay(@Nullable MUSValue value) {
        if (MUSValue.isNill(value)) {
            uiNode.getNodeInfo().setTransitionDelay(null);
        } else {
            uiNode.getNodeInfo().setTransitionDelay(value.getStringValue());
        }
    }

    private void onTransitionTimingFunction(@Nullable MUSValue value) {
        if (MUSValue.isNill(value)) {
            uiNode.getNodeInfo().setTransitionTimingFunction(null);
        } else {
            uiNode.getNodeInfo().setTransitionTimingFunction(value.getStringValue());
        }
    }

    private void onOpacity(@Nullable MUSValue value) {
        if (MUSValue.isNill(value)) {
            // A nill value restores full opacity, 1.
            uiNode.getNodeInfo().setOpacity(1);
        } else {
            // The value is clamped to [0, 1]: 1.5 becomes 1, -0.2 becomes 0, and 0.4 is kept.
            float alpha = Math.max(0, Math.min(1.f, value.convertToFloat()));
            uiNode.getNodeInfo().setOpacity(alpha);
        }
    }

    private void onPadding(@Nullable MUSValue value) {
        if (MUSValue.isNill(value)) {
            uiNode.getNodeInfo().setPadding(0, 0, 0, 0);
        } else {
            // The value is converted and rounded once, then written to all four sides; a nill
            // value zeroes all four.
            int padding = MUSUtils.roundIfUnderOne(value.convertToFloat());
            uiNode.getNodeInfo().setPadding(padding, padding, padding, padding);
        }
    }

    private void onPaddingLeft(@Nullable MUSValue value) {
        if (MUSValue.isNill(value)) {
            uiNode.getNodeInfo().setPaddingLeft(0);
        } else {
            // Only the left side changes. A later "padding" update overwrites all four sides, so
            // the order of updates decides the result; the other side handlers work the same way.
            float padding = value.convertToFloat();
            uiNode.getNodeInfo().setPaddingLeft(MUSUtils.roundIfUnderOne(padding));
        }
    }

    private void onPaddingTop(@Nullable MUSValue value) {
        if (MUSValue.isNill(value)) {
            uiNode.getNodeInfo().setPaddingTop(0);
        } else {
            float padding = value.convertToFloat();
            uiNode.getNodeInfo().setPaddingTop(MUSUtils.roundIfUnderOne(padding));
        }
    }

    private void onPaddingRight(@Nullable MUSValue value) {
        if (MUSValue.isNill(value)) {
            uiNode.getNodeInfo().setPaddingRight(0);
        } else {
            float padding = value.convertToFloat();
            uiNode.getNodeInfo().setPaddingRight(MUSUtils.roundIfUnderOne(padding));
        }
    }

    private void onPaddingBottom(@Nullable MUSValue value) {
        if (MUSValue.isNill(value)) {
            uiNode.getNodeInfo().setPaddingBottom(0);
        } else {
            float padding = value.convertToFloat();
            uiNode.getNodeInfo().setPaddingBottom(MUSUtils.roundIfUnderOne(padding));
        }
    }

    private void onBorderWidth(int which, @Nullable MUSValue value) {
        if (MUSValue.isNill(value)) {
            // Only the given index is reset, and index 4 covers all sides as numbered in
            // onUpdateStyle.
            uiNode.getNodeInfo().getBorderProp(true).resetBorderWidth(which);
        } else {
            uiNode.getNodeInfo().getBorderProp(true).setBorderWidth(which, MUSUtils.roundIfUnderOne(value.convertToFloat()));
        }
    }

    private void onBorderStyle(int which, @Nullable MUSValue value) {
        if (MUSValue.isNill(value)) {
            uiNode.getNodeInfo().getBorderProp(true).resetBorderStyle(which);
        } else {
            int style;
            // "dashed" maps to 2, "dotted" to 1, and any other string, including "solid" or
            // "DASHED", maps to 0.
            switch (value.getStringValue()) {
                case "dashed":
                    style = 2;
                    break;
                case "dotted":
                    style = 1;
                    break;
                default:
                    style = 0;
                    break;
            }

            uiNode.getNodeInfo().getBorderProp(true).setBorderStyle(which, style);
        }
    }

    private void onBorderColor(int which, @Nullable MUSValue value) {
        if (MUSValue.isNill(value)) {
            uiNode.getNodeInfo().getBorderProp(true).resetBorderColor(which);
        } else {
            // The color string is parsed as for backgroundColor, but stored as a plain int on the
            // border prop.
            int backgroundColor = MUSResourcesUtil.getColor(value.getStringValue());
            uiNode.getNodeInfo().getBorderProp(true).setBorderColor(which, backgroundColor);
        }
    }

    private void onBorderRadius(int which, @Nullable MUSValue value) {
        if (MUSValue.isNill(value)) {
            uiNode.getNodeInfo().getBorderProp(true).resetBorderRadius(which);
        } else {
            // The radius goes through MUSSizeUtil.attrMUSValueToPixel before rounding, unlike
            // widths and paddings, which use convertToFloat directly.
            uiNode.getNodeInfo().getBorderProp(true).setBorderRadius(which, MUSUtils.roundIfUnderOne(MUSSizeUtil.attrMUSValueToPixel(value)));
        }
    }

}
