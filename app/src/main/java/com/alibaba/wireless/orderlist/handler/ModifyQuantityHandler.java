/*
 * Turns a plus, minus or edit action into a new item quantity. The target count is checked for a
 * warning, clamped to the allowed range and rounded up to a step multiple, then stored in the
 * quantity field; after that the engine refreshes and async runs. Quantity, step and unit come
 * from the component's fields and max from the event's fields, with missing integers read as 0.
 */
package com.alibaba.wireless.orderlist.handler;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.wireless.orderlist.view.EditNumDialog;

/**
 * 增减 || 编辑数量
 */
public class ModifyQuantityHandler extends EventHandler {

    private static final String ADD = "1";
    private static final String CUT = "-1";
    private static final String EDIT = "0";
    /**
     * Both formats take an int and the unit; the multiple text serves both the below-minimum case
     * and the not-a-multiple case.
     */
    public static final String EVENT_PARAM_MESSAGE_MUTIPLE = "此货品按手批发，%d%s等于1手";
    public static final String EVENT_PARAM_MESSAGE_OUTRANGE = "最大库存%d%s";

    @Override
    protected void onHandleEvent(BaseEvent event) {
        super.onHandleEvent(event);
        String dxParams = getDxParams(event, 1);
        if (dxParams == null) return;
        int quantity = safeInt(mComponent.getFields().getInteger("quantity"));
        // Step is at least 1 and is passed on as both the minimum and the multiple.
        int step = Math.max(safeInt(mComponent.getFields().getInteger("step")), 1);
        int max = safeInt(event.getComponentEventFields().getInteger("max"));
        String unit = mComponent.getFields().getString("unit");
        switch (dxParams) {
            case CUT:
                modifyQuantity(quantity - step, step, max, step, unit);
                break;
            case ADD:
                modifyQuantity(quantity + step, step, max, step, unit);
                break;
            case EDIT:
                String quantityText = mComponent.getFields().getString("quantity");
                // The typed text is parsed only when the dialog calls back, reusing the step, max
                // and unit read now.
                new EditNumDialog(event.getContext(), quantityText, s -> modifyQuantity(Integer.parseInt(s), step, max, step, unit)).show();
                break;
            default:
                break;
        }
    }

    private void showEditWarnToast(int needCount, int min, int max, int mul, String unit) {
        String s = "";
        // Only the first failing rule warns; with step 3, needCount 2 gives the multiple message
        // with 3.
        if (needCount < mul) {
            s = String.format(EVENT_PARAM_MESSAGE_MUTIPLE, min, unit);
        } else if (needCount > max) {
            s = String.format(EVENT_PARAM_MESSAGE_OUTRANGE, max, unit);
        } else if (mul > 0 && needCount % mul != 0) {
            s = String.format(EVENT_PARAM_MESSAGE_MUTIPLE, mul, unit);
        }
        if (TextUtils.isEmpty(s)) return;
        Toast.makeText(getContext(), s, Toast.LENGTH_LONG).show();
    }

    private void modifyQuantity(int needCount, int min, int max, int mul, String unit) {
        // The warning judges the raw requested count, before getRealCount adjusts it.
        showEditWarnToast(needCount, min, max, mul, unit);
        mComponent.getFields().put("quantity", getRealCount(needCount, min, max, mul));
        mHaloEngine.refresh();
        async();
    }

    private int safeInt(Integer integer) {
        if (integer == null) return 0;
        else return integer;
    }

    /**
     * 将数量限制在[min, max]内，并向上取整为mul的倍数（不超过max）
     */
    private int getRealCount(int count, int min, int max, int mul) {
        if (mul <= 0) mul = 1;
        int inMinMax = Math.min(max, Math.max(min, count));
        if (mul == 1) return inMinMax;
        if (inMinMax % mul == 0) return inMinMax;
        // Example: count 7, min 3, max 10 and mul 3 leave 7 in range, then (2+1)*3 = 9; with max 8
        // the result is capped to 8.
        return Math.min((inMinMax / mul + 1) * mul, max);
    }

    @Override
    public String getType() {
        return "modifyQuantity";
    }

}
