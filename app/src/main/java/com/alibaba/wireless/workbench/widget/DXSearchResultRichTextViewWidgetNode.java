/*
 * Renders a DinamicX widget as one TextView whose text has three parts in order: highlighted chip
 * labels, inline network icons, then the main text. The attribute setters store raw strings and
 * JSON keyed by long ids, and parsing waits until render or measure. onRenderView builds the text,
 * records each chip's range in richItemList, and makeIconStr then styles those ranges. Measuring
 * uses one ETextView shared per thread and per class. onBeforeMeasure reconfigures it from this
 * node's attributes and layout params before each measure.
 */
package com.alibaba.wireless.workbench.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.android.dinamicx.PelriToEngine;
import com.taobao.android.dinamicx.model.DXLayoutParamAttribute;
import com.taobao.android.dinamicx.widget.DXLayout;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.android.dinamicx.widget.utils.DXUtils;

import ui.dimen.SystemUtil;

import richtext.RichTextItem;
import richtext.RoundBackgroundSpan;
import richtext.SpanPadding;

import java.util.ArrayList;
import java.util.HashMap;

public class DXSearchResultRichTextViewWidgetNode extends DXWidgetNode {

    /**
     * Ids passed to the onSet*Attribute callbacks. Each one selects the field that stores that
     * attribute's raw value.
     */
    public static final long DXSEARCHRESULTRICHTEXTVIEW_BEFORETITLELIST = 7802998283363484192L;
    public static final long DXSEARCHRESULTRICHTEXTVIEW_BEFORETITLESTR = 7038886030968250556L;
    public static final long DXSEARCHRESULTRICHTEXTVIEW_DIMAGEHEIGHT = -2029050512856648788L;
    public static final long DXSEARCHRESULTRICHTEXTVIEW_DLINEBREAKMODE = 7125723563587145572L;
    public static final long DXSEARCHRESULTRICHTEXTVIEW_DMAXLINE = 2011717846354022426L;
    public static final long DXSEARCHRESULTRICHTEXTVIEW_SEARCHRESULTRICHTEXTVIEW = 1825970305863723443L;
    public static final long DXSEARCHRESULTRICHTEXTVIEW_TAGSPACE = 6746345627736647984L;
    public static final long DXSEARCHRESULTRICHTEXTVIEW_TEXT = 38178040921L;
    public static final long DXSEARCHRESULTRICHTEXTVIEW_TEXTCOLOR = 5737767606580872653L;
    public static final long DXSEARCHRESULTRICHTEXTVIEW_TEXTLINESPACING = -9096925978084022495L;
    public static final long DXSEARCHRESULTRICHTEXTVIEW_TEXTSIZE = 6751005219504497256L;
    public static final long DXSEARCHRESULTRICHTEXTVIEW_TEXTSTYLE = 5737803457717833695L;
    public static final long DXSEARCHRESULTRICHTEXTVIEW_TITLELEFTICONS = 5319694352018865847L;

    /**
     * Holds one measuring ETextView per thread and per concrete class. It is reused by every node
     * measured on that thread, so its text, style and layout params must be reset from the current
     * node before each measure.
     */
    private static ThreadLocal<HashMap<Class, ETextView>> measuredTextViewHashMapThreadLocal = new ThreadLocal<>();
    /**
     * Holds the paint flags of the most recently created measuring view. It is reassigned each
     * time a new one is built.
     */
    private static int DEFAULT_FLAGS = 0;

    /**
     * A per-thread scratch attribute object reused by every node. onBeforeMeasure overwrites its
     * fields before each use.
     */
    private static ThreadLocal<DXLayoutParamAttribute> attributeThreadLocal = new ThreadLocal<>();

    /**
     * Stored as a plain Object. It is used only if it turns out to be a JSONArray when rendering.
     */
    private Object beforeTitleList;
    private String beforeTitleStr;
    private String dImageHeight;
    private String dLineBreakMode;
    private String dMaxLine;
    private String tagSpace;
    private String text;
    private String textColor;
    private String textLineSpacing;
    private String textSize;
    private String textStyle;
    /**
     * Each JSONObject entry's "url" becomes one inline image. Entries that are not objects are
     * ignored.
     */
    private JSONArray titleLeftIcons;
    private ETextView textViewUtilForMeasure;

