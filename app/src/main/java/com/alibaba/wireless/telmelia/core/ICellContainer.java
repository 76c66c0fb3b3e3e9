package com.alibaba.wireless.telmelia.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.alibaba.wireless.trace.YachtTracing;

/**
 * Container lifecycle driven by TelmeLia: onCreate on open, onStart on start, onShow on show,
 * onDismiss once.
 */
public interface ICellContainer {

    void onCreate(Activity activityContext);

    void onStart(Activity activityContext);

    /**
     * Also called when a modal cell moves to a newly resumed activity.
     */
    void onAttach(ViewGroup container);

    void onShow(Activity activityContext, ViewGroup container);

    void onDetach();

    void onDismiss(Activity activityContext);

    TelmeLiaConfig getFloatConfig();

    /**
     * Must match Packet codes for TelmeLia to react to events.
     */
    int getEventHash();

    Object getRenderHand();

    void setYachtTracing(YachtTracing yachtTracing);

    IFloatView getFloatView();

    void setFloatViewProvider(IFloatView.Provider floatViewProvider);

    void addContainerLifeCallBack(IFloatLifeCallBack iFloatContainerLife);

    void renderContent();
}
