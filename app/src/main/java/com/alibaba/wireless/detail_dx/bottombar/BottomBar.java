/*
 * Renders an offer's bottom bar. fillChildren clears both rows, then fills the left icons and
 * right buttons through base-class helpers, remembering the favor icon. For network data it also
 * attaches click track args and commits exposure events. When the right row can't be filled and
 * the A/B bucket is new, it adds a locally built order button instead. While attached, the bar
 * listens on the EventBus. A FavEvent for the shown offer replays a favor click, and an
 * OrderClickEvent for this context and menu mode replays a click on the last right-side item.
 */
package com.alibaba.wireless.detail_dx.bottombar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.wireless.R;
import com.alibaba.wireless.abtest.fakebottombar.FakeBottomBarABConfig;
import com.alibaba.wireless.detail.event.OrderClickEvent;
import com.alibaba.wireless.detail_dx.bottombar.component.BaseBottomBar;
import com.alibaba.wireless.detail_dx.bottombar.item.base.IOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.icons.FavorIcon;
import com.alibaba.wireless.detail_dx.bottombar.listener.SimpleButtonCreateListener;
import com.alibaba.wireless.detail_dx.bottombar.listener.SimpleIconCreateListener;
import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.bottombar.model.ButtonItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.IconItemModel;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_ng.view.RoundLinearLayout;
import com.alibaba.wireless.photopicker.event.FavEvent;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.ut.DetailUTHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class BottomBar extends BaseBottomBar {

    private LinearLayout mIconContainer;
    /**
     * Right-side button row; its last child is the target of OrderClickEvent.
     */
    protected RoundLinearLayout mOperateLayout;
    /**
     * 是否是菜单模式，默认不是
     */
    public boolean isMenuModel = false;

    /**
     * Set when an icon item is a FavorIcon. fillChildren doesn't clear it, so it keeps the last
     * FavorIcon seen, paired with mFavorModel, for FavEvent replays.
     */
    private FavorIcon mFavorIcon;

    private IconItemModel mFavorModel;

    private DXOfferDetailData offerDetailData;

    private BottomBarModel mBottomBarModel;

    private View mPopContentView;

    private PopupWindow mPopupWindow;

    /**
     * Set only by fillRightOperateItemFail and reset to null on every fill, so OrderClickEvent can
     * tell the fallback button apart.
     */
    private View mFallbackOrderView;

    public BottomBar(Context context) {
        super(context);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        // inflate attaches the layout to this bar, so both containers are found in the returned
        // view.
        View view = inflate(context,R.layout.dx_bottom_bar_layout,this);
        mIconContainer = view.findViewById(R.id.icon_container);
        mOperateLayout = view.findViewById(R.id.operate_container);
    }

    /**
     * Must be set before fillChildren for track args and exposure events to be attached; a null
     * value skips tracking.
     */
    private TrackInfoDo trackInfo;

    public void setTrackInfo(TrackInfoDo trackInfo) {
        this.trackInfo = trackInfo;
    }

    /**
     * The bar takes the offer it is made for: its items come from the offer's bottom bar model.
     */
    public void onDataArrived(DXOfferDetailData data) {
        // Null data passes a null model, and fillChildren then returns at once, leaving the old
        // children in place.
        fillChildren(data, data != null ? data.getBottomBarModel() : null);
    }

    /**
     * Closes the bar's pop banner when it shows.
     */
    public void dismissPopupBanner() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void fillChildren(final DXOfferDetailData offerDetailData, final BottomBarModel mBottomBarModel) {
        // Null data leaves the current views and saved state untouched.
        if (offerDetailData == null) {
            return;
        }

        this.offerDetailData = offerDetailData;
        this.mBottomBarModel = mBottomBarModel;
        // Both rows and the fallback reference are reset, so a refill doesn't stack views left
        // from the previous data.
        mIconContainer.removeAllViews();
        mOperateLayout.removeAllViews();
        mFallbackOrderView = null;
        fillLeftIconItems(offerDetailData, mBottomBarModel, new SimpleIconCreateListener() {
            @Override
            public void onViewCreated(View childView) {
                mIconContainer.addView(childView);
            }

            @Override
            public void onOperateCreated(IconItemModel model, IOperateItem operateItem) {
                if (operateItem instanceof FavorIcon) {
                    mFavorIcon = (FavorIcon) operateItem;
                    mFavorModel = model;
                }
                // Tracking runs only when the data came from "network". The favor icon gets track
                // args but no exposure event here.
                if ("network".equals(offerDetailData.getDataFrom())) {
                    if(operateItem != null && trackInfo != null && trackInfo.uiTrackInfo != null){
                        // Errors from getClickArgs or the exposure commit are logged and don't
                        // stop the fill.
                        try{
                            operateItem.trackInfo = trackInfo.getClickArgs(model.type);
                            if(!(operateItem instanceof FavorIcon)){
                                DetailUTHelper.commitExposureEvent(getContext(), "detail_od_bottom_bar." + model.type, operateItem.trackInfo);
                            }
                        }catch (Exception e) {
                            Log.e("onOperateCreated", "Operate Created Error");
                        }
                    }
                }
            }
        });
        boolean fillButtonBottomSuccess = fillRightOperateItem(offerDetailData, mBottomBarModel, new SimpleButtonCreateListener() {
            @Override
            public void onViewCreated(View childView) {
                mOperateLayout.addView(childView);
            }

            public void onOperateCreated(ButtonItemModel model, IOperateItem operateItem) {
                if (operateItem != null) {
                    // Right-side items get onCreate before tracking; left icons get no such call
                    // here.
                    operateItem.onCreate();
                }
                if ("network".equals(offerDetailData.getDataFrom())) {
                    if(operateItem != null && trackInfo != null && trackInfo.uiTrackInfo != null){
                        try{
                            operateItem.trackInfo = trackInfo.getClickArgs(model.type);
                            DetailUTHelper.commitExposureEvent(getContext(), "detail_od_bottom_bar." + model.type, operateItem.trackInfo);
                        }catch (Exception e) {
                            Log.e("onOperateCreated", "Operate Created Error");
                        }
                    }
                }
            }
        });
        // 右侧按钮未能生成时，按实验分桶补一个下单按钮
        if (!fillButtonBottomSuccess) {
            // Outside the new bucket, a failed fill leaves the right row empty.
            if (FakeBottomBarABConfig.isNewBucket()) {
                fillRightOperateItemFail();
            }

        }
        // A missing model or a radius of zero or less leaves the row's current radius.
        if (mBottomBarModel != null && mBottomBarModel.operationRadius > 0) {
            mOperateLayout.setRadius(mBottomBarModel.operationRadius);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(FavEvent event) {
        // Events without an offer id are ignored. A match needs the temp model's offer id to equal
        // the event's.
        if (TextUtils.isEmpty(event.getOfferId())) {
            return;
        }
        if (offerDetailData != null && offerDetailData.getTempModel()!=null&&event.getOfferId().equals(offerDetailData.getTempModel().getOfferId())) {
            if (mFavorIcon != null) {
                // Replays a favor click with a null view, using the model saved when the icon was
                // created.
                mFavorIcon.onItemClick(null, getContext(), mBottomBarModel, mFavorModel);
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(OrderClickEvent event) {
        // Ignored when there are no operate items, the menu mode differs, the row is empty, or the
        // event came from another context. The context is compared by reference.
        if (operateItems.isEmpty() || (event.isMenuModel != isMenuModel) || mOperateLayout.getChildCount() <= 0 || event.context != getContext()) {
            return;
        }
        View lastChild = mOperateLayout.getChildAt(mOperateLayout.getChildCount() - 1);
        // The fallback order button carries its own models, so its click listener is replayed.
        if (lastChild != null && lastChild == mFallbackOrderView) {
            lastChild.performClick();
            return;
        }
        // The last operate item is paired with the last entry of operationItems and the row's last
        // child. This relies on the three lining up; for example, with three buttons, indexes 2, 2
        // and 2 are used.
        IOperateItem item = operateItems.get(operateItems.size() - 1);
        BaseItemModel model = mBottomBarModel.operationItems.get(mBottomBarModel.operationItems.size() - 1);
        item.onItemClick(mOperateLayout.getChildAt(mOperateLayout.getChildCount() - 1), getContext(), mBottomBarModel, model);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Events reach the bar only between attach and detach, so a detached bar isn't driven by
        // stale events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Builds a stand-alone order button with fixed styling and its own BottomBarModel, not
     * mBottomBarModel. Its clicks therefore use the models captured here.
     */
    private void fillRightOperateItemFail() {
        final IOperateItem item = BottomOptionProvider.getOption("button", "order", offerDetailData);
        // With no order option for this data, nothing is added.
        if (item == null) {
            return;
        }

        final ButtonItemModel model = new ButtonItemModel();
        model.type = "order";
        model.prefixFontSize=12;
        model.textColor="#FFFFFF";
        model.subNameFontSize=15;
        model.backColor="#FF602D";
        model.name="立即下单";
        model.nameFontSize=14;
        model.radius=19;

        final BottomBarModel bottomBarModel = new BottomBarModel();
        bottomBarModel.operationRadius=19;
        bottomBarModel.operationGap = 0;

        final View child = item.createItemView(getContext(), 0, bottomBarModel, model, this, false);
        // Clicks call onItemClick with the local models. OrderClickEvent reaches this listener
        // through performClick.
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                item.onItemClick(child, getContext(), bottomBarModel, model);
            }
        });
        // Adding the item keeps operateItems non-empty, so OrderClickEvent gets past its first
        // check. mFallbackOrderView marks this button as the last child.
        operateItems.add(item);
        mFallbackOrderView = child;
        mOperateLayout.addView(child);
    }

}
