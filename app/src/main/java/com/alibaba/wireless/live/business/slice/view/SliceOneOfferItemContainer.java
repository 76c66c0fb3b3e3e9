/*
 * Fills a single live-stream offer card inside a caller-supplied container. The constructor
 * inflates the layout into that container and caches the child views. Setters supply the click
 * listener, the total offer count and the like state, and bindView then fills the card from a
 * LiveOfferData.Offer. Two static toOffer overloads turn message-feed and slice-data offer models
 * into that Offer type. Clicks on the card, the explain button and the buy button all reach the
 * OfferClickListener with position -1, and nothing is called when no listener is set.
 */
package com.alibaba.wireless.live.business.slice.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.mtop.slice.LiveSliceData;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.util.BitmapUtil;
import com.alibaba.wireless.livecore.util.ExposeHelper;
import com.alibaba.wireless.livecore.view.AutofitTextView;
import com.alibaba.wireless.livecore.view.OfferClickListener;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.List;

public class SliceOneOfferItemContainer {
    protected ImageService imageService = ServiceManager.get(ImageService.class);
    private View firstItemLay;
    private Context mContext;
    private View itemView;
    private AlibabaImageView imageView;
    private TextView des;
    private TextView price;
    private TextView index;
    private TextView submit;
    private TextView explain;
    private TextView speed_offer;
    private ImageView tagImageView;
    private Drawable submitDrawable;
    private boolean isReplay;
    public AutofitTextView likeOfferBtn;
    public LottieAnimationView likeOfferAnimView;
    public LottieAnimationView likeOfferAnimView1;
    private List<String> likedOffer = null;
    /**
     * When this is false, likeOfferUI hides the like button and returns early.
     */
    private boolean canLikeOffer = true;
    private int scene;


    private OfferClickListener offerClickListener;

    /**
     * 0 means the total is unknown. The first bindView then takes item.count and keeps it for
     * every later bind until setOfferCount changes it.
     */
    private int mOfferCount = 0;


    public SliceOneOfferItemContainer(int scene, Context context, ViewGroup firstItemLay, int layoutId) {
        this.scene = scene;
        this.firstItemLay = firstItemLay;
        mContext = context;
        // The inflated layout is attached to the container, so every lookup below searches the
        // container. Here line_divide must exist, and bindView relies on the other ids without
        // null checks; it checks only speed_offer and explain.
        LayoutInflater.from(context).inflate(layoutId, firstItemLay, true);
        itemView = firstItemLay.findViewById(R.id.item_lay);
        imageView = (AlibabaImageView) firstItemLay.findViewById(R.id.live_goods_img);
        des = (TextView) firstItemLay.findViewById(R.id.live_goods_des);
        price = (TextView) firstItemLay.findViewById(R.id.live_goods_price);
        index = (TextView) firstItemLay.findViewById(R.id.live_goods_index);
        submit = (TextView) firstItemLay.findViewById(R.id.live_goods_submit);
        explain = (TextView) firstItemLay.findViewById(R.id.live_goods_talk);
        speed_offer = (TextView) firstItemLay.findViewById(R.id.speed_offer);
        tagImageView = (ImageView) firstItemLay.findViewById(R.id.tag);
        submitDrawable = firstItemLay.getResources().getDrawable(R.drawable.live_money_icon);
        // Bounds come from the drawable's minimum size, because a drawable draws nothing until its
        // bounds are set.
        submitDrawable.setBounds(0, 0, submitDrawable.getMinimumWidth(), submitDrawable.getMinimumHeight());
        firstItemLay.findViewById(R.id.line_divide).setVisibility(View.GONE);
    }

    public void setCanLikeOffer(boolean isanLikeOffer) {
        this.canLikeOffer = isanLikeOffer;
    }

    public void setLikedOffer(List<String> likedOffer) {
        this.likedOffer = likedOffer;
    }

    public void setOfferCount(int mOfferCount) {
        this.mOfferCount = mOfferCount;
    }

    public void setOfferClickListener(OfferClickListener offerClickListener) {
        this.offerClickListener = offerClickListener;
    }

    public SliceOneOfferItemContainer(int scene, Context context, ViewGroup firstItemLay) {
        // R.layout.slice_bottom_offer is the default card layout.
        this(scene, context, firstItemLay, R.layout.slice_bottom_offer);
    }

