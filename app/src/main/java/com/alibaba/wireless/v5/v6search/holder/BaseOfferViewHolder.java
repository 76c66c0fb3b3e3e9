/*
 * Binds one search-result offer into a recycler row that has a front card and a back panel (the
 * float) showing the seller's company, business mode, style buttons and index rates. updateView
 * first wires the swipe and tap gestures and fills the float, then fills the card fields through
 * the handle* methods, one per field. Gesture callbacks never change the float's visibility
 * themselves: they only notify the two listeners. handleFloatAnimation later reads the offer's
 * showTongkuan value and slides the float in or out. Asking to show the float also fetches the
 * seller's index list once per offer, caches it on the offer model and rebinds the float if the
 * holder still shows that item.
 */
package com.alibaba.wireless.v5.v6search.holder;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.detail.widget.ShowcaseTagView;
import com.alibaba.wireless.v5.request.V5RequestApi;
import com.alibaba.wireless.v5.request.search.Mtop1688BsrindexsreadServiceQuerybyloginidResponseData;
import com.alibaba.wireless.v5.v6search.adapter.SearchOfferAdapter;
import com.alibaba.wireless.v5.v6search.listener.V6OnTongkuanBtnClickListener;
import com.alibaba.wireless.v5.v6search.listener.V6OnTongkuanViewClickListener;
import com.alibaba.wireless.v5.v6search.model.SingleUserBsrIndexModel;
import com.alibaba.wireless.v5.v6search.model.V6SearchItemModel;
import com.alibaba.wireless.v5.v6search.model.V6SearchOfferModel;
import com.alibaba.wireless.v5.v6search.util.SearchOfferUtil;
import com.alibaba.wireless.search.v6search.view.HorizontalGestureLayout;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.util.List;

/**
 * Subclasses supply the card's field handlers. The float, gesture and index logic shared by every
 * offer row lives here.
 */
public abstract class BaseOfferViewHolder extends AliRecyclerAdapter.AliViewHolder implements IOfferInfo {
    protected ImageView offerImage;
    protected TextView offerPriceText;
    protected TextView offerDealNumberText;
    protected TextView offerCityText;
    protected TextView offerAdTagText;
    protected ImageView offerChampionImage;
    protected ShowcaseTagView saleTagView;
    protected LinearLayout tagLayout;
    protected TextView titleTV;
    /**
     * The icon and its larger hot area share one click listener that asks to show the float. The
     * hot area is hidden while the float is visible.
     */
    protected View floatActionIcon;
    protected View floatActionHotArea;
    /**
     * Gesture layout over the front card. Its counterpart below sits over the float panel and
     * reacts only to closing swipes and taps.
     */
    protected HorizontalGestureLayout horizontalGestureLayout;
    protected HorizontalGestureLayout horizontalGestureLayoutFloat;
    protected LinearLayout floatRateLayout;
    protected LinearLayout floatBusinessModeLayout;
    protected TextView floatTextCompanyTagProtections;
    protected TextView floatBtnSameStyle;
    protected TextView floatBtnSimilarStyle;
    protected TextView floatTextCompanyName;
    protected TextView floatTextGoodsDescRate;
    protected TextView floatTextResponseRate;
    protected TextView floatTextDeliveryRate;
    protected TextView floatTextRebuyRate;
    protected TextView floatTextBusinessMode;
    protected TextView shopServiceTV;

    /**
     * Told when the user asks to show the float.
     */
    protected V6OnTongkuanBtnClickListener onTongkuanBtnClickListener;
    /**
     * Told when the user asks to hide the float. Both listeners receive the item model, not a
     * view.
     */
    protected V6OnTongkuanViewClickListener onTongkuanViewClickListener;
    /**
     * Receives itemView when a tap on the card is not used to close the float.
     */
    protected View.OnClickListener onTapClickListener;
    //0为list，否则为grid
    protected int layoutType = 0;
    /**
     * Looked up from ServiceManager once per holder, at construction.
     */
    protected ImageService imageService = ServiceManager.get(ImageService.class);

