/*
 * Binds one live-stream offer into a single row view inflated into a caller-supplied container,
 * and converts two incoming offer models into the common offer type. The constructor inflates the
 * layout and caches its child views. bindView then fills the image, index, title, price, tag and
 * action buttons from an offer, and routes clicks to an optional listener with position -1. Titles
 * are built from cached tag images followed by the subject. Missing tag images are downloaded in
 * the background, cached by URL hash, and trigger a title rebuild for the most recently bound
 * offer. The count, theme and listener setters must be called before bindView for their values to
 * take effect on that bind.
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

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import com.alibaba.wireless.privatedomain.moments.widget.expandtext.ChatImageSpan;

/**
 * Holds the views of one offer row plus the state bindView relies on across calls: the last bound
 * offer, the total shown in the index, the optional theme and the tag-image cache.
 */
public class OneOfferItemContainer {
    private Context mContext;
    private View itemView;
    private AlibabaImageView imageView;
    private TextView des;
    private TextView price;
    private TextView index;
    public AutofitTextView likeOfferBtn;
    private boolean isReplay;
    private AlibabaImageView submit,toWW;
    private TUrlImageView priceTag;
    private List<String> likedOffer = null;
    private boolean canLikeOffer = true;
    private Drawable submitDrawable;
    private View firstItemLay;

    private int scene;
    /**
     * Total shown after the slash in the index text. While it is 0, bindView takes it from the
     * bound offer's count and keeps that value for later offers.
     */
    private int mOfferCount = 0;

    /**
     * Optional theme whose orderImg and enquiryImg strings, when non-empty, replace the
     * add-to-cart and chat icons, but only for offers that are not locked.
     */
    private JSONObject offerListTheme;
    /**
     * Tag images keyed by the decimal string of their URL's hashCode. The map is concurrent, so
     * the download callback can add entries while binding reads them without extra locking.
     */
    private Map<String, TitleTagBean> mTitleTags = new ConcurrentHashMap<String, TitleTagBean>();

    public void setCanLikeOffer(boolean canLikeOffer) {
        this.canLikeOffer = canLikeOffer;
    }

    public void setLikedOffer(List<String> likedOffer) {
        this.likedOffer = likedOffer;
    }

    public void setOfferListTheme(JSONObject offerListTheme) {
        this.offerListTheme = offerListTheme;
    }

    public void setOfferCount(int offerCount) {
        this.mOfferCount = offerCount;
    }

    private AlibabaImageView mainPicBottomIcon;
    public AlibabaImageView mainPicMask;
    private ViewGroup priceLayout;




    public void setOfferClickListener(OfferClickListener offerClickListener) {
        this.offerClickListener = offerClickListener;
    }

    private OfferClickListener offerClickListener;
    /**
     * Uses the default one-offer row layout.
     */
    public OneOfferItemContainer(int scene, Context context, ViewGroup firstItemLay) {
        this(scene, context,firstItemLay,R.layout.live_bottom_one_offer_item);
    }

    /**
     * The layout is inflated and attached to firstItemLay, and every lookup below expects its ids
     * to exist in that layout. The divider in this row is always hidden.
     */
    public OneOfferItemContainer(int scene, Context context,ViewGroup firstItemLay,int layout){
        this.scene = scene;
        this.firstItemLay = firstItemLay;
        mContext = context;
        LayoutInflater.from(context).inflate(layout, firstItemLay, true);
        itemView = firstItemLay.findViewById(R.id.item_lay);
        imageView = (AlibabaImageView) firstItemLay.findViewById(R.id.live_goods_img);
        des = (TextView) firstItemLay.findViewById(R.id.live_goods_des);
        price = (TextView) firstItemLay.findViewById(R.id.live_goods_price);
        index = (TextView) firstItemLay.findViewById(R.id.live_goods_index);
        submit = (AlibabaImageView) firstItemLay.findViewById(R.id.live_goods_submit);
        submitDrawable = firstItemLay.getResources().getDrawable(R.drawable.live_money_icon);
        submitDrawable.setBounds(0, 0, submitDrawable.getMinimumWidth(), submitDrawable.getMinimumHeight());
        final View lineDivide = firstItemLay.findViewById(R.id.line_divide);
        lineDivide.setVisibility(View.GONE);
        toWW = (AlibabaImageView) itemView.findViewById(R.id.live_goods_to_ww);
        priceTag = (TUrlImageView) itemView.findViewById(R.id.price_tag);
        mainPicBottomIcon = (AlibabaImageView)itemView.findViewById(R.id.main_pic_bottom_icon);
        mainPicMask = (AlibabaImageView)itemView.findViewById(R.id.live_goods_img_mask);
        priceLayout = (ViewGroup)itemView.findViewById(R.id.price_ll);
    }

