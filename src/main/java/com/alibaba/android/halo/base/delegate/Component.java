package com.alibaba.android.halo.base.delegate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.fancy.FancyAdapter;
import com.alibaba.android.fancy.ultron.UltronComponent;
import com.alibaba.android.fancy.ultron.UltronComponentModel;
import com.alibaba.android.halo.base.HaloEngine;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.avplayer.ExceptionReporter;

import java.util.List;

public abstract class Component<VM extends UltronComponentModel> extends UltronComponent {

    public VM model;
    public final HaloEngine haloEngine;
    public LifecycleOwner lifecycleOwner;

    public Component(@NonNull View itemView, NativeAdapterDelegate nativeAdapterDelegate) {
        super(itemView);
        Context context = itemView.getContext();
        if (context instanceof LifecycleOwner) {
            this.lifecycleOwner = (LifecycleOwner) context;
        }
        this.haloEngine = nativeAdapterDelegate.getHaloEngine();
    }

    public abstract VM createModel(IDMComponent componentData);

    @Override
    public final void bind(Object objData, int index, List payloads, FancyAdapter fancyAdapter) {
        UltronComponentModel data = (UltronComponentModel) objData;
        HaloEngine engine = this.haloEngine;
        try {
            this.model = createModel(data.getData());
            engine.getClass();
            this.model.getComponentName();
            throw null;
        } catch (Exception e) {
            e.printStackTrace();
            engine.getClass();
            this.model.getComponentName();
            ExceptionReporter.report(e);
            throw null;
        }
    }

    @Override
    public final void hideView(UltronComponentModel objData, int index, FancyAdapter fancyAdapter) {
        super.hideView(objData, index, fancyAdapter);
        this.haloEngine.getClass();
        throw null;
    }

    @Override
    public final void showView(UltronComponentModel objData, int index, FancyAdapter fancyAdapter) {
        super.showView(objData, index, fancyAdapter);
        this.haloEngine.getClass();
        throw null;
    }

    public static abstract class ComponentFactory<VM extends UltronComponentModel> {
        public int viewType = 1;

        public abstract Component<VM> createComponent(ViewGroup parent, NativeAdapterDelegate nativeAdapterDelegate);

        public abstract String getName();
    }
}
