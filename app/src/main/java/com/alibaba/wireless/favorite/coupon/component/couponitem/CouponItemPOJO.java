/*
 * Holds one coupon entry's data for a bound list item. It turns a status string into visibility
 * values for the received and unreceived views, and prefixes the condition and time-span text with
 * fixed labels for display.
 */
package com.alibaba.wireless.favorite.coupon.component.couponitem;

import android.view.View;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

public class CouponItemPOJO implements ComponentData {

    public String id;
    @UIField
    public String title;
    public String condition;
    public String itemId;
    public String timeSpan;

    private String status;
    public String type;

    // visibility of the received / unreceived views
    public OBField<Integer> received = new OBField<>(View.GONE);
    public OBField<Integer> unreceived = new OBField<>(View.GONE);

    /**
     * Only the exact strings received and unreceived switch visibility. Any other value, including
     * null, is stored but leaves both fields as they were, and they start as GONE.
     */
    public void setStatus(String status) {
        this.status = status;
        if ("received".equals(status)) {
            received.set(View.VISIBLE);
            unreceived.set(View.GONE);
        } else if ("unreceived".equals(status)) {
            unreceived.set(View.VISIBLE);
            received.set(View.GONE);
        }
    }

    public String getStatus() {
        return status;
    }

    @UIField(bindKey = "conditionText")
    public String getConditionText() {
        return "使用条件: " + condition;
    }

    @UIField(bindKey = "timeSpanText")
    public String getTimeSpanText() {
        return "有效时间：" +timeSpan;
    }
}
