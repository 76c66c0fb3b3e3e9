/*
 * Builds, measures and renders a styled title as one SpannableString: zero or more colored tag
 * labels, a space, icon images loaded from URLs, then the main text. Attributes arrive as raw
 * strings, one JSON array and one object through the onSet*Attribute hooks, keyed by the long ids
 * above, and onClone copies them. Unless both measure specs are exact, measuring pushes every
 * attribute and the built text onto a text view shared per thread and measures that view.
 * Rendering applies the same styles to the ETextView from onCreateView. doText fills richItemList,
 * and makeIconStr then reads it to place the tag spans.
 */
package com.alibaba.mro.homepage.ext;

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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.search.dynamic.dinamic.constructor.UrlImageSpan;
import com.alibaba.wireless.search.widget.ETextView;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.android.dinamicx.PelriToEngine;
import com.taobao.android.dinamicx.model.DXLayoutParamAttribute;
import com.taobao.android.dinamicx.widget.DXLayout;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.android.dinamicx.widget.utils.DXUtils;

import ui.dimen.SystemUtil;

import java.util.ArrayList;
import java.util.HashMap;

import textspan.BgPadding;
import textspan.RoundedTagSpan;
import textspan.TagInfo2;

public class DXSearchResultRichTextViewV2WidgetNode extends DXWidgetNode {

    /**
     * 前置标题list
     */
    public static final long DXSEARCHRESULTRICHTEXTVIEWV2_BEFORETITLELIST = 7802998283363484192L;

    /**
     * 前置标题文字
     */
    public static final long DXSEARCHRESULTRICHTEXTVIEWV2_BEFORETITLESTR = 7038886030968250556L;

    /**
     * 前置图标高度
     */
    public static final long DXSEARCHRESULTRICHTEXTVIEWV2_DIMAGEHEIGHT = -2029050512856648788L;

    /**
     * ETextView属性：截断模式 0 无截断 ；1 头部； 2 中间； 3 尾部
     */
    public static final long DXSEARCHRESULTRICHTEXTVIEWV2_DLINEBREAKMODE = 7125723563587145572L;

    /**
     * ETextView属性：最大行
     */
    public static final long DXSEARCHRESULTRICHTEXTVIEWV2_DMAXLINE = 2011717846354022426L;

    /**
     * 容器标记
     */
    public static final long DXSEARCHRESULTRICHTEXTVIEWV2_SEARCHRESULTRICHTEXTVIEWV2 = 5247318780769212989L;

    /**
     * 前置标题间隔
     */
    public static final long DXSEARCHRESULTRICHTEXTVIEWV2_TAGSPACE = 6746345627736647984L;

    /**
     * 主文字
     */
    public static final long DXSEARCHRESULTRICHTEXTVIEWV2_TEXT = 38178040921L;

    /**
     * ETextView属性：颜色
     */
    public static final long DXSEARCHRESULTRICHTEXTVIEWV2_TEXTCOLOR = 5737767606580872653L;

    /**
     * ETextView属性：行间距
     */
    public static final long DXSEARCHRESULTRICHTEXTVIEWV2_TEXTLINESPACING = -9096925978084022495L;

    /**
     * ETextView属性：字体大小
     */
    public static final long DXSEARCHRESULTRICHTEXTVIEWV2_TEXTSIZE = 6751005219504497256L;

    /**
     * ETextView属性：字体样式 "bold" "italic" "bold_italic"
     */
    public static final long DXSEARCHRESULTRICHTEXTVIEWV2_TEXTSTYLE = 5737803457717833695L;

    /**
     * 前置标识list
     */
    public static final long DXSEARCHRESULTRICHTEXTVIEWV2_TITLELEFTICONS = 5319694352018865847L;

    /**
     * 前置标识图标
     */
    public static final long DXSEARCHRESULTRICHTEXTVIEWV2_TITLELEFTICONSTR = -8308305146445397633L;

    /**
     * ETextView
     */
    private ETextView textViewUtilForMeasure;

