/*
 * Supplies the marquee rows for a list of rate items. onCreateView inflates a row whose
 * RateViewHolder stores itself as the view's tag, and onUpdateView finds that holder again and
 * binds the item for the given position and the close listener. The holder turns a tap on the row
 * into navigation to the item's rate link, and a tap on one of five stars into a rebuilt link
 * carrying the star count. A tap on the close button becomes onCloseRate. Both timing methods
 * return 0, which the marquee container treats as keeping its own defaults.
 */
package com.alibaba.wireless.workbench.component2021.user;

import android.content.Context;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.workbench.component2021.user.beans.RateItemBean;
import service.ServiceLocator;
import app.util.core.ScreenUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class OrderRateListMarqueeAdapter implements MarqueeAdapter {

    /**
     * Read on every onUpdateView, so a new list takes effect at the next tick without rebuilding
     * the views.
     */
    public List<RateItemBean> rateItems;
    public IRateCloseListener closeListener;

    public final void setRateItems(List<RateItemBean> rateList) {
        this.rateItems = rateList;
    }

    public final void setCloseListener(IRateCloseListener listener) {
        closeListener = listener;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup vg) {
        // Inflated with the parent but not attached, so the root gets layout params that the
        // holder's constructor then resizes.
        View inflate = layoutInflater.inflate(R.layout.workbench_my_ratelist_layout, vg, false);
        RateViewHolder.bind(inflate);
        return inflate;
    }

    @Override
    public final void onUpdateView(View view, int position) {
        // the holder is stored as the view's tag; anything else is ignored
        RateViewHolder holder = null;
        if (view != null) {
            Object tag = view.getTag();
            if (tag != null && tag.getClass() == RateViewHolder.class) {
                holder = (RateViewHolder) tag;
            }
        }
        if (holder == null) {
            return;
        }

        // A null or empty list leaves the view showing what it already had.
        List<RateItemBean> items = rateItems;
        if (view != null && items != null && items.size() != 0) {
            holder.bindItem((RateItemBean) android.taobao.zenlarex.extra.uc.a_2.a(items, position));
            // Set on each update, so a listener changed later reaches both reused views.
            holder.setCloseListener(closeListener);
        }
    }

    /**
     * Returning 0 makes the container keep its own interval, because it adopts only positive
     * values.
     */
    @Override
    public final int getMarqueeTime() {
        return 0;
    }

    /**
     * Likewise, 0 leaves the container's animation duration unchanged.
     */
    @Override
    public final int getMarqueeAnimationTime() {
        return 0;
    }

    /**
     * Holds the row's views and attaches itself to the row as its tag. Because the marquee reuses
     * two views, bindItem resets what the previous item set; lastClickTime still carries over.
     */
    public static final class RateViewHolder implements View.OnClickListener {

        public RelativeLayout rootLayout;
        public ImageView star1, star2, star3, star4, star5;
        public FrameLayout closeButton;
        public AlibabaImageView iconImage;
        public LinearLayout descLayout;
        public TextView normalDescText;
        public TextView descText;
        public IRateCloseListener closeListener;
        /**
         * Shared by row taps and star taps, so a tap on either one blocks the other for 1.5
         * seconds.
         */
        public long lastClickTime = 0L;

        /**
         * These fields are copied from the last bound item and read when a tap happens, so the
         * listeners act on the item currently bound.
         */
        public String discountDesc = "";
        public String rateLink = "";
        public String offerId;

        /**
         * Captured from the inflated layout before any bind, so bindItem can restore the row's
         * initial look.
         */
        private ColorStateList defaultDescColor;
        private CharSequence defaultDescText;
        private int defaultDescVisibility;
        private int defaultNormalDescVisibility;

        /**
         * The holder is reachable only through the view's tag, which its constructor sets.
         */
        public static void bind(View view) {
            new RateViewHolder(view);
        }

        public final void setCloseListener(IRateCloseListener listener) {
            closeListener = listener;
        }

        public final void bindItem(final RateItemBean item) {
            // A null item leaves everything from the previous bind in place, including its links.
            if (item == null) {
                return;
            }
            Context context = null;
            if (null != rootLayout) {
                context = rootLayout.getContext();
            }

            // Replaced on every bind. It reads rateLink, discountDesc and offerId at tap time, not
            // at bind time.
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    long curClickTime = System.currentTimeMillis();
                    // A tap counts only if more than 1500 ms have passed since the previous tap.
                    // An ignored tap still resets the clock, so taps less than 1.5 s apart keep
                    // being ignored.
                    if ((curClickTime - lastClickTime) > 1500L) {
                        lastClickTime = curClickTime;
                        if (!TextUtils.isEmpty(rateLink)) {
                            // A failed tracking call is only logged and does not stop the
                            // navigation below.
                            try {
                                HashMap<String, String> args = new HashMap<>();
                                args.put("rewardstatus", TextUtils.isEmpty(discountDesc) ? "0" : "1");
                                args.put("offerid", offerId);
                                args.put("spm-cnt", String.format("a262eq.24440791.258434310240003.futiaodaipingjia"));
                                DataTrack.getInstance().viewClick("", "product_review_quickentry_my_click", args);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            String linkUrl = rateLink;
                            Uri parseUri = Uri.parse(linkUrl);
                            Navn.from().to(parseUri);
                        }


                    } else {
                        lastClickTime = curClickTime;
                    }
                }
            });
            // Each bind first restores the layout's initial visibility, text and color, so nothing
            // set for an earlier item is left over.
            discountDesc = item.discountDesc;
            descLayout.setVisibility(defaultDescVisibility);
            normalDescText.setVisibility(defaultNormalDescVisibility);
            descText.setText(defaultDescText);
            descText.setTextColor(defaultDescColor);
            // A discount text is shown in the description area and takes priority over the guide
            // words.
            if (!TextUtils.isEmpty(discountDesc)) {

                descLayout.setVisibility(View.VISIBLE);
                descText.setText(discountDesc);
            }

            JSONArray guideWordJson = item.guideWord;
            // When there is no discount, the first guide word is shown in gray in place of the
            // normal description.
            if (TextUtils.isEmpty(discountDesc) && null != guideWordJson && guideWordJson.size() > 0) {
                final String guideWordText = (String) guideWordJson.get(0);
                descLayout.setVisibility(View.VISIBLE);
                normalDescText.setVisibility(View.GONE);
                descText.setText(guideWordText);
                if (null != context) {
                    descText.setTextColor(context.getResources().getColor(R.color.color_999999));
                }
            }

            // rateLink is cleared when the item has no link. The offer's own rateLink, checked
            // below, takes precedence over the item's.
            if (!TextUtils.isEmpty(item.rateLink)) {
                rateLink = item.rateLink;
            } else {
                rateLink = "";
            }


            JSONObject offerJson = item.offer;
            if (offerJson != null && offerJson.containsKey("offerId")) {

                // Cleared below when the offer or its key is missing.
                offerId = TextUtils.isEmpty(offerJson.getString("offerId")) ? "" : offerJson.getString("offerId");
            } else {
                offerId = "";
            }


            if (offerJson != null && offerJson.containsKey("offerImg")) {
                String offerImg = offerJson.getString("offerImg");
                if (!TextUtils.isEmpty(offerImg)) {
                    ImageService imageService = ServiceLocator.get(ImageService.class);
                    imageService.bindImage(iconImage, offerImg);
                }
            }

            if (offerJson != null && offerJson.containsKey("rateLink")) {
                String link = offerJson.getString("rateLink");
                if (!TextUtils.isEmpty(link)) {
                    rateLink = link;

                }
            }

            // Reported on every bind, and onUpdateView runs just before each switch, so every time
            // this item rotates into view counts as one exposure.
            try {
                HashMap<String, String> args = new HashMap<>();
                args.put("rewardstatus", TextUtils.isEmpty(discountDesc)? "0":"1");
                args.put("offerid", offerId);
                DataTrack.getInstance().viewExpose("", "product_review_quickentry_my_expose", 0L, args);
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }

        /**
         * Forces the row to 49dp high and the icon to 49dp square, whatever sizes the layout
         * declares.
         */
        public RateViewHolder(View view) {
            rootLayout = view.findViewById(R.id.rate_list_root);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = ScreenUtil.dpToPx(49.0F);
            view.setLayoutParams(layoutParams);

            star1 = view.findViewById(R.id.rate_star_1);
            star2 = view.findViewById(R.id.rate_star_2);
            star3 = view.findViewById(R.id.rate_star_3);
            star4 = view.findViewById(R.id.rate_star_4);
            star5 = view.findViewById(R.id.rate_star_5);

            closeButton = view.findViewById(R.id.rate_list_close);

            iconImage = view.findViewById(R.id.rate_image_icon);
            ViewGroup.LayoutParams imageParam = iconImage.getLayoutParams();
            imageParam.height = ScreenUtil.dpToPx(49.0F);
            imageParam.width = ScreenUtil.dpToPx(49.0F);
            iconImage.setLayoutParams(imageParam);

            descText = view.findViewById(R.id.tv_desc);
            // Saved before anything changes them; these are the values bindItem restores on each
            // bind.
            defaultDescColor = descText.getTextColors();
            defaultDescText = descText.getText();

            descLayout = view.findViewById(R.id.lin_dec);
            normalDescText = view.findViewById(R.id.lin_dec_nomal);
            defaultDescVisibility = descLayout.getVisibility();
            defaultNormalDescVisibility = normalDescText.getVisibility();

            star1.setOnClickListener(this);
            star2.setOnClickListener(this);
            star3.setOnClickListener(this);
            star4.setOnClickListener(this);
            star5.setOnClickListener(this);
            closeButton.setOnClickListener(this);

            // Set last, after every field has been assigned.
            view.setTag(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.rate_star_1) {
                openRateUrl(1);
            } else if (view.getId() == R.id.rate_star_2) {
                openRateUrl(2);
            } else if (view.getId() == R.id.rate_star_3) {
                openRateUrl(3);
            } else if (view.getId() == R.id.rate_star_4) {
                openRateUrl(4);
            } else if (view.getId() == R.id.rate_star_5) {
                openRateUrl(5);
            } else if (view.getId() == R.id.rate_list_close) {
                IRateCloseListener rateCloseListener = closeListener;
                if (rateCloseListener != null) {
                    rateCloseListener.onCloseRate();
                }
            }

        }

        /**
         * Rebuilds the link with only its query parameters, in the order Uri returns them, under a
         * fixed base URL. Only contentUrl gets the star number added; every value is
         * URL-encoded. For example, contentUrl=a?b=1 with 3 stars becomes
         * contentUrl=a%3Fb%3D1%26starNumber%3D3.
         */
        public final void openRateUrl(int starNum) {

            long curClickTimeMills = System.currentTimeMillis();
            // The same 1500 ms debounce as the row tap, using the same lastClickTime.
            if ((curClickTimeMills - lastClickTime) > 1500) {
                lastClickTime = curClickTimeMills;
                if (!TextUtils.isEmpty(rateLink)) {
                    try {
                        Uri targetUri = Uri.parse(rateLink);
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append("http://semifloat.m.marketplace.example/index.htm?");
                        // Counts the appended parameters so that '&' goes before every one but the
                        // first.
                        int i = 0;
                        Set<String> namesSets = targetUri.getQueryParameterNames();
                        for (String key : namesSets) {
                            // Uri returns decoded values, so each value is encoded again before it
                            // is appended.
                            String value = targetUri.getQueryParameter(key);
                            if (i > 0) {
                                stringBuffer.append("&");
                            }

                            if (key.equals("contentUrl")) {
                                value = value + "&starNumber=" + starNum;
                            }
                            value = URLEncoder.encode(value, "UTF-8");

                            stringBuffer.append(key).append("=").append(value);
                            i++;
                        }
                        String url = stringBuffer.toString();

                        Navn.from().to(Uri.parse(url));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                // Even an ignored tap moves lastClickTime, so rapid taps keep being ignored until
                // a pause longer than 1.5 s.
                lastClickTime = curClickTimeMills;
            }
        }
    }

    /**
     * Notified when a row's close button is tapped. The holder receives it through
     * setCloseListener on each onUpdateView.
     */
    public interface IRateCloseListener {
        public void onCloseRate();
    }
}
