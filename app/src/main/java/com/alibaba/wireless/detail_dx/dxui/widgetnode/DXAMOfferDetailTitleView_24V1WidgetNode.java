/*
 * Shows a product title in one bold TextView. Each tag entry that has an "img" becomes a small
 * remote icon in front of the title, and the icon can be made clickable. The title is cut to a
 * length that depends on how many tags there are. Attributes arrive through the list and string
 * setters and are copied by onClone, and onRenderView fills the real view through setText.
 * onMeasure runs the same setText on a private off-screen TextView, measures it against the given
 * width and caches the height, so the node's height follows the wrapped text.
 */
package com.alibaba.wireless.detail_dx.dxui.widgetnode;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail_dx.dxui.widgetnode.icondialog.ClickSpan;
import com.alibaba.wireless.detail_dx.uikit.UrlImageSpan;
import com.alibaba.wireless.ut.DetailUTHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.android.pelrito.DXRuntimeContext;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

import java.util.HashMap;
import java.util.Map;

public class DXAMOfferDetailTitleView_24V1WidgetNode extends DXWidgetNode {

    private JSONArray tagDetail;
    private JSONArray tagList;
    private String offerId;
    /**
     * Pixel height of the off-screen text, cached together with hasMeasure once a positive value
     * is found; it stays -1 until then.
     */
    private int measuredHeight = -1;
    private boolean hasMeasure = false;
    private String title;
    /**
     * Off-screen view, built from the application context in the constructor, that only onMeasure
     * lays out to read the text height.
     */
    private TextView mFakeTextView;