    /**
     * One layout attribute object per thread, shared by every instance created on that thread.
     * onBeforeMeasure overwrites its fields before each use, so no node may rely on what it held
     * earlier.
     */
    private static ThreadLocal<DXLayoutParamAttribute> attributeThreadLocal = new ThreadLocal<>();

    /**
     * Per-thread cache of measuring views keyed by node class, so all nodes of one class on one
     * thread measure with the same ETextView. Because that view is shared, every setting a node
     * depends on must be reapplied before measuring, as resetMeasuredView does.
     */
    private static ThreadLocal<HashMap<Class, ETextView>> measuredTextViewHashMapThreadLocal = new ThreadLocal<>();

    /**
     * Set from the paint flags of the measuring view each time one is first created for a class on
     * a thread; the field is static and shared across threads.
     */
    private static int DEFAULT_FLAGS = 0;

    /**
     * Looks up or creates the per-thread measuring view and layout attribute object. The view is
     * built with the application context from PelriToEngine, since it only serves measuring.
     */
    public DXSearchResultRichTextViewV2WidgetNode() {
        HashMap<Class,ETextView> hashMap = measuredTextViewHashMapThreadLocal.get();
        if (hashMap == null) {
            hashMap = new HashMap<>();
            measuredTextViewHashMapThreadLocal.set(hashMap);
        }
        textViewUtilForMeasure =  hashMap.get(getClass());
        if(textViewUtilForMeasure == null){
            textViewUtilForMeasure =  new ETextView(PelriToEngine.getApplicationContext());
            DEFAULT_FLAGS = textViewUtilForMeasure.getPaintFlags();
            hashMap.put(getClass(), textViewUtilForMeasure);
        }
        beforeMeasureAttribute = attributeThreadLocal.get();
        if (beforeMeasureAttribute == null) {
            beforeMeasureAttribute = new DXLayoutParamAttribute();
            attributeThreadLocal.set(beforeMeasureAttribute);
        }
    }

    /**
     * 前置标题list
     */
    private Object beforeTitleList;

    /**
     * 前置标题文字
     */
    private String beforeTitleStr;
    /**
     * 前置图标高度
     */
    private String dImageHeight;
    /**
     * ETextView属性：截断模式 0 无截断 ；1 头部； 2 中间； 3 尾部
     */
    private String dLineBreakMode;
    /**
     * ETextView属性：最大行
     */
    private String dMaxLine;
    /**
     * 前置标题间隔
     */
    private String tagSpace;
    /**
     * 主文字
     */
    private String text;
    /**
     * ETextView属性：颜色
     */
    private String textColor;
    /**
     * ETextView属性：行间距
     */
    private String textLineSpacing;
    /**
     * ETextView属性：字体大小
     */
    private String textSize;
    /**
     * ETextView属性：字体样式 "bold" "italic" "bold_italic"
     */
    private String textStyle;

    /**
     * 前置标识list
     */
    private JSONArray titleLeftIcons;
    /**
     * 前置标识图标
     */
    private String titleLeftIconStr;

    /**
     * Refers to the per-thread object from attributeThreadLocal, not to one owned by this
     * instance.
     */
    private DXLayoutParamAttribute beforeMeasureAttribute;


    // 角标前面的文字

    ArrayList<TagInfo2> richItemList = new ArrayList<>();

    /**
     * Appends tag titles, an optional space, icon spans and the main text, recording each tag's
     * start and end offset in its TagInfo2 minWidth and minHeight. For example, beforeTitleStr
     * "AB" plus list entries "X" and "YZ" gives tags at 0–2, 2–3 and 3–5 and a space at 5; each
     * icon then adds three characters from 6 on, and the text follows. richItemList is cleared
     * first, so it reflects only the latest call.
     */
    private SpannableString doText(final TextView textView) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        richItemList.clear();
        int rankLength = 0;
        if (!TextUtils.isEmpty(beforeTitleStr)) {
            TagInfo2 tag2 = new TagInfo2();
            tag2.title = beforeTitleStr;
            // Here text holds the foreground color and url the background color that makeIconStr
            // reads; the list defaults below swap these two colors.
            tag2.text = "#222222";
            tag2.url = "#FFE100";
            tag2.minWidth = rankLength;// 角标起始位置
            tag2.minHeight = rankLength + tag2.title.length();// 角标结束位置

            rankLength += tag2.title.length();
            stringBuilder.append(tag2.title);
            richItemList.add(tag2);
        }

