/*
 * Binds a list of live-stream offers to the rows of a RecyclerView, each showing a main image, a
 * title led by tag images, a price, service tags and action buttons. Callers fill the list through
 * setAvatarList, addData and clear, and set the offer count, list theme and click listener
 * separately; those three are read only when a row binds, so changing them shows up on the next
 * bind. onBindViewHolder sets or clears each view it touches because holders are recycled, picks
 * one price layout, switches the buttons by lock state and video availability, and forwards clicks
 * to the OfferClickListener. It also fills in missing spm tracking data and reports exposure.
 * Private helpers build the spannable tag strings and decide whether a min/max price pair is
 * really one price.
 */
package com.alibaba.wireless.livecore.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.home.dinamic.breathview.TitleTagBean;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportHelper;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.util.ExposeHelper;
import com.alibaba.wireless.livecore.util.TagDrawableHelper;
import com.alibaba.wireless.privatedomain.moments.widget.expandtext.ChatImageSpan;
import com.alibaba.wireless.livecore.view.FitHeightBitmapProcessor;
import com.alibaba.wireless.livecore.view.OfferClickListener;
import com.alibaba.wireless.livecore.view.TagSpan;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

public class LiveGoodsAdapterV2 extends RecyclerView.Adapter<LiveGoodsAdapterV2.LiveGoodsHolder> {

    /**
     * Backing list for the rows; it may be null until data arrives, which getItemCount treats as
     * zero rows.
     */
    protected List<LiveOfferData.Offer> mProductList;
    private OfferClickListener offerClickListener;
    private Context mContext;
    private MessageProviderExtend.OfferModel explainingOfferModel;
    /**
     * Total shown after the slash in each row's index label; it stays 0 until setOfferCount is
     * called.
     */
    private int offerCount = 0;
    private JSONObject offerListTheme;

    protected ImageService imageService;

    /**
     * The image service is looked up once per adapter; the context is kept for font assets,
     * resources and tag drawables.
     */
    public LiveGoodsAdapterV2(Context context) {
        imageService = (ImageService) ServiceManager.get(ImageService.class);
        this.mContext = context;
    }

    /**
     * Stores the given list itself rather than a copy, so later addData and clear calls change the
     * caller's list too.
     */
    public void setAvatarList(final List<LiveOfferData.Offer> products) {
        this.mProductList = products;
        notifyDataSetChanged();

    }

    /**
     * Appends to the current list, creating one on first use, then redraws all rows rather than
     * only the inserted range.
     */
    public void addData(List<LiveOfferData.Offer> products) {
        if (mProductList == null) {
            mProductList = new ArrayList<>();
        }
        mProductList.addAll(products);
        notifyDataSetChanged();
    }

    public List<LiveOfferData.Offer> getProductList() {
        return mProductList;
    }

    public void setOfferModel(MessageProviderExtend.OfferModel offerModel) {
        this.explainingOfferModel = offerModel;
    }

    /**
     * Does not refresh the rows; bound rows keep the old total until they are bound again.
     */
    public void setOfferCount(int count) {
        offerCount = count;
    }

    public void setOfferListTheme(JSONObject theme) {
        this.offerListTheme = theme;
    }

