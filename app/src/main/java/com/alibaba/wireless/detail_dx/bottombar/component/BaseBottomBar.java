/*
 * Abstract horizontal container for a detail page's bottom bar. Each constructor calls initView,
 * and subclasses implement fillChildren using the two shared fill methods. Left icons and right
 * buttons are turned into operate items through BottomOptionProvider. Each gets a click handler
 * that calls the item's onItemClick and then commits a click tracking event. Right-side items are
 * kept so they can be destroyed when the view detaches. gotoWW builds a chat URL and an intent
 * from the offer and navigates there.
 */
package com.alibaba.wireless.detail_dx.bottombar.component;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.wireless.detail_dx.bottombar.BottomOptionProvider;
import com.alibaba.wireless.detail_dx.bottombar.item.base.IOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.icons.FavorIcon;
import com.alibaba.wireless.detail_dx.bottombar.listener.ButtonOperateCreateListener;
import com.alibaba.wireless.detail_dx.bottombar.listener.IconOperateCreateListener;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.bottombar.model.ButtonItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.IconItemModel;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.DXTempModel;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DetailUTHelper;
import com.alibaba.wireless.util.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseBottomBar extends LinearLayout {
    /**
     * Holds only right-side items added by fillRightOperateItem. Left icon items are never stored
     * here, so onDestroy is not called on them.
     */
    protected List<IOperateItem> operateItems = new ArrayList<>();
    private static final String WW_URL = "http://chat.m.market.example/chat";

    public BaseBottomBar(Context context) {
        super(context);
        initView(context);
    }

    public BaseBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public BaseBottomBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Called from the base constructor, before any subclass field initializers have run. A field
     * that a subclass sets here can be overwritten afterwards by its own initializer.
     */
    protected abstract void initView(Context context);

    public abstract void fillChildren(DXOfferDetailData offerDetail, BottomBarModel componentData);

    /**
     * 左侧
     */
    protected void fillLeftIconItems(DXOfferDetailData offerDetail, final BottomBarModel componentData, IconOperateCreateListener createListener) {
        // 左侧图标布局
        List<IconItemModel> iconBtnItems = componentData == null ? null : componentData.iconBtnItems;
        // A null componentData gives a null list, so both a missing model and an empty icon list
        // return here before offerDetail is checked.
        if (CollectionUtil.isEmpty(iconBtnItems)) {
            return;
        }
        if (offerDetail == null) {
            return;
        }
        // In menu mode, a four-icon layout whose second entry is "favor" and whose fourth is a
        // take-sample, proofing or add-cart icon drops the favor icon. For example, [shop, favor,
        // wangwang, addCart] becomes [shop, wangwang, addCart]. The removal edits componentData's
        // own list, so a second fill with the same model sees three items and removes nothing
        // more.
        if(componentData.isMenuOD &&
                iconBtnItems.size()==4 &&
                ("iconTakeSample".equals(iconBtnItems.get(3).type)||"iconProofing".equals(iconBtnItems.get(3).type)||"addCart".equals(iconBtnItems.get(3).type))
                && "favor".equals(iconBtnItems.get(1).type)){
            iconBtnItems.remove(1);
        }
        for (final IconItemModel icon : iconBtnItems) {
            boolean isButtonStyle = false;
            IOperateItem option;
            // An icon whose displayType is "button" is built from the button table and styled as a
            // button, except in menu mode, where it is built from the icon table like any other
            // icon.
            if ("button".equals(icon.displayType)){
                if(!componentData.isMenuOD){
                    option= BottomOptionProvider.getOption("button", icon.type, offerDetail);
                    isButtonStyle = true;
                }else{
                    option= BottomOptionProvider.getOption("icon", icon.type, offerDetail);
                }
            }else{
                option= BottomOptionProvider.getOption("icon", icon.type, offerDetail);
            }
            // The listener is told about every entry, including ones whose option is null and will
            // be skipped below.
            if (createListener != null) {
                createListener.onOperateCreated(icon, option);
            }
            if (option == null) {
                continue;
            }
            // The position is looked up in the list after any favor removal, so it matches the
            // remaining order.
            View view = option.createItemView(getContext(), iconBtnItems.indexOf(icon), componentData, icon, this,isButtonStyle);
            final IOperateItem clickOption = option;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickOption.onItemClick(view, getContext(), componentData, icon);
                    // 收藏图标不采集公共点击埋点
                    if (!(clickOption instanceof FavorIcon)) {
                        DetailUTHelper.commitClickEvent(getContext(), "detail_od_bottom_bar." + icon.type, clickOption.trackInfo);
                    }
                }
            });
            if (createListener != null) {
                createListener.onViewCreated(view);
            }
        }
    }

    /**
     * 右侧
     */
    protected boolean fillRightOperateItem(DXOfferDetailData offerDetail, final BottomBarModel componentData, ButtonOperateCreateListener createListener) {
        // 右侧按钮布局
        if (componentData == null) {
            // Returns false for a null model, a null offer or no operation items. Otherwise it
            // returns true, even when every item came back null.
            return false;
        }
        if (offerDetail == null) {
            return false;
        }
        List<ButtonItemModel> operationItems = componentData.operationItems;
        if (CollectionUtil.isEmpty(operationItems)) {
            return false;
        }
        for (int i = 0; i < operationItems.size(); i++) {
            final ButtonItemModel bar = operationItems.get(i);
            IOperateItem item;
            // When dtype is "quickOrder", that key chooses the class instead of type. The click
            // event below still uses bar.type.
            if(BottomOptionProvider.BUTTON_QUICK_ORDER.equals(bar.dtype)){
                item = BottomOptionProvider.getOption("button", bar.dtype, offerDetail);
            }else{
                item= BottomOptionProvider.getOption("button", bar.type, offerDetail);
            }
            if (createListener != null) {
                createListener.onOperateCreated(bar, item);
            }
            if (item == null) {
                continue;
            }
            final View child = item.createItemView(getContext(), i, componentData, bar, this,false);
            final IOperateItem finalItem = item;
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //置灰的按钮不支持点击，直接返回
                    if(bar.isGrey){
                        return;
                    }
                    finalItem.onItemClick(child, getContext(), componentData, bar);
                    DetailUTHelper.commitClickEvent(getContext(), "detail_od_bottom_bar." + bar.type, finalItem.trackInfo);
                }
            });
            if (createListener != null) {
                createListener.onViewCreated(child);
            }
            // Only non-null items are kept, and these are the ones destroyed on detach.
            operateItems.add(item);
        }
        return true;
    }

    protected void gotoWW(DXTempModel offerDetail) {
        if (offerDetail == null) {
            return;
        }
        Intent intent = new Intent();
        String loginId=offerDetail.getSellerLoginId();
        String productName = offerDetail.getOfferTitle();
        intent.putExtra("offerId", offerDetail.getOfferId());
        intent.putExtra("offerTitle", productName);
        intent.putExtra("offerPicUrl", offerDetail.getDefaultOfferImg());
        intent.putExtra("offerPrice", offerDetail.getPrice());
        intent.putExtra("offerVolume", offerDetail.getSaledCountStr());
        intent.putExtra("referrer", "Offerdetail");
        // clientid carries the seller login id. The coupon id and seller user id are appended as
        // further query parameters.
        String url = WW_URL + "?siteid=cnalichn&clientid=" + loginId;
        url += "&couponId=" + offerDetail.getJzCouponId();
        url += "&sellerId=" + offerDetail.getSellerUserId();

        HashMap<String, String> utParams = new HashMap<>(1);
        utParams.put("offerId", offerDetail.getOfferId());
        // The click event is sent before navigation, with the offer id as its only parameter.
        DetailUTHelper.commitClickEvent(getContext(), "bar_wangwang", utParams);
        Navn.from().to(Uri.parse(url), intent);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Each stored item is destroyed and the list is cleared, so a later fill starts empty and
        // no item is destroyed twice.
        for (IOperateItem item : operateItems) {
            item.onDestroy();
        }
        operateItems.clear();
    }
}
