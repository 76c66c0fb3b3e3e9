/*
 * Turns order counts into observable fields for a deal card, and reads a config entry to decide
 * whether a supplier icon is shown. Each of the five counts sets its flag to true and, when
 * positive, fills a label capped at "99+". setLoginState clears only the five flags. It leaves the
 * count labels and the icon fields as they were.
 */
package com.alibaba.wireless.workbench.model.deal;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;

public class WorkbenchDealCard {
    private OBField<Boolean> payment = new OBField<>();
    private OBField<String> paymentCount = new OBField<>();
    private OBField<Boolean> delivery = new OBField<>();
    private OBField<String> deliveryCount = new OBField<>();
    private OBField<Boolean> take = new OBField<>();
    private OBField<String> takeCount = new OBField<>();
    private OBField<Boolean> evaluation = new OBField<>();
    private OBField<String> evaluationCount = new OBField<>();
    private OBField<Boolean> refund = new OBField<>();
    private OBField<String> refundCount = new OBField<>();
    private OBField<String> supplierIcon = new OBField<>();
    /**
     * Starts as GONE, so the icon stays hidden until build finds a usable config entry.
     */
    private OBField<Integer> supplierIconVisibility = new OBField<>(View.GONE);

    public void build(WorkbenchDealData model) {
        // For example, a count of 5 gives "5" and 150 gives "99+". A count of zero or less only
        // sets the flag to false, so the label keeps its earlier text.
        if (model.paymentCount > 0) {
            payment.set(true);
            //99+
            paymentCount.set( model.paymentCount <= 99 ? String.valueOf(model.paymentCount) : "99+");
        } else {
            payment.set(false);
        }

        if (model.deliveryCount > 0) {
            delivery.set(true);
            deliveryCount.set(model.deliveryCount <= 99 ? String.valueOf(model.deliveryCount) : "99+" );
        } else {
            delivery.set(false);
        }

        if (model.takeCount > 0) {
            take.set(true);
            takeCount.set(model.takeCount <= 99 ? String.valueOf(model.takeCount) : "99+");
        } else {
            take.set(false);
        }

        if (model.evaluationCount > 0) {
            evaluation.set(true);
            evaluationCount.set( model.evaluationCount <= 99 ? String.valueOf(model.evaluationCount) : "99+");
        } else {
            evaluation.set(false);
        }

        if (model.refundCount > 0) {
            refund.set(true);
            refundCount.set(model.refundCount <= 99 ? String.valueOf(model.refundCount) : "99+");
        } else {
            refund.set(false);
        }

        //读取配置中的供应商图标
        try {
            // Any failure here, in the cast, the binding or the lookups, goes to the catch below,
            // which hides the icon.
            JSONObject config = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.configcenter.AndroidPluginList", "android_plugins");
            DataBinding dataBinding = new DataBinding(AppUtil.getApplication(), config);

            String show = dataBinding.getString("buyer_icon.supplier_icon.visibility");
            String icon = dataBinding.getString("buyer_icon.supplier_icon.icon");

            // Visibility must be exactly the string "true" and the icon must be non-empty. When
            // the icon is hidden, supplierIcon keeps its previous value.
            if( "true".equals(show) && !TextUtils.isEmpty(icon)){
                supplierIconVisibility.set(View.VISIBLE);
                supplierIcon.set(icon);
            }else{
                supplierIconVisibility.set(View.GONE);
            }
        } catch (Throwable t) {
            supplierIconVisibility.set(View.GONE);
        }
    }

    /**
     * Hides all five count badges but does not reset their text or the supplier icon.
     */
    public void setLoginState() {
        payment.set(false);
        delivery.set(false);
        take.set(false);
        evaluation.set(false);
        refund.set(false);
    }
}