    private DXLayoutParamAttribute beforeMeasureAttribute;

    /**
     * Looks up or creates this thread's shared measuring view and scratch attribute. The view is
     * built from the application context, not an activity, because it is never attached.
     */
    public DXSearchResultRichTextViewWidgetNode() {

        HashMap<Class, ETextView> map = measuredTextViewHashMapThreadLocal.get();
        if (map == null) {
            map = new HashMap<>();
            measuredTextViewHashMapThreadLocal.set(map);
        }

        ETextView eTextView = map.get(getClass());
        if (eTextView == null) {
            eTextView = new ETextView(PelriToEngine.getApplicationContext());
            DEFAULT_FLAGS = eTextView.getPaintFlags();
            map.put(getClass(), eTextView);
        }
        textViewUtilForMeasure = eTextView;

        beforeMeasureAttribute = attributeThreadLocal.get();
        if (beforeMeasureAttribute == null) {
            beforeMeasureAttribute = new DXLayoutParamAttribute();
            attributeThreadLocal.set(beforeMeasureAttribute);
        }

    }

    /**
     * Chip ranges from the latest render, as offsets into the built text. onRenderView clears and
     * refills the list, and makeIconStr reads it.
     */
    ArrayList<RichTextItem> richItemList = new ArrayList<>();

    @Override
    public DXWidgetNode build(Object tag) {
        return new DXSearchResultRichTextViewWidgetNode();
    }


    /**
     * Null or any unrecognized style yields NORMAL. The literal-first equals calls never throw on
     * null.
     */
    private static int getFontStyle(String style) {
        int type = Typeface.NORMAL;

        if ("bold".equals(style))
            type = Typeface.BOLD;
        else if ("italic".equals(style))
            type = Typeface.ITALIC;
        else if ("bold_italic".equals(style))
            type = Typeface.BOLD_ITALIC;

        return type;
    }