    /**
     * Empties the list in place, which also empties a list passed earlier to setAvatarList.
     */
    public void clear() {
        if (this.mProductList != null) {
            this.mProductList.clear();
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return mProductList != null ? mProductList.size() : 0;
    }

    public void setOfferClickListener(OfferClickListener offerClickListener) {
        this.offerClickListener = offerClickListener;
    }

    @Override
    public LiveGoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_bottom_offer_list_item, parent, false);
        return new LiveGoodsHolder(view);
    }

    @Override
    public void onBindViewHolder(final LiveGoodsHolder holder, final int position) {
        // The position indexes straight into mProductList, so the list must not change size
        // without a notify call.
        final LiveOfferData.Offer item = mProductList.get(position);
        imageService.bindImage(holder.imageView, item.image);
        // Item index 3 with an offer count of 20 shows "3/20"; with no count set it shows "3/0".
        holder.index.setText(item.index + "/" + offerCount);
        // Clearing first keeps tags and title from the row this recycled holder showed before.
        holder.des.setText("");
        if (item.titleTagItems != null) {
            // Tags whose drawable is not available yet give null and are skipped; they appear
            // after the helper's callback triggers a rebind.
            for (String titleTag : item.titleTagItems) {
                SpannableString titleTagString = getTitleTagString(titleTag);
                if (titleTagString != null) {
                    holder.des.append(titleTagString);
                    holder.des.append(" ");
                }
            }
        }
        if (!TextUtils.isEmpty(item.subject)) {
            holder.des.append(item.subject);
        }


        // This branch sets a bold typeface, and the fixedPrice branch resets it, so a recycled
        // holder does not keep the bold font from an earlier row.
        if (AndroidUtils.isCyb() && !TextUtils.isEmpty(item.fxPrice)) {
            Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/ALIBABAFont-Bold.ttf");
            holder.price.setTypeface(typeface);
            holder.price.setText(String.format("%s", item.fxPrice));
            holder.priceUnit.setVisibility(View.VISIBLE);
        } else if (item.fixedPrice != null) {
            holder.price.setTypeface(Typeface.DEFAULT);
            holder.price.setText(String.format("%s", item.fixedPrice));
            holder.priceUnit.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(item.minPrice)) {
            Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/ALIBABAFont-Bold.ttf");
            holder.price.setTypeface(typeface);
            // A range is shown only when maxPrice exists and differs as a number string: min "9.9"
            // and max "19.9" give "9.9-19.9", while "12.5" and "12.50" give "12.5".
            if (!TextUtils.isEmpty(item.maxPrice) && !isPriceEqual(item.minPrice, item.maxPrice)) {
                holder.price.setText(String.format("%s", item.minPrice + "-" + item.maxPrice));
            } else {
                holder.price.setText(String.format("%s", item.minPrice));
            }
            holder.priceUnit.setVisibility(View.VISIBLE);
        } else {
            holder.price.setText("");
            holder.priceUnit.setVisibility(View.GONE);
        }

        // findViewById gives null when the layout lacks the view, so the price tag is guarded
        // before use.
        if (holder.priceTag != null) {
            if (!TextUtils.isEmpty(item.tagBeforePriceUrl)) {
                holder.priceTag.setVisibility(View.VISIBLE);
                //限制图标高度
                holder.priceTag.setImageUrl(item.tagBeforePriceUrl, new PhenixOptions().bitmapProcessors(new FitHeightBitmapProcessor(DisplayUtil.dipToPixel(14))));
            } else {
                holder.priceTag.setVisibility(View.GONE);
            }
        }

        // Services arrive comma-separated and only indices 0 to 2 are shown, so "a,b,c,d" shows
        // three tags and drops "d"; with no services the plain sell point text is used.
        if (!TextUtils.isEmpty(item.services)) {
            holder.sellPoint.setText("");
            String[] services = item.services.split(",");
            for (int i = 0; i < services.length; i++) {
                if (i <= 2) {
                    holder.sellPoint.append(getServiceTagString(services[i]));
                    holder.sellPoint.append(" ");
                }
            }
        } else {
            holder.sellPoint.setText(item.sellPointText);
        }
        if (!TextUtils.isEmpty(item.picBottomIconUrl)) {
            holder.mainPicBottomIcon.setVisibility(View.VISIBLE);
            imageService.bindImage(holder.mainPicBottomIcon, item.picBottomIconUrl);
        } else {
            holder.mainPicBottomIcon.setVisibility(View.INVISIBLE);
        }

        // A locked offer hides the price block, covers the main image with a mask and greys both
        // buttons.
        if (LiveDataManager.getInstance().checkOfferLocked(item)) {
            holder.mainPicMask.setVisibility(View.VISIBLE);
            holder.priceLayout.setVisibility(View.GONE);
            imageService.bindImage(holder.mainPicMask, "https://gw.alicdn.com/tfs/TB1tlWr3AL0gK0jSZFtXXXQCXXa-400-400.png");
            holder.toWW.setImageResource(R.drawable.img_to_ww_list_grey);
            holder.submit.setImageResource(R.drawable.img_to_submit_list_grey);
        } else {
            holder.priceLayout.setVisibility(View.VISIBLE);
            holder.mainPicMask.setVisibility(View.GONE);
            // Theme images replace the button icons only when their keys hold non-empty URLs;
            // otherwise the icons keep whatever they already show.
            if (offerListTheme != null) {
                if (!TextUtils.isEmpty(offerListTheme.getString("innerOrderImg"))) {
                    imageService.bindImage(holder.submit, offerListTheme.getString("innerOrderImg"));
                }
                if (!TextUtils.isEmpty(offerListTheme.getString("innerEnquiryImg"))) {
                    imageService.bindImage(holder.toWW, offerListTheme.getString("innerEnquiryImg"));
                }
            }
        }
        // Each click listener captures the item and the position as they were at bind time and
        // reports those values.
        holder.explain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (offerClickListener != null) {
                    offerClickListener.explainClick(item, v, position);
                }
            }
        });
        holder.talk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (offerClickListener != null) {
                    offerClickListener.explainClick(item, v, position);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (offerClickListener != null) {
                    offerClickListener.itemClick(item, v, position);
                    RealTimeReportHelper.reportOD(item.offerId);
                }
            }
        });
        // An offer with a selection or a playable short video shows the talk button; otherwise the
        // explain button shows, with its color, background and enabled state taken from
        // item.enable.
        if (item.selection != null || hasShortVideo(item.shortVideoModel)) {
            holder.talk.setVisibility(View.VISIBLE);
            holder.explain.setVisibility(View.GONE);
        } else {
            holder.talk.setVisibility(View.GONE);
            holder.explain.setVisibility(View.VISIBLE);
            holder.explain.setTextColor(mContext.getResources().getColor(R.color.live_explain_request));
            holder.explain.setBackgroundResource(R.drawable.live_explain_request_bg);
            holder.explain.setEnabled(item.enable);
            if (item.enable) {
                // The label starts with two spaces; the span below replaces the first one with a
                // 12dp icon, leaving one space before the text.
                SpannableString spannableString = new SpannableString("  求讲解");
                Drawable drawable = holder.explain.getResources().getDrawable(R.drawable.live_explain_request);
                drawable.setBounds(0, 0, DisplayUtil.dipToPixel(12), DisplayUtil.dipToPixel(12));
                ImageSpan imageSpan = new ImageSpan(drawable);
                spannableString.setSpan(imageSpan, 0, 1, 0);
                holder.explain.setText(spannableString);
            } else {
                SpannableString spannableString = new SpannableString("  已请求");
                Drawable drawable = holder.explain.getResources().getDrawable(R.drawable.live_explain_request);
                drawable.setBounds(0, 0, DisplayUtil.dipToPixel(12), DisplayUtil.dipToPixel(12));
                ImageSpan imageSpan = new ImageSpan(drawable);
                spannableString.setSpan(imageSpan, 0, 1, 0);
                holder.explain.setText(spannableString);
            }
        }
        holder.talk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (offerClickListener != null) {
                    offerClickListener.explainClick(item, v, position);
                }
            }
        });
        // Tracks whether the add-cart button ends up visible, which decides whether add-cart
        // exposure is reported below.
        boolean supportAddCart = false;
        if (item.supportAddCart) {
            holder.submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (offerClickListener != null) {
                        offerClickListener.submitClick(item, v, position);
                    }
                }
            });
            holder.submit.setVisibility(View.VISIBLE);
            supportAddCart = true;
        } else {
            // Removing the listener and clickability clears any handler a recycled holder kept
            // from an add-cart row.
            holder.submit.setOnClickListener(null);
            holder.submit.setClickable(false);
            holder.submit.setVisibility(View.GONE);
            supportAddCart = false;
        }

        holder.toWW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (offerClickListener != null) {
                    offerClickListener.toWWClick(item, v, position);
                }
            }
        });

        // This check comes after the add-cart branch so it overrides it: under isCyb the button is
        // hidden and no add-cart exposure is sent.
        if (AndroidUtils.isCyb()) {
            //中潮商品不展示加购物车
            holder.submit.setVisibility(View.GONE);
            supportAddCart = false;
        }
        try {
            // The spmd is built only when it is empty, so it is set on the first bind and kept on
            // later ones; at position 4 it ends in ".choutioffer.4".
            if (item.trackInfo != null && TextUtils.isEmpty(item.trackInfo.spmd)) {
                String spma = SpmDataCenter.getInstance().getSpmA();
                String spmb = SpmDataCenter.getInstance().getSpmB("Page_LiveVideo");
                String spmc = "choutioffer";
                String spmd = position + "";
                item.trackInfo.spmd = spma + "." + spmb + "." + spmc + "." + spmd;
            }
            if (supportAddCart) {
                ExposeHelper.exposeAddCart(holder.itemView, item, position);
            }
            ExposeHelper.exposeComponent(holder.itemView, item, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares two price strings as equal when they differ only by trailing '0' characters after a
     * shared prefix that holds a decimal point, so "12.5" and "12.50" match and a range is not
     * shown, while "12" and "120" do not match. Two nulls are equal; exactly one null is not.
     */
    private static boolean isPriceEqual(String min, String max1) {
        if (min == null && max1 == null) {
            return true;
        }
        if (min == null || max1 == null) {
            return false;
        }
        if (max1.equals(min)) {
            return true;
        }
        // Walks the shared prefix; after the loop i is the length of the shorter string, and any
        // differing character before that already returned false.
        int i = 0;
        while (i < min.length() && i < max1.length()) {
            if (min.charAt(i) != max1.charAt(i)) {
                return false;
            }
            i++;
        }
        // A dot must lie inside the shared prefix, so trailing zeros only count after a decimal
        // point: "12." and "12.0" match, "12" and "120" do not.
        if (min.lastIndexOf('.', i - 1) < 0) {
            return false;
        }
        // Only one of these two loops can run, because i already equals the shorter length; it
        // checks that the longer string's extra characters are all '0'.
        while (i < min.length()) {
            if (min.charAt(i++) != '0') {
                return false;
            }
        }
        while (i < max1.length()) {
            if (max1.charAt(i++) != '0') {
                return false;
            }
        }
        return true;
    }

    /**
     * A video counts when it has a player URL, or failing that, when both its id and loginId are
     * non-empty.
     */
    private boolean hasShortVideo(LiveOfferData.Video video) {
        if (video == null) {
            return false;
        }
        if (!TextUtils.isEmpty(video.playerUrl)) {
            return true;
        }
        if (TextUtils.isEmpty(video.id) || TextUtils.isEmpty(video.loginId)) {
            return false;
        }

        return true;
    }

    private SpannableString getTitleTagString(String tag) {
        // The helper may deliver the drawable later; its callback rebinds every row so the tag is
        // drawn then.
        TitleTagBean titleTagBean = TagDrawableHelper.getTagDrawable(mContext, tag, new TagDrawableHelper.UIDataListener() {
            @Override
            public void onUIDataArrive() {
                notifyDataSetChanged();
            }
        });
        SpannableString spaString = null;
        if (titleTagBean != null) {
            // The five-character placeholder is fully covered by the span, so only the image shows
            // in the text.
            spaString = new SpannableString("[tag]");
            int height = DisplayUtil.dipToPixel(14);
            // Scales the tag to a height of 14dp while keeping its aspect ratio: a bean twice as
            // wide as tall gets a width of 28dp in pixels.
            int width = (int) ((titleTagBean.width / titleTagBean.height) * height);
            titleTagBean.drawable.setBounds(0, 0, width, height);
            ChatImageSpan span = new ChatImageSpan(titleTagBean.drawable);
            spaString.setSpan(span, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spaString;
    }

    private SpannableString getServiceTagString(String service) {
        // The service name is padded with a space on each side and the span covers the whole
        // padded string, length service.length() + 2.
        SpannableString spannableString = new SpannableString(" " + service + " ");
        TagSpan tagSpan = new TagSpan(
                Color.parseColor("#190089FD"), Color.parseColor("#0089FD"), 10, 14, Color.parseColor("#4C0089FD"), 0, true);
        spannableString.setSpan(tagSpan, 0, service.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Looks up every child view once at creation so onBindViewHolder can reach them without
     * further searches.
     */
    static class LiveGoodsHolder extends RecyclerView.ViewHolder {

        public AlibabaImageView imageView;

        public TextView des;

        public TextView price;
        public TextView priceUnit;

        public TextView index;

        public AlibabaImageView submit;
        public Drawable submitDrawable;

        public AlibabaImageView toWW;

        public TextView talk;
        public TextView explain;

        public TUrlImageView priceTag;

        public TextView sellPoint;

        public AlibabaImageView mainPicBottomIcon;
        public AlibabaImageView mainPicMask;
        private ViewGroup priceLayout;

        LiveGoodsHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.live_goods_img);
            des = itemView.findViewById(R.id.live_goods_des);
            price = itemView.findViewById(R.id.live_goods_price);
            priceUnit = itemView.findViewById(R.id.live_goods_price_unit);
            index = itemView.findViewById(R.id.live_goods_index);
            submit = itemView.findViewById(R.id.live_goods_submit);
            // The drawable's bounds are set to its minimum width and height as soon as it is
            // loaded.
            submitDrawable = itemView.getResources().getDrawable(R.drawable.live_money_icon);
            submitDrawable.setBounds(0, 0, submitDrawable.getMinimumWidth(), submitDrawable.getMinimumHeight());
            talk = itemView.findViewById(R.id.live_goods_look);
            toWW = itemView.findViewById(R.id.live_goods_to_ww);
            explain = itemView.findViewById(R.id.live_goods_talk);
            sellPoint = (TextView) itemView.findViewById(R.id.good_maidian);
            mainPicBottomIcon = (AlibabaImageView) itemView.findViewById(R.id.main_pic_bottom_icon);
            mainPicMask = itemView.findViewById(R.id.live_goods_img_mask);
            // priceTag is read with an explicit cast and may be null when the inflated layout
            // lacks that id.
            priceTag = (TUrlImageView) itemView.findViewById(R.id.price_tag);
            priceLayout = itemView.findViewById(R.id.price_ll);
        }
    }
}
