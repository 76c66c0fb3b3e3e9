/*
 * Renders an offer title as one TextView in which clickable image tags come first and the title
 * text follows, cut to a length that shrinks when one or two tags are present. The layout engine
 * fills the offer id, title and tag arrays through the attribute setters. setText builds the
 * styled text and runs on the real view during render and on an off-screen TextView during
 * measure. The off-screen view gives the node its height, which is taken from the first pass
 * yielding a positive value and then reused. Builder creates new nodes for the engine.
 */
package com.alibaba.wireless.detail_dx.dxui.widgetnode;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail_dx.dxui.widgetnode.icondialog.ClickSpan;
import com.alibaba.wireless.detail_dx.uikit.UrlImageSpan;
import com.alibaba.wireless.ut.DetailUTHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

import java.util.HashMap;

public class DXAMOfferDetailTitleViewWidgetNode extends DXWidgetNode {

    /**
     * Attribute ids the setters compare against to decide which field receives a value.
     */
    public static final long DXAMOFFERDETAILTITLEVIEW_TAGLIST = 5360457803753555295L;
    public static final long DXAMOFFERDETAILTITLEVIEW_TAGDETAIL = 3347274837867144344L;
    public static final long DXAMOFFERDETAILTITLEVIEW_OFFERID = 5175332199871652550L;
    public static final long DXAMOFFERDETAILTITLEVIEW_AMOFFERDETAILTITLEVIEW = 7948403754680552582L;
    public static final long DXAMOFFERDETAILTITLEVIEW_TITLE = 19621076582151L;

    private String offerId;
    private JSONArray tagDetail;
    private JSONArray tagList;
    private String title;
    /**
     * Height from the first successful measure of the off-screen view; -1 until then.
     */
    private int measuredHeight = -1;

    /**
     * Once true, later measure passes reuse measuredHeight without re-running setText.
     */
    private boolean hasMeasure = false;

    /**
     * Off-screen view used only for measuring, built from the application context with
     * match-parent width and wrap-content height.
     */
    private TextView mFakeTextView;

    public DXAMOfferDetailTitleViewWidgetNode() {
        if (null == mFakeTextView) {
            mFakeTextView = new TextView(AppUtil.getApplication().getApplicationContext());
            mFakeTextView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public DXWidgetNode build(Object builderParams) {
        return new DXAMOfferDetailTitleViewWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode src, boolean deepClone) {
        // Null or foreign-typed sources are ignored; only the offer id, tags and title are copied.
        if (src == null || !(src instanceof DXAMOfferDetailTitleViewWidgetNode)) {
            return;
        }
        super.onClone(src, deepClone);
        DXAMOfferDetailTitleViewWidgetNode dxTextViewWidgetNode = (DXAMOfferDetailTitleViewWidgetNode) src;
        this.offerId = dxTextViewWidgetNode.offerId;
        this.tagDetail = dxTextViewWidgetNode.tagDetail;
        this.tagList = dxTextViewWidgetNode.tagList;
        this.title = dxTextViewWidgetNode.title;

    }

    @Override
    protected View onCreateView(Context context) {
        return new TextView(context);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (!(view instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) view;
        setText(textView);
    }

    private void setText(TextView textView) {

        // Text size is set before the data check, so a node with no runtime data gets only the
        // size change and keeps whatever text the view held.
        textView.setTextSize(15);
        if (getDXRuntimeContext().getData() == null) {
            return;
        }
        textView.getPaint().setFakeBoldText(true);
        textView.setLetterSpacing(0.05f);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(Color.parseColor("#222222"));


        textView.setLineSpacing(6f, 1.0f);
        textView.setPadding(0, 8, 0, 0);

        SpannableStringBuilder str = new SpannableStringBuilder();
        if (null != tagDetail && !tagDetail.isEmpty()) {
            // Null entries and entries without an img key add nothing; each one with img becomes a
            // single icon span.
            for (Object obj : tagDetail) {
                if (obj == null) {
                    continue;
                }
                JSONObject json = (JSONObject) obj;
                if (null != json && json.containsKey("img")) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("offerId", offerId);
                    if (json.containsKey("title")) {
                        map.put("iconInfo", json.getString("title"));
                    }
                    // Sends one exposure event per image tag on every setText call for the real
                    // view; measure passes on the fake view send none.
                    if (textView != mFakeTextView) {
                        DetailUTHelper.commitExposureEvent(textView.getContext(), "od_title_icon_tag_expo", map);
                    }
                    str.append(getImageSpan(textView, String.valueOf(json.getString("img")),json));
                }
            }
        }

        // Title length limit: 37 characters by default, 34 with one tag, 30 with two; other tag
        // counts keep 37. For example, a 40-character title with two tags keeps its first 30
        // characters.
        int showLength = 37;
        if (null != tagDetail){
            if (tagDetail.size() == 1) {
                showLength = 34;
            } else if (tagDetail.size() == 2) {
                showLength = 30;
            }
        }
        // A missing title leaves only the tag icons.
        if (title != null && title.length() > showLength){
            str.append(title.substring(0,showLength));
        }else if (title != null) {
            str.append(title);
        }
        // LinkMovementMethod lets ClickSpan receive taps, and the transparent highlight stops the
        // tapped span from being tinted.
        textView.setText(str);
        textView.setHighlightColor(0x00000000);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private SpannableString getImageSpan(TextView textView, String url, JSONObject json) {
        // Only the first of the three spaces carries the spans; the other two stay as plain spaces
        // after the icon.
        SpannableString span = new SpannableString("   ");
        // A click span is attached only when the tag's detail array is non-empty, so tags without
        // detail are not tappable.
        if (json.containsKey("detail")){
            JSONArray detailArray = json.getJSONArray("detail");
            if (null != detailArray && detailArray.size() > 0){
                ClickSpan clickSpan = new ClickSpan(json,textView.getContext(),offerId);
                span.setSpan(clickSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // The icon is loaded from the tag's URL at 14dp and drawn over the first character.
        UrlImageSpan imageSpan = new UrlImageSpan(AppUtil.getApplication(), url, DisplayUtil.dipToPixel(14), textView);
        span.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The off-screen view is measured at the engine's width with an unspecified height, so the
        // result covers every wrapped line.
        if (!hasMeasure){
            setText(mFakeTextView);
            mFakeTextView.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int layoutHeight = mFakeTextView.getMeasuredHeight();
            if (layoutHeight > 0) {
                measuredHeight = layoutHeight;
                hasMeasure = true;
            }
        }
        // Width follows the spec and height adds 8 to the cached value; if no pass has produced a
        // positive height yet, -1 plus 8 gives 7.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (measuredHeight + 8));
    }

    @Override
    protected void onSetListAttribute(long attrId, JSONArray value) {
        // Attribute ids other than the two tag arrays go to the base class.
        if (attrId == DXAMOFFERDETAILTITLEVIEW_TAGDETAIL) {
            this.tagDetail = value;
        } else if (attrId == DXAMOFFERDETAILTITLEVIEW_TAGLIST) {
            this.tagList = value;
        } else {
            super.onSetListAttribute(attrId, value);
        }
    }

    @Override
    protected void onSetStringAttribute(long attrId, String value) {
        if (attrId == DXAMOFFERDETAILTITLEVIEW_OFFERID) {
            this.offerId = value;
        } else if (attrId == DXAMOFFERDETAILTITLEVIEW_TITLE) {
            this.title = value;
        } else {
            super.onSetStringAttribute(attrId, value);
        }
    }

    public static class Builder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object builderParams) {
            return new DXAMOfferDetailTitleViewWidgetNode();
        }

    }
}
