/*
 * Holds the layout and style values of one view, filled from a map of CSS-like attribute names to
 * raw values. parseViewParams walks that map once and converts each known key. Lengths go through
 * transferDevicePixel into device pixels, layout keywords become Yoga enums through CSSConverter,
 * and colors and gradients are parsed through CSSConverter. When the dark-mode adapter reports a
 * dark theme, dark-theme-prefixed keys in the same map take priority for colors and backgrounds.
 * Unknown keys are handed to the parseExtraViewParams hook. copy mirrors another instance's
 * fields, and updateParams replays a few view setter calls onto these values.
 */
package com.taobao.tao.flexbox.layoutmanager.resolver.viewparam;

import android.content.Context;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaPositionType;
import com.facebook.yoga.YogaWrap;
import com.taobao.tao.flexbox.layoutmanager.CSSConverter;
import com.taobao.tao.flexbox.layoutmanager.Util;
import com.taobao.tao.flexbox.layoutmanager.adapter.AdapterFactory;
import com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.IDarkMode;
import com.taobao.tao.flexbox.layoutmanager.log.TNodeLog;
import com.taobao.tao.flexbox.layoutmanager.util.ResUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ViewParams {

    /**
     * A two-color gradient read from a function-style background value: a direction code plus
     * start and end colors as the ints CSSConverter returns.
     */
    public static class GradientDrawableParams {
        public int direction;
        public int startColor;
        public int endColor;

        /**
         * Builds a gradient only when CSSConverter.parseFunction yields exactly four parts.
         * Element 1 is the direction word, and elements 2 and 3 are the colors; element 0 is not
         * read. Any other shape, or a null split, returns null.
         */
        public static GradientDrawableParams parseGradientDrawableParams(Context context, int type, String value, boolean isDarkTheme) {
            String[] array = CSSConverter.parseFunction(value);
            if (array != null && array.length == 4) {
                GradientDrawableParams params = new GradientDrawableParams();
                // direction: 0 = top, 1 = bottom, 2 = left, 3 = right
                if (array[1].equalsIgnoreCase("top")) {
                    params.direction = 0;
                } else if (array[1].equalsIgnoreCase("bottom")) {
                    params.direction = 1;
                } else if (array[1].equalsIgnoreCase("left")) {
                    params.direction = 2;
                } else if (array[1].equalsIgnoreCase("right")) {
                    params.direction = 3;
                }
                // An unrecognized direction word leaves direction at its int default 0, the same
                // code as top. Dark-theme colors use the one-argument parseColor, without context
                // or type; normal colors pass both through.
                if (isDarkTheme) {
                    params.startColor = CSSConverter.parseColor(array[2]);
                    params.endColor = CSSConverter.parseColor(array[3]);
                } else {
                    params.startColor = CSSConverter.parseColor(context, type, array[2]);
                    params.endColor = CSSConverter.parseColor(context, type, array[3]);
                }
                return params;
            }
            return null;
        }
    }

    /**
     * width and height start at -1, and keep that value unless parseViewParams sees the matching
     * key or copy overwrites them.
     */
    public int width = -1;
    public int height = -1;
    public int maxHeight;
    public int maxWidth;
    public int minHeight;
    public int minWidth;
    public int paddingLeft;
    public int paddingRight;
    public int paddingBottom;
    public int paddingTop;
    public int marginLeft;
    public int marginRight;
    public int marginBottom;
    public int marginTop;
    public YogaAlign alignContent;
    public YogaAlign alignItems;
    public YogaAlign alignSelf;
    public float flex;
    public float flexGrow;
    public float flexShrink;
    public YogaFlexDirection flexDirection = YogaFlexDirection.COLUMN;
    public YogaJustify justifyContent;
    public YogaWrap flexWrap;
    public YogaPositionType position;
    /**
     * The four offsets also start at -1 and change only when their key is parsed.
     */
    public int left = -1;
    public int right = -1;
    public int top = -1;
    public int bottom = -1;
    /**
     * All three colors start at 1 rather than 0 and keep that value until a matching color key is
     * parsed.
     */
    public int backgroundColor = 1;
    public int foregroundColor = 1;
    public GradientDrawableParams background;
    public String backgroundImage;
    public int borderRadius;
    public int borderTopLeftRadius;
    public int borderTopRightRadius;
    public int borderBottomLeftRadius;
    public int borderBottomRightRadius;
    public int borderWidth;
    public int borderColor = 1;
    public int dashWidth;
    public int dashGap;
    public boolean autoFocus = false;
    public float alpha = 1.0f;
    public boolean visibility = true;
    public boolean enabled = true;
    public String accessbilityText = null;
    public String overFlow = null;
    public String boxShadow = null;
    public boolean flexOnce = false;

    /**
     * A Number is truncated to int before conversion, so 12.7 is converted as 12. Any other value
     * is turned into a string by Util.valueOf and converted from that string.
     */
    public int transferDevicePixel(Context context, Object value) {
        if (value instanceof Number) {
            return ResUtil.transferToDevicePixel(context, ((Number)value).intValue());
        }
        return ResUtil.transferToDevicePixel(context, Util.valueOf(value));
    }

    /**
     * Same as the two-argument form, but ignoreError is passed on only on the string path; numeric
     * values never use it.
     */
    public int transferDevicePixel(Context context, Object value, boolean ignoreError) {
        if (value instanceof Number) {
            return ResUtil.transferToDevicePixel(context, ((Number)value).intValue());
        }
        return ResUtil.transferToDevicePixel(context, Util.valueOf(value), ignoreError);
    }

    /**
     * Applies every entry of attrs to the fields; keys absent from the map leave fields at their
     * current values. A failed cast or number parse throws out of the loop, so entries handled
     * before it stay applied and later ones are skipped.
     */
    public void parseViewParams(Context context, HashMap<String, Object> attrs) {
        Set<Map.Entry<String, Object>> entrys = attrs.entrySet();
        // Theme is resolved once per call; with no dark-mode adapter the light values are always
        // used.
        IDarkMode darkMode = AdapterFactory.instance().getDarkMode();
        boolean isDarkTheme = false;
        if (darkMode != null) {
            isDarkTheme = darkMode.isInDarkTheme(context);
        }
        Object value;
        String property;
        // HashMap iteration order is unspecified, so when two keys write the same field, as margin
        // and margin-left, or flex-direction and horizontal, the survivor is not determined by the
        // order the keys were added.
        for (Iterator<Map.Entry<String, Object>> iterator = entrys.iterator(); iterator.hasNext();) {
            Map.Entry<String, Object> entry = iterator.next();
            property = entry.getKey();
            value = entry.getValue();
            switch (property) {
                case "width":
                    this.width = transferDevicePixel(context, value);
                    break;
                case "height":
                    this.height = transferDevicePixel(context, value);
                    break;
                case "min-width":
                    this.minWidth = transferDevicePixel(context, value);
                    break;
                case "min-height":
                    this.minHeight = transferDevicePixel(context, value);
                    break;
                case "max-width":
                    this.maxWidth = transferDevicePixel(context, value);
                    break;
                case "max-height":
                    this.maxHeight = transferDevicePixel(context, value);
                    break;
                case "flex-once":
                    // Util.getBoolean is given false as its fallback value.
                    this.flexOnce = Util.getBoolean(value, false);
                    break;
                case "padding-left":
                    this.paddingLeft = transferDevicePixel(context, value);
                    break;
                case "padding-right":
                    this.paddingRight = transferDevicePixel(context, value);
                    break;
                case "padding-top":
                    this.paddingTop = transferDevicePixel(context, value);
                    break;
                case "padding-bottom":
                    this.paddingBottom = transferDevicePixel(context, value);
                    break;
                case "margin-left":
                    this.marginLeft = transferDevicePixel(context, value);
                    break;
                case "margin-right":
                    this.marginRight = transferDevicePixel(context, value);
                    break;
                case "margin-top":
                    this.marginTop = transferDevicePixel(context, value);
                    break;
                case "margin-bottom":
                    this.marginBottom = transferDevicePixel(context, value);
                    break;
                case "margin": { //style="margin:left, top, right, bottom"
                    // One value sets all four sides. With two or more, values fill left, top,
                    // right and bottom in that order, and missing trailing sides keep their
                    // earlier values. For example, "8,4" sets marginLeft from 8 and marginTop from
                    // 4 and leaves marginRight and marginBottom unchanged.
                    String margin = Util.valueOf(value);
                    String[] _margins = Util.getSplitClassNames(margin, ',');
                    if (_margins.length == 1) {
                        this.marginLeft = this.marginTop = this.marginRight = this.marginBottom = ResUtil.transferToDevicePixel(context, _margins[0]);
                    } else {
                        this.marginLeft = ResUtil.transferToDevicePixel(context, _margins[0]);
                        this.marginTop = ResUtil.transferToDevicePixel(context, _margins[1]);
                        if (_margins.length > 2) {
                            this.marginRight = ResUtil.transferToDevicePixel(context, _margins[2]);
                        }
                        if (_margins.length > 3) {
                            this.marginBottom = ResUtil.transferToDevicePixel(context, _margins[3]);
                        }
                    }
                }
                    break;
                case "padding": { //style="padding:left, top, right, bottom"
                    // Same splitting rule as margin: "6" sets all four paddings, while "6,2,3"
                    // sets left, top and right and leaves paddingBottom as it was.
                    String padding = Util.valueOf(value);
                    String[] _paddings = Util.getSplitClassNames(padding, ',');
                    if (_paddings.length == 1) {
                        this.paddingLeft = this.paddingTop = this.paddingRight = this.paddingBottom = ResUtil.transferToDevicePixel(context, _paddings[0]);
                    } else {
                        this.paddingLeft = ResUtil.transferToDevicePixel(context, _paddings[0]);
                        this.paddingTop = ResUtil.transferToDevicePixel(context, _paddings[1]);
                        if (_paddings.length > 2) {
                            this.paddingRight = ResUtil.transferToDevicePixel(context, _paddings[2]);
                        }
                        if (_paddings.length > 3) {
                            this.paddingBottom = ResUtil.transferToDevicePixel(context, _paddings[3]);
                        }
                    }
                }
                    break;
                case "align-items":
                    // These keyword keys cast the value to String, so a non-string value throws
                    // ClassCastException here.
                    this.alignItems = CSSConverter.parseAlign((String) value);
                    break;
                case "align-content":
                    this.alignContent = CSSConverter.parseAlign((String) value);
                    break;
                case "align-self":
                    this.alignSelf = CSSConverter.parseAlign((String) value);
                    break;
                case "flex":
                    // A value that is not a valid float, such as "auto", throws
                    // NumberFormatException out of parseViewParams.
                    this.flex = Float.parseFloat(Util.valueOf(value));
                    break;
                case "flex-grow":
                    this.flexGrow = Float.parseFloat(Util.valueOf(value));
                    break;
                case "flex-shrink":
                    this.flexShrink = Float.parseFloat(Util.valueOf(value));
                    break;
                case "flex-direction":
                    this.flexDirection = CSSConverter.parseFlexDirection((String) value);
                    break;
                case "justify-content":
                    this.justifyContent = CSSConverter.parseJustifyContent((String) value);
                    break;
                case "flex-wrap":
                    this.flexWrap = CSSConverter.parseWrap((String) value);
                    break;
                case "position":
                    this.position = CSSConverter.parsePosition((String) value);
                    break;
                case "left":
                    this.left = transferDevicePixel(context, value);
                    break;
                case "right":
                    this.right = transferDevicePixel(context, value);
                    break;
                case "top":
                    this.top = transferDevicePixel(context, value);
                    break;
                case "bottom":
                    this.bottom = transferDevicePixel(context, value);
                    break;
                case "background-color":
                    // in dark theme a dark-theme value wins; otherwise fall back to the normal value
                    if (isDarkTheme) {
                        // The break inside this block ends the whole switch case, so the normal
                        // value is skipped. The dark-theme key itself has no case of its own and
                        // reaches the default branch when it is iterated.
                        Object darkValue = attrs.get("dark-theme-background-color");
                        if (darkValue != null) {
                            this.backgroundColor = CSSConverter.parseColor((String) darkValue);
                            break;
                        }
                    }
                    // The light path passes context and type 2 for background color; foreground
                    // and border colors pass 1.
                    this.backgroundColor = CSSConverter.parseColor(context, 2, (String) value);
                    break;
                case "foreground-color":
                    if (isDarkTheme) {
                        Object darkValue = attrs.get("dark-theme-foreground-color");
                        if (darkValue != null) {
                            this.foregroundColor = CSSConverter.parseColor((String) darkValue);
                            break;
                        }
                    }
                    this.foregroundColor = CSSConverter.parseColor(context, 1, (String) value);
                    break;
                case "background-image":
                    this.backgroundImage = (String) value;
                    break;
                case "background":
                    if (isDarkTheme) {
                        Object darkValue = attrs.get("dark-theme-background");
                        if (darkValue != null) {
                            // The dark background is parsed with isDarkTheme true, so its colors
                            // use the context-free parseColor.
                            this.background = GradientDrawableParams.parseGradientDrawableParams(context, 2, (String) darkValue, true);
                            break;
                        }
                    }
                    // If the value is not a four-part function, background becomes null and
                    // replaces any earlier gradient.
                    this.background = GradientDrawableParams.parseGradientDrawableParams(context, 2, (String) value, false);
                    break;
                case "border-radius":
                    this.borderRadius = transferDevicePixel(context, value);
                    break;
                case "border-top-left-radius":
                    this.borderTopLeftRadius = transferDevicePixel(context, value);
                    break;
                case "border-top-right-radius":
                    this.borderTopRightRadius = transferDevicePixel(context, value);
                    break;
                case "border-bottom-left-radius":
                    this.borderBottomLeftRadius = transferDevicePixel(context, value);
                    break;
                case "border-bottom-right-radius":
                    this.borderBottomRightRadius = transferDevicePixel(context, value);
                    break;
                case "border-width":
                    this.borderWidth = transferDevicePixel(context, value);
                    break;
                case "border-color":
                    if (isDarkTheme) {
                        Object darkValue = attrs.get("dark-theme-border-color");
                        if (darkValue != null) {
                            this.borderColor = CSSConverter.parseColor((String) darkValue);
                            break;
                        }
                    }
                    this.borderColor = CSSConverter.parseColor(context, 1, (String) value);
                    break;
                case "auto-focus":
                    // The comparison is exact and case-sensitive: only "true" enables it, and
                    // "TRUE" or "1" give false.
                    this.autoFocus = Util.valueOf(value).equals("true");
                    break;
                case "opacity":
                    // Util.getFloatValue is given 1 as its fallback, the same value as the field
                    // default.
                    this.alpha = Util.getFloatValue(value, 1);
                    break;
                case "visibility":
                    // Both "true" and "visible" mean visible; every other string, such as
                    // "hidden", hides the view.
                    this.visibility = (Util.valueOf(value).equals("true") || Util.valueOf(value).equals("visible"));
                    break;
                case "enabled":
                    // Like auto-focus, only the exact string "true" gives true.
                    this.enabled = Util.valueOf(value).equals("true");
                    break;
                case "overflow":
                    this.overFlow = (String) value;
                    break;
                case "horizontal":
                    // The value is read again from attrs under the same key. true chooses ROW, and
                    // anything else, including a missing value, falls back to COLUMN.
                    this.flexDirection = Util.getBoolean(attrs.get("horizontal"), false)?YogaFlexDirection.ROW:YogaFlexDirection.COLUMN;
                    break;
                case "accessibility-text":
                    this.accessbilityText = (String) value;
                    break;
                default:
                    // Every key without a case, including the dark-theme-* keys, is passed to the
                    // subclass hook.
                    parseExtraViewParams(context, property, value);
                    break;

            }
        }

    }

    /**
     * Empty here; subclasses override it to read view-specific keys that parseViewParams does not
     * handle.
     */
    protected void parseExtraViewParams(Context context, String property, Object value) {

    }

    /**
     * The base class has no rich text: it reports null here and a length of 0 below; subclasses
     * may override both.
     */
    public String getRichTextAttr() {
        return null;
    }

    public int getRichTextAttrLength() {
        return 0;
    }

    /**
     * Copies layout, style, border, dash and state fields from viewParams. flexOnce,
     * accessbilityText, overFlow and boxShadow are not copied, so they keep this object's own
     * values.
     */
    public void copy(ViewParams viewParams) {

        this.width = viewParams.width;
        this.height = viewParams.height;
        this.minWidth = viewParams.minWidth;
        this.minHeight = viewParams.minHeight;
        this.maxWidth = viewParams.maxWidth;
        this.maxHeight = viewParams.maxHeight;
        this.paddingLeft = viewParams.paddingLeft;
        this.paddingRight = viewParams.paddingRight;
        this.paddingTop = viewParams.paddingTop;
        this.paddingBottom = viewParams.paddingBottom;
        this.marginLeft = viewParams.marginLeft;
        this.marginRight = viewParams.marginRight;
        this.marginTop = viewParams.marginTop;
        this.marginBottom = viewParams.marginBottom;
        this.alignContent = viewParams.alignContent;
        this.alignItems = viewParams.alignItems;
        this.alignSelf = viewParams.alignSelf;
        this.flex = viewParams.flex;
        this.flexGrow = viewParams.flexGrow;
        this.flexShrink = viewParams.flexShrink;
        this.flexDirection = viewParams.flexDirection;
        this.justifyContent = viewParams.justifyContent;
        this.flexWrap = viewParams.flexWrap;
        this.position = viewParams.position;
        this.left = viewParams.left;
        this.right = viewParams.right;
        this.top = viewParams.top;
        this.bottom = viewParams.bottom;
        this.backgroundColor = viewParams.backgroundColor;
        this.foregroundColor = viewParams.foregroundColor;
        // Only the reference is assigned, so both objects then share the same
        // GradientDrawableParams instance.
        this.background = viewParams.background;
        this.backgroundImage = viewParams.backgroundImage;
        this.borderRadius = viewParams.borderRadius;
        this.borderTopLeftRadius = viewParams.borderTopLeftRadius;
        this.borderTopRightRadius = viewParams.borderTopRightRadius;
        this.borderBottomLeftRadius = viewParams.borderBottomLeftRadius;
        this.borderBottomRightRadius = viewParams.borderBottomRightRadius;
        this.borderWidth = viewParams.borderWidth;
        this.borderColor = viewParams.borderColor;
        this.autoFocus = viewParams.autoFocus;
        this.alpha = viewParams.alpha;
        this.visibility = viewParams.visibility;
        this.enabled = viewParams.enabled;
        this.dashWidth = viewParams.dashWidth;
        this.dashGap = viewParams.dashGap;
    }

    /**
     * Mirrors a view setter call by its method name; unknown names change nothing. Any exception
     * raised while applying the arguments is caught and logged, so the caller never sees it.
     */
    public void updateParams(String method, Object[] args) {
        try{
            switch (method) {
                case "setVisibility":
                    // 0 is View.VISIBLE
                    this.visibility = ((int) args[0] == 0);
                    break;
                case "setPadding":
                    // Fields are set one by one, so an args array of length 2 sets left and top
                    // before the index error stops it, and right and bottom keep their old values.
                    this.paddingLeft = (int) args[0];
                    this.paddingTop = (int) args[1];
                    this.paddingRight = (int) args[2];
                    this.paddingBottom = (int) args[3];
                    break;
                case "setBackgroundColor":
                    this.backgroundColor = (int) args[0];
                    break;
                case "setAlpha":
                    // The unboxing cast needs a Float; a Double argument throws and alpha stays
                    // unchanged.
                    this.alpha = (float) args[0];
            }
        }catch (Exception e){
            // Only the exception message is logged; the fields already written before the failure
            // stay as they are.
            TNodeLog.e(e.getMessage());
        }
    }
}
