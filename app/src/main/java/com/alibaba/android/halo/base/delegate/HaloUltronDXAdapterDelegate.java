/*
 * Adapts Ultron component models to DinamicX-rendered list rows, rendering through a
 * PelriToEngineRouter with a HaloEngine attached. The delegate accepts only plain
 * UltronComponentModel instances and creates one HaloDxHolder per row, built around a new
 * FrameLayout. The holder passes the model's inner JSON data as render data, and an
 * EngineUserContext pairing the engine and model as render params. On show and hide it forwards to
 * each hook the engine returns. Each bind is bracketed by floor-render start, success or failure
 * reports to the engine's alarm monitor.
 */
package com.alibaba.android.halo.base.delegate;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.pelrito.EngineUserContext;

import com.alibaba.android.fancy.FancyAdapter;
import com.alibaba.android.fancy.ultron.UltronComponentModel;
import com.alibaba.android.fancy.ultron.UltronDxAdapterDelegate;
import com.alibaba.android.fancy.ultron.UltronDxComponent;
import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.hook.IComponentHook;
import com.alibaba.android.halo.base.monitor.FloorType;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.PelriToEngineRouter;
import com.taobao.avplayer.ExceptionReporter;

import java.util.List;
import java.util.Objects;

public final class HaloUltronDXAdapterDelegate extends UltronDxAdapterDelegate {

    /**
     * Kept alongside the copy passed to the superclass so createComponent can hand the same router
     * to each new holder.
     */
    public final PelriToEngineRouter dxEngineRouter;
    public final HaloEngine haloEngine;

    public HaloUltronDXAdapterDelegate(PelriToEngineRouter pelriToEngineRouter, HaloEngine haloEngine) {
        super(pelriToEngineRouter);
        this.dxEngineRouter = pelriToEngineRouter;
        this.haloEngine = haloEngine;
    }

    @Override
    public final UltronDxComponent createComponent(ViewGroup parent) {
        // onCreateViewHolder ignores the inflater and view type and ends here, so every row this
        // delegate serves gets the same holder shape: a fresh, empty FrameLayout built from the
        // parent's context.
        return new HaloDxHolder(new FrameLayout(parent.getContext()), dxEngineRouter);
    }

    @Override
    public final boolean accept(Object object) {
        // Compares exact classes, so a subclass of UltronComponentModel is rejected here and left
        // to other delegates; a null object throws NullPointerException.
        return object.getClass() == UltronComponentModel.class;
    }

    @NonNull
    @Override
    public final com.alibaba.android.fancy.Component onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent, int pos) {
        return createComponent(parent);
    }

    /**
     * Non-static inner class, so each holder reads the outer delegate's haloEngine whenever a
     * callback runs.
     */
    public class HaloDxHolder extends UltronDxComponent {
        public HaloDxHolder(@NonNull FrameLayout itemView, PelriToEngineRouter router) {
            super(itemView, router);
        }

        @Override
        public final void hideView(UltronComponentModel objData, int position, FancyAdapter fancyAdapter) {
            super.hideView(objData, position, fancyAdapter);
            HaloEngine engine = HaloUltronDXAdapterDelegate.this.haloEngine;
            // The superclass runs first, so hooks see the row after the base hide handling; hooks
            // run in the order getComponentHooks yields them.
            for (IComponentHook hook : engine.getComponentHooks()) {
                hook.onHide(objData, itemView, engine, position);
            }
        }

        @Override
        public final void showView(UltronComponentModel objData, int position, FancyAdapter fancyAdapter) {
            super.showView(objData, position, fancyAdapter);
            HaloEngine engine = HaloUltronDXAdapterDelegate.this.haloEngine;
            for (IComponentHook hook : engine.getComponentHooks()) {
                hook.onShow(objData, itemView, engine, position);
            }
        }

        @Override
        public final JSONObject getRenderData(UltronComponentModel objData) {
            return objData.getData().getData();
        }

        @Override
        public final Object getRenderParams(UltronComponentModel objData) {
            // A new context is built on each call; handlers such as DXHandleHaloEventEventHandler
            // cast the DinamicX user context back to EngineUserContext to reach the engine and
            // model.
            return new EngineUserContext(HaloUltronDXAdapterDelegate.this.haloEngine, objData);
        }

        @Override
        public final void onBind(UltronComponentModel objData, int index, List<Object> payloads, FancyAdapter fancyAdapter) {
            HaloEngine engine = HaloUltronDXAdapterDelegate.this.haloEngine;
            String name = objData.getComponentName();
            try {
                // Start is reported before the base bind and success only after it returns, so the
                // two reports bracket the DinamicX render of this floor by component name.
                engine.getAlarmMonitor().commitFloorRenderStart(FloorType.PELRITO, name);
                super.onBind(objData, index, payloads, fancyAdapter);
                engine.getAlarmMonitor().commitFloorRenderSuccess(FloorType.PELRITO, name);
            } catch (Exception e) {
                e.printStackTrace();
                // The exception is printed and reported but not rethrown to the adapter;
                // String.valueOf turns a null message into the text "null".
                engine.getAlarmMonitor().commitFloorRenderFailed(FloorType.PELRITO, name, String.valueOf(e.getMessage()));
                ExceptionReporter.report(e);
            }
        }
    }
}
