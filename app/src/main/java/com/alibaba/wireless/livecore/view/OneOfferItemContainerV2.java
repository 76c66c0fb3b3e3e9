/*
 * Binds one live-room offer into an inflated item layout, and converts two other offer models into
 * the offer type it displays. The constructor inflates the layout into the given parent and caches
 * its child views. bindView then fills the image, index, title, sell points, hand price, price,
 * price tag, click handlers, add-to-cart button and locked-state mask, and reports exposure. Title
 * tag images are downloaded on demand into a per-instance cache. When a download finishes, the
 * title is rebuilt from the most recently bound offer on Handler_'s thread. Click handlers read
 * offerClickListener at click time, so it may be set before or after binding.
 */
package com.alibaba.wireless.livecore.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.home.dinamic.breathview.TitleTagBean;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.mtop.slice.LiveSliceData;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.util.ExposeHelper;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import com.alibaba.wireless.privatedomain.moments.widget.expandtext.ChatImageSpan;

public class OneOfferItemContainerV2 {
    public AlibabaImageView mainPicMask;
    public AutofitTextView likeOfferBtn;
    private final View itemView;
    private final AlibabaImageView imageView;
    private final TextView des;
    private final TextView mSellPointsTv;
    private final TextView price;
    private final TextView index;

    private final Context mContext;
    private final LinearLayout submit;
    /**
     * Background the submit button had after inflation, kept so bindView can restore it after a
     * locked offer swapped in the disabled background.
     */
    private final Drawable submitBackground;
    protected ImageService imageService = ServiceManager.get(ImageService.class);
    private boolean canLikeOffer = true;
    /**
     * Seeded from the first bound offer's count only while still zero; a non-zero value given
     * through setOfferCount is kept across binds.
     */
    private int mOfferCount = 0;


    public void setCanLikeOffer(boolean canLikeOffer) {
        this.canLikeOffer = canLikeOffer;
    }

    public void setOfferCount(int offerCount) {
        this.mOfferCount = offerCount;
    }

    private OfferClickListener offerClickListener;
    private boolean isReplay;

    private final TUrlImageView priceTag;
    private final AlibabaImageView mainPicBottomIcon;
    private final ViewGroup priceLayout;


    public void setLikedOffer(List<String> likedOffer) {

    }

    public void setOfferListTheme(JSONObject offerListTheme) {

    }


    public void setOfferClickListener(OfferClickListener offerClickListener) {
        this.offerClickListener = offerClickListener;
    }

    public OneOfferItemContainerV2(int scene, Context context, ViewGroup firstItemLay) {
        this(scene, context, firstItemLay, R.layout.live_bottom_one_offer_item_v2);
    }