        if (beforeTitleList != null) {
            if (beforeTitleList instanceof JSONArray) {
                JSONArray array = (JSONArray) beforeTitleList;
                // A list entry with no "text" value is skipped.
                if (array.size() > 0) {
                    for (int i = 0; i < array.size(); i++) {
                        // Each entry must be a JSON object, and its textColor and textBgColor,
                        // when present, must be strings that Color.parseColor accepts, or
                        // makeIconStr throws.
                        JSONObject jsonObject = array.getJSONObject(i);
                        TagInfo2 tag = new TagInfo2();
                        tag.title = jsonObject.getString("text");
                        if (tag.title == null) {
                            continue;
                        }
                        tag.text = jsonObject.getString("textColor") == null ? "#FFE100" : jsonObject.getString("textColor");
                        tag.url = jsonObject.getString("textBgColor") == null ? "#222222" : jsonObject.getString("textBgColor");
                        tag.minWidth = rankLength;// 角标起始位置
                        tag.minHeight = rankLength + tag.title.length();// 角标结束位置
                        rankLength += tag.title.length();
                        stringBuilder.append(tag.title);
                        richItemList.add(tag);
                    }
                }
            }
        }
        // The separating space is added only when at least one tag exists, so a title without tags
        // starts directly with icons or text.
        if (richItemList.size() > 0) {
            stringBuilder.append(" ");
        }

