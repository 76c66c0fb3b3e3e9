/*
 * Binds one search offer to a recycled row or grid cell and drives a swipe-in panel showing the
 * seller's company name, business mode, same/similar style buttons and BSR rate indexes. A caller
 * runs initViews first to look up the views, then updateView on each bind. updateView records the
 * bound item, rewires the gesture and click listeners around that item, fills the panel, sets the
 * panel's visibility from the offer's showTongkuan state, and then fills the offer fields. Swipes,
 * taps and the panel icon open or close the panel only by calling the two listeners handed in at
 * construction. Opening also requests the seller's BSR indexes and, on success, caches them on the
 * offer model.
 */
package com.alibaba.wireless.search.v6search.holder;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.search.request.SearchRequestApi;
import com.alibaba.wireless.search.request.search.Mtop1688BsrindexsreadServiceQuerybyloginidResponseData;
import com.alibaba.wireless.search.v6search.adapter.SearchOfferAdapter;
import com.alibaba.wireless.search.v6search.listener.V6OnTongkuanBtnClickListener;
import com.alibaba.wireless.search.v6search.listener.V6OnTongkuanViewClickListener;
import com.alibaba.wireless.search.v6search.model.SingleUserBsrIndexModel;
import com.alibaba.wireless.search.v6search.model.V6SearchItemModel;
import com.alibaba.wireless.search.v6search.model.V6SearchOfferModel;
import com.alibaba.wireless.search.v6search.util.SearchOfferUtil;
import com.alibaba.wireless.search.v6search.view.HorizontalGestureLayout;
import com.alibaba.wireless.search.v6search.view.ServicesTagLayout;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.alibaba.wireless.widget.showcase.ShowcaseTagView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * offer浮层view holder基类
 */
public abstract class BaseOfferViewHolder extends AliRecyclerAdapter.AliViewHolder implements IOfferInfo {
    /**
     * The view fields below are looked up in initViews and stay null until it runs; updateView
     * uses most of them without null checks.
     */
    protected ImageView offerImage;
    protected TextView titleTV;
    protected TextView offerPriceText;
    protected TextView offerDealNumberText;
    protected TextView offerCityText;
    protected TextView offerAdTagText;
    protected ImageView offerChampionImage;
    protected TextView businessServiceTV;
    protected ShowcaseTagView saleTagView;
    protected ServicesTagLayout tagLayout;
    protected TextView shopServiceTV;
    protected ViewGroup shopRateLayout;
    protected View reShopMoreContaioner;
    //浮层
    protected View floatActionIcon;
    /**
     * Hidden while the panel shows and shown again when it closes; it and floatActionIcon share
     * one click listener that opens the panel.
     */
    protected View floatActionHotArea;
    /**
     * Wraps the offer card: a non-negative horizontal move opens the panel, a negative one closes
     * it, and a tap either closes an open panel or counts as a tap on the offer.
     */
    protected HorizontalGestureLayout horizontalGestureLayout;
    /**
     * The panel itself; its visibility is the open or closed state that showGestureFloat and
     * hideGestureFloat test before acting.
     */
    protected HorizontalGestureLayout horizontalGestureLayoutFloat;
    protected LinearLayout floatRateLayout;
    protected LinearLayout floatBusinessModeLayout;
    protected TextView floatBtnSameStyle;
    protected TextView floatBtnSimilarStyle;
    protected TextView floatTextCompanyName;
    protected TextView floatTextCompanyTagProtections;
    protected TextView floatTextGoodsDescRate;
    protected TextView floatTextResponseRate;
    protected TextView floatTextDeliveryRate;
    protected TextView floatTextRebuyRate;
    protected TextView floatTextBusinessMode;

    /**
     * Receives itemView when the card is tapped while the panel is closed, so it must be set
     * before such a tap; the one-argument constructor leaves it null.
     */
    protected View.OnClickListener onTapClickListener;
    /**
     * Asked to open the panel; while it is null, showGestureFloat does nothing and no BSR request
     * is made.
     */
    protected V6OnTongkuanBtnClickListener onTongkuanBtnClickListener;
    /**
     * Asked to close the panel; while it is null, hideGestureFloat does nothing and every card tap
     * goes straight to onTapClickListener.
     */
    protected V6OnTongkuanViewClickListener onTongkuanViewClickListener;
    /**
     * Only 0 selects the list layout (see isListType); any other value skips the list-only views.
     */
    protected int layoutType = 0;
    protected ImageService imageService = ServiceManager.get(ImageService.class);

    static {
        ReportUtil.addClassCallTime(-314322487);
        ReportUtil.addClassCallTime(1574707060);
    }

