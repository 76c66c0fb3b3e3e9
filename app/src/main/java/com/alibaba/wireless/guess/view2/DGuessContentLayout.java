/*
 * Builds the text block of a recommended-offer card for the Dinamic rendering engine. It inflates
 * rec_offer_content, and whenever the "offer" attribute changes it parses the JSON into a
 * RecBaseOfferItem and fills in the ad label, the tag row and the subject line. An optional
 * leading icon is fetched asynchronously through ImageService and cached by URL in mDrawable. The
 * first bind for a URL shows no icon; when the download lands, the owning RocUIComponent is asked
 * to refresh, so the next bind finds the cached drawable. The order of steps in setParam matters
 * because each visibility decision reads the one before it.
 */
package com.alibaba.wireless.guess.view2;

import app.display.CenteredImageSpan;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.guess.data.item.RecBaseOfferItem;
import com.alibaba.wireless.guess.widget.NewTagStyle;
import com.alibaba.wireless.guess.widget.RecOfferTagsView;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.android.dinamic.model.DinamicParams;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DGuessContentLayout extends DinamicViewAdvancedConstructor {
    private View content;

    @Override
    public View initializeView(String viewType, Context context, AttributeSet attributeSet) {
        // Inflated with no parent and attachToRoot false, so the engine decides where the view
        // goes, and the XML root's layout params are not applied here.
        content = LayoutInflater.from(context).inflate(R.layout.rec_offer_content, null, false);
        return content;
    }

    @Override
    public void setAttributes(View view, Map<String, Object> attributes,
                              ArrayList<String> attributeChanges, DinamicParams dinamicParams) {
        super.setAttributes(view, attributes, attributeChanges, dinamicParams);
        // Finds the component that owns this card: the one from a DinamicContext, replaced by its
        // attached component when there is one. For any other context it stays null, and icon
        // downloads then trigger no refresh.
        RocUIComponent uiComponent = null;
        if (dinamicParams != null && dinamicParams.getDinamicContext() != null
                && dinamicParams.getDinamicContext() instanceof DinamicContext) {
            uiComponent = ((DinamicContext) dinamicParams.getDinamicContext()).getUiComponent();
            if (uiComponent.getAttachedUIComponent() != null) {
                uiComponent = uiComponent.getAttachedUIComponent();
            }
        }
        // Rebinds only when the engine reports "offer" as changed and its value is a JSONObject; a
        // value of any other type is ignored.
        if (attributeChanges.contains("offer")) {
            Object obj = attributes.get("offer");
            if (obj instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) obj;
                setParam(view, jsonObject, uiComponent);
            }
        }
    }

    /**
     * Returns without touching the view when the view is null or the JSON object is null or empty.
     * The JSON is round-tripped through a string to map it onto RecBaseOfferItem. Any exception
     * here or during binding is dropped in release builds and rethrown as a RuntimeException when
     * Global.isDebug() is true.
     */
    public void setParam(View view, JSONObject jsonObject, RocUIComponent uiComponent) {
        if (view == null) {
            return;
        }
        if (jsonObject == null || jsonObject.size() == 0) {
            return;
        }
        try {
            RecBaseOfferItem offerItem = JSON.parseObject(jsonObject.toJSONString(), RecBaseOfferItem.class);
            TextView offerAd = (TextView) view.findViewById(R.id.rec_offer_ad);
            // The ad label shows only for "offerAd" cards with the "advTxt" or "hotTxt" style,
            // each with its own text; "hotIcon", any other style and every other card type hide
            // it.
            if ("offerAd".equals(offerItem.cardType)) {
                if ("advTxt".equals(offerItem.styleType)) {
                    offerAd.setVisibility(View.VISIBLE);
                    offerAd.setText("广告");
                } else if ("hotTxt".equals(offerItem.styleType)) {
                    offerAd.setVisibility(View.VISIBLE);
                    offerAd.setText("热门");
                } else if ("hotIcon".equals(offerItem.styleType)) {
                    offerAd.setVisibility(View.GONE);
                } else {
                    offerAd.setVisibility(View.GONE);
                }
            } else {
                offerAd.setVisibility(View.GONE);
            }

            RecOfferTagsView offerTags = (RecOfferTagsView) view.findViewById(R.id.rec_offer_tags);
            // Tag spacing is zero for "zhendian" cards and 5 dp otherwise. With no tags, the row
            // is made INVISIBLE rather than GONE while the ad label shows, so it still takes up
            // its space; with neither, the row collapses.
            if (offerItem.offerTag != null && offerItem.offerTag.size() > 0) {
                offerTags.setStyle(new NewTagStyle());
                offerTags.setVisibility(View.VISIBLE);
                offerTags.setWord(offerItem.offerTag);
                if ("zhendian".equals(offerItem.cardType)) {
                    offerTags.setTagSpace(0.0F);
                } else {
                    offerTags.setTagSpace(DisplayUtil.dipToPixel(5.0F));
                }
            } else {
                if (offerAd.getVisibility() == View.GONE) {
                    offerTags.setVisibility(View.GONE);
                } else {
                    offerTags.setVisibility(View.INVISIBLE);
                }
            }

            TextView offerContent = (TextView) view.findViewById(R.id.rec_offer_content);
            // The subject gets one line when the tag row or the ad label is visible, and two
            // otherwise. An INVISIBLE tag row does not count here, but it only happens alongside a
            // visible ad label, so that case still gets one line.
            if (offerTags.getVisibility() == View.VISIBLE || offerAd.getVisibility() == View.VISIBLE) {
                offerContent.setMaxLines(1);
            } else {
                offerContent.setMaxLines(2);
            }
            SpannableStringBuilder ssb;
            // Only the first entry of offerIcon is used. The icon span, when available, goes
            // before the subject, and a null subject becomes an empty string.
            if (offerItem.offerIcon != null && offerItem.offerIcon.size() > 0) {
                ssb = getIcons(offerContent, offerItem.offerIcon.get(0), uiComponent);
            } else {
                ssb = new SpannableStringBuilder();
            }
            SpannableString ss = new SpannableString(offerItem.subject == null ? "" : offerItem.subject);
            ssb.append(ss);
            offerContent.setText(ssb);
        } catch (Exception e) {
            if (Global.isDebug()) {
                throw new RuntimeException(e);
            }

        }
    }

    /**
     * Downloaded icon drawables keyed by URL and shared by every view this constructor instance
     * binds; entries are put from the download callback and read during binding.
     */
    public Map<String, Drawable> mDrawable = new ConcurrentHashMap<>();

    /**
     * Returns an empty builder for an empty URL or while the drawable is not cached yet. Otherwise
     * a CenteredImageSpan covers all six characters of the "[icon]" placeholder, so the image is
     * drawn in its place, followed by a space. The icon is scaled to 13 dp high with its width
     * kept in proportion: a 120×40 image at a 39 px height gets 120 × 39 / 40 = 117 px, and
     * integer division drops any fraction.
     */
    private SpannableStringBuilder getIcons(TextView textView, String iconUrl, RocUIComponent uiComponent) {

        if (TextUtils.isEmpty(iconUrl)) {
            return new SpannableStringBuilder();
        } else {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            Drawable drawable_level = getLevelDrawable4Chat(textView, iconUrl, uiComponent);
            if (null != drawable_level) {
                SpannableString ss = new SpannableString("[icon]");
                int maxHeight = DisplayUtil.dipToPixel(13);
                int maxWidth = drawable_level.getIntrinsicWidth() * maxHeight / drawable_level.getIntrinsicHeight();
                drawable_level.setBounds(0, 0, maxWidth, maxHeight);
                CenteredImageSpan span = new CenteredImageSpan(drawable_level);
                ss.setSpan(span, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ssb.append(ss).append(" ");
            }
            return ssb;
        }
    }

    /**
     * Returns the cached drawable for the URL, or null on a miss after starting an asynchronous
     * download. The callback decodes the bytes into a BitmapDrawable, stores it under the URL, and
     * posts notifyItemChange(true) on the resolved component through Handler_, so the item binds
     * again and picks up the cached icon.
     */
    private Drawable getLevelDrawable4Chat(final TextView textView, final String url, RocUIComponent component) {
        if (!TextUtils.isEmpty(url)) {
            Drawable drawable = mDrawable.get(url);
            if (drawable == null) {
                if (!TextUtils.isEmpty(url)) {

                    final RocUIComponent mUIComponent = component != null ? component : null;
                    ((ImageService) ServiceManager.get(ImageService.class)).asynDownloadImageData(url, new ImageDataListener() {
                        @Override
                        public void onResponse(byte[] data, boolean isLocal) {
                            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                            Drawable drawable = new BitmapDrawable(AppUtil.getApplication().getResources(), bitmap);
                            mDrawable.put(url, drawable);
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mUIComponent != null) {
                                        mUIComponent.notifyItemChange(true);
                                    }
                                }
                            });

                        }
                    });
                }
            }
            return drawable;
        } else {
            return null;
        }

    }


}
