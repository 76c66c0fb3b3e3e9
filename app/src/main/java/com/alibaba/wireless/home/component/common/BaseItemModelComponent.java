/*
 * Base component for data carrying a list of ItemModels. validate first checks the list against
 * the size from validateItemSize and reports a -2002 monitor event with the expected and actual
 * sizes on a mismatch. It then asks validateItemModel about each item by index. correct passes the
 * same size on to the data's own correct.
 */
package com.alibaba.wireless.home.component.common;

import android.content.Context;

import com.alibaba.wireless.home.common.data.ItemModel;
import com.alibaba.wireless.home.monitor.HomeAlarmMonitor;
import com.alibaba.wireless.home.ui.component.LithoComponent;

public class BaseItemModelComponent<T extends CommonItemModelPOJO> extends LithoComponent<T> {

    public BaseItemModelComponent(Context context) {
        super(context);
    }

    /**
     * 需要子组件来实现
     */
    protected int validateItemSize() {
        // Subclasses return the item count they expect; this value feeds both validate and
        // correct.
        return 0;
    }

    @Override
    protected T createDefaultData() {
        return super.createDefaultData();
    }

    @Override
    public boolean validate(T data) {
        if (data != null && data.getList() != null) {
            if (!data.validate(validateItemSize())) {
                HomeAlarmMonitor.commitComponentMonitor(
                    getCompoentId(),
                    "-2002", "数据解析失败，item 的size不匹配，期望的size:" + validateItemSize() + "实际的size:" + data.getList().size() + getClass().getSimpleName());
                return false;
            }
            // Stops at the first rejected item; the default validateItemModel accepts every item.
            for (int i = 0; i < data.getList().size(); i++) {
                if (!validateItemModel(data.getItem(i), i)) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    protected boolean validateItemModel(ItemModel itemModel, int position) {
        return true;
    }

    @Override
    public void correct(T data) {
        super.correct(data);
        if (data != null) {
            data.correct(validateItemSize());
        }
    }

}
