/*
 * Shows the offer's aggregated promotions and opens GetCouponActivity when either the action
 * button or a promotion list item is clicked. The coupon data held by the view model is passed to
 * that activity as a JSON string. When bound with null data, the component hides itself.
 */
package com.alibaba.wireless.detail_v2.component.offerpromotionv2;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.activity.GetCouponActivity;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.ut.DataTrack;

import de.greenrobot.event.Subscribe;

public class PromotionComponentV2 extends BaseMVVMComponent<PromotionVMV2> {

    public PromotionComponentV2(Context context){
        super(context);
    }

    @Override
    public Class<PromotionVMV2> getTransferClass() {
        return PromotionVMV2.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.qx_offer_promotion_component_layout_v2;
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        // With null data, the component's visibility is turned off, so no empty promotion block is
        // shown.
        if (data == null && mRocComponent != null) {
            mRocComponent.bindVisible(false);
        }
    }

    @Subscribe
    public void onEvent(ClickEvent event){
        // Only the click event named "$actionClick" opens the coupon page; other click events are
        // ignored.
        if ("$actionClick".equals(event.getEvent())){
            openCoupon();
        }
    }

    @Subscribe
    public void onEvent(ListItemClickEvent event){
        // Only list clicks on the "$promotionList" path open the coupon page.
        if (event != null && "$promotionList".equals(event.getXPath())){
            openCoupon();
        }
    }

    private void openCoupon(){
        if (mData == null){
            return;
        }
        // The coupon info is serialized with fastjson under "coupon_data_key" for the target
        // activity to read.
        Intent intent = new Intent(mContext, GetCouponActivity.class);
        intent.putExtra("coupon_data_key", JSONObject.toJSONString(mData.getCouponInfoModel()));
        // FLAG_ACTIVITY_NEW_TASK is needed because mContext is not guaranteed to be an Activity,
        // and starting an activity from a non-Activity context requires this flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        DataTrack.getInstance().viewClick("coupon_dx");
    }
}
