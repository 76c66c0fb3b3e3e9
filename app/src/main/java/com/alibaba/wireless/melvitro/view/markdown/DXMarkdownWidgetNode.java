/*
 * Renders a Markdown string into a custom TextView as a node of a template layout tree, optionally
 * followed by a pulsing loading dot. Attributes arrive through the onSet*Attribute callbacks,
 * keyed by long ids, and are kept in fields. onMeasure lays the same content into a per-thread
 * measuring TextView through onBeforeMeasure and resetMeasuredView, then clears that view's text,
 * unless both measure specs are exact. onRenderView applies the same fields to the real view, so
 * measuring and rendering must agree on content, including the two trailing characters kept for
 * the loading span.
 */
package com.alibaba.wireless.melvitro.view.markdown;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.span.AppInitializer;
import app.span.PulseDrawableSpan;

import com.alibaba.wireless.R;
import com.alibaba.wireless.markwon.Markwon;
import com.alibaba.wireless.markwon.ext.tables.TablePlugin;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.android.dinamicx.PelriToEngine;
import com.taobao.android.dinamicx.config.DXConfigCenter;
import com.taobao.android.dinamicx.model.DXLayoutParamAttribute;
import com.taobao.android.dinamicx.view.DXMeasuredTextView;
import com.taobao.android.dinamicx.widget.DXLayout;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;
import com.taobao.android.dinamicx.widget.utils.DXUtils;

import java.util.HashMap;

/**
 * Markdown控件
 */
public class DXMarkdownWidgetNode extends DXWidgetNode {
    public static final long DXMARKDOWN_LINESPACINGEXTRA = 8930726146592155777L;
    public static final long DXMARKDOWN_LINESPACINGMULTIPLIER = 4922783861443428265L;
    public static final long DXMARKDOWN_LINKCOLOR = -1442701935908468042L;
    public static final long DXMARKDOWN_LINKEDLINED = 3870311006308807022L;
    public static final long DXMARKDOWN_LOADINGFLAG = -3682772830726800541L;
    public static final long DXMARKDOWN_MARKDOWN = -4738336568362183093L;
    public static final long DXMARKDOWN_TEXT = 38178040921L;
    public static final long DXMARKDOWN_TEXTCOLOR = 5737767606580872653L;
    public static final long DXMARKDOWN_TEXTSIZE = 6751005219504497256L;
    /**
     * Per-thread cache of measuring TextViews keyed by node class, so a measuring view is never
     * shared between threads and each subclass gets its own.
     */
    private static ThreadLocal<HashMap<Class, DXMeasuredTextView>> measuredTextViewHashMapThreadLocal = new ThreadLocal<>();
    /**
     * One layout attribute object per thread, overwritten on every onBeforeMeasure call instead of
     * being allocated per measure.
     */
    private static ThreadLocal<DXLayoutParamAttribute> attributeThreadLocal = new ThreadLocal<>();
    private static int DEFAULT_FLAGS = 0;
    /**
     * These initial values match getDefaultValueForDoubleAttr, so a fresh node and a reset
     * attribute agree.
     */
    private double lineSpacingExtra = 5d;
    private double lineSpacingMultiplier = 1d;
    private int linkColor;
    /**
     * Both flags are strings. linkedLined goes through Boolean.parseBoolean, which ignores case,
     * while loadingFlag must equal "true" exactly, so "TRUE" turns the loading dot off.
     */
    private String linkedLined = "true";
    private String loadingFlag = "true";
    private String text;
    private int textColor;
    private DXMeasuredTextView textViewUtilForMeasure;
    private int textSize;
    private DXLayoutParamAttribute beforeMeasureAttribute;

