/*
 * Combines plain click listeners with one declared click action. On each click it first calls
 * every added listener. It then builds an event with the view, the event string, the bound xpath,
 * the item position and the model, and posts it on the bound view model's event bus. The
 * clickAction string fixed at construction picks the event class, while the bind context supplies
 * position, model and bus at click time.
 */
package com.alibaba.wireless.mvvm.event.listener;

import android.view.View;

import com.alibaba.wireless.mvvm.dynamic.event.OpenURLActionEvent;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.UserTrackActionEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.support.ViewModel;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;

import java.util.HashSet;

public class MultiOnClickListener implements View.OnClickListener {
    /**
     * A set, so a listener added twice is called once per click, and the calling order is not
     * fixed.
     */
    HashSet<View.OnClickListener> sourceOnClickListeners = new HashSet<View.OnClickListener>();
    private String clickAction;
    private String event;
    private BindContext bindContext;

    public MultiOnClickListener(String clickAction, String event, BindContext bindContext) {
        this.clickAction = clickAction;
        this.event = event;
        this.bindContext = bindContext;
    }

    public void addSourceOnClickListener(View.OnClickListener onClickListener) {
        // Null listeners are dropped, so onClick can call each entry without a check.
        if (onClickListener != null) {
            sourceOnClickListeners.add(onClickListener);
        }
    }

    @Override
    public void onClick(View v) {
        for (View.OnClickListener onClickListener : sourceOnClickListeners) {
            onClickListener.onClick(v);
        }
        Object model = null;
        int pos = -1;
        // Position and model are read only when the context has a position holder, as for list
        // items; otherwise pos stays -1 and model null.
        if (bindContext.position != null) {
            pos = bindContext.position.get();
            model = ((ViewModel) bindContext.iViewModel).getDataModel();
            // A ViewModelPOJO wrapper is unwrapped so receivers get the wrapped object itself.
            if (model instanceof ViewModelPOJO) {
                model = ((ViewModelPOJO) model).getPojo();
            }
        }
        // Any clickAction other than these three names posts nothing.
        if (clickAction.equals("onClick")) {
            ClickEvent ce = new ClickEvent(v, event, bindContext.currentXpath, pos, model);
            bindContext.iViewModel.getEventBus().post(ce);
        } else if (clickAction.equals("openUrl")) {
            // The open-URL event carries the view model instead of the extracted model.
            OpenURLActionEvent ae = new OpenURLActionEvent(v, event, bindContext.currentXpath, pos, bindContext.iViewModel);
            bindContext.iViewModel.getEventBus().post(ae);
        } else if (clickAction.equals("userTrack")) {
            UserTrackActionEvent ae = new UserTrackActionEvent(v, event, bindContext.currentXpath, pos, model);
            bindContext.iViewModel.getEventBus().post(ae);
        }
    }
}