    /**
     * Leaves layoutType at 0 and all three listeners null, so gestures cannot open or close the
     * panel through this holder.
     */
    public BaseOfferViewHolder(View view) {
        super(view);
    }

    public BaseOfferViewHolder(View view,int layoutType,V6OnTongkuanBtnClickListener tongkuanBtnClickListener,V6OnTongkuanViewClickListener tongkuanViewClickListener,View.OnClickListener onTapClickListener) {
        super(view);
        this.layoutType = layoutType;
        this.onTongkuanBtnClickListener = tongkuanBtnClickListener;
        this.onTongkuanViewClickListener = tongkuanViewClickListener;
        this.onTapClickListener = onTapClickListener;
    }

    /**
     * Looks views up in itemView rather than the passed view; an id missing from the inflated
     * layout leaves its field null.
     */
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
        tagLayout = (ServicesTagLayout) itemView.findViewById(R.id.v6_search_offer_item_tag_layout);
        shopServiceTV = (TextView) itemView.findViewById(R.id.v6_search_offer_item_reshop_rate);
        //浮层
        floatActionIcon = itemView.findViewById(R.id.v6_search_offer_item_float_icon);
        floatActionHotArea = itemView.findViewById(R.id.v6_search_offer_item_float_icon_hot);
        horizontalGestureLayout = (HorizontalGestureLayout) itemView.findViewById(R.id.horizontalGestureLayout);
        horizontalGestureLayoutFloat = (HorizontalGestureLayout) itemView.findViewById(R.id.horizontalGestureLayout_float);
        floatRateLayout = (LinearLayout)itemView.findViewById(R.id.horizontalGestureLayout_float_rate_layout);
        floatBusinessModeLayout = (LinearLayout)itemView.findViewById(R.id.horizontalGestureLayout_float_businessmode_layout);
        floatBtnSameStyle = (TextView) itemView.findViewById(R.id.horizontalGestureLayout_float_samestyle);
        floatBtnSimilarStyle = (TextView) itemView.findViewById(R.id.horizontalGestureLayout_float_similarstyle);
        floatTextCompanyName = (TextView) itemView.findViewById(R.id.horizontalGestureLayout_float_companyName);//公司名称
        floatTextCompanyTagProtections = (TextView) itemView.findViewById(R.id.horizontalGestureLayout_float_company_tag_protections);//公司标
        floatTextGoodsDescRate = (TextView) itemView.findViewById(R.id.horizontalGestureLayout_float_text_goodsDesc);//商品描述
        floatTextResponseRate = (TextView) itemView.findViewById(R.id.horizontalGestureLayout_float_text_response);//响应速度(旺旺)
        floatTextDeliveryRate = (TextView) itemView.findViewById(R.id.horizontalGestureLayout_float_text_delivery);//物流速度
        floatTextRebuyRate = (TextView) itemView.findViewById(R.id.horizontalGestureLayout_float_text_rebuy);//回购率
        floatTextBusinessMode = (TextView) itemView.findViewById(R.id.horizontalGestureLayout_float_text_businessmode);
        reShopMoreContaioner = itemView.findViewById(R.id.reshop_container);

