/*
 * A PelriTo widget node that shows text which can collapse to a few lines and expand again, drawn
 * by an ExpandableTextView. Attribute values arrive through the onSet*Attribute methods, keyed by
 * the long IDs below, and are kept in fields that onClone copies between nodes. onMeasure sizes
 * the node by laying out hidden views off screen: a text view limited by the collapse state, plus
 * an indicator line shown only when the text overflows. onRenderView pushes the fields into the
 * real view and listens for expand toggles, writing the new collapse state back and requesting a
 * new layout.
 */
package com.alibaba.wireless.privatedomain.moments.widget.expandtext;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.android.pelrito.DXRuntimeContext;
import com.taobao.android.pelrito.PelriToEngine;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

public class DXCBUExpandableTextViewWidgetNode extends DXWidgetNode {

    /**
     * Kept as a string: onMeasure caps lines only when it equals "true", and onRenderView parses
     * it with Boolean.parseBoolean.
     */
    private String collapse = "true";
    private String collapseIndicator = "收起";
    private String expandIndicator = "展开";
    private int iconEndColor;
    private int iconStartColor;
    private String iconText;
    private int iconTextColor;
    private String iconUrl;
    /**
     * Matches the default returned by getDefaultValueForIntAttr, so an unset attribute and a fresh
     * field agree.
     */
    private int maxCollapsedLines = 3;

    /**
     * Measuring-only views built lazily in onMeasure and reused across later measures of this
     * node; they are never attached to the screen.
     */
    private LinearLayout mDXFakeLayout;
    private AppCompatTextView mDXFakeIconTv;
    private AppCompatTextView mDXFakeTextView;

    private String text;
    private int textColor;
    private double textSize;

    /**
     * Attribute IDs that the onSet*Attribute methods and the default-value methods compare against
     * to decide which field an incoming value belongs to.
     */
    public static final long DXCBUEXPANDABLETEXTVIEW_CBUEXPANDABLETEXTVIEW = -2418441553726729181L;
    public static final long DXCBUEXPANDABLETEXTVIEW_COLLAPSE = 1756244958948568923L;
    public static final long DXCBUEXPANDABLETEXTVIEW_COLLAPSEINDICATOR = -3035476131615909631L;
    public static final long DXCBUEXPANDABLETEXTVIEW_EXPANDINDICATOR = -3707277726196075220L;
    public static final long DXCBUEXPANDABLETEXTVIEW_ICONENDCOLOR = -5150839360696416309L;
    public static final long DXCBUEXPANDABLETEXTVIEW_ICONSTARTCOLOR = -5013992616063822396L;
    public static final long DXCBUEXPANDABLETEXTVIEW_ICONTEXT = 3509390044709645142L;
    public static final long DXCBUEXPANDABLETEXTVIEW_ICONTEXTCOLOR = -5952782451661642150L;
    public static final long DXCBUEXPANDABLETEXTVIEW_ICONURL = 4951885508200836195L;
    public static final long DXCBUEXPANDABLETEXTVIEW_MAXCOLLAPSEDLINES = -705331791054390807L;
    public static final long DXCBUEXPANDABLETEXTVIEW_TAGIMG = 10219947136694815L;
    public static final long DXCBUEXPANDABLETEXTVIEW_TEXT = 38178040921L;
    public static final long DXCBUEXPANDABLETEXTVIEW_TEXTCOLOR = 5737767606580872653L;
    public static final long DXCBUEXPANDABLETEXTVIEW_TEXTSIZE = 6751005219504497256L;

    public DXCBUExpandableTextViewWidgetNode() {
    }

    @Override
    public DXWidgetNode build(Object o) {
        // Returns a blank node; attribute state reaches it through onClone, not through build.
        return new DXCBUExpandableTextViewWidgetNode();
    }

    @Override
    public String getDefaultValueForStringAttr(long attrId) {
        // These defaults repeat the field initializers, so an attribute the template leaves unset
        // reads the same as a new node.
        if (attrId == DXCBUEXPANDABLETEXTVIEW_COLLAPSE) {
            return "true";
        } else if (attrId == DXCBUEXPANDABLETEXTVIEW_COLLAPSEINDICATOR) {
            return "收起";
        } else if (attrId == DXCBUEXPANDABLETEXTVIEW_EXPANDINDICATOR) {
            return "展开";
        }
        return super.getDefaultValueForStringAttr(attrId);
    }