    public DXMarkdownWidgetNode() {
        HashMap<Class, DXMeasuredTextView> textViewHashMap = measuredTextViewHashMapThreadLocal.get();
        if (textViewHashMap == null) {
            textViewHashMap = new HashMap<>();
            measuredTextViewHashMapThreadLocal.set(textViewHashMap);
        }
        // Reuses this thread's measuring view for this class. When the application context is
        // null, the field stays null until onMeasure fetches one.
        textViewUtilForMeasure = textViewHashMap.get(this.getClass());
        if (textViewUtilForMeasure == null) {
            if (PelriToEngine.getApplicationContext() != null) {
                textViewUtilForMeasure = new DXMeasuredTextView(PelriToEngine.getApplicationContext());

                //记录默认的Paint标记
                DEFAULT_FLAGS = textViewUtilForMeasure.getPaintFlags();
                textViewHashMap.put(this.getClass(), textViewUtilForMeasure);
            }
        }

        // Every node built on the same thread shares this attribute object.
        beforeMeasureAttribute = attributeThreadLocal.get();
        if (beforeMeasureAttribute == null) {
            beforeMeasureAttribute = new DXLayoutParamAttribute();
            attributeThreadLocal.set(beforeMeasureAttribute);
        }
    }

    /**
     * Builds a two-space string whose second character carries the pulsing drawable span, range
     * [1,2). The span is cached on the text view, so later renders reuse the same animated
     * instance. If the drawable can't be loaded, plain spaces are returned.
     */
    private SpannableString getLoadingSpan(CustomTextView textView) {
        SpannableString spannableString = new SpannableString("  ");
        PulseDrawableSpan drawableSpan = textView.getAnimatedSpan();
        if (drawableSpan == null) {
            Drawable drawable = ContextCompat.getDrawable(getDXRuntimeContext().getContext(), R.drawable.ai_loading_dot);
            if (drawable != null) {
                // The dot is 4dp wide and 14dp tall.
                drawable.setBounds(0, 0, DensityUtil2.dpToPx(4f), DensityUtil2.dpToPx(14f));
                drawableSpan = new PulseDrawableSpan(drawable, textView);
                textView.setAnimatedImageSpanRef(drawableSpan); // Associate the span with the TextView
            }
        }

        if (drawableSpan != null) {
            spannableString.setSpan(drawableSpan, 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Each build returns a fresh node with default attributes; nothing is copied from this
     * instance.
     */
    @Override
    public DXWidgetNode build(Object type) {
        return new DXMarkdownWidgetNode();
    }

    @Override
    public double getDefaultValueForDoubleAttr(long attrId) {
        if (attrId == DXMARKDOWN_LINESPACINGEXTRA) {
            return 5d;
        } else if (attrId == DXMARKDOWN_LINESPACINGMULTIPLIER) {
            return 1d;
        }
        return super.getDefaultValueForDoubleAttr(attrId);
    }

    @Override
    public String getDefaultValueForStringAttr(long attrId) {
        // Both string flags default to "true", matching the field initializers.
        if (attrId == DXMARKDOWN_LINKEDLINED) {
            return "true";
        } else if (attrId == DXMARKDOWN_LOADINGFLAG) {
            return "true";
        }

        return super.getDefaultValueForStringAttr(attrId);
    }

    /**
     * Prepares the measuring view: fills in its content through resetMeasuredView, then gives it
     * layout params derived from this node's width, height, weight and gravity. The parent widget
     * must be a DXLayout, since it is cast without a check.
     */
    public void onBeforeMeasure(TextView textView) {
        resetMeasuredView(textView);
        beforeMeasureAttribute.widthAttr = getLayoutWidth();
        beforeMeasureAttribute.heightAttr = getLayoutHeight();
        beforeMeasureAttribute.weightAttr = getWeight();
        // Gravity is converted to native gravity only when it changed since the last call on this
        // thread, as oldGravity records.
        if (getLayoutGravity() != beforeMeasureAttribute.oldGravity) {
            beforeMeasureAttribute.layoutGravityAttr = DXUtils.transformToNativeGravity(
                    DXWidgetNode.getAbsoluteGravity(getLayoutGravity(), getDirection()));
            beforeMeasureAttribute.oldGravity = getLayoutGravity();
        }
        DXLayout parent = (DXLayout) getParentWidget();
        ViewGroup.LayoutParams originParams = textView.getLayoutParams();
        ViewGroup.LayoutParams layoutParams = null;
        // With no existing params, fresh ones are generated; otherwise the parent builds them from
        // the existing ones.
        if (originParams == null) {
            layoutParams = parent.generateLayoutParams(beforeMeasureAttribute);
        } else {
            layoutParams = parent.generateLayoutParams(beforeMeasureAttribute, originParams);
        }
        textView.setLayoutParams(layoutParams);
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public void onClone(DXWidgetNode oldWidgetNode, boolean superClone) {
        // A null or foreign node leaves this node untouched, and the superclass clone is skipped
        // as well.
        if (oldWidgetNode == null || !(oldWidgetNode instanceof DXMarkdownWidgetNode)) {
            return;
        }
        super.onClone(oldWidgetNode, superClone);
        DXMarkdownWidgetNode widgetNode = (DXMarkdownWidgetNode) oldWidgetNode;
        // Only the eight attribute fields are copied. The measuring view and attribute object stay
        // the ones this node's constructor took from the current thread.
        this.lineSpacingExtra = widgetNode.lineSpacingExtra;
        this.lineSpacingMultiplier = widgetNode.lineSpacingMultiplier;
        this.linkColor = widgetNode.linkColor;
        this.linkedLined = widgetNode.linkedLined;
        this.loadingFlag = widgetNode.loadingFlag;
        this.text = widgetNode.text;
        this.textColor = widgetNode.textColor;
        this.textSize = widgetNode.textSize;
    }

    @Override
    public View onCreateView(Context context) {
        CustomTextView textView = new CustomTextView(context);
        return textView;
    }

    @SuppressLint("WrongCall")
    @Override
    public void onMeasure(int i, int i1) {
        int widthMode = View.MeasureSpec.getMode(i);
        int heightMode = View.MeasureSpec.getMode(i1);

        // 当长宽都是精确的时候直接设置值进去，不需要测量
        if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
            setMeasuredDimension(i, i1);
        } else {    // 否则需要测量
            // 测量用的TextView不是当前线程创建的时候，取当前线程的实例
            if (DXConfigCenter.isOpenRecyclerLayoutPrefetch()) {
                if (textViewUtilForMeasure == null ||
                        textViewUtilForMeasure.getInitThreadId() != Thread.currentThread().getId()) {
                    HashMap<Class, DXMeasuredTextView> textViewHashMap = measuredTextViewHashMapThreadLocal.get();
                    if (textViewHashMap == null) {
                        textViewHashMap = new HashMap<>();
                        measuredTextViewHashMapThreadLocal.set(textViewHashMap);
                    }
                    textViewUtilForMeasure = textViewHashMap.get(getClass());
                    if (textViewUtilForMeasure == null) {
                        textViewUtilForMeasure = new DXMeasuredTextView(PelriToEngine.getApplicationContext());

                        //记录默认的Paint标记
                        DEFAULT_FLAGS = textViewUtilForMeasure.getPaintFlags();
                        textViewHashMap.put(this.getClass(), textViewUtilForMeasure);
                    }
                }
            }

            // Loads the text, spacing and loading-dot placeholder into the measuring view before
            // it measures.
            onBeforeMeasure(textViewUtilForMeasure);

            textViewUtilForMeasure.onMeasure(i, i1);

            // empty text with wrap_content, return height == 0(not width)
            // 设置文本为空，重写为wrap_content，高度设置为0.
            if (TextUtils.isEmpty(text) && getLayoutHeight() == -2) {
                setMeasuredDimension(textViewUtilForMeasure.getMeasuredWidthAndState(), 0);
            } else {
                setMeasuredDimension(
                        textViewUtilForMeasure.getMeasuredWidthAndState(),
                        textViewUtilForMeasure.getMeasuredHeightAndState());
            }

            // 测量完要把原来持有的文本丢掉
            textViewUtilForMeasure.setText(null);
        }
    }

    @Override
    public void onRenderView(Context context, View view) {
        if (view != null && view instanceof CustomTextView) {
            CustomTextView textView = (CustomTextView) view;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DXScreenTool.ap2px(context, textSize));
            textView.setTextColor(textColor);
            textView.setLineSpacing((float) lineSpacingExtra,
                    (float) lineSpacingMultiplier);
            // Inter-word justification needs API 26. Older devices keep the default alignment.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                textView.setJustificationMode(android.text.Layout.JUSTIFICATION_MODE_INTER_WORD);
            }

            // Empty text clears the view, so a reused view does not keep the previous content.
            if (!TextUtils.isEmpty(text)) {
                // Parses the text with the table plugin and this node's link color and underline
                // flag, then binds the result to the view.
                Markwon.a(getDXRuntimeContext().getContext())
                        .usePlugin(TablePlugin.a(getDXRuntimeContext().getContext()))
                        .setLinkColor(linkColor)
                        .setLinkedLined(Boolean.parseBoolean(linkedLined))
                        .build()
                        .b(textView, text);
            } else {
                textView.setText(null);
            }

            // v2338a机型不追加加载占位
            if ("true".equals(loadingFlag) && !"v2338a".equalsIgnoreCase(
                    com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL())) {
                textView.append(getLoadingSpan(textView));
            } else {
                textView.clear();
            }
        }
    }

    @Override
    public void onSetDoubleAttribute(long attrId, double defaultValue) {
        // Values are stored as given, with no range check.
        if (attrId == DXMARKDOWN_LINESPACINGEXTRA) {
            this.lineSpacingExtra = defaultValue;
        } else if (attrId == DXMARKDOWN_LINESPACINGMULTIPLIER) {
            this.lineSpacingMultiplier = defaultValue;
        } else {
            super.onSetDoubleAttribute(attrId, defaultValue);
        }
    }

    @Override
    public void onSetIntAttribute(long attrId, int defaultValue) {
        if (attrId == DXMARKDOWN_LINKCOLOR) {
            this.linkColor = defaultValue;
        } else if (attrId == DXMARKDOWN_TEXTCOLOR) {
            this.textColor = defaultValue;
        } else if (attrId == DXMARKDOWN_TEXTSIZE) {
            this.textSize = defaultValue;
        } else {
            super.onSetIntAttribute(attrId, defaultValue);
        }
    }

    @Override
    public void onSetStringAttribute(long attrId, String text) {
        if (attrId == DXMARKDOWN_LINKEDLINED) {
            this.linkedLined = text;
        } else if (attrId == DXMARKDOWN_LOADINGFLAG) {
            this.loadingFlag = text;
        } else if (attrId == DXMARKDOWN_TEXT) {
            // Null or empty text is ignored and the previous value stays. Other text is trimmed,
            // so "  # Hi \n" is stored as "# Hi".
            if (!TextUtils.isEmpty(text)) {
                this.text = text.trim();
            }
        } else {
            super.onSetStringAttribute(attrId, text);
        }
    }

    /**
     * Mirrors the content that onRenderView produces, so the measured size matches the rendered
     * one. Link color and underline are not applied here.
     */
    public void resetMeasuredView(TextView view) {
        // 在复用的时候，如果字号和原来的不一致，就进行重新设置
        if (view.getTextSize() != textSize) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, DXScreenTool.ap2px(AppUtil.getApplication(), textSize));
        }

        view.setLineSpacing((float) lineSpacingExtra, (float) lineSpacingMultiplier);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppInitializer.justify(view);
        }

        // Empty text leaves whatever text the view already holds.
        if (!TextUtils.isEmpty(text)) {
            Markwon.a(getDXRuntimeContext().getContext())
                    .usePlugin(TablePlugin.a(getDXRuntimeContext().getContext()))
                    .build()
                    .b(view, text);
        }

        // v2338a机型不追加加载占位
        if ("true".equals(loadingFlag) && !"v2338a".equalsIgnoreCase(
                com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL())) {
            // Two spaces stand in for the two-character loading span that rendering appends, so
            // the measured width and height include the dot.
            view.append("  ");
        }
    }

    /**
     * Factory that registers this widget type with the template engine. Each call returns a new
     * node.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object type) {
            return new DXMarkdownWidgetNode();
        }
    }
}
