/*
 * Handles a multi-delete request by counting the selected entries in the component fields. With
 * none selected it shows a toast and stops. Otherwise it opens a confirmation dialog and only
 * calls async when the user confirms.
 */
package com.alibaba.wireless.orderlist.handler;

import android.view.View;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.wireless.orderlist.view.MultiDeleteDialog;
import com.alibaba.wireless.util.ToastUtil;

public class DeleteItemsHandler extends EventHandler {
    @Override
    protected void onHandleEvent(BaseEvent event) {
        super.onHandleEvent(event);

        // The count adds checkFailCount and skuCount, so 2 plus 3 gives a dialog showing 5; a
        // missing field reads as 0.
        final int count = mComponent.getFields().getIntValue("checkFailCount")
            + mComponent.getFields().getIntValue("skuCount");
        if (count == 0) {
            ToastUtil.showToast("当前没有选中的商品，无法删除");
            return;
        }

        final MultiDeleteDialog multiDeleteDialog = new MultiDeleteDialog(getContext(),
            count);
        multiDeleteDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The async call runs only from the dialog's click listener, so closing the dialog
                // any other way deletes nothing.
                async();
                multiDeleteDialog.dismiss();
            }
        });
        multiDeleteDialog.show();
    }

    @Override
    public String getType() {
        return Type.DELETE_ITEMS;
    }
}
