/*
 * Passes one click to every registered plain listener, then turns it into one event chosen by the
 * configured action string and posts that event on the view model's event bus. The position and
 * data object come from the shared BindContext only when it holds a PositionHolder, as for list
 * rows; otherwise the position stays -1 and the data object stays null.
 */
package com.taobao.message.zhouyi.databinding.event.listener;

import android.view.View;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.databinding.event.ClickEvent;
import com.taobao.message.zhouyi.databinding.event.OpenURLActionEvent;
import com.taobao.message.zhouyi.databinding.event.UserTrackActionEvent;
import com.taobao.message.zhouyi.databinding.support.BindContext;
import com.taobao.message.zhouyi.databinding.support.ViewModel;
import com.taobao.message.zhouyi.databinding.support.ViewModelPOJO;

import java.util.HashSet;

public class MultiOnClickListener implements View.OnClickListener {
    /**
     * A set, so registering the same listener twice keeps one copy, and the order in which the
     * listeners run is not defined.
     */
    HashSet<View.OnClickListener> sourceOnClickListeners = new HashSet<>();

    private BindContext bindContext;
    private String event;
    /**
     * Selects the event type in onClick: "onClick", "openUrl" or "userTrack"; any other value
     * posts nothing.
     */
    private String clickAction;

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    public MultiOnClickListener(String clickAction, String event, BindContext bindContext) {
        this.clickAction = clickAction;
        this.event = event;
        this.bindContext = bindContext;
    }

    /**
     * Null listeners are ignored, so the loop in onClick never meets a null.
     */
    public void addSourceOnClickListener(View.OnClickListener onClickListener){
        if(onClickListener != null){
            sourceOnClickListeners.add(onClickListener);
        }
    }

    @Override
    public void onClick(View view) {
        // Source listeners run before any event is posted, so they see the click first.
        for(View.OnClickListener onClickListener : sourceOnClickListeners){
            onClickListener.onClick(view);
        }
        Object pojo = null;
        int position = -1;
        // PositionHolder.get throws if no adapter has been set, and the view model is cast to
        // ViewModel, so in list context it must be that class.
        if(bindContext.position != null){
            position = bindContext.position.get();
            Object dataModel = ((ViewModel) bindContext.iViewModel).getDataModel();
            // Unwraps a ViewModelPOJO to its inner object, so handlers receive the plain data
            // rather than the wrapper.
            pojo = (dataModel instanceof ViewModelPOJO) ? ((ViewModelPOJO)dataModel).getPojo() : dataModel;
        }
        if(clickAction.equals("onClick")){
            ClickEvent clickEvent = new ClickEvent(view,event,bindContext.currentXpath,position,pojo);
            bindContext.iViewModel.getEventBus().post(clickEvent);
        } else if (clickAction.equals("openUrl")) {
            // Unlike the other two events, this one carries the view model itself instead of the
            // data object.
            OpenURLActionEvent openURLActionEvent = new OpenURLActionEvent(view,event,
                    bindContext.currentXpath,position,bindContext.iViewModel);
            bindContext.iViewModel.getEventBus().post(openURLActionEvent);
        } else if (clickAction.equals("userTrack")){
            UserTrackActionEvent userTrackActionEvent = new UserTrackActionEvent(view,event,
                    bindContext.currentXpath,position,pojo);
            bindContext.iViewModel.getEventBus().post(userTrackActionEvent);
        }
    }
}
