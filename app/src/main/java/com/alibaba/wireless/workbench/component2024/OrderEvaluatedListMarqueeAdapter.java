/*
 * Supplies the marquee's item views. Each item is a row for one rate entry, with an offer image,
 * five star buttons and a reward or guide text. onCreateView inflates a row, and a RateViewHolder
 * stores itself as the row's tag. onUpdateView reads that holder back and gives it the item for
 * the position, plus spmCnt and the close listener. bindItem fills the views, settles which
 * rateLink the row uses and reports an exposure event. Tapping the row reports a click and opens
 * rateLink; tapping a star rebuilds the link with the star's number in navigateToStar. The row and
 * the stars share one lastClickTime, so any tap within 1.5 s of the previous tap opens nothing.
 * Each method first offers the call to the $surgeonFlag dispatcher.
 */
package com.alibaba.wireless.workbench.component2024;

import android.content.Context;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.workbench.component2021.user.MarqueeAdapter;
import com.alibaba.wireless.workbench.component2021.user.beans.RateItemBean;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import service.ServiceLocator;
import app.util.core.ScreenUtil;
import app.util.core.SpmcUtil;

public final class OrderEvaluatedListMarqueeAdapter implements MarqueeAdapter {

    private static transient ISurgeon $surgeonFlag;

    /**
     * A null or empty list makes onUpdateView skip binding, so the row keeps what it showed
     * before.
     */
    public List<RateItemBean> rateItems;
    /**
     * Handed to the holder again on every onUpdateView.
     */
    public IRateCloseListener rateCloseListener;
    /**
     * Empty until setSpmCnt is called. The holder joins it with "futiaodaipingjia" through
     * SpmcUtil for its click report.
     */
    public String spmCnt="";