    /**
     * Returns a two-character span for one icon, with the image on the first character.
     */
    private SpannableString getImageSpan(final TextView textView, final String imgUrl, String dImageHeight) {

        // the first char carries the image, the transparent colon keeps a gap after it
        SpannableString imageSpannableString = new SpannableString("a:");

        imageSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00FFFFFF")), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The height is in dp and defaults to 14 when dImageHeight is null or not a number,
        // because the exception is swallowed. For example, "18" becomes 18dp, which dpToPx
        // converts to pixels.
        float imgHeight = 14;
        try {
            imgHeight = Float.valueOf(dImageHeight);
        } catch (Exception e) {
        }

        UrlImageSpan urlImageSpan = new UrlImageSpan(AppUtil.getApplication(), imgUrl, DensityUtil2.dpToPx(imgHeight), textView);
        imageSpannableString.setSpan(urlImageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return imageSpannableString;
    }

    /**
     * Gives each recorded chip range a rounded background, a foreground color and an absolute size
     * in dp. The ranges must match the text, which holds because chips are appended first,
     * starting at offset 0. A bad color or size string throws out of here uncaught, and so out of
     * onRenderView.
     */
    private void makeIconStr(SpannableString spannableString) {
        if (richItemList.size() == 1) {
            RichTextItem richTextItem = richItemList.get(0);
            // A lone chip is styled as one unit: corner values on both ends, 1dp vertical padding
            // and 3dp horizontal padding.
            SpanPadding spanPadding = SpanPadding.ofCorners(DensityUtil2.dpToPx(2), 2, DensityUtil2.dpToPx(2), 2).paddingTop(DensityUtil2.dpToPx(1)).paddingBottom(DensityUtil2.dpToPx(1)).paddingLeft(DensityUtil2.dpToPx(3)).paddingRight(DensityUtil2.dpToPx(3));
            spannableString.setSpan(new RoundBackgroundSpan(Color.parseColor(richTextItem.bgColor), spanPadding, Color.parseColor(richTextItem.textColor)), richTextItem.start, richTextItem.end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(richTextItem.textColor)), richTextItem.start, richTextItem.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(Integer.parseInt(richTextItem.textSize), true), richTextItem.start, richTextItem.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            for (int i = 0; i < richItemList.size(); i++) {
                RichTextItem richTextItem = richItemList.get(i);

                // only the outer ends of the joined tags get rounded corners
                SpanPadding spanPadding;
                // With two chips, i=0 takes the first branch and i=1 the last-item branch, so the
                // middle branch runs only for three or more chips.
                if (i == 0) {
                    spanPadding = SpanPadding.ofCorners(DensityUtil2.dpToPx(2), 0, DensityUtil2.dpToPx(2), 0).paddingTop(DensityUtil2.dpToPx(1)).paddingBottom(DensityUtil2.dpToPx(1)).paddingLeft(DensityUtil2.dpToPx(3))
                            .paddingRight(DensityUtil2.dpToPx(3));
                } else if (i == richItemList.size() - 1) {
                    spanPadding = SpanPadding.ofCorners(0, DensityUtil2.dpToPx(2), 0, DensityUtil2.dpToPx(2)).paddingTop(DensityUtil2.dpToPx(1)).paddingBottom(DensityUtil2.dpToPx(1)).paddingLeft(DensityUtil2.dpToPx(3))
                            .paddingRight(DensityUtil2.dpToPx(3));
                } else {
                    spanPadding = SpanPadding.ofCorners(0, 0, 0, 0).paddingTop(DensityUtil2.dpToPx(1)).paddingBottom(DensityUtil2.dpToPx(1)).paddingLeft(DensityUtil2.dpToPx(3)).paddingRight(DensityUtil2.dpToPx(3));
                }

                spannableString.setSpan(new RoundBackgroundSpan(Color.parseColor(richTextItem.bgColor), spanPadding, Color.parseColor(richTextItem.textColor)), richTextItem.start, richTextItem.end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(richTextItem.textColor)), richTextItem.start, richTextItem.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(Integer.parseInt(richTextItem.textSize), true), richTextItem.start, richTextItem.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean isClone) {
        // A node of another type is ignored entirely, including super's copy. Fields are copied by
        // reference, so clones share the same JSONArray objects. richItemList and the measuring
        // view are not copied, because the constructor provides them.
        if (widgetNode == null || !(widgetNode instanceof DXSearchResultRichTextViewWidgetNode)) {
            return;
        }
        super.onClone(widgetNode, isClone);
        DXSearchResultRichTextViewWidgetNode node = (DXSearchResultRichTextViewWidgetNode) widgetNode;

        this.beforeTitleList = node.beforeTitleList;
        this.beforeTitleStr = node.beforeTitleStr;
        this.dImageHeight = node.dImageHeight;
        this.dLineBreakMode = node.dLineBreakMode;
        this.dMaxLine = node.dMaxLine;
        this.tagSpace = node.tagSpace;
        this.text = node.text;
        this.textColor = node.textColor;
        this.textLineSpacing = node.textLineSpacing;
        this.textSize = node.textSize;
        this.textStyle = node.textStyle;
        this.titleLeftIcons = node.titleLeftIcons;

    }

    @Override
    public View onCreateView(Context context) {
        // Each rendered view is a new ETextView, separate from the shared measuring view.
        return new ETextView(context);
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {

        super.onBindEvent(context, view, eventId);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        // When both dimensions are exact, the text is never measured.
        if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
            this.setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        } else {

            // The shared view must be reset first, or it would still hold the previous node's text
            // and style.
            onBeforeMeasure(textViewUtilForMeasure);
            textViewUtilForMeasure.measure(widthMeasureSpec, heightMeasureSpec);

            // -2: wrap_content height
            if (TextUtils.isEmpty(text) && getLayoutHeight() == -2) {
                // With empty text and wrap_content height, the height is 0 even when chips or
                // icons would be shown.
                this.setMeasuredDimension(textViewUtilForMeasure.getMeasuredWidthAndState(), 0);
            } else {
                this.setMeasuredDimension(textViewUtilForMeasure.getMeasuredWidthAndState(), textViewUtilForMeasure.getMeasuredHeightAndState());
            }

        }
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);

        if (view instanceof ETextView) {
            ETextView textView = (ETextView) view;

            // These style steps run in order and stop at the first bad value. For example, a
            // non-numeric dMaxLine leaves the spacing, size and typeface already applied and skips
            // maxLines and the line break mode; a bad color skips only the color. Text size must be
            // set before setCustomText, which reads it for the line height span.
            try {
                textView.setTextColor(Color.parseColor(this.textColor));
            } catch (Exception ignore) {
            }
            try {

                this.setNativeLineSpacing(textView, this.textLineSpacing);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtil.parseSize(context, this.textSize, 12));
                textView.setTypeface(null, getFontStyle(this.textStyle));
                this.setNativeMaxLines(textView, Integer.parseInt(this.dMaxLine));
                this.setNativeEllipsize(textView, Integer.parseInt(this.dLineBreakMode));

            } catch (Exception ignore) {
            }

            // The text is assembled in this order: chips, one space if any chips exist, icons,
            // then text. For beforeTitleStr "Hot" and a list [{"text":"New"}], the chip ranges are
            // [0,3) and [3,6), then the space, then the icons and text.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

            int textIndex = 0;
            // Cleared so that chips from an earlier render of this node are not styled again.
            richItemList.clear();
            // The string chip is dark text #222222 on a #FFE100 background and always starts at
            // offset 0.
            if (!TextUtils.isEmpty(beforeTitleStr)) {
                RichTextItem richTextItem = new RichTextItem();
                richTextItem.text = this.beforeTitleStr;
                richTextItem.textColor = "#222222";
                richTextItem.bgColor = "#FFE100";
                richTextItem.start = 0;
                richTextItem.end = 0 + richTextItem.text.length();
                textIndex += richTextItem.text.length();
                spannableStringBuilder.append(richTextItem.text);
                richItemList.add(richTextItem);
            }

            if (beforeTitleList != null && beforeTitleList instanceof JSONArray) {
                JSONArray beforeList = (JSONArray) beforeTitleList;
                for (int i = 0; i < beforeList.size(); i++) {
                    // List chips default to the inverse of those colors: yellow text on dark. An
                    // entry with no "text" is skipped, because its length sets the range.
                    JSONObject jsonObject = beforeList.getJSONObject(i);

                    RichTextItem richTextItem = new RichTextItem();

                    richTextItem.text = jsonObject.getString("text");
                    if (richTextItem.text == null) {
                        continue;
                    }
                    richTextItem.textColor = jsonObject.getString("textColor") == null ? "#FFE100" : jsonObject.getString("textColor");
                    richTextItem.bgColor = jsonObject.getString("textBgColor") == null ? "#222222" : jsonObject.getString("textBgColor");
                    // textIndex advances by each chip's length, so the ranges are contiguous.
                    richTextItem.start = textIndex;
                    richTextItem.end = textIndex + richTextItem.text.length();

                    textIndex += richTextItem.text.length();

                    spannableStringBuilder.append(richTextItem.text);
                    richItemList.add(richTextItem);
                }
            }

            if (richItemList.size() > 0) {
                // The space falls outside every chip range, so it stays unstyled and separates the
                // chips from what follows.
                spannableStringBuilder.append(" ");
            }

            if (titleLeftIcons != null && !titleLeftIcons.isEmpty()) {
                for (Object iconObj : titleLeftIcons) {
                    if (iconObj instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) iconObj;
                        String iconUrl = jsonObject.getString("url");

                        // Each icon adds two characters after the chips. makeIconStr touches only
                        // chip ranges, so icons keep their own spans.
                        SpannableString spannableString = getImageSpan(textView, iconUrl, this.dImageHeight);
                        spannableStringBuilder.append(spannableString);

                    }
                }
            }

            // A null text leaves only the chips and icons.
            if (this.text != null) {
                spannableStringBuilder.append(this.text);
            }
            // Passing a SpannableString, not the builder, makes setCustomText copy it into a new
            // builder; the spans set by makeIconStr are kept.
            SpannableString spannableString = new SpannableString(spannableStringBuilder);
            makeIconStr(spannableString);
            textView.setCustomText(spannableString);

            if (!TextUtils.isEmpty(spannableStringBuilder)) {
            }

        }
    }