    protected View reShopMoreContaioner;

    /**
     * Leaves layoutType at 0 (list) and all three listeners null. With null listeners,
     * showGestureFloat and hideGestureFloat both return false, so the float can't be opened or
     * closed by gesture.
     */
    public BaseOfferViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Listeners are stored as given. The float's behaviour depends entirely on which of them are
     * non-null.
     */
    public BaseOfferViewHolder(View view, int layoutType, V6OnTongkuanBtnClickListener btnClickListener
            , V6OnTongkuanViewClickListener viewClickListener, View.OnClickListener onTapClickListener) {
        super(view);
        this.layoutType = layoutType;
        onTongkuanBtnClickListener = btnClickListener;
        onTongkuanViewClickListener = viewClickListener;
        this.onTapClickListener = onTapClickListener;
    }


    @Override
    public void initViews(View view) {
        offerImage = (ImageView) itemView.findViewById(R.id.v6_search_offer_item_img);
        titleTV = (TextView) itemView.findViewById(R.id.v6_search_offer_item_offername);
        offerPriceText = (TextView) itemView.findViewById(R.id.v6_search_offer_item_price);
        offerDealNumberText = (TextView) itemView.findViewById(R.id.v6_search_offer_item_dealnum);
        offerCityText = (TextView) itemView.findViewById(R.id.v6_search_offer_item_city);
        offerAdTagText = (TextView) itemView.findViewById(R.id.v6_search_offer_item_offer_ad);
        offerChampionImage = (ImageView) itemView.findViewById(R.id.v6_search_offer_item_champion);
        saleTagView = (ShowcaseTagView) itemView.findViewById(R.id.v6_search_offer_item_sale_tag_view);
        tagLayout = (LinearLayout) itemView.findViewById(R.id.v6_search_offer_item_tag_layout);
        shopServiceTV = (TextView)itemView.findViewById(R.id.v6_search_offer_item_reshop_rate);
        floatActionIcon = itemView.findViewById(R.id.v6_search_offer_item_float_icon);
        floatActionHotArea = itemView.findViewById(R.id.v6_search_offer_item_float_icon_hot);
        horizontalGestureLayout = (HorizontalGestureLayout) itemView.findViewById(R.id.horizontalGestureLayout);
        horizontalGestureLayoutFloat = (HorizontalGestureLayout) itemView.findViewById(R.id.horizontalGestureLayout_float);
        floatRateLayout = (LinearLayout) itemView.findViewById(R.id.horizontalGestureLayout_float_rate_layout);
        floatBusinessModeLayout = (LinearLayout) itemView.findViewById(R.id.horizontalGestureLayout_float_businessmode_layout);
        floatBtnSameStyle = (TextView) itemView.findViewById(R.id.horizontalGestureLayout_float_samestyle);
        floatBtnSimilarStyle = (TextView) itemView.findViewById(R.id.horizontalGestureLayout_float_similarstyle);
        floatTextCompanyName = (TextView) itemView.findViewById(R.id.horizontalGestureLayout_float_companyName);
        floatTextCompanyTagProtections = (TextView) itemView.findViewById(R.id.horizontalGestureLayout_float_company_tag_protections);
        floatTextGoodsDescRate = (TextView) itemView.findViewById(R.id.horizontalGestureLayout_float_text_goodsDesc);
        floatTextResponseRate = (TextView) itemView.findViewById(R.id.horizontalGestureLayout_float_text_response);
        floatTextDeliveryRate = (TextView) itemView.findViewById(R.id.horizontalGestureLayout_float_text_delivery);
        floatTextRebuyRate = (TextView) itemView.findViewById(R.id.horizontalGestureLayout_float_text_rebuy);
        floatTextBusinessMode = (TextView) itemView.findViewById(R.id.horizontalGestureLayout_float_text_businessmode);
        reShopMoreContaioner = itemView.findViewById(R.id.reshop_container);
    }