    /**
     * Inflates layoutId and attaches it to firstItemLay, then caches the child views by id. The
     * item, image, text and submit views are looked up from firstItemLay, while the price tag,
     * bottom icon, mask and price row are looked up from item_lay. The layout must contain these
     * ids; submit is dereferenced here to read its background.
     */
    public OneOfferItemContainerV2(int scene, Context context, ViewGroup firstItemLay, int layoutId) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(layoutId, firstItemLay, true);
        this.itemView = firstItemLay.findViewById(R.id.item_lay);
        this.imageView = firstItemLay.findViewById(R.id.live_goods_img);
        des = firstItemLay.findViewById(R.id.live_goods_des);
        mSellPointsTv = firstItemLay.findViewById(R.id.live_goods_sell_point);
        price = firstItemLay.findViewById(R.id.live_goods_price);
        index = firstItemLay.findViewById(R.id.live_goods_index);
        submit = firstItemLay.findViewById(R.id.live_goods_submit);
        submitBackground = submit.getBackground();
        priceTag = (TUrlImageView) itemView.findViewById(R.id.price_tag);
        mainPicBottomIcon = itemView.findViewById(R.id.main_pic_bottom_icon);
        mainPicMask = itemView.findViewById(R.id.live_goods_img_mask);
        priceLayout = (ViewGroup) itemView.findViewById(R.id.price_ll);
    }

    public void setVisibile() {
        if (this.itemView != null) {
            this.itemView.setVisibility(View.VISIBLE);
        }
    }

    public void setGone() {
        if (this.itemView != null) {
            this.itemView.setVisibility(View.GONE);
        }
    }


    /**
     * Does nothing for a null offer. Otherwise it stores the offer as offerItem, so a late
     * tag-image download redraws this offer's title. It then reapplies the view states, hiding or
     * clearing what the offer lacks so a reused item shows no stale image, price, tag, icon or
     * button.
     */
    public void bindView(final LiveOfferData.Offer item) {
        if (item == null) {
            return;
        }
        offerItem = item;
        ExposeHelper.exposeComponent(itemView, item, 10001);
        updateOfferMainImage(item.image);
        if (mOfferCount == 0) {
            mOfferCount = item.count;
        }

        index.setText(item.index);
        updateTitle(item);
        updateSellPoints(item);
        updatePriceRegion(item);
        // Price text is chosen in priority order: fxPrice when isCyb() is true, then fixedPrice,
        // then the minPrice/maxPrice range, otherwise empty. The first three switch the price view
        // to a bold font loaded from assets; the empty case keeps whatever typeface the view had.
        if (AndroidUtils.isCyb() && !TextUtils.isEmpty(item.fxPrice)) {
            Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/ALIBABAFont-Bold.ttf");
            price.setTypeface(typeFace);
            price.setText(String.format("%s", item.fxPrice));
        } else if (!TextUtils.isEmpty(item.fixedPrice)) {
            Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/ALIBABAFont-Bold.ttf");
            price.setTypeface(typeFace);
            price.setText(String.format("%s", item.fixedPrice));
        } else if (!TextUtils.isEmpty(item.minPrice)) {
            Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/ALIBABAFont-Bold.ttf");
            price.setTypeface(typeFace);
            boolean isDoublePrice = false;
            // A range is shown only when both bounds parse and max exceeds min. For min "12.5" and
            // max "30" the text is "12.5-30". An unparsable or null maxPrice is caught, leaves
            // isDoublePrice false, and shows just the minimum.
            try {
                double maxPrice = Double.parseDouble(item.maxPrice);
                double minPrice = Double.parseDouble(item.minPrice);
                isDoublePrice = maxPrice > minPrice;
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isDoublePrice) {
                price.setText(String.format("%s", item.minPrice + "-" + item.maxPrice));
            } else {
                price.setText(String.format("%s", item.minPrice));
            }

        } else {
            price.setText("");
        }

        if(priceTag != null) {
            if (!TextUtils.isEmpty(item.tagBeforePriceUrl)) {
                priceTag.setVisibility(View.VISIBLE);
                // The tag image is scaled to a 14dp height, the same height used for the title tag
                // spans.
                priceTag.setImageUrl(item.tagBeforePriceUrl, new PhenixOptions().bitmapProcessors(new FitHeightBitmapProcessor(DisplayUtil.dipToPixel(14))));
            } else {
                priceTag.setVisibility(View.GONE);
            }
        }


        // The listener receives the offer captured by this bind with -1 as the last argument; each
        // bind replaces the previous click listener.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (offerClickListener != null) {
                    offerClickListener.itemClick(item, v, -1);

                }
            }
        });

        boolean exposeAddCart = false;
        submit.setVisibility(View.VISIBLE);
        // Add-to-cart is shown only for offers that support it. Otherwise the button is hidden,
        // its listener is removed and it is made non-clickable, so a handler from an earlier bind
        // cannot fire.
        if (item.supportAddCart) {
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (offerClickListener != null) {
                        // The last argument is -1 when the offer has no selection and -2 when it
                        // has one, letting the listener tell the two cases apart.
                        if (item.selection == null) {
                            offerClickListener.submitClick(item, v, -1);
                        } else {
                            offerClickListener.submitClick(item, v, -2);
                        }
                    }
                }
            });
            exposeAddCart = true;
        } else {
            submit.setVisibility(View.GONE);
            submit.setOnClickListener(null);
            submit.setClickable(false);
        }

        // When isCyb() is true the button is hidden even for offers that support it, and the
        // add-cart exposure is cancelled; the click listener set above stays attached.
        if (AndroidUtils.isCyb()) {
            submit.setVisibility(View.GONE);
            exposeAddCart = false;
        }

        if (!TextUtils.isEmpty(item.picBottomIconUrl)) {
            mainPicBottomIcon.setVisibility(View.VISIBLE);
            imageService.bindImage(mainPicBottomIcon, item.picBottomIconUrl);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the layout, so the surrounding
            // views do not shift between offers.
            mainPicBottomIcon.setVisibility(View.INVISIBLE);
        }

        //锁定的商品显示遮罩并隐藏价格
        if (LiveDataManager.getInstance().checkOfferLocked(item)) {
            mainPicMask.setVisibility(View.VISIBLE);
            imageService.bindImage(mainPicMask, "https://gw.alicdn.com/tfs/TB1tlWr3AL0gK0jSZFtXXXQCXXa-400-400.png");
            priceLayout.setVisibility(View.GONE);

            submit.setBackgroundResource(R.drawable.bg_good_item_order_disable);
        } else {
            // This unlocked branch undoes each change made by the locked branch, including
            // restoring the background captured in the constructor, so a reused item never keeps
            // the locked look.
            mainPicMask.setVisibility(View.GONE);
            priceLayout.setVisibility(View.VISIBLE);
            submit.setBackground(submitBackground);
        }

        // Reported last, after the isCyb() check has had its chance to cancel it.
        if (exposeAddCart) {
            ExposeHelper.exposeAddCart(itemView, item, 10001);
        }
    }


    /**
     * Copies a message offer model field by field into a new Offer, and returns null for null
     * input. A non-empty offerUrl wins over detailUrl, and handPriceInfo is copied only when
     * present. A trackInfo without spmd gets one built from the page's spm A and B values plus a
     * fixed suffix. That trackInfo is the same object offerModel holds, so the model sees the new
     * spmd too.
     */
    public static LiveOfferData.Offer toOffer(MessageProviderExtend.OfferModel offerModel) {
        if (offerModel == null) {
            return null;
        }
        LiveOfferData.Offer offer = new LiveOfferData.Offer();
        offer.offerId = offerModel.offerId;
        offer.subject = offerModel.title;
        offer.image = offerModel.picUrl;
        if(!TextUtils.isEmpty(offerModel.offerUrl)){
            offer.detailUrl = offerModel.offerUrl;
        }else {
            offer.detailUrl = offerModel.detailUrl;
        }
        offer.fixedPrice = offerModel.fixedPrice;
        offer.minPrice = offerModel.price;
        offer.maxPrice = offerModel.maxPrice;
        offer.index = offerModel.index;
        offer.enable = offerModel.enable;
        offer.shortVideoModel = offerModel.shortVideoModel;
        offer.supportAddCart = offerModel.supportAddCart;
        offer.purchaseMark = offerModel.purchaseMark;
        offer.tagIconUrl = offerModel.tagIconUrl;
        offer.operateList = offerModel.operateList;
        offer.likeCount = offerModel.likeCount;
        offer.count = offerModel.count;
        offer.senderType = offerModel.senderType;
        offer.seckillStatus = offerModel.seckillStatus;
        offer.trackInfo = offerModel.trackInfo;
        if (offerModel.handPriceInfo != null) {
            offer.handPriceInfo = offerModel.handPriceInfo;
        }

        if (offer.trackInfo != null && TextUtils.isEmpty(offer.trackInfo.spmd)) {
            String spmA = SpmDataCenter.getInstance().getSpmA();
            String spmB = SpmDataCenter.getInstance().getSpmB("Page_LiveVideo");
            offer.trackInfo.spmd = spmA + "." + spmB + "." + "changzhuoffer" + "." + "0";
        }

        // One specific senderType value replaces offerTags with a fixed tag text; every other
        // sender keeps the model's own tags.
        if ("asst_speed".equals(offerModel.senderType)) {
            offer.offerTags = "直播上品";
        } else {
            offer.offerTags = offerModel.offerTags;
        }
        offer.senderType = offerModel.senderType;
        offer.offerModel = offerModel;
        offer.tagBeforePriceUrl = offerModel.tagBeforePriceUrl;
        offer.titleTagItems = offerModel.titleTagItems;
        // 将tagIconUrl合入标题标签
        if (!TextUtils.isEmpty(offer.tagIconUrl)) {
            // With no list, a one-element list holding tagIconUrl is created; otherwise the URL is
            // appended only if absent, so the same icon is not drawn twice in the title.
            if (offer.titleTagItems == null) {
                offer.titleTagItems = Collections.singletonList(offer.tagIconUrl);
            } else if (!offer.titleTagItems.contains(offer.tagIconUrl)) {
                offer.titleTagItems.add(offer.tagIconUrl);
            }
        }
        offer.unlockLevel = offerModel.unlockLevel;
        offer.picBottomIconUrl = offerModel.picBottomIconUrl;
        return offer;
    }

    /**
     * Maps only id, title, main picture, detail URL, price (as minPrice), like count, operations,
     * add-cart support and trackInfo. Every other field is left as a new Offer has it. Returns
     * null for null input.
     */
    public static LiveOfferData.Offer toOffer(LiveSliceData.OfferInfo offerModel) {
        if (offerModel == null) {
            return null;
        }
        LiveOfferData.Offer offer = new LiveOfferData.Offer();
        offer.offerId = offerModel.id;
        offer.subject = offerModel.title;
        offer.image = offerModel.mainPic;
        offer.detailUrl = offerModel.offerDetailUrl;
        offer.minPrice = offerModel.price;
        offer.likeCount = offerModel.likeCount;
        offer.operateList = offerModel.operateList;
        offer.supportAddCart = offerModel.canAddCart;
        offer.trackInfo = offerModel.trackInfo;

        return offer;
    }

    /**
     * Rebuilds the title from scratch. For each tag whose image is already cached it adds an image
     * span followed by a space, then it adds the subject. Tags not yet downloaded are skipped now
     * and appear when the download callback calls this method again.
     */
    private void updateTitle(LiveOfferData.Offer item) {
        if (item != null) {
            des.setText("");
            if (item.titleTagItems != null) {
                for (String urlStr : item.titleTagItems) {
                    SpannableString title = getTitleTagString(urlStr);
                    if (title != null) {
                        des.append(title);
                        des.append(" ");
                    }
                }
            }
            if (!TextUtils.isEmpty(item.subject)) {
                des.append(item.subject);
            }
        }
    }

    /**
     * Returns null until the tag image is cached. The placeholder "[tag]" has five characters, and
     * the span covers all of them, so the range 0 to 5 must match the text. Width keeps the
     * image's aspect ratio at a 14dp height: a 60x20 bitmap at a 42px height gets a width of 3 *
     * 42 = 126.
     */
    private SpannableString getTitleTagString(String urlStr) {
        SpannableString ss = null;
        TitleTagBean bean = getTitleTagDrawable(urlStr);
        if (bean != null) {
            ss = new SpannableString("[tag]");
            int height = DisplayUtil.dipToPixel(14);
            int width = (int) (bean.width / bean.height * height);
            bean.drawable.setBounds(0, 0, width, height);
            ChatImageSpan imageSpan = new ChatImageSpan(bean.drawable);
            ss.setSpan(imageSpan, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * Looks the image up by the decimal string of the URL's hash; on a miss it starts an
     * asynchronous download and returns null. The callback decodes the bytes and caches the
     * drawable with its pixel size. It then posts updateTitle(offerItem), so the redraw uses
     * whichever offer is bound when it runs. Undecodable bytes are not cached, so a later bind
     * retries. A URL may be requested again before its first download finishes.
     */
    private TitleTagBean getTitleTagDrawable(final String urlStr) {
        TitleTagBean bean = null;
        if (!TextUtils.isEmpty(urlStr)) {
            bean = mTitleTags.get(String.valueOf(urlStr.hashCode()));
            if (bean == null && !TextUtils.isEmpty(urlStr)) {
                imageService.asynDownloadImageData(urlStr, new ImageDataListener() {
                    @Override
                    public void onResponse(byte[] imgBytes, boolean bGif) {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
                        if (bitmap == null) {
                            return;
                        }
                        BitmapDrawable bd = new BitmapDrawable(mContext.getResources(), bitmap);
                        TitleTagBean bean = new TitleTagBean(bd, bitmap.getWidth(), bitmap.getHeight());
                        mTitleTags.put(String.valueOf(urlStr.hashCode()), bean);
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                updateTitle(offerItem);
                            }
                        });
                    }
                });
            }
        }
        return bean;
    }

    /**
     * Per-instance cache of decoded tag images, written by download callbacks and read during
     * binds; nothing here removes entries.
     */
    private final Map<String, TitleTagBean> mTitleTags = new ConcurrentHashMap<>();

    private void updateSellPoints(LiveOfferData.Offer item) {
        if (item == null) {
            return;
        }
        // The sell-point view is hidden for an offer without services so a reused view shows no
        // previous text.
        if (!TextUtils.isEmpty(item.services)) {
            mSellPointsTv.setText(item.services);
            // Limits the sell-point text to a width of 8 ems.
            mSellPointsTv.setMaxEms(8);
            mSellPointsTv.setVisibility(View.VISIBLE);
        } else {
            mSellPointsTv.setVisibility(View.GONE);
        }
    }

    /**
     * The hand-price and discount views sit inside the submit button and are found from it on each
     * call. The hand price gets a fullwidth yen sign (U+FFE5) as a prefix. The discount text is
     * set only when priceTypeText is non-null.
     */
    private void updatePriceRegion(LiveOfferData.Offer item) {
        if (item.handPriceInfo == null) {
            return;
        }

        TextView mHandPriceTv = (TextView) submit.findViewById(R.id.live_goods_real_price);
        mHandPriceTv.setVisibility(View.VISIBLE);
        mHandPriceTv.setText("\uffe5" + item.handPriceInfo.handPrice);

        if (item.handPriceInfo.priceTypeText != null) {
            TextView discountTextView = (TextView) submit.findViewById(R.id.live_discount_desc);
            discountTextView.setTextSize(9);
            discountTextView.setText(item.handPriceInfo.priceTypeText);
            discountTextView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    /**
     * Last offer passed to bindView; the tag-image callback reads it to redraw the current title.
     */
    private LiveOfferData.Offer offerItem;

    /**
     * An empty URL shows the bundled placeholder drawable, so the previous offer's image is not
     * left in place.
     */
    private void updateOfferMainImage(String imgUrl) {
        if (imageView != null) {
            if (TextUtils.isEmpty(imgUrl)) {
                this.imageView.setImageResource(R.drawable.live_miss);
            } else {
                //加载主图片
                imageService.bindImage(this.imageView, imgUrl);
            }
        }
    }


}