    @Override
    public void onSetListAttribute(long attributeId, JSONArray value) {
        // Only titleLeftIcons is handled here, and other list ids go to super.
        if (attributeId == DXSEARCHRESULTRICHTEXTVIEW_TITLELEFTICONS) {
            this.titleLeftIcons = value;
        } else {
            super.onSetListAttribute(attributeId, value);
        }
    }

    @Override
    public void onSetObjAttribute(long attributeId, Object value) {
        if (attributeId == DXSEARCHRESULTRICHTEXTVIEW_BEFORETITLELIST) {
            // The value is stored unchecked, and the type is checked only in onRenderView.
            this.beforeTitleList = value;
        } else {
            super.onSetObjAttribute(attributeId, value);
        }
    }

    @Override
    public void onSetStringAttribute(long attributeId, String value) {
        // Values are stored unparsed, so a bad number or color surfaces only later, in
        // onRenderView or resetMeasuredView.
        if (attributeId == DXSEARCHRESULTRICHTEXTVIEW_BEFORETITLESTR) {
            this.beforeTitleStr = value;
        } else if (attributeId == DXSEARCHRESULTRICHTEXTVIEW_DIMAGEHEIGHT) {
            this.dImageHeight = value;
        } else if (attributeId == DXSEARCHRESULTRICHTEXTVIEW_DLINEBREAKMODE) {
            this.dLineBreakMode = value;
        } else if (attributeId == DXSEARCHRESULTRICHTEXTVIEW_DMAXLINE) {
            this.dMaxLine = value;
        } else if (attributeId == DXSEARCHRESULTRICHTEXTVIEW_TAGSPACE) {
            this.tagSpace = value;
        } else if (attributeId == DXSEARCHRESULTRICHTEXTVIEW_TEXT) {
            this.text = value;
        } else if (attributeId == DXSEARCHRESULTRICHTEXTVIEW_TEXTCOLOR) {
            this.textColor = value;
        } else if (attributeId == DXSEARCHRESULTRICHTEXTVIEW_TEXTLINESPACING) {
            this.textLineSpacing = value;
        } else if (attributeId == DXSEARCHRESULTRICHTEXTVIEW_TEXTSIZE) {
            this.textSize = value;
        } else if (attributeId == DXSEARCHRESULTRICHTEXTVIEW_TEXTSTYLE) {
            this.textStyle = value;
        } else {
            super.onSetStringAttribute(attributeId, value);
        }
    }

