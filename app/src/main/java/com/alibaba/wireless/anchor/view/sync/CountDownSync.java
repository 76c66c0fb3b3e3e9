package com.alibaba.wireless.anchor.view.sync;

import android.view.View;

import com.alibaba.wireless.dpl.component.countdown.DPLCountDownComponent;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;

/**
 * Binds view-model attributes to a DPLCountDownComponent, under the names the Weex countdown
 * (AliPromotionCountDown) takes: "endTime", "showDay" and "showText". The bound view must be a
 * DPLCountDownComponent, or the casts below throw.
 */
public class CountDownSync extends ViewSync {

    @Override
    public void buildSyncs() {
        super.buildSyncs();
        // A number is the end time in milliseconds; a string is a date in the component's
        // end-time format. Other values are ignored.
        this.bind("endTime", new ISyncToView() {
            @Override
            public void syncToView(View view, String paramString, IViewModel vm, Object arg) {
                DPLCountDownComponent countDown = (DPLCountDownComponent) view;
                Object value = AttributeUtil.getAttrValue(paramString, vm);
                if (value instanceof Number) {
                    countDown.setEndTime(((Number) value).longValue());
                } else if (value instanceof String && ((String) value).length() > 0) {
                    countDown.setyyyyMMddHHmmssEndTime((String) value);
                }
            }
        });

        this.bind("showDay", new ISyncToView() {
            @Override
            public void syncToView(View view, String paramString, IViewModel vm, Object arg) {
                DPLCountDownComponent countDown = (DPLCountDownComponent) view;
                Boolean show = toBoolean(AttributeUtil.getAttrValue(paramString, vm));
                if (show != null) {
                    countDown.setShowDay(show);
                }
            }
        });

        this.bind("showText", new ISyncToView() {
            @Override
            public void syncToView(View view, String paramString, IViewModel vm, Object arg) {
                DPLCountDownComponent countDown = (DPLCountDownComponent) view;
                Boolean show = toBoolean(AttributeUtil.getAttrValue(paramString, vm));
                if (show != null) {
                    countDown.setShowText(show);
                }
            }
        });
    }

    /**
     * A Boolean as it is, or the strings "true" and "false"; anything else gives null.
     */
    private static Boolean toBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if ("true".equals(value)) {
            return Boolean.TRUE;
        }
        if ("false".equals(value)) {
            return Boolean.FALSE;
        }
        return null;
    }
}