    /**
     * A null model is ignored, leaving the row as the previous bind left it. The float goes first
     * because updateFloatView records boundItemModel, which a pending index request checks.
     */
    public void updateView(V6SearchItemModel partnerSingleModel) {
        if (null != partnerSingleModel){
            updateFloatView(partnerSingleModel);
            updateOfferView(partnerSingleModel);
        }
    }

    /**
     * The model most recently bound to this holder. It is compared by identity when an index
     * response arrives, to tell whether the row has since been recycled for another offer.
     */
    private V6SearchItemModel boundItemModel;

    /**
     * Order matters: listeners are rebound to the new model before the float content is filled,
     * and visibility is applied last so it reflects the model's current showTongkuan value. Also
     * re-entered from the index response callback.
     */
    private void updateFloatView(V6SearchItemModel partnerSingleModel){
        boundItemModel = partnerSingleModel;
        initGestureListener(partnerSingleModel);
        updateGestureFloatView(partnerSingleModel);
        handleFloatAnimation(partnerSingleModel);
    }

    /**
     * When the offer model is null, the card fields keep whatever an earlier bind wrote.
     */
    private void updateOfferView(V6SearchItemModel partnerSingleModel){
        if (partnerSingleModel != null && partnerSingleModel.getSearchOfferModel() != null) {
            V6SearchOfferModel searchOfferModel = partnerSingleModel.getSearchOfferModel();
            //标题
            handleTitle(searchOfferModel.getTitle());
            //城市
            handleCity(searchOfferModel.getCity());
            //广告
            handleAdv(searchOfferModel.getType());
            //商品图片
            handleImg(searchOfferModel.getImgUrl(), searchOfferModel.isPriceLocked());
            //成交数据
            handleDealData(searchOfferModel);
            //价格
            handlePrice(searchOfferModel.getPrice(), searchOfferModel.isPriceLocked());
            //店铺服务
            handleShopService(searchOfferModel);
            //打折封面图
            handlePromotionImg(searchOfferModel.getShowcaseTagModel());
            //服务标签
            handleTags(searchOfferModel.getServiceTags());
            //诚保
            handleCompanyProtections(searchOfferModel);
        }
    }

