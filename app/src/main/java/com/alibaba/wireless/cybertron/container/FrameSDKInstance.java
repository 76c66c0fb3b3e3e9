/*
 * Frame-type instance that lets callers pause and resume its renderer. Both methods act only when
 * the renderer is a FramePageRenderer; any other renderer, or none, makes them do nothing.
 */
package com.alibaba.wireless.cybertron.container;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.render.FramePageRenderer;
import com.alibaba.wireless.cybertron.render.IRenderer;
import com.alibaba.wireless.roc.component.page.PageContext;

import com.alibaba.wireless.cybertron.datasource.IRepertory;

public final class FrameSDKInstance extends CTSDKInstance {
    private static transient ISurgeon $surgeonFlag;

    public FrameSDKInstance(Context context) {
        super(context);
        this.mContainerType = "frame";
    }

    public final void stopRender() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        IRenderer iRenderer = this.renderer;
        // instanceof is false for null, so a missing renderer needs no separate check.
        if (iRenderer instanceof FramePageRenderer) {
            ((FramePageRenderer) iRenderer).pause();
        }
    }

    public final void startRender() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        IRenderer iRenderer = this.renderer;
        // Mirrors stopRender: resume is called only on a FramePageRenderer, and calling
        // startRender without an earlier stopRender still calls resume.
        if (iRenderer instanceof FramePageRenderer) {
            ((FramePageRenderer) iRenderer).resume();
        }
    }

    /**
     * Second constructor, taking a PageContext and an IRepertory; like the Context one, it sets
     * the container type after super.
     */
    public FrameSDKInstance(PageContext context, IRepertory style) {
        super(context, style);
        this.mContainerType = "frame";
    }
}