    @Override
    public int getDefaultValueForIntAttr(long attrId) {
        if (attrId == DXCBUEXPANDABLETEXTVIEW_MAXCOLLAPSEDLINES) {
            return 3;
        }
        return super.getDefaultValueForIntAttr(attrId);
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean z) {
        // The return comes before super.onClone, so a source of another type copies neither base
        // nor local state.
        if (!(dxWidgetNode instanceof DXCBUExpandableTextViewWidgetNode)) {
            return;
        }
        super.onClone(dxWidgetNode, z);
        DXCBUExpandableTextViewWidgetNode dXCBUExpandableTextViewWidgetNode = (DXCBUExpandableTextViewWidgetNode) dxWidgetNode;
        // Every attribute field is copied, but the measuring views are not, so a clone builds its
        // own on its first measure.
        collapse = dXCBUExpandableTextViewWidgetNode.collapse;
        collapseIndicator = dXCBUExpandableTextViewWidgetNode.collapseIndicator;
        expandIndicator = dXCBUExpandableTextViewWidgetNode.expandIndicator;
        iconEndColor = dXCBUExpandableTextViewWidgetNode.iconEndColor;
        iconStartColor = dXCBUExpandableTextViewWidgetNode.iconStartColor;
        iconText = dXCBUExpandableTextViewWidgetNode.iconText;
        iconTextColor = dXCBUExpandableTextViewWidgetNode.iconTextColor;
        iconUrl = dXCBUExpandableTextViewWidgetNode.iconUrl;
        maxCollapsedLines = dXCBUExpandableTextViewWidgetNode.maxCollapsedLines;
        text = dXCBUExpandableTextViewWidgetNode.text;
        textColor = dXCBUExpandableTextViewWidgetNode.textColor;

        textSize = dXCBUExpandableTextViewWidgetNode.textSize;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // A vertical layout, so its measured height is the text height plus the indicator row and
        // its margin when that row is visible.
        if (mDXFakeLayout == null) {
            mDXFakeLayout = new LinearLayout(AppUtil.getApplication());
            mDXFakeLayout.setOrientation(LinearLayout.VERTICAL);
        }

        if (mDXFakeTextView == null) {
            mDXFakeTextView = new AppCompatTextView(PelriToEngine.getApplicationContext());
            LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            mDXFakeTextView.setLayoutParams(textViewParams);
            mDXFakeLayout.addView(mDXFakeTextView);
        }
        if (mDXFakeIconTv == null) {
            mDXFakeIconTv = new AppCompatTextView(PelriToEngine.getApplicationContext());
            LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The indicator row stands in for the expand label: it has a 2dp top gap, a size 2
            // below the body text, and starts hidden; with textSize 14.7, the cast gives 14, so
            // the label uses dipToPixel(12).
            textViewParams.topMargin = DensityUtil2.dipToPixel(2.0F);
            mDXFakeIconTv.setLayoutParams(textViewParams);
            mDXFakeIconTv.setText("展开");
            mDXFakeIconTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) DensityUtil2.dipToPixel(((int) textSize) - 2));
            mDXFakeLayout.addView(mDXFakeIconTv);
            mDXFakeIconTv.setVisibility(View.GONE);
        }

        // Runs only while the measuring text view has no text, normally on the first measure, so
        // later measures reuse the line-count decision made here.
        if (TextUtils.isEmpty(mDXFakeTextView.getText())) {
            String fakeText = text;
            if (!TextUtils.isEmpty(iconText)) {
                // With iconText "X", text "abc" and a non-empty iconUrl, the measured string is
                // "Xabc" with two spaces, then one more space, approximating the room the icon
                // takes in the real view.
                fakeText = iconText + text + "  ";
            }
            if (!TextUtils.isEmpty(iconUrl)) {
                fakeText = fakeText + " ";
            }
            mDXFakeTextView.setText(fakeText);
            mDXFakeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil2.dipToPixel((int) textSize));
            // Measuring with the node's own specs wraps the text at the real width, so
            // getLineCount gives the true line count before any cap is applied.
            mDXFakeTextView.measure(widthMeasureSpec, heightMeasureSpec);
            // With maxCollapsedLines 3, text that wraps to 5 lines shows the indicator row; text
            // of 3 lines or fewer hides it.
            if (mDXFakeTextView.getLineCount() > maxCollapsedLines) {
                mDXFakeIconTv.setVisibility(View.VISIBLE);
            } else {
                mDXFakeIconTv.setVisibility(View.GONE);
            }
        }

        // Applied on every measure, not only the first, so after a toggle the next measure picks
        // the capped or the full height.
        if ("true".equals(collapse)) {
            mDXFakeTextView.setMaxLines(maxCollapsedLines);
        } else {
            mDXFakeTextView.setMaxLines(Integer.MAX_VALUE);
        }

        mDXFakeLayout.measure(widthMeasureSpec, heightMeasureSpec);
        // The node takes exactly the size of the measuring layout, so the rendered view is given
        // room for the text plus the indicator row when it is shown.
        setMeasuredDimension(mDXFakeLayout.getMeasuredWidth(), mDXFakeLayout.getMeasuredHeight());

    }

    @Override
    public void onRenderView(Context context, View view) {
        // Only an ExpandableTextView, the type onCreateView makes, is bound; any other view is
        // left untouched.
        if (view instanceof ExpandableTextView) {
            ExpandableTextView expandableTextView = (ExpandableTextView) view;
            // The icon overload runs only when iconText is non-empty; an iconUrl without iconText
            // falls through to plain text.
            if (!TextUtils.isEmpty(iconText)) {
                expandableTextView.setTextStr(text, iconText, iconTextColor, iconStartColor, iconEndColor, iconUrl);
            } else {
                expandableTextView.setTextStr(text);
            }
            expandableTextView.setTextColor(textColor);
            // Uses the same truncate-then-convert size as onMeasure, so what is drawn matches what
            // was measured.
            expandableTextView.setTextSize(DensityUtil2.dipToPixel((int) textSize));
            expandableTextView.setCollapsedText(collapseIndicator);
            expandableTextView.setExpandedText(expandIndicator);
            expandableTextView.setCollapsed(Boolean.parseBoolean(collapse));
            expandableTextView.setMaxCollapsedLines(maxCollapsedLines);
            // willExpandStateChange stores the new state as the negation of isExpanded, both in
            // the component data and in the field, so later measures and re-renders keep the
            // user's choice. onExpandStateChanged then requests layout so onMeasure runs again
            // with the new line cap.
            expandableTextView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                @Override
                public void willExpandStateChange(AppCompatTextView textView, boolean isExpanded) {
                    DXRuntimeContext dxRuntimeContext = getDXRuntimeContext();
                    // Both type checks must pass before the data is touched; if either fails, only
                    // the local field is updated.
                    if (dxRuntimeContext != null && dxRuntimeContext.getDxUserContext() instanceof DinamicContext) {
                        ComponentData data = ((DinamicContext) dxRuntimeContext.getDxUserContext()).getUiComponent().getData();
                        if (data instanceof DinamicComponentData) {
                            ((DinamicComponentData) data).put("collapse", String.valueOf(!isExpanded));
                        }
                    }
                    collapse = String.valueOf(!isExpanded);
                }

                @Override
                public void onExpandStateChanged(AppCompatTextView textView, boolean isExpanded) {
                    requestLayout();
                }
            });
        }
    }

    @Override
    public void onSetDoubleAttribute(long attrId, double value) {
        // Only textSize arrives as a double; any other ID goes to the base node.
        if (attrId == DXCBUEXPANDABLETEXTVIEW_TEXTSIZE) {
            textSize = value;
        } else {
            super.onSetDoubleAttribute(attrId, value);
        }
    }


    @Override
    public void onSetIntAttribute(long attrId, int value) {
        // Colors and the collapsed line count arrive as ints; an ID not matched here is passed to
        // the base node.
        if (attrId == DXCBUEXPANDABLETEXTVIEW_ICONENDCOLOR) {
            iconEndColor = value;
        } else if (attrId == DXCBUEXPANDABLETEXTVIEW_ICONSTARTCOLOR) {
            iconStartColor = value;
        } else if (attrId == DXCBUEXPANDABLETEXTVIEW_ICONTEXTCOLOR) {
            iconTextColor = value;
        } else if (attrId == DXCBUEXPANDABLETEXTVIEW_MAXCOLLAPSEDLINES) {
            maxCollapsedLines = value;
        } else if (attrId == DXCBUEXPANDABLETEXTVIEW_TEXTCOLOR) {
            textColor = value;
        } else {
            super.onSetIntAttribute(attrId, value);
        }
    }

    @Override
    public void onSetStringAttribute(long attrId, String value) {
        // Text, icon and indicator strings and the collapse flag arrive as strings; an ID not
        // matched here is passed to the base node.
        if (attrId == DXCBUEXPANDABLETEXTVIEW_COLLAPSE) {
            collapse = value;
        } else if (attrId == DXCBUEXPANDABLETEXTVIEW_COLLAPSEINDICATOR) {
            collapseIndicator = value;
        } else if (attrId == DXCBUEXPANDABLETEXTVIEW_EXPANDINDICATOR) {
            expandIndicator = value;
        } else if (attrId == DXCBUEXPANDABLETEXTVIEW_ICONTEXT) {
            iconText = value;
        } else if (attrId == DXCBUEXPANDABLETEXTVIEW_ICONURL) {
            iconUrl = value;
        } else if (attrId == DXCBUEXPANDABLETEXTVIEW_TEXT) {
            text = value;
        } else {
            super.onSetStringAttribute(attrId, value);
        }
    }

    /**
     * Builder registered with PelriTo to create new instances of this node.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object obj) {
            // Like the node's own build, it returns a blank node, which is filled in through
            // onClone.
            return new DXCBUExpandableTextViewWidgetNode();
        }
    }


    @Override
    public View onCreateView(Context context) {
        // Creates the view type that onRenderView checks for before binding.
        return new ExpandableTextView(context);
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        // No events of its own are bound here; the call only passes through to the base node.
        super.onBindEvent(context, view, eventId);
    }
}