    /**
     * Sets the shared measuring view to match what onRenderView applies, so measured size follows
     * this node rather than the previous user. A missing or non-numeric dMaxLine or dLineBreakMode
     * is treated as 0, and a missing or invalid textColor is skipped, as in onRenderView.
     */
    public void resetMeasuredView(TextView measuredView) {
        int maxLines = 0;
        try {
            maxLines = Integer.parseInt(dMaxLine);
        } catch (NumberFormatException ignore) {
        }
        this.setNativeMaxLines(measuredView, maxLines);
        int lineBreakMode = 0;
        try {
            lineBreakMode = Integer.parseInt(dLineBreakMode);
        } catch (NumberFormatException ignore) {
        }
        this.setNativeEllipsize(measuredView, lineBreakMode);

        try {
            measuredView.setTextColor(Color.parseColor(textColor));
        } catch (Exception ignore) {
        }
        // A non-numeric textLineSpacing throws NumberFormatException here, which is not caught and
        // propagates to onMeasure.
        this.setNativeLineSpacing(measuredView, textLineSpacing);
        // 12 is the fallback argument given to parseSize.
        measuredView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtil.parseSize(PelriToEngine.getApplicationContext(), textSize, 12));
        measuredView.setTypeface(null, getFontStyle(textStyle));