        // 列表特有的视图
        if(isListType()){
            businessServiceTV = (TextView) itemView.findViewById(R.id.v6_search_offer_item_service);
            shopRateLayout = (ViewGroup) itemView.findViewById(R.id.v6_search_shop_rate_container);
        }
    }

    /**
     * A null model leaves every view as it was, including content left from the previous item.
     */
    public void updateView(final V6SearchItemModel searchItemModel) {
        if(searchItemModel == null){
            return;
        }
        // The panel is bound before the offer fields; each call replaces the gesture listeners so
        // they act on this item and not on the one shown before recycling.
        updateFloatView(searchItemModel);
        updateOfferView(searchItemModel);
    }

    /**
     * The last model passed to updateFloatView; the BSR callback compares it by reference to tell
     * whether this holder still shows the item it asked about.
     */
    private V6SearchItemModel boundItemModel;

    private void updateFloatView(V6SearchItemModel searchItemModel){
        boundItemModel = searchItemModel;
        initGestureListener(searchItemModel);//初始化手势动画监听器
        updateGestureFloatView(searchItemModel);//更新浮层View数据
        handleFloatAnimation(searchItemModel);//处理浮层动画
    }

    private void updateOfferView(V6SearchItemModel searchItemModel) {
        if (searchItemModel != null && searchItemModel.getSearchOfferModel() != null) {
            V6SearchOfferModel searchOfferModel = searchItemModel.getSearchOfferModel();
            // The handle calls set the visibility of the badge views, and the list-only check
            // below reads that visibility, so it must stay after them.
            handleTitle(searchOfferModel.getTitle());
            handleCity(searchOfferModel.getCity());
            handleAdv(searchOfferModel.getType());
            handleImg(searchOfferModel.getImgUrl(), searchOfferModel.isPriceLocked());
            handleDealData(searchOfferModel);
            handlePrice(searchOfferModel.getPrice(), searchOfferModel.isPriceLocked());
            handleShopService(searchOfferModel);// 复购率(处理文案并显示、隐藏更多布局)
            handlePromotionImg(searchOfferModel.getShowcaseTagModel());//活动标识处理
            handleTags(searchOfferModel.getServiceTags());
            handleCompanyProtections(searchOfferModel);//公司保障标处理
            if(isListType()){
                // Example: with no repurchase text, no champion badge and no ad tag, the whole
                // rate row is GONE; any one of the three being visible keeps it shown.
                if(shopServiceTV.getVisibility() != View.VISIBLE && offerChampionImage.getVisibility() != View.VISIBLE && offerAdTagText.getVisibility() != View.VISIBLE){
                    shopRateLayout.setVisibility(View.GONE);
                } else {
                    shopRateLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 初始化手势动画监听器
     */
    protected void initGestureListener(final V6SearchItemModel targetItemModel) {
        // Listeners are rebuilt on every bind and capture targetItemModel, so each gesture acts on
        // the item bound at that moment.
        horizontalGestureLayout.setOnHorizonalGestureMoveListener(new HorizontalGestureLayout.HorizontalGestureMoveListener() {
            @Override
            public void onHorizontalGestureMove(boolean negative) {
                if (!negative) {
                    //向左滑动动画
                    showGestureFloat(targetItemModel);
                } else {
                    //向右滑动动画
                    hideGestureFloat(targetItemModel);
                }
            }
        });
        // hideGestureFloat returns true only when it closed an open panel; that tap is then used
        // up, and the card's own tap listener does not fire.
        horizontalGestureLayout.setOnHorizonalGestureTapListener(new HorizontalGestureLayout.HorizontalGestureTapListener() {
            @Override
            public void onTap() {
                if(!hideGestureFloat(targetItemModel)){
                    onTapClickListener.onClick(itemView);
                }
            }
        });
        // On the panel only a negative move does anything, closing it; moves the other way are
        // ignored.
        horizontalGestureLayoutFloat.setOnHorizonalGestureMoveListener(new HorizontalGestureLayout.HorizontalGestureMoveListener() {
            @Override
            public void onHorizontalGestureMove(boolean negative) {
                if (negative) {
                    //向右滑动动画
                    hideGestureFloat(targetItemModel);
                }
            }
        });
        // A tap anywhere on the panel logs a click that carries the item's page id, then closes
        // the panel.
        horizontalGestureLayoutFloat.setOnHorizonalGestureTapListener(new HorizontalGestureLayout.HorizontalGestureTapListener() {
            @Override
            public void onTap() {
                UTLog.pageButtonClickExt("offer_more_btn","hasSame="+targetItemModel.getPageId());
                hideGestureFloat(targetItemModel);
            }
        });
        // The icon and its larger hot area share one listener; showGestureFloat already ignores
        // clicks while the panel is visible.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGestureFloat(targetItemModel);
            }
        };
        floatActionIcon.setOnClickListener(onClickListener);
        floatActionHotArea.setOnClickListener(onClickListener);
    }

    /**
     * 更新浮层视图
     */
    protected void updateGestureFloatView(V6SearchItemModel searchItemModel) {
        // With no offer model the panel keeps the previous item's text.
        if (searchItemModel == null || searchItemModel.getSearchOfferModel() == null) {
            return;
        }
        final V6SearchOfferModel targetItemModel = searchItemModel.getSearchOfferModel();
        //公司名称与公司标
        if (TextUtils.isEmpty(targetItemModel.getMelleRelUrl())) {
            // Clearing the arrow and listener matters because the holder may be reused from an
            // offer that had a shop link.
            floatTextCompanyName.setCompoundDrawables(null, null, null, null);
            floatTextCompanyName.setOnClickListener(null);
            // setClickable(false) comes after clearing the listener because setOnClickListener
            // marks the view clickable even when given null.
            floatTextCompanyName.setClickable(false);
            floatTextCompanyName.setText(targetItemModel.getCompanyName());
        } else {
            // With a shop link, the company name gets a 6 by 10 dp arrow on its right with 4 dp
            // padding and opens the link through Nav when tapped.
            Drawable drawable = AppUtil.getApplication().getResources().getDrawable(R.drawable.v6_search_offer_go_shop);
            if (drawable != null) {
                drawable.setBounds(0, 0, DisplayUtil.dipToPixel(6), DisplayUtil.dipToPixel(10));
                floatTextCompanyName.setCompoundDrawables(null, null, drawable, null);
                floatTextCompanyName.setCompoundDrawablePadding(DisplayUtil.dipToPixel(4));
            }
            floatTextCompanyName.setText(targetItemModel.getCompanyName());
            floatTextCompanyName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Nav.from(null).to(Uri.parse(targetItemModel.getMelleRelUrl()));
                }
            });
        }

        //生产模式
        if (!TextUtils.isEmpty(targetItemModel.getBizType())) {
            // The else branch uses INVISIBLE, which hides the row but keeps its space in the panel
            // layout.
            floatBusinessModeLayout.setVisibility(View.VISIBLE);
            floatTextBusinessMode.setText(targetItemModel.getBizType());
        } else {
            floatBusinessModeLayout.setVisibility(View.INVISIBLE);
        }
        // 工厂与货源的更多样式
        SearchOfferUtil.updateStyleView(floatBtnSameStyle, SearchOfferUtil.mSameStyle, searchItemModel);
        SearchOfferUtil.updateStyleView(floatBtnSimilarStyle, SearchOfferUtil.mSimilarStyle, searchItemModel);
        // 浮层bsr
        List<SingleUserBsrIndexModel> bsrIndexList = targetItemModel.getSingleUserBsrIndexs();
        // Every rate field is blanked first, so values from a recycled offer do not show.
        floatTextGoodsDescRate.setText("");
        floatTextGoodsDescRate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        floatTextResponseRate.setText("");
        floatTextResponseRate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        floatTextDeliveryRate.setText("");
        floatTextDeliveryRate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        floatTextRebuyRate.setText("");
        floatTextRebuyRate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (!CollectionUtil.isEmpty(bsrIndexList)) {
            //变化率(值):
            for (SingleUserBsrIndexModel bsrIndexModel : bsrIndexList) {
                // The change rate is scaled to a whole percent: 0.123 becomes 12 and shows "12%"
                // with an up arrow, -0.056 becomes -6 and shows "6%" with a down arrow, and 0.004
                // rounds to 0 and shows "0%" with no arrow, since resource id 0 clears the
                // drawable.
                long value = Math.round(bsrIndexModel.getIndexDiffRate() * 100.0);
                int drawableId = 0;
                if (value == 0) {
                    drawableId = 0;
                } else if (value > 0) {
                    drawableId = R.drawable.float_arrow_up;
                } else {
                    drawableId = R.drawable.float_arrow_down; //降是负数
                }
                // Index names other than these four are ignored, and a field whose name is missing
                // from the list stays blank.
                if ("goodsDesc".equals(bsrIndexModel.getIndexName())) {
                    floatTextGoodsDescRate.setText(Math.abs(value) + "%");
                    floatTextGoodsDescRate.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
                } else if ("response".equals(bsrIndexModel.getIndexName())) {
                    floatTextResponseRate.setText(Math.abs(value) + "%");
                    floatTextResponseRate.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
                } else if ("delivery".equals(bsrIndexModel.getIndexName())) {
                    floatTextDeliveryRate.setText(Math.abs(value) + "%");
                    floatTextDeliveryRate.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
                } else if ("rebuy".equals(bsrIndexModel.getIndexName())) {
                    // Repurchase shows the index value itself rather than its change rate, with
                    // the same scaling and arrow rule: 0.35 shows "35%" with an up arrow.
                    long rebuyValue = Math.round(bsrIndexModel.getIndexValue() * 100.0);
                    int rebuyDrawableId = 0;
                    if (rebuyValue == 0) {
                        rebuyDrawableId = 0;
                    } else if (rebuyValue > 0) {
                        rebuyDrawableId = R.drawable.float_arrow_up;
                    } else {
                        rebuyDrawableId = R.drawable.float_arrow_down; //降是负数
                    }
                    floatTextRebuyRate.setText(Math.abs(rebuyValue) + "%");
                    floatTextRebuyRate.setCompoundDrawablesWithIntrinsicBounds(0, 0, rebuyDrawableId, 0);
                }
            }
        }
    }

    /**
     * 打开浮层
     */
    private boolean showGestureFloat(V6SearchItemModel targetItemModel) {
        // Acts only when an open listener exists and the panel is not already visible, and returns
        // whether it acted; the listener is called first, then the BSR fetch runs.
        if (onTongkuanBtnClickListener != null && horizontalGestureLayoutFloat.getVisibility() != View.VISIBLE) {
            onTongkuanBtnClickListener.onTongkuanBtnClick(targetItemModel);
            getSingleUserBsrIndex(targetItemModel);
            return true;
        }
        return false;
    }

    /**
     * 关闭浮层
     */
    private boolean hideGestureFloat(V6SearchItemModel targetItemModel) {
        // Mirror of showGestureFloat: acts only while the panel is visible, and its return value
        // lets a card tap know whether it was used to close the panel.
        if (onTongkuanViewClickListener != null && horizontalGestureLayoutFloat.getVisibility() == View.VISIBLE) {
            onTongkuanViewClickListener.onTongkuanViewClick(targetItemModel);
            return true;
        }
        return false;
    }


    //获取单用户数据中心信息,目前一个产品一个单用户数据中心信息,且只关注其bsr数据
    private void getSingleUserBsrIndex(final V6SearchItemModel searchItemModel) {
        // A non-null list, even an empty one, counts as already loaded: no request is sent, and
        // only the panel state is reapplied.
        if (searchItemModel != null && searchItemModel.getSearchOfferModel() != null) {
            final V6SearchOfferModel targetItemModel = searchItemModel.getSearchOfferModel();
            if (targetItemModel.getSingleUserBsrIndexs() != null) {
                //更新浮层显示
                handleFloatAnimation(searchItemModel);
                return;
            }
            // The request is keyed by the offer's login id; on a failed or null response the list
            // stays null, so the next open asks again.
            SearchRequestApi.requestSingleUserBsrIndex(targetItemModel.getLoginId(), new V5RequestListener<Mtop1688BsrindexsreadServiceQuerybyloginidResponseData>() {
                @Override
                public void onUIDataArrive(Object o, Mtop1688BsrindexsreadServiceQuerybyloginidResponseData bsrindexsreadServiceQuerybyloginidResponseData) {
                    if (bsrindexsreadServiceQuerybyloginidResponseData != null && bsrindexsreadServiceQuerybyloginidResponseData.isSuccess()) {
                        List<SingleUserBsrIndexModel> singleUserBsrIndexAndMsgList = bsrindexsreadServiceQuerybyloginidResponseData.getSingleUserBsrIndexs();
                        // Stored on the offer model so later opens and binds of the same offer
                        // skip the request.
                        targetItemModel.setSingleUserBsrIndexs(singleUserBsrIndexAndMsgList);
                    }
                    // The callback refreshes through this holder only while it is still bound to
                    // the same item.
                    if (boundItemModel == searchItemModel) {
                        // This also runs after a failed response, reapplying the panel state with
                        // whatever data the model already holds.
                        updateFloatView(searchItemModel);
                    }
                }

                @Override
                public void onUIProgress(Object o, String s, int i, int i1) {

                }
            });
        }
    }

    private void notifyDataSetChanged() {
        // The owning adapter is read from a view tag stored under key Integer.MAX_VALUE; if the
        // tag is not a SearchOfferAdapter, nothing is notified.
        Object obj = itemView.getTag(Integer.MAX_VALUE);
        if (obj != null && obj instanceof SearchOfferAdapter) {
            ((SearchOfferAdapter) obj).notifyDataSetChanged();
        }
    }

    private void notifyItemChanged(int position) {
        // Negative positions, such as RecyclerView's NO_POSITION of -1, are ignored.
        if (position < 0) {
            return;
        }
        Object obj = itemView.getTag(Integer.MAX_VALUE);
        if (obj != null && obj instanceof SearchOfferAdapter) {
            ((SearchOfferAdapter) obj).notifyItemChanged(position);
        }
    }

    @Override
    public void handleFloatAnimation(V6SearchItemModel searchItemModel) {
        // showTongkuan drives the panel: 1 slides it in and hides the hot area, 2 slides it out
        // and shows the hot area, and any other value hides it with no animation.
        if (searchItemModel != null && searchItemModel.getSearchOfferModel() != null) {
            V6SearchOfferModel searchOfferModel = searchItemModel.getSearchOfferModel();
            if (1 == searchOfferModel.getShowTongkuan()) {
                //显示浮层
                horizontalGestureLayoutFloat.startAnimation(AnimationUtils.loadAnimation(AppUtil.getApplication(), R.anim.anim_right_in));
                horizontalGestureLayoutFloat.setVisibility(View.VISIBLE);
                floatActionHotArea.setVisibility(View.GONE);
            } else if (2 == searchOfferModel.getShowTongkuan()) {
                //关闭浮层动画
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
     * The one-argument constructor always yields list type, because it leaves layoutType at 0.
     */
    protected boolean isListType(){
        return layoutType == 0;
    }

}