    public final void setRateItems(List<RateItemBean> rateItems) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, rateItems});
            return;
        }
        this.rateItems = rateItems;
    }

    public final void setRateCloseListener(IRateCloseListener rateCloseListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, rateCloseListener});
            return;
        }
        this.rateCloseListener = rateCloseListener;
    }

    public final void setSpmCnt(String spmCnt) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, spmCnt});
            return;
        }
        this.spmCnt = spmCnt;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (View) surgeon.surgeon$dispatch("4", new Object[]{this, inflater, parent});
        }
        View view = inflater.inflate(R.layout.workbench_my_evalute_list_layout, parent, false);
        // The holder is not kept here. Its constructor stores it with view.setTag, and
        // onUpdateView reads it back from there.
        RateViewHolder.createHolder(view);
        return view;
    }

    @Override
    public final void onUpdateView(View view, int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, view, position});
            return;
        }
        // 取出绑定在view tag上的holder
        ISurgeon holderSurgeon = $surgeonFlag;
        // The dispatcher may supply the holder under key "8". Otherwise only a tag whose class is
        // exactly RateViewHolder counts. A null view, a null tag or any other tag ends the update
        // with nothing bound.
        Object tag;
        if (InstrumentAPI.support(holderSurgeon, "8")) {
            tag = holderSurgeon.surgeon$dispatch("8", new Object[]{this, view, RateViewHolder.class});
        } else if (view != null) {
            tag = view.getTag();
            if (tag == null || tag.getClass() != RateViewHolder.class) {
                tag = null;
            }
        } else {
            tag = null;
        }
        RateViewHolder holder = (RateViewHolder) tag;
        if (holder == null) {
            return;
        }
        List<RateItemBean> rateItem = this.rateItems;
        if (view != null && rateItem != null && rateItem.size() != 0) {
            holder.bindItem((RateItemBean) android.taobao.zenlarex.extra.uc.a_2.a(rateItem, position));
            // These are set after bindItem, but the row's click listener reads spmCnt from the
            // holder only when the row is clicked, so it uses the value set here.
            holder.setSpmCnt(this.spmCnt);
            holder.setCloseListener(this.rateCloseListener);
        }
    }

    @Override
    public final int getMarqueeTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Integer) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return 0;
    }

    @Override
    public final int getMarqueeAnimationTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Integer) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return 0;
    }

    /**
     * Holds one row's views and the values last bound to it. The holder stays on its view as the
     * tag and is reused for different items, so bindItem resets every value it uses. It also
     * handles clicks on the five stars.
     */
    public static final class RateViewHolder implements View.OnClickListener {

        private static transient ISurgeon $surgeonFlag;

        public String offerId;
        public IRateCloseListener closeListener;
        /**
         * The debounce clock shared by row taps and star taps, in milliseconds from
         * System.currentTimeMillis. Because it starts at 0, the first tap always passes.
         */
        public long lastClickTime = 0L;
        public String discountDesc = "";
        public String rateLink = "";
        public String spmCnt = "";
        public RelativeLayout rootLayout;
        public ImageView starView1;
        public ImageView starView2;
        public ImageView starView3;
        public ImageView starView4;
        public ImageView starView5;
        public AlibabaImageView offerImage;
        public TextView descText;
        public LinearLayout descLayout;
        public TextView normalDescText;
        /**
         * These record the original text color and the normalDescText visibility on the first
         * bind, before the guide-word branch can change them. A later item with a discount can
         * then restore them. The value -1 only means nothing has been recorded yet.
         */
        private ColorStateList defaultDescColors;
        private int defaultNormalVisibility = -1;

        public RateViewHolder(View view) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this, view});
                return;
            }
            this.rootLayout = (RelativeLayout) view.findViewById(R.id.rate_list_root);
            // The row was inflated with a parent, so it already has LayoutParams. The row and the
            // offer image are both forced to 32 dp, whatever the layout file says.
            ViewGroup.LayoutParams rootLayoutParams = view.getLayoutParams();
            rootLayoutParams.height = ScreenUtil.dpToPx(32.0f);
            view.setLayoutParams(rootLayoutParams);
            this.starView1 = (ImageView) view.findViewById(R.id.rate_star_1);
            this.starView2 = (ImageView) view.findViewById(R.id.rate_star_2);
            this.starView3 = (ImageView) view.findViewById(R.id.rate_star_3);
            this.starView4 = (ImageView) view.findViewById(R.id.rate_star_4);
            this.starView5 = (ImageView) view.findViewById(R.id.rate_star_5);
            this.offerImage = (AlibabaImageView) view.findViewById(R.id.rate_image_icon);
            ViewGroup.LayoutParams imageParams = this.offerImage.getLayoutParams();
            imageParams.height = ScreenUtil.dpToPx(32.0f);
            imageParams.width = ScreenUtil.dpToPx(32.0f);
            this.offerImage.setLayoutParams(imageParams);
            this.descText = (TextView) view.findViewById(R.id.tv_desc);
            this.descLayout = (LinearLayout) view.findViewById(R.id.lin_dec);
            this.normalDescText = (TextView) view.findViewById(R.id.lin_dec_nomal);
            this.starView1.setOnClickListener(this);
            this.starView2.setOnClickListener(this);
            this.starView3.setOnClickListener(this);
            this.starView4.setOnClickListener(this);
            this.starView5.setOnClickListener(this);
            view.setTag(this);
        }

        /**
         * The new holder is not returned. It can only be reached through the tag its constructor
         * sets on the view.
         */
        public static void createHolder(View view) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{view});
                return;
            }
            new RateViewHolder(view);
        }

        public final void navigateToStar(int starNumber) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{this, starNumber});
                return;
            }
            // Example: a tap at 1000 ms after a passing tap at 0 is ignored and moves
            // lastClickTime to 1000. A tap at 2000 is also ignored, because only 1000 ms have
            // passed. A tap at 3600 opens the link.
            long currentTime = System.currentTimeMillis();
            // 1.5秒内的重复点击不跳转
            if (currentTime - this.lastClickTime > 1500L) {
                this.lastClickTime = currentTime;
                // With an empty link the tap still uses up the debounce window but opens nothing.
                if (!TextUtils.isEmpty(this.rateLink)) {
                    try {
                        Uri uri = Uri.parse(this.rateLink);
                        int n = 0;
                        StringBuffer uriStringBuffer = new StringBuffer();
                        // Only rateLink's query parameters are copied onto this fixed base, and
                        // its own scheme, host and path are dropped. Values come back decoded from
                        // getQueryParameter and are encoded again before they are appended.
                        uriStringBuffer.append("http://semifloat.shop.example/index.htm?");
                        // getQueryParameterNames gives each key once, and getQueryParameter
                        // returns only its first value, so repeated keys collapse to one pair.
                        for (String key : uri.getQueryParameterNames()) {
                            String value = uri.getQueryParameter(key);
                            // n counts the pairs already appended, so "&" goes only between pairs.
                            // A link with no query yields the base URL ending in "?".
                            if (n > 0) {
                                uriStringBuffer.append("&");
                            }
                            if (key.equals("contentUrl")) {
                                // The star number travels inside the encoded contentUrl value.
                                // Example: contentUrl "a?b=1" with star 3 becomes
                                // "a%3Fb%3D1%26starNumber%3D3".
                                value = URLEncoder.encode(value + "&starNumber=" + starNumber, "UTF-8");
                            } else {
                                value = URLEncoder.encode(value, "UTF-8");
                            }
                            uriStringBuffer.append(key);
                            uriStringBuffer.append("=");
                            uriStringBuffer.append(value);
                            n++;
                        }
                        String uriString = uriStringBuffer.toString();
                        Navn.from().to(Uri.parse(uriString));
                    } catch (Exception e) {
                        // A parse or encoding failure is printed and nothing opens. The click time
                        // is already recorded, so the debounce still applies.
                        e.printStackTrace();
                    }
                }
            } else {
                this.lastClickTime = currentTime;
            }
        }

        public final void setCloseListener(IRateCloseListener closeListener2) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{this, closeListener2});
                return;
            }
            this.closeListener = closeListener2;
        }

        public final void bindItem(RateItemBean item) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, item});
                return;
            }
            // A null item leaves the previous item's content and link in place.
            if (item == null) {
                return;
            }
            Context context;
            RelativeLayout relativeLayout = this.rootLayout;
            if (relativeLayout != null) {
                context = relativeLayout.getContext();
            } else {
                context = null;
            }
            if (this.defaultDescColors == null) {
                this.defaultDescColors = this.descText.getTextColors();
                this.defaultNormalVisibility = this.normalDescText.getVisibility();
            }
            // A new listener replaces the old one on every bind. It reads rateLink, offerId,
            // discountDesc and spmCnt from the holder when the row is clicked, so it always uses
            // the latest bound values.
            this.rootLayout.setOnClickListener(new View.OnClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onClick(View view) {
                    ISurgeon surgeon = $surgeonFlag;
                    String str = "1";
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, view});
                        return;
                    }
                    long currentTime = System.currentTimeMillis();
                    // This is the same 1.5 s debounce as navigateToStar and uses the same
                    // lastClickTime, so a star tap followed quickly by a row tap opens only once.
                    if (currentTime - RateViewHolder.this.lastClickTime > 1500L) {
                        RateViewHolder.this.lastClickTime = currentTime;
                        if (!TextUtils.isEmpty(RateViewHolder.this.rateLink)) {
                            try {
                                HashMap<String, String> properties2 = new HashMap<>();
                                // rewardstatus is "1" when the bound item has discount text and
                                // "0" otherwise; str holds the "1".
                                properties2.put("rewardstatus", TextUtils.isEmpty(RateViewHolder.this.discountDesc) ? "0" : str);
                                properties2.put("offerid", RateViewHolder.this.offerId);
                                properties2.put("spm-cnt", SpmcUtil.joinSpmc(RateViewHolder.this.spmCnt, "futiaodaipingjia"));
                                DataTrack.getInstance().viewClick("", "product_review_quickentry_my_click", properties2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Navigation is outside the try, so it still happens if building or
                            // sending the tracking event fails.
                            Navn.from().to(Uri.parse(RateViewHolder.this.rateLink));
                        }
                    } else {
                        RateViewHolder.this.lastClickTime = currentTime;
                    }
                }
            });
            // discountDesc is always overwritten. The layout is made visible here and hidden when
            // there is no discount text.
            this.discountDesc = item.discountDesc;
            if (!TextUtils.isEmpty(this.discountDesc)) {
                this.descLayout.setVisibility(View.VISIBLE);
                this.normalDescText.setVisibility(this.defaultNormalVisibility);
                this.descText.setTextColor(this.defaultDescColors);
                this.descText.setText(this.discountDesc);
            } else {
                this.descLayout.setVisibility(View.GONE);
            }
            JSONArray guideWords = item.guideWord;
            // The guide-word branch runs only when there is no discount text. It shows the first
            // guide word in color_999999 with normalDescText hidden. With neither text, descLayout
            // stays GONE.
            if (TextUtils.isEmpty(this.discountDesc) && guideWords != null && guideWords.size() > 0) {
                String des = (String) guideWords.get(0);
                this.descLayout.setVisibility(View.VISIBLE);
                this.normalDescText.setVisibility(View.GONE);
                this.descText.setText(des);
                if (context != null) {
                    this.descText.setTextColor(context.getResources().getColor(R.color.color_999999));
                }
            }
            // An empty link clears the value from the previous bind, because holders are reused.
            if (!TextUtils.isEmpty(item.rateLink)) {
                this.rateLink = item.rateLink;
            } else {
                this.rateLink = "";
            }
            JSONObject offer = item.offer;
            if (offer != null && offer.containsKey("offerId")) {
                // offerId is taken from the key when present. A missing key clears the previous
                // offer's id.
                this.offerId = !TextUtils.isEmpty(offer.getString("offerId")) ? offer.getString("offerId") : "";
            } else {
                this.offerId = "";
            }
            // If the offer has no non-empty image URL, offerImage is not rebound and keeps its
            // previous image.
            if (offer != null && offer.containsKey("offerImg")) {
                String url = offer.getString("offerImg");
                if (!TextUtils.isEmpty(url)) {
                    ServiceLocator.get(ImageService.class).bindImage(this.offerImage, url);
                }
            }
            // A non-empty rateLink inside offer overrides the item's link set above; an empty one
            // leaves it. Example: item link A with offer link B gives B, and with offer link ""
            // gives A.
            if (offer != null && offer.containsKey("rateLink")) {
                String tmpLink = offer.getString("rateLink");
                if (!TextUtils.isEmpty(tmpLink)) {
                    this.rateLink = tmpLink;
                }
            }
            try {
                // Exposure is reported on every bindItem call that reaches this point. It uses the
                // same rewardstatus rule and offerid as the click event.
                HashMap<String, String> properties = new HashMap<>();
                properties.put("rewardstatus", TextUtils.isEmpty(this.discountDesc) ? "0" : "1");
                properties.put("offerid", this.offerId);
                DataTrack.getInstance().viewExpose("", "product_review_quickentry_my_expose", 0L, properties);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public final void setSpmCnt(String spmCnt2) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                surgeon.surgeon$dispatch("7", new Object[]{this, spmCnt2});
                return;
            }
            this.spmCnt = spmCnt2;
        }

        @Override
        public void onClick(View v) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, v});
                return;
            }
            // Only clicks from the five star ids lead anywhere. The constructor registers this
            // holder as the click listener on those star views only.
            if (v.getId() == R.id.rate_star_1) {
                navigateToStar(1);
            } else if (v.getId() == R.id.rate_star_2) {
                navigateToStar(2);
            } else if (v.getId() == R.id.rate_star_3) {
                navigateToStar(3);
            } else if (v.getId() == R.id.rate_star_4) {
                navigateToStar(4);
            } else if (v.getId() == R.id.rate_star_5) {
                navigateToStar(5);
            }
        }
    }

    /**
     * The callback type that the adapter carries and passes on to each holder through
     * setCloseListener.
     */
    public interface IRateCloseListener {
        void onCloseRate();
    }
}