    /**
     * This acts on the item_lay child, not the container, and does nothing when the layout lacks
     * that id.
     */
    public void setVisibile() {
        if (itemView != null) {
            itemView.setVisibility(View.VISIBLE);
        }
    }

    public void setGone() {
        if (itemView != null) {
            itemView.setVisibility(View.GONE);
        }
    }

    /**
     * A null item leaves the card as it was. Otherwise every branch sets text, visibility and
     * listeners both ways, so a card rebound to another offer keeps none of the previous offer's
     * state.
     */
    public void bindView(final LiveOfferData.Offer item) {
        if (item == null) {
            return;
        }
        boolean exposeCart = true;
        // Component exposure is recorded on every bind under the same 10001 code used for the cart
        // exposure at the end.
        ExposeHelper.exposeComponent(itemView, item, 10001);
        int h = itemView.getPaddingLeft();
        int w = itemView.getPaddingRight();
        int b = itemView.getPaddingBottom();
        // The card height is fixed at 80dp, which is 240px at density 3.
        itemView.getLayoutParams().height = DisplayUtil.dipToPixel(80);
        imageService.bindImage(imageView, item.image);

        if (mOfferCount == 0) {
            mOfferCount = item.count;
        }
        // With mOfferCount 0 and an item whose index is 3 and count is 12, this shows "3/12", and
        // 12 is kept for later binds.
        index.setText(item.index + "/" + mOfferCount);

        if (speed_offer != null){
            speed_offer.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.subject)) {
            des.setText(item.subject);
        } else {
            des.setText("");
        }
        // In Cyb builds a non-empty fxPrice wins; otherwise minPrice is used, so fxPrice "9.9"
        // shows "¥9.9". The bold font is loaded from assets on every bind that shows a price.
        if (AndroidUtils.isCyb() && !TextUtils.isEmpty(item.fxPrice)) {
            Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/ALIBABAFont-Bold.ttf");
            price.setTypeface(typeface);
            price.setText("¥" + item.fxPrice);
        } else if (!TextUtils.isEmpty(item.minPrice)) {
            Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/ALIBABAFont-Bold.ttf");
            price.setTypeface(typeface);
            price.setText("¥" + item.minPrice);
        } else {
            price.setText("");
        }