        // The measured text holds the icons and main text only; the chip prefix and its space are
        // not added here.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (titleLeftIcons != null && !titleLeftIcons.isEmpty()) {
            for (Object iconObj : titleLeftIcons) {
                if (iconObj instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) iconObj;
                    String iconUrl = jsonObject.getString("url");

                    SpannableString spannableString = getImageSpan(measuredView, iconUrl, this.dImageHeight);
                    spannableStringBuilder.append(spannableString);

                }
            }
        }

        if (text != null) {
            spannableStringBuilder.append(text);
        }
        setNativeText(measuredView, spannableStringBuilder);
    }

    /**
     * Loads this node's width, height, weight and gravity into the shared attribute, then has the
     * parent turn it into layout params on the measuring view. The parent must be a DXLayout: any
     * other type fails the cast, and a null parent throws on use.
     */
    public void onBeforeMeasure(TextView measureView) {
        resetMeasuredView(measureView);
        beforeMeasureAttribute.widthAttr = getLayoutWidth();
        beforeMeasureAttribute.heightAttr = getLayoutHeight();

        beforeMeasureAttribute.weightAttr = getWeight();

        // Gravity is converted only when its absolute value differs from the value cached on the
        // shared attribute object. The cache can come from another node on the same thread, which
        // is fine because the result depends only on the absolute gravity.
        int absoluteGravity = DXWidgetNode.getAbsoluteGravity(getLayoutGravity(), getDirection());
        if (absoluteGravity != beforeMeasureAttribute.oldGravity) {
            beforeMeasureAttribute.layoutGravityAttr = DXUtils.transformToNativeGravity(absoluteGravity);
            beforeMeasureAttribute.oldGravity = absoluteGravity;
        }

        DXLayout parent = (DXLayout) getParentWidget();
        ViewGroup.LayoutParams layoutParams = measureView.getLayoutParams();
        // The first measure on a fresh view creates params. Later measures pass the existing
        // params to the two-argument overload.
        if (layoutParams == null) {
            layoutParams = parent.generateLayoutParams(beforeMeasureAttribute);
        } else {
            layoutParams = parent.generateLayoutParams(beforeMeasureAttribute, layoutParams);
        }

        // The params are set on the shared view so that its measure call sees this node's size
        // attributes.
        measureView.setLayoutParams(layoutParams);

    }

    /**
     * Null or empty input becomes "". An ETextView goes through setCustomText, so its text also
     * gets the line-height span.
     */
    public void setNativeText(TextView textView, CharSequence charSequence) {
        if (textView instanceof ETextView) {
            ETextView eTextView = (ETextView) textView;
            if (TextUtils.isEmpty(charSequence)) {
                eTextView.setCustomText("");
            } else {
                eTextView.setCustomText(charSequence);
            }
        } else {
            if (TextUtils.isEmpty(charSequence)) {
                textView.setText("");
            } else {
                textView.setText(charSequence);
            }
        }

    }

    /**
     * 0 clears ellipsizing; 1, 2 and 3 select START, MIDDLE and END. Any other value leaves the
     * current setting unchanged, so dLineBreakMode "3" gives END and "7" changes nothing.
     */
    public void setNativeEllipsize(TextView textView, int ellipsize) {
        switch (ellipsize) {
        case 3:
            textView.setEllipsize(TextUtils.TruncateAt.END);
            break;
        case 2:
            textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            break;
        case 1:
            textView.setEllipsize(TextUtils.TruncateAt.START);
            break;
        case 0:
            textView.setEllipsize(null);
        default:
            break;
        }
    }

    /**
     * Only ratios above 1 are applied. An empty value resets the ratio to 0, a value of 1 or below
     * leaves the view's earlier ratio in place, and a non-numeric value throws
     * NumberFormatException.
     */
    public void setNativeLineSpacing(TextView textView, String textLineSpacing) {

        // Views other than ETextView are left unchanged. For "1.5", the ratio becomes 1.5.
        if (!TextUtils.isEmpty(textLineSpacing) && Float.parseFloat(textLineSpacing) > 1 && textView instanceof ETextView) {

                ETextView richTextView = (ETextView) textView;
                richTextView.setLineSpacingRatio(Float.parseFloat(textLineSpacing));

        } else if (TextUtils.isEmpty(textLineSpacing) && textView instanceof ETextView) {
            ((ETextView) textView).setLineSpacingRatio(0f);
        }
    }

    /**
     * Zero or negative means no line limit (Integer.MAX_VALUE), so dMaxLine "2" caps at two lines
     * and "0" removes the cap.
     */
    public void setNativeMaxLines(TextView textView, int lines) {
        if (lines > 0) {
            textView.setMaxLines(lines);
        } else {
            textView.setMaxLines(Integer.MAX_VALUE);
        }
    }

    /**
     * Creates new empty nodes, the same as the node's own build method.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object tag) {
            return new DXSearchResultRichTextViewWidgetNode();
        }
    }
}
