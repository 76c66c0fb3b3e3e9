/*
 * Turns an editor action on a bound text field into a PageEvent posted on the view model's event
 * bus, adding the list position and the unwrapped item when the binding sits in a list row.
 */
package com.alibaba.wireless.mvvm.binding;

import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.wireless.mvvm.support.BindContext;
import bind.ItemBinder;
import viewmodel.ItemWrapper;
import ut.PageEvent;

public class EditorActionListener implements TextView.OnEditorActionListener {

    final BindContext bindContext;
    final String event;
    final EditorActionSync outer;

    public EditorActionListener(EditorActionSync editorActionSync,BindContext bindContext, String event) {
        this.outer = editorActionSync;
        this.bindContext = bindContext;
        this.event = event;
    }

    @Override
    public boolean onEditorAction(TextView v, int editorAction, KeyEvent keyEvent) {
        PageEvent pageEvent = null;
        // A null position marks a binding outside a list, so position 0 and a null item are sent.
        if (bindContext.position == null) {
            pageEvent = new PageEvent(v, event, bindContext.iViewModel, 0,editorAction,null);
        } else {
            // In a list, the bound view model must be an ItemBinder; wrapped data is unwrapped to the raw
            // item.
            Object wrapperItem = ((ItemBinder) bindContext.iViewModel).getData();
            Object item = wrapperItem instanceof ItemWrapper ? ((ItemWrapper) wrapperItem).getItem() : wrapperItem;
            pageEvent = new PageEvent(v, event, bindContext.iViewModel, bindContext.position.get(),editorAction, item);
        }
        bindContext.iViewModel.getEventBus().post(pageEvent);
        // Returning true reports the action as handled, so TextView's default response to it, such
        // as moving focus on a next action, is skipped.
        return true;
    }
}
