/*
 * Header container that renders a remote slot page through a SlotSDKInstance and hosts the
 * resulting view. renderByUrl creates the instance and registers this object as its listener. The
 * instance then calls back onViewCreated, which adds the view and runs the optional render
 * callback, or onException, which hides the container. needShow always returns true.
 */
package com.alibaba.wireless.im.ui.chat.view;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.cybertron.render.IRenderContainer;
import com.alibaba.wireless.cybertron.slot.SlotSDKInstance;
import com.alibaba.wireless.im.ui.chat.title.BaseTopSubView;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.Map;

public   class IMSlotRenderContainer extends BaseTopSubView implements IRenderContainer, ICTRenderListener {

    private CTSDKInstance mInstance;
    //视图创建并添加之后，执行runnable
    private Runnable runnable;

    public IMSlotRenderContainer(Context context) {
        super(context);
    }

    public IMSlotRenderContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMSlotRenderContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void renderByUrl(String key, String url, Map<String, String> pageParams, String searchArgs) {
        // Each call builds a fresh instance bound to the application context, replacing any
        // earlier one held in mInstance.
        PageContext pageContext = new PageContext(AppUtil.getApplication());
        mInstance = new SlotSDKInstance(pageContext);
        mInstance.registerRenderListener(this);
        mInstance.renderByUrl(key, url, pageParams, searchArgs);
    }

    public void setRenderCallback(Runnable callback) {
        runnable = callback;
    }

    @Override
    public void onViewCreated(CTSDKInstance ctsdkInstance, View view) {
        if (view == null) {return;}
        // Layout params of another type are rewrapped as FrameLayout.LayoutParams, keeping width
        // and height; a view without params is added as it is.
        if (view.getLayoutParams() != null && !(view.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            view.setLayoutParams(new FrameLayout.LayoutParams(view.getLayoutParams()));
        }
        addView(view);
        requestLayout();
        if (runnable != null) {runnable.run();}
    }



    @Override
    public boolean needShow() {
        return true;
    }

    @Override
    public void onException(CTSDKInstance ctsdkInstance, String errorCode, String msg) {
        // Visibility is changed directly only on the main thread; from any other thread the change
        // is posted through Handler_.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            setVisibility(GONE);
        } else {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                }
            });
        }
    }

    @Override
    public void onRenderSuccess(CTSDKInstance ctsdkInstance, int i, int i1) {

    }

    @Override
    public void onRefreshSuccess(CTSDKInstance ctsdkInstance, int i, int i1) {

    }
}