    public DXAMOfferDetailTitleView_24V1WidgetNode(){

        if(mFakeTextView == null){
            mFakeTextView = new TextView(AppUtil.getApplication().getApplicationContext());
            mFakeTextView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT));
        }

    }


    @Override
    public DXWidgetNode build(Object o) {
        return new DXAMOfferDetailTitleView_24V1WidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean b) {
        if (dxWidgetNode != null && dxWidgetNode instanceof DXAMOfferDetailTitleView_24V1WidgetNode) {
            super.onClone(dxWidgetNode, b);

            DXAMOfferDetailTitleView_24V1WidgetNode tag = (DXAMOfferDetailTitleView_24V1WidgetNode) dxWidgetNode;
            this.offerId = tag.offerId;
            this.tagDetail = tag.tagDetail;
            this.tagList = tag.tagList;
            this.title = tag.title;
        }
    }

    @Override
    protected View onCreateView(Context context) {


        return new TextView(context);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);

        if (view instanceof TextView) {
            setText((TextView) view);
        }

    }

    private void setText(TextView textView) {
        textView.setTextSize(16);
        DXRuntimeContext dxRuntimeContext = getDXRuntimeContext();
        // Without runtime data only the text size is applied, and whatever text the view already
        // held stays in place.
        if (dxRuntimeContext.getData() == null) {
            return;
        }
        textView.getPaint().setFakeBoldText(true);
        textView.setLetterSpacing(0.05f);
        textView.setEllipsize(TextUtils.TruncateAt.END);

        textView.setTextColor(Color.parseColor("#222222"));

        textView.setLineSpacing(6F, 1F);
        textView.setPadding(0, 8, 0, 0);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (tagDetail != null && !tagDetail.isEmpty()) {
            for (Object o : tagDetail) {
                if (o == null) {
                    continue;
                }
                // Non-null entries must be JSON objects for this cast; an entry without an "img"
                // key adds neither an icon nor an exposure event.
                JSONObject tag = (JSONObject) o;
                if (!tag.containsKey("img")) {
                    continue;
                }

                Map<String, String> arg = new HashMap<String, String>();
                arg.put("offerId", offerId);

                if (tag.containsKey("title")) {
                    arg.put("iconInfo", tag.getString("title"));
                }

                // Fires once per icon on every call, except for the measuring pass in
                // onMeasure.
                if (textView != mFakeTextView) {
                    DetailUTHelper.commitExposureEvent(textView.getContext(), "od_title_icon_tag_expo", arg);
                }
                builder.append(getImageSpan(textView, String.valueOf(tag.getString("img")), tag));
            }
        }

        // The character limit comes from the raw tagDetail size, including null entries and those
        // without images: 37 for no list, an empty list or three or more entries, 34 for one entry
        // and 30 for two. For example, two tags and a 45-character title leave the first 30
        // characters after the two icons.
        int title_length = 37;
        if (tagDetail != null) {
            if (tagDetail.size() == 1) {
                title_length = 34;
            } else if (tagDetail.size() == 2) {
                title_length = 30;
            }
        }

        if (title != null && title.length() > title_length) {
            builder.append(title.substring(0, title_length));
        } else if (title != null) {
            builder.append(title);
        }

        textView.setText(builder);
        // A highlight color of 0 keeps a tapped icon from being tinted, and LinkMovementMethod
        // passes touches on to the ClickSpan that getImageSpan attaches.
        textView.setHighlightColor(0);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Builds a three-space run and puts a 14 dp image loaded from the given URL over its first
     * character. When the tag has a non-empty "detail" array, that character also gets a ClickSpan
     * carrying the tag and the offer id. The two spaces after it separate the icon from the text
     * that follows.
     */
    private SpannableString getImageSpan(TextView textView, String text, JSONObject obj) {
        SpannableString spaceSS = new SpannableString("   ");

        if (obj.containsKey("detail")) {
            JSONArray jsonArray = obj.getJSONArray("detail");
            if (jsonArray != null && jsonArray.size() > 0) {
                ClickSpan clickSpan = new ClickSpan(obj, textView.getContext(), offerId);
                spaceSS.setSpan(clickSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        UrlImageSpan urlImageSpan = new UrlImageSpan(AppUtil.getApplication(), text, DisplayUtil.dipToPixel(14), textView);
        spaceSS.setSpan(urlImageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spaceSS;
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!hasMeasure) {
            setText(mFakeTextView);

            mFakeTextView.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int dipToPixel = mFakeTextView.getMeasuredHeight();
            if (dipToPixel > 0) {
                measuredHeight = dipToPixel;
                hasMeasure = true;
            }
        }

        int width = DXWidgetNode.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = measuredHeight + 8;
        setMeasuredDimension(width, height);


    }

    @Override
    protected void onSetListAttribute(long key, JSONArray list) {
        if (key == DXAMOFFERDETAILTITLEVIEW_24V1_TAGDETAIL) {
            tagDetail = list;
        } else if (key == DXAMOFFERDETAILTITLEVIEW_24V1_TAGLIST) {
            tagList = list;
        } else {
            super.onSetListAttribute(key, list);
        }
    }

    @Override
    protected void onSetStringAttribute(long key, String value) {
        if (key == DXAMOFFERDETAILTITLEVIEW_24V1_OFFERID) {
            this.offerId = value;
        } else if (key == DXAMOFFERDETAILTITLEVIEW_24V1_TITLE) {
            this.title = value;
        } else {
            super.onSetStringAttribute(key, value);
        }
    }

    /**
     * The setters compare incoming attribute keys against these fixed values.
     */
    public static final long DXAMOFFERDETAILTITLEVIEW_24V1_TAGSIZE = 5360457819081842910L;
    public static final long DXAMOFFERDETAILTITLEVIEW_24V1_AMOFFERDETAILTITLEVIEW_24V1 = 3879242080357876439L;
    public static final long DXAMOFFERDETAILTITLEVIEW_24V1_TAGLIST = 5360457803753555295L;
    public static final long DXAMOFFERDETAILTITLEVIEW_24V1_OFFERID = 5175332199871652550L;
    public static final long DXAMOFFERDETAILTITLEVIEW_24V1_TAGDETAIL = 3347274837867144344L;
    public static final long DXAMOFFERDETAILTITLEVIEW_24V1_TITLE = 19621076582151L;

    /**
     * A factory that returns a fresh node, the same as build does on the node itself.
     */
    public static class Builder implements IDXBuilderWidgetNode{

        @Override
        public DXWidgetNode build(Object o) {
            return new DXAMOfferDetailTitleView_24V1WidgetNode();
        }
    }
}