        // Entries that are not JSON objects are skipped. Each object's "url" becomes one image
        // span, in array order, placed before the single titleLeftIconStr icon.
        if (titleLeftIcons != null && !titleLeftIcons.isEmpty()) {
            for (Object object : titleLeftIcons) {
                if (object instanceof JSONObject) {
                    JSONObject obj = (JSONObject) object;
                    String iconUrl = obj.getString("url");
                    SpannableString imageSpan = getImageSpan(textView, iconUrl, dImageHeight);
                    stringBuilder.append(imageSpan);
                }
            }
        }
        if (!TextUtils.isEmpty(titleLeftIconStr)) {
            SpannableString imageSpan = getImageSpan(textView, titleLeftIconStr, dImageHeight);
            stringBuilder.append(imageSpan);
        }
        // A null text adds nothing.
        if (text != null) {
            stringBuilder.append(text);
        }
        SpannableString spannableString = new SpannableString(stringBuilder);
        // Runs on the finished string because the offsets in richItemList were counted from index
        // 0, where the tags begin.
        makeIconStr(spannableString);
        return spannableString;
    }

    /**
     * Null or any unrecognised textStyle gives NORMAL.
     */
    private static int getFontStyle(String textStyle) {
        if ("bold".equals(textStyle)) {
            return Typeface.BOLD;
        } else if ("italic".equals(textStyle)) {
            return Typeface.ITALIC;
        } else if ("bold_italic".equals(textStyle)) {
            return Typeface.BOLD_ITALIC;
        } else {
            return Typeface.NORMAL;
        }
    }

    /**
     * 生成图标的ImageSpan，高度取自dImageHeight
     */
    private SpannableString getImageSpan(final TextView textView, String img_url,
                                         String heights) {
        // The image span covers only the first of the three spaces; the other two stay plain text
        // between the icon and whatever follows.
        SpannableString spannableString = new SpannableString("   ");
        // 14 is kept when dImageHeight is null or not a number, because Float.valueOf then throws
        // and the catch ignores it. The value passes through DensityUtil2.dip2px before use.
        float height = 14f;
        try {
            height = Float.valueOf(dImageHeight);
        } catch (Exception e) {
        }
        spannableString.setSpan(new UrlImageSpan(AppUtil.getApplication(), img_url, DensityUtil2.dip2px(height),
                textView), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 添加标签背景
     */
    private void makeIconStr(SpannableString string) {
        // A lone tag gets the same BgPadding.create value for all four arguments. In a run of
        // several tags, the first sets only the first and third arguments, the last only the
        // second and fourth, and middle tags none. Every tag then gets dip2px(1) top and bottom
        // and dip2px(3) left and right padding.
        if (richItemList.size() == 1) {
            TagInfo2 tagInfo = richItemList.get(0);
            BgPadding padding = BgPadding.create(DensityUtil2.dip2px(2.0F), DensityUtil2.dip2px(2.0F), DensityUtil2.dip2px(2.0F),
                    DensityUtil2.dip2px(2.0F));
            padding.paddingTop = DensityUtil2.dip2px(1.0F);
            padding.paddingBottom = DensityUtil2.dip2px(1.0F);
            padding.paddingLeft = DensityUtil2.dip2px(3.0F);
            padding.paddingRight = DensityUtil2.dip2px(3.0F);
            // Three spans share the tag's range: a RoundedTagSpan with url as background and text
            // as foreground, a plain foreground color span, and a size in dip parsed from kind
            // with Integer.parseInt.
            string.setSpan(new RoundedTagSpan(Color.parseColor(tagInfo.url), padding,
                            Color.parseColor(tagInfo.text)), tagInfo.minWidth, tagInfo.minHeight,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.setSpan(new ForegroundColorSpan(Color.parseColor(tagInfo.text)),
                    tagInfo.minWidth, tagInfo.minHeight, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.setSpan(new AbsoluteSizeSpan(Integer.parseInt(tagInfo.kind), true),
                    tagInfo.minWidth, tagInfo.minHeight,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {

            for (int i = 0; i < richItemList.size(); i++) {
                TagInfo2 tagInfo = richItemList.get(i);
                BgPadding padding = null;
                // With two tags, index 0 takes this branch and index 1 the last-tag branch, so the
                // all-zero case below is only reached with three or more tags.
                if (i == 0) {
                    padding = BgPadding.create(DensityUtil2.dip2px(2.0F), 0, DensityUtil2.dip2px(2.0F),
                            0);
                    padding.paddingTop = DensityUtil2.dip2px(1.0F);
                    padding.paddingBottom = DensityUtil2.dip2px(1.0F);
                    padding.paddingLeft = DensityUtil2.dip2px(3.0F);
                    padding.paddingRight = DensityUtil2.dip2px(3.0F);
                } else if (i == (richItemList.size() - 1)) {
                    padding = BgPadding.create(0, DensityUtil2.dip2px(2.0F), 0,
                            DensityUtil2.dip2px(2.0F));
                    padding.paddingTop = DensityUtil2.dip2px(1.0F);
                    padding.paddingBottom = DensityUtil2.dip2px(1.0F);
                    padding.paddingLeft = DensityUtil2.dip2px(3.0F);
                    padding.paddingRight = DensityUtil2.dip2px(3.0F);
                } else {
                    padding = BgPadding.create(0, 0, 0, 0);
                    padding.paddingTop = DensityUtil2.dip2px(1.0F);
                    padding.paddingBottom = DensityUtil2.dip2px(1.0F);
                    padding.paddingLeft = DensityUtil2.dip2px(3.0F);
                    padding.paddingRight = DensityUtil2.dip2px(3.0F);
                }
                string.setSpan(new RoundedTagSpan(Color.parseColor(tagInfo.url), padding,
                                Color.parseColor(tagInfo.text)), tagInfo.minWidth, tagInfo.minHeight,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                string.setSpan(new ForegroundColorSpan(Color.parseColor(tagInfo.text)),
                        tagInfo.minWidth, tagInfo.minHeight, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                string.setSpan(new AbsoluteSizeSpan(Integer.parseInt(tagInfo.kind), true),
                        tagInfo.minWidth, tagInfo.minHeight,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }


    /**
     * Prepares the shared measuring view for this node by reapplying every text attribute and
     * rebuilding the text. It then sets layout params from this node's width, height, weight and
     * gravity through the parent, which must be a DXLayout or the cast throws.
     */
    public void onBeforeMeasure(TextView nativeView) {
        resetMeasuredView(nativeView);
        beforeMeasureAttribute.widthAttr = getLayoutWidth();
        beforeMeasureAttribute.heightAttr = getLayoutHeight();
        beforeMeasureAttribute.weightAttr = getWeight();
        // The gravity conversion is cached in the shared attribute object and redone only when
        // this layout gravity differs from the last one converted on this thread.
        if (getLayoutGravity() != beforeMeasureAttribute.oldGravity) {
            beforeMeasureAttribute.layoutGravityAttr =
                    DXUtils.transformToNativeGravity(getAbsoluteGravity(getLayoutGravity(), getDirection()));
            beforeMeasureAttribute.oldGravity = getLayoutGravity();
        }

        DXLayout dxLayout = (DXLayout) getParentWidget();
        ViewGroup.LayoutParams paramsOld = nativeView.getLayoutParams();
        // A view without params gets them from the attribute alone; otherwise the two-argument
        // overload also receives the current params.
        if (paramsOld == null) {
            ViewGroup.LayoutParams params = dxLayout.generateLayoutParams(beforeMeasureAttribute);
            nativeView.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = dxLayout.generateLayoutParams(beforeMeasureAttribute, paramsOld);
            nativeView.setLayoutParams(params);
        }
    }

    @Override
    public void onClone(DXWidgetNode node, boolean z) {
        // Copies only when the source is this class; otherwise even the base fields stay uncopied.
        // Fields are assigned by reference, so the clone shares beforeTitleList and titleLeftIcons
        // with the source. richItemList is left alone because doText rebuilds it.
        if (node != null && (node instanceof DXSearchResultRichTextViewV2WidgetNode)) {
            super.onClone(node, z);
            DXSearchResultRichTextViewV2WidgetNode dXSearchResultRichTextViewV2WidgetNode = ((DXSearchResultRichTextViewV2WidgetNode) node);
            this.beforeTitleList = dXSearchResultRichTextViewV2WidgetNode.beforeTitleList;
            this.beforeTitleStr = dXSearchResultRichTextViewV2WidgetNode.beforeTitleStr;
            this.dImageHeight = dXSearchResultRichTextViewV2WidgetNode.dImageHeight;
            this.dLineBreakMode = dXSearchResultRichTextViewV2WidgetNode.dLineBreakMode;
            this.dMaxLine = dXSearchResultRichTextViewV2WidgetNode.dMaxLine;
            this.tagSpace = dXSearchResultRichTextViewV2WidgetNode.tagSpace;
            this.text = dXSearchResultRichTextViewV2WidgetNode.text;
            this.textColor = dXSearchResultRichTextViewV2WidgetNode.textColor;
            this.textLineSpacing = dXSearchResultRichTextViewV2WidgetNode.textLineSpacing;
            this.textSize = dXSearchResultRichTextViewV2WidgetNode.textSize;
            this.textStyle = dXSearchResultRichTextViewV2WidgetNode.textStyle;
            this.titleLeftIconStr = dXSearchResultRichTextViewV2WidgetNode.titleLeftIconStr;
            this.titleLeftIcons = dXSearchResultRichTextViewV2WidgetNode.titleLeftIcons;
        }
    }

    /**
     * onMeasure时为了避免创建新的TextView，这里使用了一个TextView来做Measure的基准
     */
    @Override
    public void onMeasure(int measureSpecW, int measureSpecH) {
        // Both specs are passed straight through as the measured size, with no text layout.
        if (View.MeasureSpec.getMode(measureSpecW) == View.MeasureSpec.EXACTLY && View.MeasureSpec.getMode(measureSpecH) == View.MeasureSpec.EXACTLY) {
            setMeasuredDimension(measureSpecW, measureSpecH);
        } else {
            onBeforeMeasure(textViewUtilForMeasure);
            textViewUtilForMeasure.measure(measureSpecW, measureSpecH);

            // Empty or null text with a layout height of -2 gives zero height, even when tags or
            // icons were measured. For example, beforeTitleStr "AB" with no text still measures 0
            // tall, while the width keeps its measured value and state.
            if (TextUtils.isEmpty(text) && getLayoutHeight() == -2) {
                int state = textViewUtilForMeasure.getMeasuredWidthAndState();
                setMeasuredDimension(state, 0);
            } else {
                setMeasuredDimension(
                        textViewUtilForMeasure.getMeasuredWidthAndState(),
                        textViewUtilForMeasure.getMeasuredHeightAndState());
            }
        }
    }

    /**
     * Style setters are wrapped so that one failing parse, such as a non-numeric dMaxLine, skips
     * the remaining setters but still lets the text be set; a malformed color skips only the color.
     */
    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);

        // Styling happens only for an ETextView, which onCreateView always returns; any other view
        // gets only the base render.
        if (view instanceof ETextView) {
            ETextView etv = (ETextView) view;
            try {
                etv.setTextColor(Color.parseColor(textColor));
            } catch (Exception e) {
            }
            try {
                setNativeLineSpacing(etv, textLineSpacing);
                etv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtil.parseSize(context,textSize,12));
                etv.setTypeface(null, getFontStyle(textStyle));
                etv.setGravity(Gravity.LEFT);
                etv.setMaxLines(Integer.parseInt(dMaxLine));
            } catch (Exception e) {
            }
            // The text is rebuilt here with the rendered view, so its image spans belong to that
            // view rather than to the measuring view. This also refills richItemList.
            SpannableString result = doText(etv);
            etv.setCustomText(result);
            TextUtils.isEmpty(result);
        }
    }

    @Override
    public void onSetListAttribute(long attrId, JSONArray jsonArray) {
        // Only the titleLeftIcons id is handled here; every other list id goes to the base class.
        if (attrId == DXSEARCHRESULTRICHTEXTVIEWV2_TITLELEFTICONS) {
            titleLeftIcons = jsonArray;
        } else {
            super.onSetListAttribute(attrId, jsonArray);
        }
    }

    @Override
    public void onSetObjAttribute(long attrId, Object object) {
        // Kept untyped; doText uses it only when it is a JSONArray.
        if (attrId == DXSEARCHRESULTRICHTEXTVIEWV2_BEFORETITLELIST) {
            beforeTitleList = object;
        } else {
            super.onSetObjAttribute(attrId, object);
        }
    }

    @Override
    public void onSetStringAttribute(long attrId, String s) {
        // Each recognised id stores the raw string unparsed, and parsing happens later during
        // measuring and rendering. Unknown ids go to the base class so common attributes still
        // apply.
        if (attrId == DXSEARCHRESULTRICHTEXTVIEWV2_BEFORETITLESTR) {
            beforeTitleStr = s;
        } else if (attrId == DXSEARCHRESULTRICHTEXTVIEWV2_DIMAGEHEIGHT) {
            dImageHeight = s;
        } else if (attrId == DXSEARCHRESULTRICHTEXTVIEWV2_DLINEBREAKMODE) {
            dLineBreakMode = s;
        } else if (attrId == DXSEARCHRESULTRICHTEXTVIEWV2_DMAXLINE) {
            dMaxLine = s;
        } else if (attrId == DXSEARCHRESULTRICHTEXTVIEWV2_TAGSPACE) {
            tagSpace = s;
        } else if (attrId == DXSEARCHRESULTRICHTEXTVIEWV2_TEXT) {
            text = s;
        } else if (attrId == DXSEARCHRESULTRICHTEXTVIEWV2_TEXTCOLOR) {
            textColor = s;
        } else if (attrId == DXSEARCHRESULTRICHTEXTVIEWV2_TEXTLINESPACING) {
            textLineSpacing = s;
        } else if (attrId == DXSEARCHRESULTRICHTEXTVIEWV2_TEXTSIZE) {
            textSize = s;
        } else if (attrId == DXSEARCHRESULTRICHTEXTVIEWV2_TEXTSTYLE) {
            textStyle = s;
        } else if (attrId == DXSEARCHRESULTRICHTEXTVIEWV2_TITLELEFTICONSTR) {
            titleLeftIconStr = s;
        } else {
            super.onSetStringAttribute(attrId, s);
        }
    }

    /**
     * As in onRenderView, bad values do not throw: a null or non-numeric dMaxLine or
     * dLineBreakMode is treated as 0, and a missing or invalid textColor is skipped.
     */
    public void resetMeasuredView(TextView view) {
        // Falling back to 0 means a missing dMaxLine clears any line limit another node left on
        // the shared view; likewise, a lineBreakMode of 0 clears ellipsizing.
        int maxLines = 0;
        try {
            maxLines = Integer.parseInt(dMaxLine);
        } catch (NumberFormatException e) {
        }
        setNativeMaxLines(view, maxLines);
        int lineBreakMode = 0;
        try {
            lineBreakMode = Integer.parseInt(dLineBreakMode);
        } catch (NumberFormatException e) {
        }
        setNativeEllipsize(view, lineBreakMode);
        try {
            view.setTextColor(Color.parseColor(textColor));
        } catch (Exception e) {
        }
        setNativeLineSpacing(view, textLineSpacing);
        // Uses the same application context that the measuring view was created with.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtil.parseSize(PelriToEngine.getApplicationContext(), textSize,12));
        view.setTypeface(null, getFontStyle(textStyle));
        // doText runs once here per measure and again per render, each time clearing and refilling
        // richItemList.
        SpannableString result = doText(view);
        setNativeText(view, result);
    }

    /**
     * Values outside 0 to 3 change nothing, so on the shared measuring view the previous node's
     * ellipsize stays in effect.
     */
    public void setNativeEllipsize(TextView textView, int ellipsize) {
        switch (ellipsize) {
            case 0:
                textView.setEllipsize(null);
                break;
            case 1:
                textView.setEllipsize(TextUtils.TruncateAt.START);
                break;
            case 2:
                textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                break;
            case 3:
                textView.setEllipsize(TextUtils.TruncateAt.END);
                break;
        }
    }

    /**
     * Applied only to ETextView and only for ratios above 1.0. An empty value resets the ratio to
     * 0; values at or below 1 leave the previous spacing in place, which can carry over on the
     * shared measuring view. Non-numeric input throws.
     */
    public void setNativeLineSpacing(TextView tv, String spaceMultiplier) {
        if (!TextUtils.isEmpty(spaceMultiplier)) {
            float multiplier = Float.parseFloat(spaceMultiplier);
            if (multiplier > 1.0f && tv instanceof ETextView) {
                ((ETextView) tv).setLineSpacingRatio(Float.parseFloat(spaceMultiplier));
            }
        } else if (tv instanceof ETextView) {
            ((ETextView) tv).setLineSpacingRatio(0f);
        }
    }

    public void setNativeMaxLines(TextView textView, int maxLine) {
        if (maxLine > 0) {
            textView.setMaxLines(maxLine);
        } else {
            // 非正数代表取消自定义的最大行数，即设成无限大
            textView.setMaxLines(Integer.MAX_VALUE);
        }
    }

    /**
     * Null or empty text becomes an empty string. An ETextView receives it through setCustomText,
     * and any other view through setText.
     */
    public void setNativeText(TextView textView, CharSequence text) {
        if (textView instanceof ETextView) {
            ETextView etv = (ETextView) textView;
            if (TextUtils.isEmpty(text)) {
                text = "";
            }
            etv.setCustomText(text);
        } else {
            if (TextUtils.isEmpty(text)) {
                text = "";
            }
            textView.setText(text);
        }
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        // Adds nothing beyond the base class handling.
        super.onBindEvent(context, view, eventId);
    }

    /**
     * Factory registered with PelriTo to create this node.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object context) {
            DXSearchResultRichTextViewV2WidgetNode widget = new DXSearchResultRichTextViewV2WidgetNode();
            return widget;
        }
    }

    /**
     * Returns a fresh node, the same way Builder.build does.
     */
    @Override
    public DXWidgetNode build(Object context) {
        return new DXSearchResultRichTextViewV2WidgetNode();
    }

    /**
     * onRenderView styles a view only when it is an ETextView, so this must keep returning one.
     */
    @Override
    public View onCreateView(Context context) {
        return new ETextView(context);
    }
}