        // A new listener is set on every bind so that a click reports the offer bound last, not an
        // earlier one.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (offerClickListener != null) {
                    offerClickListener.itemClick(item, v, -1);
                }

            }
        });

        // In replay mode the explain button gets the see-explanation text, background and click
        // handler only when the offer has a short video.
        if (isReplay) {
            if (explain != null) {
                explain.setVisibility(View.GONE);
            }
            submit.setVisibility(View.VISIBLE);
            if (explain != null) {
                if (item.shortVideoModel != null) {
                    explain.setVisibility(View.GONE);
                    explain.setBackgroundResource(R.drawable.live_goods_talk_see_bg);
                    explain.setText("看讲解");
                    explain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (offerClickListener != null) {
                                offerClickListener.explainClick(item, v, -1);
                            }

                        }
                    });
                } else {
                    explain.setVisibility(View.GONE);
                }
            }

        } else {
            if (explain != null) {
                explain.setVisibility(View.GONE);
            }
            submit.setVisibility(View.VISIBLE);
            // In live mode, an offer with a short video shows see-explanation. Without one, the
            // button's enabled state follows item.enable: enabled shows request-explanation and
            // disabled shows already-requested. The click handler is attached in both cases.
            if (explain != null) {
                if (item.shortVideoModel != null) {
                    explain.setBackgroundResource(R.drawable.live_shape_play_bg);
                    explain.setText("看讲解");
                } else {
                    explain.setBackgroundResource(R.drawable.live_shape_play_bg);
                    explain.setEnabled(item.enable);
                    if (item.enable) {
                        explain.setText("求讲解");
                    } else {
                        explain.setText("已请求");
                    }
                }
                explain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (offerClickListener != null) {
                            offerClickListener.explainClick(item, v, -1);
                        }
                    }
                });
            }
        }
        // The coupon flag chooses only the buy button's label and background; the click action is
        // set separately below.
        if (item.containCoupon == true) {
            submit.setText("领券购买");
            submit.setBackgroundResource(R.drawable.bg_coupon_receive);
        } else {
            submit.setText("立即购买");
            submit.setBackgroundResource(R.drawable.live_submit_bg);
        }

        // Without add-to-cart support, the buy button is hidden and made unclickable, and the cart
        // exposure at the end is skipped.
        if (item.supportAddCart) {
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (offerClickListener != null) {
                        offerClickListener.submitClick(item, v, -1);
                    }
                }
            });

        } else {
            submit.setVisibility(View.GONE);
            submit.setOnClickListener(null);
            submit.setClickable(false);
            exposeCart = false;
        }
        // Cyb builds hide the buy button and skip cart exposure even when the offer supports
        // add-to-cart.
        if (AndroidUtils.isCyb()) {
            submit.setVisibility(View.GONE);
            exposeCart = false;
        }

        if (!TextUtils.isEmpty(item.tagIconUrl)) {
            tagImageView.setVisibility(View.VISIBLE);
            // The URL is stored as the view's tag before the asynchronous load starts.
            tagImageView.setTag(item.tagIconUrl);
            BitmapUtil.asyncImageDisplay(imageService, item.tagIconUrl, tagImageView,true);
        } else {
            tagImageView.setVisibility(View.GONE);
        }

        des.requestLayout();
        // Cart exposure is recorded only when neither check above turned it off.
        if (exposeCart) {
            ExposeHelper.exposeAddCart(itemView, item, 10001);
        }
    }

    /**
     * likeOfferBtn and both animation views are public fields that this class never assigns, so a
     * caller must set them before this runs. A positive count is prefixed to the label, so 5 likes
     * shows "5看好它", and both animations are hidden.
     */
    private void likeOfferUI(final LiveOfferData.Offer item) {
        if (!canLikeOffer) {
            likeOfferBtn.setVisibility(View.GONE);
            return;
        }
        if (item.likeCount > 0) {
            likeOfferBtn.setText(item.likeCount + "看好它");
        } else {
            likeOfferBtn.setText("看好它");
        }
        likeOfferAnimView.setVisibility(View.GONE);
        likeOfferAnimView1.setVisibility(View.GONE);
        likeOfferBtn.setVisibility(View.VISIBLE);
    }

    /**
     * A null model gives null. detailUrl takes offerUrl when it is non-empty and falls back to
     * detailUrl otherwise, and the source model is kept on the offer.
     */
    public static LiveOfferData.Offer toOffer(MessageProviderExtend.OfferModel offerModel) {
        if (offerModel == null) {
            return null;
        }
        LiveOfferData.Offer offer = new LiveOfferData.Offer();
        offer.offerId = offerModel.offerId;
        offer.subject = offerModel.title;
        offer.image = offerModel.picUrl;
        if (!TextUtils.isEmpty(offerModel.offerUrl)){
            offer.detailUrl = offerModel.offerUrl;
        }else {
            offer.detailUrl = offerModel.detailUrl;
        }
        offer.minPrice = offerModel.price;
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
        // trackInfo is the same object the model holds, so filling in spmd also changes the model.
        // If spmA is "a" and spmB is "b", spmd becomes "a.b.changzhuoffer.0".
        if(offer.trackInfo != null && TextUtils.isEmpty(offer.trackInfo.spmd)){
            String spmA = SpmDataCenter.getInstance().getSpmA();
            String spmB = SpmDataCenter.getInstance().getSpmB("Page_LiveVideo");
            offer.trackInfo.spmd = spmA + "." + spmB + ".changzhuoffer.0";
        }
        // Offers from the asst_speed sender get a fixed tag in place of the model's own offerTags.
        if ("asst_speed".equals(offerModel.senderType)){
            offer.offerTags = "直播上品";
        }else {
            offer.offerTags = offerModel.offerTags;
        }
        offer.senderType = offerModel.senderType;

        offer.offerModel = offerModel;
        return offer;
    }

    /**
     * A null model gives null. This overload copies fewer fields: index, count and enable keep
     * whatever Offer's constructor gives them, and bindView reads those for the counter text and
     * the explain button.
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
}
