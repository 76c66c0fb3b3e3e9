/*
 * Builds a pop-up menu from pairs of event parameters: the menu text, then the user id of a view
 * to click. It does nothing when the parameters do not pair up, when the component is in edit
 * status, or when the event carries no DinamicX widget node. Choosing an item clicks the matching
 * view inside that node and closes the dialog.
 */
package com.alibaba.wireless.orderlist.handler;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.wireless.orderlist.view.PopOperateMenuDialog;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.util.ArrayList;

public class DxPopOperateMenu extends EventHandler {

    private static final String DELETE = "删除";

    @Override
    protected void onHandleEvent(BaseEvent event) {
        PopOperateMenuDialog.Builder builder = new PopOperateMenuDialog.Builder(event.getContext());
        // params come in pairs: menu text, user id of the view to click
        ArrayList<String> menus = (ArrayList<String>) event.getEventParams();
        // An odd count, such as three parameters, would leave a text with no view id, so the menu
        // is not shown at all.
        if (menus.size() % 2 != 0) {
            return;
        }
        if (mComponent.getFields().getBooleanValue("editStatus")) {
            return;
        }
        // This node is the starting point for finding each target view by user id when an item is
        // clicked.
        final DXWidgetNode eventDxNode = getEventDxNode(event);
        if (eventDxNode == null) {
            return;
        }
        for (int i = 0; i < menus.size(); i = i + 2) {
            String text = menus.get(i);
            final String viewDxId = menus.get(i + 1);
            // An item whose text equals the DELETE constant gets the highlight colour, and every
            // other item is black.
            builder.addItem(text, DELETE.equals(text) ? Color.parseColor("#ff4000") : Color.parseColor("#000000"),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The target is looked up at click time, and the click is skipped when
                            // either the node or its native view is missing.
                            DXWidgetNode target = eventDxNode.queryWidgetNodeByUserId(viewDxId);
                            if (target != null) {
                                View view = target.getDXRuntimeContext().getNativeView();
                                if (view != null) {
                                    view.performClick();
                                }
                            }
                            // The dialog is closed only when the clicked view's tag holds a
                            // Dialog.
                            Object tag = v.getTag();
                            if (tag instanceof Dialog) {
                                ((Dialog) tag).dismiss();
                            }
                        }
                    });
        }
        builder.create().show();
    }

    @Override
    public String getType() {
        return Type.POP_OPERATE_MENU;
    }


}
