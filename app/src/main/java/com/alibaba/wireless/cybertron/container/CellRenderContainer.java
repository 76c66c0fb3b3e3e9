/*
 * Hosts the view produced by a SlotSDKInstance inside a FrameLayout. renderByUrl creates the
 * instance, registers this view as its render listener and starts the render. The listener
 * callbacks then swap the produced view in, or hide the container on an exception. Each method
 * first asks InstrumentAPI whether a handler exists for its key; if so, it hands the receiver and
 * arguments to surgeon$dispatch instead of running its own body.
 */
package com.alibaba.wireless.cybertron.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.cybertron.render.IRenderContainer;
import com.alibaba.wireless.cybertron.slot.SlotSDKInstance;

import java.util.Map;

public class CellRenderContainer extends FrameLayout implements IRenderContainer, ICTRenderListener {
    /**
     * Static, so all containers share it; InstrumentAPI.support reads this value to decide whether
     * a method's call is forwarded.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Holds the instance from the latest renderByUrl call; each call replaces it with a new one.
     */
    private CTSDKInstance mInstance;

    @Override // com.alibaba.wireless.cybertron.render.ICTRenderListener
    public void onException(CTSDKInstance cTSDKInstance, String errorCode, String errorMsg) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, cTSDKInstance, errorCode, errorMsg});
            return;
        }
        // An error hides the whole container with GONE, so it takes no layout space, and no method
        // here makes it visible again.
        setVisibility(View.GONE);
    }

    @Override // com.alibaba.wireless.cybertron.render.ICTRenderListener
    public void onViewCreated(CTSDKInstance cTSDKInstance, View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, cTSDKInstance, view});
        } else if (view != null) {
            // The view of an earlier render is replaced, so the container holds one child.
            removeAllViews();
            addView(view);
            // requestLayout makes the parent measure the new child. A null view skips all three
            // steps and keeps any earlier child.
            requestLayout();
        }
    }

    @Override // com.alibaba.wireless.cybertron.render.IRenderContainer
    public void renderByUrl(String bizType, String url, Map<String, String> params, String localData) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, bizType, url, params, localData});
            return;
        }
        // Registration comes before renderByUrl so that callbacks raised during the render already
        // reach this container.
        SlotSDKInstance slotSDKInstance = new SlotSDKInstance(getContext());
        this.mInstance = slotSDKInstance;
        slotSDKInstance.registerRenderListener(this);
        this.mInstance.renderByUrl(bizType, url, params, localData);
    }

    public CellRenderContainer(Context context) {
        super(context);
    }

    public CellRenderContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CellRenderContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override // com.alibaba.wireless.cybertron.render.ICTRenderListener
    public void onRefreshSuccess(CTSDKInstance cTSDKInstance, int actualWidth, int actualHeight) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            // Without a handler for this key, a refresh success does nothing here, and the
            // reported width and height are not applied to the container.
            iSurgeon.surgeon$dispatch("4", new Object[]{this, cTSDKInstance, Integer.valueOf(actualWidth), Integer.valueOf(actualHeight)});
        }
    }

    @Override // com.alibaba.wireless.cybertron.render.ICTRenderListener
    public void onRenderSuccess(CTSDKInstance cTSDKInstance, int actualWidth, int actualHeight) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            // As with onRefreshSuccess, a render success leaves the container unchanged unless a
            // handler exists for this key.
            iSurgeon.surgeon$dispatch("3", new Object[]{this, cTSDKInstance, Integer.valueOf(actualWidth), Integer.valueOf(actualHeight)});
        }
    }
}
