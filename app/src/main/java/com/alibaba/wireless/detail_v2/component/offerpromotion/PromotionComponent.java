/*
 * Shows an offer's coupon and promotion entries as a list component and handles taps on its rows.
 * The base component gets this component's layout and its view-model class, PromotionVM, which
 * PromotionConverter builds. A tap arrives as a list item click event carrying a PromotionItemVM,
 * whose source CouponItem decides the outcome. A "link" item navigates to its URL. A "display"
 * item is copied into the CouponModel and CouponDisplayInfo types, handed to GetCouponActivity and
 * logged as a button click.
 */
package com.alibaba.wireless.detail_v2.component.offerpromotion;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.activity.GetCouponActivity;
import com.alibaba.wireless.detail.netdata.offerdatanet.CouponDisplayInfo;
import com.alibaba.wireless.detail.netdata.offerdatanet.CouponModel;
import com.alibaba.wireless.detail_v2.netdata.offer.CouponItem;
import com.alibaba.wireless.detail_v2.netdata.offer.DisplayInfoItem;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.ut.UTLog;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PromotionComponent extends BaseMVVMComponent<PromotionVM>{


    public PromotionComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.qx_offer_promotion_component_layout;
    }

    @Override
    public Class<PromotionVM> getTransferClass() {
        return PromotionVM.class;
    }

    /**
     * Runs on the main thread, so the navigation and startActivity calls below happen on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event){
        // Only rows backed by a PromotionItemVM are handled; any other item data is ignored.
        Object o = event.getListAdapter().getItemData();
        if (o instanceof PromotionItemVM){
            PromotionItemVM data = (PromotionItemVM) o;
            CouponItem couponItem = data.getData();
            // A "link" item needs a non-empty URL, and a "display" item needs at least one display
            // entry, the same test the converter uses for isShowMoreArrow. A null CouponItem, any
            // other action type, or a failed condition does nothing.
            if (couponItem != null && "link".equals(couponItem.getActionType()) && !TextUtils.isEmpty(couponItem.getLinkUrl())){
                Nav.from(null).to(Uri.parse(couponItem.getLinkUrl()));
            }else if (couponItem != null && "display".equals(couponItem.getActionType()) && couponItem.getDisplayInfo() != null && couponItem.getDisplayInfo().size() > 0){
                Intent intent = new Intent(mContext, GetCouponActivity.class);
                // The extra keys are string literals, so any rename must be matched by whatever
                // reads this intent.
                intent.putExtra("key_coupon_model", convertCouponModel(couponItem));
                intent.putExtra("tag", "OfferDetailActivity");
                mContext.startActivity(intent);
                // A disType of "proApply" logs "coupon_dx" with no parameters. Any other disType
                // logs "discount" with the row's displayTitle, which the converter fills from the
                // coupon name.
                if ("proApply".equals(couponItem.getDisType())){
                    UTLog.pageButtonClick("coupon_dx");
                }else{
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("promotionName", data.displayTitle);
                    UTLog.pageButtonClickExt("discount", map);
                }
            }
        }
    }

    /**
     * Copies a v2 CouponItem field by field into the CouponModel type passed to GetCouponActivity.
     * A null displayInfo leaves the model's list unset, while an empty one yields an empty list.
     * Entries are converted one at a time and keep their order.
     */
    private CouponModel convertCouponModel(CouponItem couponItem){
        CouponModel couponModel = new CouponModel();
        couponModel.setActionType(couponItem.getActionType());
        couponModel.setActionName(couponItem.getActionName());
        couponModel.setCouponDesc(couponItem.getCouponDesc());
        couponModel.setCouponIcon(couponItem.getCouponIcon());
        couponModel.setCouponName(couponItem.getCouponName());
        couponModel.setDisplayTitle(couponItem.getDisplayTitle());
        couponModel.setDisType(couponItem.getDisType());
        couponModel.setLinkUrl(couponItem.getLinkUrl());
        if (couponItem.getDisplayInfo() != null){
            List<CouponDisplayInfo> couponDisplayInfos = new ArrayList<CouponDisplayInfo>();
            for (DisplayInfoItem displayInfoItem : couponItem.getDisplayInfo()){
                couponDisplayInfos.add(convertCouponDisplayInfo(displayInfoItem));
            }
            couponModel.setDisplayInfo(couponDisplayInfos);
        }

        return couponModel;

    }
    /**
     * Maps one DisplayInfoItem onto a CouponDisplayInfo by plain field copies. The input must be
     * non-null.
     */
    private CouponDisplayInfo convertCouponDisplayInfo(DisplayInfoItem displayInfoItem){
        CouponDisplayInfo couponDisplayInfo = new CouponDisplayInfo();
        couponDisplayInfo.setApplyStatus(displayInfoItem.getApplyStatus());
        couponDisplayInfo.setCondition(displayInfoItem.getCondition());
        couponDisplayInfo.setCouponDesc(displayInfoItem.getCouponDesc());
        couponDisplayInfo.setCouponId(displayInfoItem.getCouponId());
        couponDisplayInfo.setCouponName(displayInfoItem.getCouponName());
        couponDisplayInfo.setCouponType(displayInfoItem.getCouponType());
        couponDisplayInfo.setDesc(displayInfoItem.getDesc());
        couponDisplayInfo.setEndTime(displayInfoItem.getEndTime());
        couponDisplayInfo.setPromotionDesc(displayInfoItem.getDesc());
        couponDisplayInfo.setStartTime(displayInfoItem.getStartTime());
        couponDisplayInfo.setType(displayInfoItem.getType());
        couponDisplayInfo.setUserId(displayInfoItem.getUserId());
        couponDisplayInfo.setValidTime(displayInfoItem.getValidTime());
        return couponDisplayInfo;
    }
}
