/*
 * Refuses the move-to-favorites action with a toast when the event parameter at index 1 is "true"
 * and the component's checkFailCount plus skuCount is zero; in every other case it hands off to
 * async.
 */
package com.alibaba.wireless.orderlist.handler;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.wireless.util.ToastUtil;

/**
 * 移入收藏
 */
public class MoveToFavoritesHandler extends EventHandler {

    @Override
    protected void onHandleEvent(BaseEvent event) {
        super.onHandleEvent(event);
        if ("true".equals(getDxParams(event, 1))
                && mComponent.getFields().getIntValue("checkFailCount") + mComponent.getFields().getIntValue("skuCount") == 0) {
            ToastUtil.showToast("当前没有选中的商品，无法移入收藏");
            return;
        }
        async();
    }

    @Override
    public String getType() {
        return "moveToFavorites";
    }

}