    public void setVisibile(){
        if (itemView != null){
            itemView.setVisibility(View.VISIBLE);
        }
    }

    public void setGone(){
        if (itemView != null){
            itemView.setVisibility(View.GONE);
        }
    }

    /**
     * Initialised as a field, so it is set before the constructor body and any bindView call run.
     */
    protected ImageService imageService = ServiceManager.get(ImageService.class);

    /**
     * Last offer passed to bindView. The tag-download callback rebuilds the title from this field,
     * so a download that finishes after a rebind refreshes the newer offer's title.
     */
    private LiveOfferData.Offer offerItem;


    /**
     * A null offer is ignored and leaves the previous content on screen. Most optional parts are
     * switched both on and off here because the same views are reused for different offers.
     */
    public void bindView(final LiveOfferData.Offer item) {
        if(item == null)
            return;
        // Stored first so that a title refresh triggered by a tag download uses this offer.
        offerItem = item;
        boolean hasSubmit =  true;
        ExposeHelper.exposeComponent(itemView, item,10001);

        imageService.bindImage(imageView, item.image);
        // With a count of 0 and an offer whose count is 12 and index 3, the text becomes 3/12.
        // Offers bound afterwards keep the total of 12.
        if (mOfferCount == 0) {
            mOfferCount = item.count;
        }
        index.setText(item.index + "/" + mOfferCount);
        updateTitle(item);
        // Price priority is the fx price on the isCyb path, then fixedPrice, then the min/max
        // range. When none of these is set, the text is cleared.
        if (AndroidUtils.isCyb() && !TextUtils.isEmpty(item.fxPrice)) {
            Typeface typefaceBold = Typeface.createFromAsset(mContext.getAssets(), "fonts/ALIBABAFont-Bold.ttf");
            price.setTypeface(typefaceBold);
            price.setText(String.format("¥%s", item.fxPrice));
        } else if(!TextUtils.isEmpty(item.fixedPrice)){
            Typeface typefaceBold = Typeface.createFromAsset(mContext.getAssets(), "fonts/ALIBABAFont-Bold.ttf");
            price.setTypeface(typefaceBold);
            price.setText(String.format("¥%s", item.fixedPrice));
        }else if(!TextUtils.isEmpty(item.minPrice)){
            Typeface typefaceBold =Typeface.createFromAsset(mContext.getAssets(), "fonts/ALIBABAFont-Bold.ttf");
            price.setTypeface(typefaceBold);
            boolean isArea = false;
            // parseDouble throws on a null or non-numeric value, which is caught and leaves isArea
            // false. So minPrice 10 with maxPrice 20 shows ¥10-20, while a maxPrice of 10 or a
            // missing one shows ¥10.
            try {
                isArea = Double.parseDouble(item.maxPrice) > Double.parseDouble(item.minPrice);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isArea)
                price.setText(String.format("¥%s", item.minPrice + "-" + item.maxPrice));
            else
                price.setText(String.format("¥%s", item.minPrice));
        }else{
            price.setText("");
        }
        // The tag before the price is loaded with a FitHeightBitmapProcessor given 14dp. Offers
        // without a tag hide the view so an earlier offer's tag does not remain.
        if(priceTag != null){
            if(!TextUtils.isEmpty(item.tagBeforePriceUrl)){
                priceTag.setVisibility(View.VISIBLE);
                priceTag.setImageUrl(item.tagBeforePriceUrl, new PhenixOptions()
                        .bitmapProcessors(new FitHeightBitmapProcessor(DisplayUtil.dipToPixel(14f))));
            }else{
                priceTag.setVisibility(View.GONE);
            }
        }

    // Each click handler passes -1 as the position to the listener. Clicks are dropped while no
    // listener is set.
    itemView.setOnClickListener(new View.OnClickListener() {
            @Override
        public void onClick(View v) {
                if(offerClickListener != null ){
                    offerClickListener.itemClick(item,v,-1);
                }
        }
        });

        // The button is shown by default, then hidden when the offer cannot be added to the cart
        // or on the isCyb path. hasSubmit tracks the final state, so the add-cart exposure at the
        // end is reported only when the button stays visible.
        submit.setVisibility(View.VISIBLE);
        if (item.supportAddCart) {
            submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if(offerClickListener != null ){
                        offerClickListener.submitClick(item,v,-1);
                    }
            }
        });
        }else{
            submit.setVisibility(View.GONE);
            submit.setOnClickListener(null);
            submit.setClickable(false);
            hasSubmit = false;
        }

        if(AndroidUtils.isCyb()){
            submit.setVisibility(View.GONE);
            hasSubmit = false;
        }

        // INVISIBLE rather than GONE keeps the icon's space in the layout.
        if (!TextUtils.isEmpty(item.picBottomIconUrl)) {
            mainPicBottomIcon.setVisibility(View.VISIBLE);
            imageService.bindImage(mainPicBottomIcon, item.picBottomIconUrl);
        } else {
            mainPicBottomIcon.setVisibility(View.INVISIBLE);
        }

        // Locked offers get the mask image, hide the price row and switch both action icons to
        // grey resources. Theme icons are applied only in the unlocked branch.
        if(LiveDataManager.getInstance().checkOfferLocked(item)){
            mainPicMask.setVisibility(View.VISIBLE);
            imageService.bindImage(mainPicMask,"https://gw.alicdn.com/tfs/TB1tlWr3AL0gK0jSZFtXXXQCXXa-400-400.png");
            priceLayout.setVisibility(View.GONE);
            toWW.setImageResource(R.drawable.img_to_ww_list_grey);
            submit.setImageResource(R.drawable.img_to_submit_list_grey);
        }else{
            mainPicMask.setVisibility(View.GONE);
            priceLayout.setVisibility(View.VISIBLE);
            if (offerListTheme != null) {
                if (!TextUtils.isEmpty(offerListTheme.getString("orderImg"))) {
                    imageService.bindImage(submit, offerListTheme.getString("orderImg"));
                }
                if (!TextUtils.isEmpty(offerListTheme.getString("enquiryImg"))) {
                    imageService.bindImage(toWW, offerListTheme.getString("enquiryImg"));
                }
            }
        }
        toWW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(offerClickListener != null ){
                    offerClickListener.toWWClick(item,v,-1);
                }
            }
        });


        if(hasSubmit){
            ExposeHelper.exposeAddCart(itemView, item, 10001);
        }
    }

    /**
     * When liking is disabled the button is hidden. Otherwise a positive likeCount is prefixed to
     * the label, so a count of 5 gives 5看好它, and zero or less shows the label alone.
     */
    private void likeOfferUI(final LiveOfferData.Offer item) {
        if (!canLikeOffer) {
            likeOfferBtn.setVisibility(View.GONE);
            return;
        }
        if (item.likeCount > 0) {
            likeOfferBtn.setText(item.likeCount+"看好它");
        } else {
            likeOfferBtn.setText("看好它");
        }
        likeOfferBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Copies a message offer model into the common offer type and returns null for null input.
     */
    public static LiveOfferData.Offer toOffer(MessageProviderExtend.OfferModel offerModel){
        if(offerModel == null)
            return null;
        LiveOfferData.Offer offer = new LiveOfferData.Offer();
        offer.offerId = offerModel.offerId;
        offer.subject = offerModel.title;
        offer.image = offerModel.picUrl;
        // A non-empty offerUrl takes precedence over detailUrl.
        if (!TextUtils.isEmpty(offerModel.offerUrl)) {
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



        // trackInfo is the same object the model holds, so filling spmd here also changes it on
        // offerModel. The fallback has the form spmA.spmB.changzhuoffer.0, with spmB looked up for
        // the live-video page.
        if(offer.trackInfo != null){
            if(TextUtils.isEmpty(offer.trackInfo.spmd)){
                String spmA = SpmDataCenter.getInstance().getSpmA();
                String spmB = SpmDataCenter.getInstance().getSpmB("Page_LiveVideo");
                offer.trackInfo.spmd =  spmA + "." + spmB + ".changzhuoffer.0";
            }
        }


        // Offers whose senderType is asst_speed get a fixed tag text in place of the model's tags.
        if("asst_speed".equals(offerModel.senderType)){
            offer.offerTags = "直播上品";
        }else{
            offer.offerTags = offerModel.offerTags;
        }

        offer.senderType  = offerModel.senderType;

        offer.offerModel = offerModel;

        offer.tagBeforePriceUrl = offerModel.tagBeforePriceUrl;

        offer.titleTagItems = offerModel.titleTagItems;

        offer.unlockLevel = offerModel.unlockLevel;

        offer.picBottomIconUrl = offerModel.picBottomIconUrl;

        return offer;
    }

    /**
     * Maps the smaller slice model and sets only the fields listed here. fixedPrice, fxPrice and
     * maxPrice stay unset, so bindView shows the single minPrice: parsing the missing maxPrice
     * fails and leaves isArea false.
     */
    public static LiveOfferData.Offer toOffer(LiveSliceData.OfferInfo offerModel){
        if(offerModel == null){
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
     * Rebuilds the title from scratch. Each tag whose image is already cached is inserted as an
     * image span followed by a space, and then the subject is appended. Tags not yet cached are
     * skipped for now; their download later calls this method again through offerItem.
     */
    private void updateTitle(LiveOfferData.Offer item) {
        if (item != null) {
            des.setText("");
            if (item.titleTagItems != null) {
                for (String url : item.titleTagItems) {
                    SpannableString ss = getTitleTagString(url);
                    if (ss != null) {
                        des.append(ss);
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
     * Returns null while the tag image is not cached. The five-character placeholder [tag] is
     * covered entirely by one image span. The cached drawable is resized on each call to a 14dp
     * height that keeps the image's aspect ratio, so an 80x40 image gets a width of twice that
     * height.
     */
    private SpannableString getTitleTagString(String titleUrl) {
        SpannableString ss = null;
        TitleTagBean bean = getTitleTagDrawable(titleUrl);
        if (bean != null) {
            ss = new SpannableString("[tag]");
            int height = DisplayUtil.dipToPixel(14f);
            int width = (int)(bean.width/bean.height * height);
            bean.drawable.setBounds(0, 0, width, height);
            ss.setSpan(new ChatImageSpan(bean.drawable), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    // Returns the cached tag image, or starts a download and refreshes the title once it arrives.
    private TitleTagBean getTitleTagDrawable(final String titleUrl) {
        // A miss returns null at once and starts a download. The cache is filled only when a
        // download completes, so each miss before then starts another download.
        TitleTagBean bean = null;
        if (!TextUtils.isEmpty(titleUrl)) {
            bean = mTitleTags.get(String.valueOf(titleUrl.hashCode()));
            if (bean == null && !TextUtils.isEmpty(titleUrl)) {
                imageService.asynDownloadImageData(titleUrl, new ImageDataListener() {
                    @Override
                    public void onResponse(byte[] bytes, boolean success) {
                        // The success flag is not checked here; bytes are decoded as delivered,
                        // and nothing is cached when they are missing or do not decode.
                        if (bytes == null) {
                            return;
                        }
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        if (bitmap == null) {
                            return;
                        }
                        // Building the drawable with the context's resources ties it to the screen
                        // density. The bitmap's pixel width and height are kept for the
                        // aspect-ratio sizing in getTitleTagString.
                        BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), bitmap);
                        TitleTagBean tagBean = new TitleTagBean(drawable, bitmap.getWidth(), bitmap.getHeight());
                        mTitleTags.put(String.valueOf(titleUrl.hashCode()), tagBean);
                        // The title is rebuilt through Handler_ rather than directly inside the
                        // callback, and only after the bean has been cached, so updateTitle finds
                        // it.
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
}
