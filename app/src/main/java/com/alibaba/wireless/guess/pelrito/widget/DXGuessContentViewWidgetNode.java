/*
 * Template widget node that fills the inflated rec_offer_content layout from an offer attribute.
 * The framework stores the offer through onSetObjAttribute, or onClone copies it from another
 * node. onRenderView then normalises it to a JSONObject, and setParam converts it to a
 * RecBaseOfferItem and sets the ad label, the tag row, the line limit and the subject text. The
 * leading icon comes from mDrawable, a cache of downloaded images keyed by URL. On a cache miss
 * the download starts and the text shows without an icon; a later setParam call finds the icon in
 * the cache.
 */
package com.alibaba.wireless.guess.pelrito.widget;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.guess.data.item.RecBaseOfferItem;
import app.display.CenteredImageSpan;
import com.alibaba.wireless.guess.widget.NewTagStyle;
import com.alibaba.wireless.guess.widget.RecOfferTagsView;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * PelriTo node that renders an offer's ad label, tags, optional leading icon and subject into
 * rec_offer_content.
 */
public class DXGuessContentViewWidgetNode extends DXWidgetNode {
    public static final long DXGUESSCONTENTVIEW_GUESSCONTENTVIEW = -64461742371128947L;

    private View mNativeView;
    /**
     * Filled by the download callback and read in getLevelDrawable4Chat; because it is a
     * ConcurrentHashMap, concurrent puts and gets need no extra locking.
     */
    public Map<String, Drawable> mDrawable = new ConcurrentHashMap<String, Drawable>();
    public static final long DXGUESSCONTENTVIEW_OFFERDATA = 7258927609173829525L;
    /**
     * Raw offer as the framework set it; it may be a JSONObject or any other object that fastjson
     * can serialise.
     */
    private Object offerData;

    @Override
    public DXWidgetNode build(Object o) {
        return new DXGuessContentViewWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean isClone) {
        // Nodes of any other class are ignored entirely, including the base clone step.
        if (widgetNode == null || !(widgetNode instanceof DXGuessContentViewWidgetNode)) {
            return;
        }
        super.onClone(widgetNode, isClone);
        DXGuessContentViewWidgetNode cvn = (DXGuessContentViewWidgetNode) widgetNode;
        offerData = cvn.offerData;
    }

