/*
 * Renders a search-result title as a single spannable text: optional highlighted tag boxes from
 * beforeTitleStr and beforeTitleList, then inline images from titleLeftIcons, then the main text.
 * Template values arrive through the onSet*Attribute callbacks and are stored as mostly string
 * fields. onMeasure sizes the node with a per-thread shared ETextView that resetMeasuredView
 * refills from those fields. onRenderView applies the same fields to the ETextView made by
 * onCreateView and collects tag ranges into richItemList, which makeIconStr then turns into box,
 * colour and size spans. Every method apart from the constructor first checks the static
 * $surgeonFlag; when InstrumentAPI.support accepts the method's key, the call goes to that object
 * and the local body is skipped.
 */
package com.alibaba.wireless.search.widget;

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
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.search.dynamic.dinamic.constructor.UrlImageSpan;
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

import richtext.RichTextBackgroundSpan;
import richtext.RichTextItem;
import richtext.SpanBoxStyle;

/**
 * DXSearchResultRichTextViewWidget
 *
 * 自定义开发文本控件,可以用来复用或者扩展系统对部分文字或者Html的支持以及部分局部特殊的文本能力
 *
 */
public class DXSearchResultRichTextViewWidgetNode extends DXWidgetNode {
    private static transient ISurgeon $surgeonFlag;
    //由于DinamicX采用虚拟布局+反射的结构,所以需要绑定属性名称和对应的属性id,属性名称与属性id关系
    /**
    * 属性名:text 属性id:38178040921L
    */
    public static final long DXSEARCHRESULTRICHTEXTVIEW_TEXT = 38178040921L;
    /**
    * 属性名:dLineBreakMode 属性id:7125723563587145572L
    */
    public static final long DXSEARCHRESULTRICHTEXTVIEW_DLINEBREAKMODE = 7125723563587145572L;
    /**
    * 属性名:textLineSpacing 属性id:-9096925978084022495L
    */
    public static final long DXSEARCHRESULTRICHTEXTVIEW_TEXTLINESPACING = -9096925978084022495L;
    /**
    * 属性名:textSize 属性id:6751005219504497256L
    */
    public static final long DXSEARCHRESULTRICHTEXTVIEW_TEXTSIZE = 6751005219504497256L;
    /**
    * 属性名:textColor 属性id:5737767606580872653L
    */
    public static final long DXSEARCHRESULTRICHTEXTVIEW_TEXTCOLOR = 5737767606580872653L;
    /**
    * 属性名:tagSpace 属性id:6746345627736647984L
    */
    public static final long DXSEARCHRESULTRICHTEXTVIEW_TAGSPACE = 6746345627736647984L;
    /**
    * 属性名:dMaxLine 属性id:2011717846354022426L
    */
    public static final long DXSEARCHRESULTRICHTEXTVIEW_DMAXLINE = 2011717846354022426L;
    /**
    * 属性名:beforeTitleStr 属性id:7038886030968250556L
    */
    public static final long DXSEARCHRESULTRICHTEXTVIEW_BEFORETITLESTR = 7038886030968250556L;
    /**
    * 属性名:dImageHeight 属性id:-2029050512856648788L
    */
    public static final long DXSEARCHRESULTRICHTEXTVIEW_DIMAGEHEIGHT = -2029050512856648788L;
    /**
    * 属性名:beforeTitleList 属性id:7802998283363484192L
    */
    public static final long DXSEARCHRESULTRICHTEXTVIEW_BEFORETITLELIST = 7802998283363484192L;
    /**
    * 属性名:textStyle 属性id:5737803457717833695L
    */
    public static final long DXSEARCHRESULTRICHTEXTVIEW_TEXTSTYLE = 5737803457717833695L;
    /**
    * 属性名:titleLeftIcons 属性id:5319694352018865847L
    */
    public static final long DXSEARCHRESULTRICHTEXTVIEW_TITLELEFTICONS = 5319694352018865847L;
    public static final long DXSEARCHRESULTRICHTEXTVIEW_SEARCHRESULTRICHTEXTVIEW = 1825970305863723443L;