    /**
     * 监听浮层内相应动作
     */
    protected void initGestureListener(V6SearchItemModel partnerSingleModel) {
        // Every bind replaces all listeners, so each one captures the model of the current bind
        // rather than one from before recycling.
        final V6SearchItemModel targetItemModel = partnerSingleModel;
        // On the card, a leftward swipe (scrollToRight false) asks to show the float and a
        // rightward swipe asks to hide it.
        horizontalGestureLayout.setOnHorizonalGestureMoveListener(new HorizontalGestureLayout.HorizontalGestureMoveListener() {
            @Override
            public void onHorizontalGestureMove(boolean scrollToRight) {
                if (!scrollToRight) {
                    showGestureFloat(targetItemModel);
                } else {
                    hideGestureFloat(targetItemModel);
                }
            }
        });

        // A tap first tries to close the float. Only when nothing was closed, because the float
        // was not visible or no hide listener is set, is it forwarded as a click on itemView.
        horizontalGestureLayout.setOnHorizonalGestureTapListener(new HorizontalGestureLayout.HorizontalGestureTapListener() {
            @Override
            public void onTap() {
                if (!hideGestureFloat(targetItemModel)) {
                    onTapClickListener.onClick(itemView);
                }
            }
        });
        // On the float itself only a rightward swipe acts, closing it. A leftward swipe is
        // ignored.
        horizontalGestureLayoutFloat.setOnHorizonalGestureMoveListener(new HorizontalGestureLayout.HorizontalGestureMoveListener() {
            @Override
            public void onHorizontalGestureMove(boolean scrollToRight) {
                if (scrollToRight) {
                    hideGestureFloat(targetItemModel);
                }
            }
        });
        horizontalGestureLayoutFloat.setOnHorizonalGestureTapListener(new HorizontalGestureLayout.HorizontalGestureTapListener() {
            @Override
            public void onTap() {
                // The click is logged with the item's page id before the hide attempt, so it is
                // logged even when the float does not close.
                UTLog.pageButtonClickExt("offer_more_btn", "hasSame=" + targetItemModel.getPageId());
                hideGestureFloat(targetItemModel);
            }
        });
        // One listener instance serves both the icon and its hot area.
        View.OnClickListener animationIconClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGestureFloat(targetItemModel);
            }
        };
        floatActionIcon.setOnClickListener(animationIconClickListener);
        floatActionHotArea.setOnClickListener(animationIconClickListener);
    }

    /**
     * 更新翻牌View
     */
    protected void updateGestureFloatView(V6SearchItemModel partnerSingleModel) {
        // Nothing in the float changes when the offer model is null.
        if (partnerSingleModel != null && partnerSingleModel.getSearchOfferModel() != null) {
            final V6SearchOfferModel targetItemModel = partnerSingleModel.getSearchOfferModel();
            // Without a shop URL, the arrow and the click are removed and only the company name is
            // set.
            if (TextUtils.isEmpty(targetItemModel.getMelleRelUrl())) {
                floatTextCompanyName.setCompoundDrawables(null, null, null, null);
                floatTextCompanyName.setOnClickListener(null);
                floatTextCompanyName.setClickable(false);
                floatTextCompanyName.setText(targetItemModel.getCompanyName());
            } else {
                // setCompoundDrawables uses the drawable's own bounds, so they are set explicitly
                // here to a 6 by 10 dp arrow with 4 dp of padding before the name.
                Drawable drawable = AppUtil.getApplication().getResources().getDrawable(R.drawable.v6_search_offer_go_shop);
                if (null != drawable) {
                    drawable.setBounds(0, 0, DisplayUtil.dipToPixel(6), DisplayUtil.dipToPixel(10));
                    floatTextCompanyName.setCompoundDrawables(null, null, drawable, null);
                    floatTextCompanyName.setCompoundDrawablePadding(DisplayUtil.dipToPixel(4));
                }
                floatTextCompanyName.setText(targetItemModel.getCompanyName());
                // The URL is read from the offer captured at bind time, not re-read at click time
                // from the holder.
                floatTextCompanyName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Nav.from(null).to(Uri.parse(targetItemModel.getMelleRelUrl()));
                    }
                });

            }
            // INVISIBLE rather than GONE keeps the row's space in the float layout when there is
            // no business type.
            if (TextUtils.isEmpty(targetItemModel.getBizType())) {
                floatBusinessModeLayout.setVisibility(View.INVISIBLE);
            } else {
                floatBusinessModeLayout.setVisibility(View.VISIBLE);
                floatTextBusinessMode.setText(targetItemModel.getBizType());
            }

            // The state of both style buttons is delegated to SearchOfferUtil with the whole item
            // model.
            SearchOfferUtil.updateStyleView(floatBtnSameStyle, SearchOfferUtil.mSameStyle, partnerSingleModel);
            SearchOfferUtil.updateStyleView(floatBtnSimilarStyle, SearchOfferUtil.mSimilarStyle, partnerSingleModel);

            List<SingleUserBsrIndexModel> singleUserBsrIndexModelList =  targetItemModel.getSingleUserBsrIndexs();

            // Text and arrows are cleared first. A recycled holder would otherwise still show
            // the rates of the previous offer.
            floatTextGoodsDescRate.setText("");
            floatTextGoodsDescRate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            floatTextResponseRate.setText("");
            floatTextResponseRate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            floatTextDeliveryRate.setText("");
            floatTextDeliveryRate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            floatTextRebuyRate.setText("");
            floatTextRebuyRate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // A null or empty list leaves all four rows blank. When two entries share a name, the
            // later one in the list wins.
            if(!CollectionUtil.isEmpty(singleUserBsrIndexModelList)){
                for (SingleUserBsrIndexModel singleUserBsrIndexModel : singleUserBsrIndexModelList){
                    // The diff rate is a fraction scaled to a whole percent. For example, 0.034
                    // becomes 3.4, rounded to 3, shown as "3%" with an up arrow. -0.126 becomes
                    // -13, shown as "13%" with a down arrow. 0.004 rounds to 0 and shows "0%" with
                    // no arrow.
                    long diffRate = Math.round(singleUserBsrIndexModel.getIndexDiffRate() * 100);
                    // Resource id 0 means no drawable, so a zero change clears the arrow.
                    int rightDrawableId = 0;
                    if(diffRate == 0){
                        rightDrawableId = 0;
                    }else if (diffRate > 0){
                        rightDrawableId = R.drawable.float_arrow_up;
                    }else {
                        rightDrawableId = R.drawable.float_arrow_down;
                    }
                    // Index names are matched exactly. An unknown name is skipped, and a row whose
                    // name is missing stays blank.
                    if("goodsDesc".equals(singleUserBsrIndexModel.getIndexName())){
                        floatTextGoodsDescRate.setText(Math.abs(diffRate) + "%");
                        floatTextGoodsDescRate.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightDrawableId, 0);
                    }else if("response".equals(singleUserBsrIndexModel.getIndexName())){
                        floatTextResponseRate.setText(Math.abs(diffRate) + "%");
                        floatTextResponseRate.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightDrawableId, 0);
                    }else if("delivery".equals(singleUserBsrIndexModel.getIndexName())){
                        floatTextDeliveryRate.setText(Math.abs(diffRate) + "%");
                        floatTextDeliveryRate.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightDrawableId, 0);
                    }else if("rebuy".equals(singleUserBsrIndexModel.getIndexName())){
                        // Rebuy shows the index value itself, not its diff rate, and takes its
                        // arrow from that value's sign. For example, 0.25 shows "25%" with an up
                        // arrow.
                        diffRate = Math.round(singleUserBsrIndexModel.getIndexValue() * 100);
                        if(diffRate == 0){
                            rightDrawableId = 0;
                        }else if (diffRate > 0){
                            rightDrawableId = R.drawable.float_arrow_up;
                        }else {
                            rightDrawableId = R.drawable.float_arrow_down;
                        }
                        floatTextRebuyRate.setText(Math.abs(diffRate) +"%");
                        floatTextRebuyRate.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightDrawableId, 0);
                    }
                }
            }
        }
    }

    /**
     * Returns true only when a show listener is set and the float is not already visible. The
     * listener is notified first, then the index fetch or animation runs.
     */
    private boolean showGestureFloat(V6SearchItemModel targetItemModel) {
        if (null != onTongkuanBtnClickListener && horizontalGestureLayoutFloat.getVisibility() != View.VISIBLE) {
            onTongkuanBtnClickListener.onTongkuanBtnClick(targetItemModel);
            getSingleUserBsrIndex(targetItemModel);
            return true;
        }
        return false;
    }

    /**
     * Returns true only when the float is visible and a hide listener is set. The card's tap
     * handler uses this to decide whether the tap was consumed.
     */
    private boolean hideGestureFloat(V6SearchItemModel partnerSingleModel) {
        if (null != onTongkuanViewClickListener && horizontalGestureLayoutFloat.getVisibility() == View.VISIBLE) {
            onTongkuanViewClickListener.onTongkuanViewClick(partnerSingleModel);
            return true;
        }
        return false;
    }

    /**
     * Does nothing without an offer model.
     */
    private void getSingleUserBsrIndex(V6SearchItemModel partnerSingleModel) {
        if (partnerSingleModel != null && partnerSingleModel.getSearchOfferModel() != null) {
            final V6SearchOfferModel targetItemModel = partnerSingleModel.getSearchOfferModel();
            final V6SearchItemModel targetSingleItemModel = partnerSingleModel;
            // Only a null list triggers a request, so a non-null empty list counts as already
            // loaded. The request is keyed by the offer's login id.
            if (null == targetItemModel.getSingleUserBsrIndexs()) {
                /**
                 * 获取数据 更新浮层
                 */
                V5RequestApi.requestSingleUserBsrIndex(targetItemModel.getLoginId(), new V5RequestListener<Mtop1688BsrindexsreadServiceQuerybyloginidResponseData>() {
                    @Override
                    public void onUIDataArrive(Object requestKey, Mtop1688BsrindexsreadServiceQuerybyloginidResponseData data) {
                        // After a failed or empty response the list stays null, so the next show
                        // request fetches again.
                        if (data != null && data.isSuccess()) {
                            targetItemModel.setSingleUserBsrIndexs(data.getSingleUserBsrIndexs());
                        }
                        // Rebinds the float even when the request fails, so the animation state
                        // the listener set still takes effect, but only while this holder is still
                        // bound to the same item.
                        if (boundItemModel == targetSingleItemModel) {
                            updateFloatView(targetSingleItemModel);
                        }
                    }

                    @Override
                    public void onUIProgress(Object requestKey, String key, int progress, int total) {

                    }
                });
            } else {
                // With the index list already cached, only the float's visibility is refreshed.
                // The float content was filled at bind time.
                handleFloatAnimation(targetSingleItemModel);
            }
        }
    }

    private void notifyDataSetChanged() {
        // The adapter is read from the item view's tag stored under the key Integer.MAX_VALUE. Any
        // other tag type is ignored.
        Object object = itemView.getTag(Integer.MAX_VALUE);
        if (object != null && object instanceof SearchOfferAdapter) {
            ((SearchOfferAdapter) object).notifyDataSetChanged();
        }
    }

    private void notifyItemChanged(int position) {
        // Negative positions are ignored, as is a missing or non-SearchOfferAdapter tag.
        if (position >= 0) {
            Object object = itemView.getTag(Integer.MAX_VALUE);
            if (object != null && object instanceof SearchOfferAdapter) {
                ((SearchOfferAdapter) object).notifyItemChanged(position);
            }
        }
    }

    @Override
    public void handleFloatAnimation(V6SearchItemModel partnerSingleModel) {
        // showTongkuan 1 means the float should be shown: it plays the slide-in on every bind
        // where the value is 1 and hides the hot area. A value of 2 requests a one-time close: it
        // is reset to 0 before the slide-out, so later binds hide the float without animation. Any
        // other value hides the float immediately.
        if (partnerSingleModel != null && partnerSingleModel.getSearchOfferModel() != null) {
            V6SearchOfferModel searchOfferModel = partnerSingleModel.getSearchOfferModel();
            if (1 == searchOfferModel.getShowTongkuan()) {
                horizontalGestureLayoutFloat.startAnimation(AnimationUtils.loadAnimation(AppUtil.getApplication(), R.anim.anim_right_in));
                horizontalGestureLayoutFloat.setVisibility(View.VISIBLE);
                floatActionHotArea.setVisibility(View.GONE);
            } else if (2 == searchOfferModel.getShowTongkuan()) {
                searchOfferModel.setShowTongkuan(0);
                horizontalGestureLayoutFloat.startAnimation(AnimationUtils.loadAnimation(AppUtil.getApplication(), R.anim.anim_left_out));
                horizontalGestureLayoutFloat.setVisibility(View.GONE);
                floatActionHotArea.setVisibility(View.VISIBLE);
            } else {
                horizontalGestureLayoutFloat.setVisibility(View.GONE);
                floatActionHotArea.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * True only when layoutType is 0. Any other value is treated as grid.
     */
    protected boolean isListType() {
        return layoutType == 0;
    }
}