    @Override
    protected View onCreateView(Context context) {
        mNativeView = LayoutInflater.from(context).inflate(R.layout.rec_offer_content, null, false);
        return mNativeView;
    }


    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);


        if (view == null) {
            return;
        }

        // Any offer that is not a JSONObject is round-tripped through a JSON string so that
        // setParam receives a JSONObject.
        if (offerData instanceof JSONObject) {
            setParam(view, (JSONObject) offerData);
        } else {
            setParam(view, JSON.parseObject(JSON.toJSONString(offerData)));
        }


    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    protected void onMeasure(int width, int height) {
        super.onMeasure(width, height);
    }

    @Override
    protected void onSetObjAttribute(long attrId, Object attrValue) {
        // This id has the same value as DXGUESSCONTENTVIEW_OFFERDATA; every other attribute goes
        // to the base node.
        if (attrId == 7258927609173829525L) {
            offerData = attrValue;
        } else {
            super.onSetObjAttribute(attrId, attrValue);
        }
    }


    public void setParam(View rootView, final JSONObject object) {
        if (rootView == null) {
            return;
        }
        if (object == null || object.size() == 0) {
            return;
        }
        try {
            // Parses the JSON again into the typed offer; this round trip runs on every render.
            RecBaseOfferItem offerItem = JSON.parseObject(object.toJSONString(), RecBaseOfferItem.class);
            TextView adText = rootView.findViewById(R.id.rec_offer_ad);
            // Only "offerAd" cards can show the label. "advTxt" and "hotTxt" choose its text,
            // while "hotIcon" and every other style hide it.
            if ("offerAd".equals(offerItem.cardType)) {
                if ("advTxt".equals(offerItem.styleType)) {
                    adText.setVisibility(View.VISIBLE);
                    adText.setText("广告");
                } else if ("hotTxt".equals(offerItem.styleType)) {
                    adText.setVisibility(View.VISIBLE);
                    adText.setText("热门");
                } else if ("hotIcon".equals(offerItem.styleType)) {
                    adText.setVisibility(View.GONE);
                } else {
                    adText.setVisibility(View.GONE);
                }
            } else {
                adText.setVisibility(View.GONE);
            }


            RecOfferTagsView tagsView = rootView.findViewById(R.id.rec_offer_tags);
            // Each render gets a new NewTagStyle; "zhendian" cards pack their tags with no gap,
            // and other cards use 5dp.
            if (offerItem.offerTag != null && offerItem.offerTag.size() > 0) {
                NewTagStyle tagStyle = new NewTagStyle();
                tagsView.setStyle(tagStyle);
                tagsView.setVisibility(View.VISIBLE);
                tagsView.setWord(offerItem.offerTag);
                if ("zhendian".equals(offerItem.cardType)) {
                    tagsView.setTagSpace(0);
                } else {
                    tagsView.setTagSpace(DisplayUtil.dipToPixel(5));
                }
            } else {
                // With no tags, the row is removed only when the label is hidden too; while the
                // label shows, the row stays INVISIBLE and keeps its space.
                if (adText.getVisibility() == View.GONE) {
                    tagsView.setVisibility(View.GONE);
                } else {
                    tagsView.setVisibility(View.INVISIBLE);
                }
            }

            TextView contentTv = rootView.findViewById(R.id.rec_offer_content);
            String content;
            // The subject gets one line when the label or tags show and two lines otherwise; in
            // the no-tag branch above, the row is only ever INVISIBLE or GONE.
            if ((tagsView.getVisibility() == View.VISIBLE) || (adText.getVisibility() == View.VISIBLE)) {
                contentTv.setMaxLines(1);
            } else {
                contentTv.setMaxLines(2);
            }
            SpannableStringBuilder spannableStringBuilder = null;
            // Only the first icon URL is used, and the icon goes in front of the subject.
            if (offerItem.offerIcon != null && offerItem.offerIcon.size() > 0) {
                final TextView view = contentTv;
                content = offerItem.offerIcon.get(0);
                spannableStringBuilder = getIcons(view, content);
            } else {
                spannableStringBuilder = new SpannableStringBuilder();
            }
            spannableStringBuilder.append(offerItem.subject);
            contentTv.setText(spannableStringBuilder);
        } catch (Exception e) {
            // Errors are rethrown in debug builds and swallowed otherwise, which can leave the
            // view partly updated.
            if (Global.isDebug()) {
                throw new RuntimeException(e);
            }
        }
    }


    /**
     * When the drawable is cached, builds "[icon] " with an image span over the six placeholder
     * characters. An empty URL or a cache miss gives an empty builder.
     */
    private SpannableStringBuilder getIcons(final TextView view, final String iconImage) {
        if (!TextUtils.isEmpty(iconImage)) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            Drawable drawable = getLevelDrawable4Chat(view, iconImage);
            if (drawable != null) {
                SpannableString imgSpan = new SpannableString("[icon]");
                // Scales the image to 13dp tall and keeps its aspect ratio; e.g. if 13dp is 39px,
                // a 60x30 image becomes 78x39.
                int height = DisplayUtil.dipToPixel(13);
                int width = drawable.getIntrinsicWidth() * height / drawable.getIntrinsicHeight();
                drawable.setBounds(0, 0, width, height);
                CenteredImageSpan span = new CenteredImageSpan(drawable);
                imgSpan.setSpan(span, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(imgSpan).append(" ");
            }
            return spannableStringBuilder;
        }
        return new SpannableStringBuilder();
    }

    private Drawable getLevelDrawable4Chat(final TextView view, final String url) {
        Drawable drawable = null;
        if (!TextUtils.isEmpty(url)) {
            // On a miss this returns null after starting the download, so that render shows no
            // icon.
            drawable = mDrawable.get(url);
            if (drawable == null) {
                if (!TextUtils.isEmpty(url)) {
                    // Not cached yet: download it and relayout once it arrives
                    ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
                    imageService.asynDownloadImageData(url, new ImageDataListener() {
                        @Override
                        public void onResponse(byte[] bytes, boolean b) {
                            Application application = AppUtil.getApplication();
                            Resources resources = application.getResources();
                            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            BitmapDrawable icon = new BitmapDrawable(resources, bitmap);
                            // The bitmap is cached before the layout request is posted through
                            // Handler_. That request only re-lays out the TextView and does not
                            // rebuild its text.
                            mDrawable.put(url, icon);
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    view.requestLayout();
                                }
                            });
                        }
                    });
                }
            }
        }
        return drawable;
    }

    /**
     * Factory that returns a new node and ignores its argument, as the node's own build does.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object o) {
            return new DXGuessContentViewWidgetNode();
        }
    }
}