    /**
     * Set through onSetObjAttribute as a plain Object. onRenderView uses it only when it is a
     * JSONArray of objects with text, textColor and textBgColor keys.
     */
    private Object beforeTitleList;//属性名:beforeTitleList, 属性id:7802998283363484192
    private String beforeTitleStr;//属性名:beforeTitleStr, 属性id:7038886030968250556
    /**
     * Parsed as a float dp size for every left icon by getImageSpan. A missing or non-numeric
     * value falls back to 14.
     */
    private String dImageHeight;//属性名:dImageHeight, 属性id:-2029050512856648788
    /**
     * Numeric code for ellipsis placement: 0 none, 1 start, 2 middle, 3 end (see
     * setNativeEllipsize).
     */
    private String dLineBreakMode;//属性名:dLineBreakMode, 属性id:7125723563587145572
    /**
     * Parsed as an int. Zero, a negative value, or (in resetMeasuredView) a missing value means no
     * line limit.
     */
    private String dMaxLine;//属性名:dMaxLine, 属性id:2011717846354022426
    private String tagSpace;//属性名:tagSpace, 属性id:6746345627736647984
    private String text;//属性名:text, 属性id:38178040921
    private String textColor;//属性名:textColor, 属性id:5737767606580872653
    /**
     * Line height ratio handed to ETextView for LineSpacingRatioSpan. Only numeric values above 1
     * replace the ratio already stored on the view.
     */
    private String textLineSpacing;//属性名:textLineSpacing, 属性id:-9096925978084022495
    /**
     * Passed to SystemUtil.parseSize together with 12, and the result is applied to the view as a
     * pixel size.
     */
    private String textSize;//属性名:textSize, 属性id:6751005219504497256
    /**
     * One of bold, italic or bold_italic, matched exactly. Anything else renders as normal.
     */
    private String textStyle;//属性名:textStyle, 属性id:5737803457717833695
    /**
     * Array whose JSONObject entries each supply an image url under the key url. Entries that are
     * not JSONObjects are skipped.
     */
    private JSONArray titleLeftIcons;//属性名:titleLeftIcons, 属性id:5319694352018865847

    /**
     * One layout attribute object per thread, shared by every node measured on that thread.
     * Because of this, onBeforeMeasure must rewrite its fields before each use.
     */
    private static ThreadLocal<DXLayoutParamAttribute> attributeThreadLocal = new ThreadLocal<>();
    /**
     * Per-thread cache of measuring views keyed by node class. Subclasses get their own ETextView,
     * and nodes on different threads never share one.
     */
    private static ThreadLocal<HashMap<Class, ETextView>> measuredTextViewHashMapThreadLocal = new ThreadLocal<>();
    private static int DEFAULT_FLAGS = 0;
    /**
     * Tag ranges for the current render. onRenderView clears and refills it, and makeIconStr reads
     * it straight after.
     */
    ArrayList<RichTextItem> richItemList = new ArrayList<>();

