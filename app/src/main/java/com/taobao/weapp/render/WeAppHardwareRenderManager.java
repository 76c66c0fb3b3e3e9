/*
 * Tells the engine once, when the root view first completes a global layout, and keeps a list of
 * components to be told the final render state. setRootView must be called for the layout signal
 * to fire. Registering and notifying observers work independently of it.
 */
package com.taobao.weapp.render;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppComponent;

import java.util.ArrayList;
import java.util.List;

public class WeAppHardwareRenderManager {
    
    private Activity mContext;
    protected boolean isFinish;
    protected List<WeAppComponent> mRenderFinishObservers;
    protected WeAppEngine mEngine;
    
    public WeAppHardwareRenderManager(Activity context, WeAppEngine engine) {
        mEngine = engine;
    }

    public void setRootView(View rootView){
        listenLayout(mContext, rootView);
    }
    
    protected void listenLayout(Activity activity, View rootView) {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener stays attached and fires on every layout pass, so isFinish
                    // limits the engine callback to the first pass.
                    if (!isFinish) {
                        isFinish = true;
                        if (mEngine != null) {
                            mEngine.onHardwareRenderFinish();
                        }
                    }
                }
            });
    }
    
    public void registerRenderFinishObserver(WeAppComponent wac){
        // The list is created on first registration. A component added twice is notified once per
        // entry.
        if(mRenderFinishObservers == null){
            mRenderFinishObservers = new ArrayList<WeAppComponent>();
        }
        mRenderFinishObservers.add(wac);
    }
    
    public void notifyRenderFinishObserver(RenderState state){
        if(mRenderFinishObservers != null){
            for (WeAppComponent wac : mRenderFinishObservers) {
                if(wac != null){
                    wac.onFinishRender(state);
                }
            }
        }
    }
    
    public void destroy(){
        // Only the observers are cleared; the layout listener stays on the root view.
        if(mRenderFinishObservers != null) {
            mRenderFinishObservers.clear();
        }
    }
    
    public static enum RenderState{
        NORMOL,
        ERROR
    }
}