    /**
     * 构建空节点对象
     *
     * @return 新的节点
     */
    @Override
    public DXWidgetNode build(Object context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (DXWidgetNode)surgeon.surgeon$dispatch("1", new Object[]{this, context});
        }
        // Returns a new node with no attributes set. Its field values arrive later through onClone
        // or the onSet*Attribute methods.
        return new DXSearchResultRichTextViewWidgetNode();
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, context, view, Long.valueOf(eventId)});
            return;
        }
        // This widget binds no events of its own, so binding is left to the base class.
        super.onBindEvent(context, view, eventId);
    }

    /**
     * 复制另一个节点的属性
     */
    @Override
    public void onClone(DXWidgetNode widgetNode, boolean isFinalClone){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, widgetNode, Boolean.valueOf(isFinalClone)});
            return;
        }
        // A null source or one of another node type is ignored completely, including the
        // base-class copy.
        if(widgetNode == null || !(widgetNode instanceof DXSearchResultRichTextViewWidgetNode)){
            return;
        }
        // Fields are copied by reference, so the clone shares the source's titleLeftIcons and
        // beforeTitleList objects. richItemList is not copied because onRenderView rebuilds it on
        // every render.
        super.onClone(widgetNode, isFinalClone);
        DXSearchResultRichTextViewWidgetNode node = (DXSearchResultRichTextViewWidgetNode)widgetNode;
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

    /**
     *<创建view>
     *
     * @param context
     * @return
     */
    @Override
    public View onCreateView(Context context) {

        // The view returned here is an ETextView, which onRenderView requires: a view of any other
        // type would get neither attributes nor text.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (View)surgeon.surgeon$dispatch("3", new Object[]{this, context});
        }
        //如果需要使用自定义View， 这里实现创建自定义View的流程
        return new ETextView(context);
    }

    /**
     *<DXSearchResultRichTextViewWidget 自定义控件的测量逻辑>
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        // When both dimensions are EXACTLY, no text is measured at all; the two specs are passed
        // straight to setMeasuredDimension.
        int mWidthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int mHeightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
        if (mWidthSpecMode == View.MeasureSpec.EXACTLY && mHeightSpecMode == View.MeasureSpec.EXACTLY) {
            //反解精确测量
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        } else {
            //用传入的textview来计算,因此一定要重置一下
            onBeforeMeasure(textViewUtilForMeasure);
            // Measures the per-thread measuring view, not the on-screen one. The result therefore
            // reflects the icons and main text that resetMeasuredView puts in, but not the
            // beforeTitle tags.
            textViewUtilForMeasure.measure(widthMeasureSpec, heightMeasureSpec);
            // -2 为 wrap_content
            if(TextUtils.isEmpty(text) && getLayoutHeight() == -2) {
                // With empty text and a wrap_content height, the node collapses to zero height
                // even if titleLeftIcons would add images. The width still comes from the measured
                // view.
                setMeasuredDimension(textViewUtilForMeasure.getMeasuredWidthAndState(), 0);
            } else {
                // The AndState getters keep the MEASURED_STATE_TOO_SMALL bit together with the
                // size.
                setMeasuredDimension(textViewUtilForMeasure.getMeasuredWidthAndState(), textViewUtilForMeasure.getMeasuredHeightAndState());
            }
        }
    }

    /**
     * 用于测量过程中在自定义的textview上做一些变更,用于修改测量结果
     */
    public void onBeforeMeasure(TextView view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, view});
            return;
        }
        //需要重新设置属性值，否则会残留上一次的属性
        resetMeasuredView(view);
        //初始化一下测量属性。
        beforeMeasureAttribute.widthAttr = getLayoutWidth();
        // Width, height and weight are overwritten on every call, because the attribute object is
        // shared with other nodes measured on this thread.
        beforeMeasureAttribute.heightAttr = getLayoutHeight();
        beforeMeasureAttribute.weightAttr = getWeight();
        int absoluteGravity = DXWidgetNode.getAbsoluteGravity(getLayoutGravity(), getDirection());
        // The gravity is converted only when it changes; oldGravity caches the absolute value,
        // so an unchanged gravity reuses the native gravity already stored on the shared attribute.
        if(absoluteGravity != beforeMeasureAttribute.oldGravity) {
            beforeMeasureAttribute.layoutGravityAttr = DXUtils.transformToNativeGravity(absoluteGravity);
            beforeMeasureAttribute.oldGravity = absoluteGravity;
        }
        //注意修改测量属性 + 重新设置LayoutParams
        DXLayout parent = (DXLayout)getParentWidget();
        // The parent is cast to DXLayout without a check, so this node must sit inside a DXLayout.
        // Existing params on the view are passed along with the attribute; otherwise new params
        // are generated from the attribute alone.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        ViewGroup.LayoutParams params = null;
        if (layoutParams == null) {
            params = parent.generateLayoutParams(beforeMeasureAttribute);
        } else {
            params = parent.generateLayoutParams(beforeMeasureAttribute, layoutParams);
        }
        // Replaces the measuring view's params with ones built for this node, so the view does not
        // keep another node's params.
        view.setLayoutParams(params);
    }


    /**
     *<渲染view>
     *
     * 将除了属性之外的其他一些额外的逻辑,在view创建完成之后,渲染阶段通过该方法调用
     *
     * @param view
     */
    @Override
    public void onRenderView(Context context, View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, context, view});
            return;
        }
        // Base rendering runs first. Everything after it acts only when the view is an ETextView.
        super.onRenderView(context, view);

        if (view instanceof ETextView) {
            ETextView textView = (ETextView) view;
            //设置属性
            try {
                // A null or unparseable textColor leaves the view's previous colour in place.
                textView.setTextColor(Color.parseColor(textColor));
            } catch (Exception e) {

            }
            // These five settings share one try block. If dMaxLine is missing, for example,
            // parseInt throws and the ellipsize step after it does not run either.
            try {
                setNativeLineSpacing(textView, textLineSpacing);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtil.parseSize(context, textSize, 12));
                textView.setTypeface(null, getFontStyle(textStyle));
                setNativeMaxLines(textView, Integer.parseInt(dMaxLine));
                setNativeEllipsize(textView, Integer.parseInt(dLineBreakMode));
            } catch (Exception e) {

            }


            // The text is assembled in this order: tag texts, one separating space when any tag
            // exists, icon placeholders, then the main text. targetPosition tracks where the next
            // tag starts so the ranges line up in makeIconStr.
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            int targetPosition = 0;
            // Cleared on every render so tags from an earlier bind are not styled again.
            richItemList.clear();

            //处理beforeTitleStr
            if (!TextUtils.isEmpty(beforeTitleStr)) {
                RichTextItem tempItem = new RichTextItem();
                tempItem.text = beforeTitleStr;
                tempItem.textColor = "#222222";
                tempItem.bgColor = "#FFE100";
                // beforeTitleStr always starts at offset 0 and uses dark text on a yellow box. For
                // example, "NEW" covers [0,3) and targetPosition becomes 3.
                tempItem.start = targetPosition;
                tempItem.end = beforeTitleStr.length() + targetPosition;
                targetPosition = tempItem.text.length();
                stringBuilder.append(tempItem.text);
                richItemList.add(tempItem);
            }

            // Only a JSONArray is accepted. Each entry's text is placed right after the previous
            // tag, and entries without text are skipped without moving targetPosition. The default
            // colours are swapped here: yellow text on a dark box.
            if (beforeTitleList != null && beforeTitleList instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) beforeTitleList;
                for (int i = 0; i < jsonArray.size(); i++) {
                    RichTextItem tempItem = new RichTextItem();
                    JSONObject itemJson = jsonArray.getJSONObject(i);
                    tempItem.text = itemJson.getString("text");
                    if (tempItem.text == null) {
                        continue;
                    }
                    tempItem.textColor = itemJson.getString("textColor") == null ? "#FFE100" : itemJson.getString("textColor");
                    tempItem.bgColor = itemJson.getString("textBgColor") == null ? "#222222" : itemJson.getString("textBgColor");
                    tempItem.start = targetPosition;
                    tempItem.end = tempItem.text.length() + targetPosition;
                    // Example: after "NEW", the entries "HOT" and "5%" get [3,6) and [6,8),
                    // leaving targetPosition at 8.
                    targetPosition += tempItem.text.length();
                    stringBuilder.append(tempItem.text);
                    richItemList.add(tempItem);
                }
            }
            if(richItemList.size() > 0){
                // In the example the space lands at index 8, outside every tag range, so no box
                // extends over it.
                stringBuilder.append(" ");
            }
            //写入左边icon
            if (titleLeftIcons != null && !titleLeftIcons.isEmpty()) {
                // Each JSONObject entry appends a two-character image placeholder. In the example,
                // the first icon occupies [9,11) and the main text starts after the last icon.
                for (Object o : titleLeftIcons) {
                    if (o instanceof JSONObject) {
                        SpannableString image = getImageSpan(textView, ((JSONObject) o).getString("url"), dImageHeight);
                        stringBuilder.append(image);
                    }
                }

            }

            //加入主text
            if (text != null) {
                stringBuilder.append(text);
            }
            // Spans are applied to a SpannableString copy. ETextView.setCustomText then copies it
            // into a new builder carrying the line-height span.
            SpannableString ss = new SpannableString(stringBuilder);
            //处理富文本
            makeIconStr(ss);
            textView.setCustomText(ss);

            if (!TextUtils.isEmpty(stringBuilder)) {
            }
        }
    }

    private void makeIconStr(SpannableString ss) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, ss});

            return;
        }
        // A single tag gets non-zero values in all four SpanBoxStyle.create arguments. Every tag,
        // alone or not, gets 1dp top and bottom padding and 3dp left and right padding.
        if (richItemList.size() == 1) {
            RichTextItem tempItem = richItemList.get(0);
            SpanBoxStyle boxStyle = SpanBoxStyle.create(DensityUtil2.dp2px(2.0f), 2, DensityUtil2.dp2px(2.0f), 2)
                    .paddingTop(DensityUtil2.dp2px(1.0f)).paddingBottom(DensityUtil2.dp2px(1.0f)).paddingLeft(DensityUtil2.dp2px(3.0f)).paddingRight(DensityUtil2.dp2px(3.0f));
            // Both colours must be strings that Color.parseColor accepts, because no exception
            // handling surrounds these calls.
            ss.setSpan(new RichTextBackgroundSpan(Color.parseColor(tempItem.bgColor),
                    boxStyle, Color.parseColor(tempItem.textColor)), tempItem.start, tempItem.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ss.setSpan(new ForegroundColorSpan(Color.parseColor(tempItem.textColor)), tempItem.start, tempItem.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Each item's textSize is parsed as an integer and applied in dip units, since the
            // AbsoluteSizeSpan flag is true.
            ss.setSpan(new AbsoluteSizeSpan(Integer.parseInt(tempItem.textSize), true), tempItem.start, tempItem.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else {
            // With several tags, the first gets non-zero values only in the first and third create
            // arguments, the last only in the second and fourth, and middle tags none. An empty
            // list runs no iterations and sets no spans.
            for (int i = 0; i < richItemList.size(); i++) {
                RichTextItem tempItem = richItemList.get(i);
                SpanBoxStyle boxStyle;
                if (i == 0) {
                    boxStyle = SpanBoxStyle.create(DensityUtil2.dp2px(2.0f), 0, DensityUtil2.dp2px(2.0f), 0)
                            .paddingTop(DensityUtil2.dp2px(1.0f)).paddingBottom(DensityUtil2.dp2px(1.0f)).paddingLeft(DensityUtil2.dp2px(3.0f)).paddingRight(DensityUtil2.dp2px(3.0f));
                } else if (i == richItemList.size() - 1) {
                    boxStyle = SpanBoxStyle.create(0, DensityUtil2.dp2px(2.0f), 0, DensityUtil2.dp2px(2.0f))
                            .paddingTop(DensityUtil2.dp2px(1.0f)).paddingBottom(DensityUtil2.dp2px(1.0f)).paddingLeft(DensityUtil2.dp2px(3.0f)).paddingRight(DensityUtil2.dp2px(3.0f));
                } else {
                    boxStyle = SpanBoxStyle.create( 0,  0, 0, 0)
                            .paddingTop(DensityUtil2.dp2px(1.0f)).paddingBottom(DensityUtil2.dp2px(1.0f)).paddingLeft(DensityUtil2.dp2px(3.0f)).paddingRight(DensityUtil2.dp2px(3.0f));
                }

                ss.setSpan(new RichTextBackgroundSpan(Color.parseColor(tempItem.bgColor),
                        boxStyle, Color.parseColor(tempItem.textColor)), tempItem.start, tempItem.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                ss.setSpan(new ForegroundColorSpan(Color.parseColor(tempItem.textColor)), tempItem.start, tempItem.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(Integer.parseInt(tempItem.textSize), true), tempItem.start, tempItem.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private SpannableString getImageSpan(TextView view, String imageUrl, String width) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (SpannableString)surgeon.surgeon$dispatch("6", new Object[]{this, view, imageUrl, width});
        }
        // Two characters are reserved per icon. The image span covers only the first, and both are
        // coloured fully transparent, so the second shows as blank space after the image.
        SpannableString spannableString = new SpannableString("a:");
        //占位字符设为透明
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00FFFFFF")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        float widthF = 14;
        try {
             // The size always comes from the dImageHeight field; 14 dp is kept when the field is
             // null or not numeric. For example, "16" yields dp2px(16).
             widthF = Float.valueOf(dImageHeight);
        } catch (Exception e) {

        }

        spannableString.setSpan(
                new UrlImageSpan(AppUtil.getApplication(), imageUrl, DensityUtil2.dp2px(widthF), view), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     *<解析属性>
     *
     * @param attrId
     * @param attrValue
     */

    @Override
    public void onSetStringAttribute(long attrId, String attrValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, Long.valueOf(attrId), attrValue});
            return;
        }
        // Each id is compared against the constants above. Ids not matched here go to the base
        // class, so shared DinamicX properties are still handled there.
        if (attrId == DXSEARCHRESULTRICHTEXTVIEW_BEFORETITLESTR) {
            this.beforeTitleStr = attrValue;
        } else if (attrId == DXSEARCHRESULTRICHTEXTVIEW_DIMAGEHEIGHT) {
            this.dImageHeight = attrValue;
        } else if (attrId == DXSEARCHRESULTRICHTEXTVIEW_DLINEBREAKMODE) {
            this.dLineBreakMode = attrValue;
        } else if (attrId == DXSEARCHRESULTRICHTEXTVIEW_DMAXLINE) {
            this.dMaxLine = attrValue;
        } else if (attrId == DXSEARCHRESULTRICHTEXTVIEW_TAGSPACE) {
            this.tagSpace = attrValue;
        } else if (attrId == DXSEARCHRESULTRICHTEXTVIEW_TEXT) {
            this.text = attrValue;
        } else if (attrId == DXSEARCHRESULTRICHTEXTVIEW_TEXTCOLOR) {
            this.textColor = attrValue;
        } else if (attrId == DXSEARCHRESULTRICHTEXTVIEW_TEXTLINESPACING) {
            this.textLineSpacing = attrValue;
        } else if (attrId == DXSEARCHRESULTRICHTEXTVIEW_TEXTSIZE) {
            this.textSize = attrValue;
        } else if (attrId == DXSEARCHRESULTRICHTEXTVIEW_TEXTSTYLE) {
            this.textStyle = attrValue;
        } else {
            super.onSetStringAttribute(attrId, attrValue);
        }
    }

    @Override
    public void onSetObjAttribute(long attrId, Object attrValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, Long.valueOf(attrId), attrValue});
            return;
        }
        // beforeTitleList is stored without a type check; onRenderView checks that it is a
        // JSONArray when it renders.
        if (attrId == DXSEARCHRESULTRICHTEXTVIEW_BEFORETITLELIST) {
            this.beforeTitleList = attrValue;
        } else {
            super.onSetObjAttribute(attrId, attrValue);
        }
    }

    @Override
    public void onSetListAttribute(long attrId, JSONArray attrValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, Long.valueOf(attrId), attrValue});
            return;
        }
        // titleLeftIcons is the only list attribute this node handles itself.
        if (attrId == DXSEARCHRESULTRICHTEXTVIEW_TITLELEFTICONS) {
            this.titleLeftIcons = attrValue;
        } else {
            super.onSetListAttribute(attrId, attrValue);
        }
    }


    private static int getFontStyle(String textStyle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return ((Integer)surgeon.surgeon$dispatch("7", new Object[]{textStyle})).intValue();
        }
        // Matching is exact and case-sensitive. For example, "Bold" or null gives Typeface.NORMAL.
        if ("bold".equals(textStyle)) {
            return Typeface.BOLD;
        } else if ("italic".equals(textStyle)) {
            return Typeface.ITALIC;
        } else if ("bold_italic".equals(textStyle)) {
            return Typeface.BOLD_ITALIC;
        }
        return Typeface.NORMAL;
    }


    private DXLayoutParamAttribute beforeMeasureAttribute;
    private ETextView textViewUtilForMeasure;
    /**
     * Every instance picks up its thread's shared measuring view and layout attribute, creating
     * them on first use. The view is built from PelriToEngine's application context, since the
     * constructor receives no context.
     */
    public DXSearchResultRichTextViewWidgetNode() {
        //测量用的TextView和布局属性按线程复用
        HashMap<Class, ETextView> classETextViewHashMap = measuredTextViewHashMapThreadLocal.get();
        if (classETextViewHashMap == null) {
            classETextViewHashMap = new HashMap<>();
            measuredTextViewHashMapThreadLocal.set(classETextViewHashMap);
        }
        textViewUtilForMeasure = classETextViewHashMap.get(this.getClass());
        if(textViewUtilForMeasure == null) {
            textViewUtilForMeasure = new ETextView(PelriToEngine.getApplicationContext());
            // DEFAULT_FLAGS is static, so it holds the paint flags of the most recently created
            // measuring view on any thread.
            DEFAULT_FLAGS = textViewUtilForMeasure.getPaintFlags();
            classETextViewHashMap.put(this.getClass(), textViewUtilForMeasure);
        }

        beforeMeasureAttribute = attributeThreadLocal.get();
        if(beforeMeasureAttribute == null) {
            beforeMeasureAttribute = new DXLayoutParamAttribute();
            attributeThreadLocal.set(beforeMeasureAttribute);
        }
    }

    /**
     * Mirrors the attribute setup in onRenderView for the measuring view, but without the
     * beforeTitleStr/beforeTitleList tags. A missing or invalid textColor is skipped, as in
     * onRenderView; a missing or non-numeric dMaxLine or dLineBreakMode is treated as 0.
     */
    public void resetMeasuredView(TextView textView){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, textView});
            return;
        }
        int maxLines = 0;
        try {
            maxLines = Integer.parseInt(dMaxLine);
        } catch (NumberFormatException e) {

        }
        setNativeMaxLines(textView, maxLines);
        int lineBreakMode = 0;
        try {
            lineBreakMode = Integer.parseInt(dLineBreakMode);
        } catch (NumberFormatException e) {

        }
        setNativeEllipsize(textView, lineBreakMode);
        try {
            textView.setTextColor(Color.parseColor(textColor));
        } catch (Exception e) {

        }
        setNativeLineSpacing(textView, textLineSpacing);
        // The text size is set before setNativeText because ETextView.setCustomText reads
        // getTextSize() for its line-height span.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtil.parseSize(PelriToEngine.getApplicationContext(), textSize, 12));
        textView.setTypeface(null, getFontStyle(textStyle));


        // Icons come before the main text, the same order onRenderView uses after its tags.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        //写入左边icon
        if (titleLeftIcons != null && !titleLeftIcons.isEmpty()) {
            for (Object o : titleLeftIcons) {
                if (o instanceof JSONObject) {
                    SpannableString image = getImageSpan(textView, ((JSONObject) o).getString("url"), dImageHeight);
                    stringBuilder.append(image);
                }
            }
        }
        //加入主text
        if (text != null) {
            stringBuilder.append(text);
        }
        setNativeText(textView, stringBuilder);
    }

    /**
     * 设置原生ellipsize
     *
     * @param ellipsize
     */
    public void setNativeEllipsize(TextView textView, int ellipsize) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, textView, Integer.valueOf(ellipsize)});
            return;
        }

        // Codes outside 0–3 change nothing, so the shared measuring view keeps whatever ellipsize
        // the node before it set.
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
            default:
                break;

        }
    }

    /**
     * 设置原生行间距
     *
     * @param lineSpacing
     */
    public void setNativeLineSpacing(TextView textView, String lineSpacing) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, textView, lineSpacing});
            return;
        }
        // An empty value resets the ratio to 0, which LineSpacingRatioSpan turns into 20% extra
        // line height. Views that are not ETextViews ignore line spacing in every case.
        if(TextUtils.isEmpty(lineSpacing)) {
            if (textView instanceof ETextView) {
                ((ETextView) textView).setLineSpacingRatio(0f);
            }
            return;
        }
        // parseFloat throws NumberFormatException on non-numeric input. A numeric value of 1 or
        // less keeps the ratio already stored: "1.5" stores 1.5, while "0.8" changes nothing.
        if (Float.parseFloat(lineSpacing) > 1f) {
            if (textView instanceof ETextView) {
                ((ETextView) textView).setLineSpacingRatio(Float.parseFloat(lineSpacing));
            }
        }
    }

    /**
     * 设置原生maxLines
     *
     * @param maxLines maxLines
     */
    public void setNativeMaxLines(TextView mTextView, int maxLines) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, mTextView, Integer.valueOf(maxLines)});
            return;
        }
        // Zero or less lifts the limit by using Integer.MAX_VALUE. For example, a missing
        // dMaxLine, read as 0 in resetMeasuredView, gives unlimited lines.
        if (maxLines > 0) {
            mTextView.setMaxLines(maxLines);
        } else {
            mTextView.setMaxLines(Integer.MAX_VALUE);
        }
    }

    /**
     * 设置原生text
     *
     * @param text text
     */
    public void setNativeText(TextView textView, CharSequence text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, textView, text});
            return;
        }
        // ETextView targets go through setCustomText so the line-height span is attached. Null or
        // empty text becomes "" in both branches.
        if (textView instanceof ETextView) {
            if (TextUtils.isEmpty(text)) {
                ((ETextView) textView).setCustomText("");
            } else {
                ((ETextView) textView).setCustomText(text);
            }
        } else {
            if (TextUtils.isEmpty(text)) {
                textView.setText("");
            } else {
                textView.setText(text);
            }
        }
    }


    /**
     * Builder handed to DinamicX as an IDXBuilderWidgetNode. Each build call returns a new node
     * with no attributes set.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public DXWidgetNode build(Object context) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (DXWidgetNode)surgeon.surgeon$dispatch("1", new Object[]{this, context});
            }

            return new DXSearchResultRichTextViewWidgetNode();
        }
    }


}
