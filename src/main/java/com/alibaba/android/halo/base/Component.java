/*
 * Base view holder for native floors: bind takes the Ultron component from the floor model, has
 * the subclass build its view model, records the component-to-view mapping in the SDK's view
 * manager, then calls onBind, reporting render start, success or failure with elapsed time. When
 * the view's context is a LifecycleOwner, each bind also registers the holder as a lifecycle
 * observer, so subclasses can override the empty hook methods to follow the host. The nested
 * factory supplies a tag and creates holders, and NativeAdapterDelegate assigns its view type on
 * registration.
 */
package com.alibaba.android.halo.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.android.halo.base.monitor.AlarmMonitor;
import com.alibaba.android.halo.base.monitor.FloorType;
import com.alibaba.android.halo.base.utils.HaloExceptionUtil;
import com.alibaba.global.floorcontainer.support.ultron.UltronFloorViewModel;
import com.alibaba.global.floorcontainer.vm.FloorViewModel;
import com.alibaba.global.floorcontainer.widget.BaseAdapterDelegate;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.ultron.common.model.IDMComponent;

public abstract class Component<VM extends DMViewModel> extends BaseAdapterDelegate.BaseViewHolder implements LifecycleObserver {
    protected Context context;
    protected VM viewModel;
    protected HaloBaseSDK haloSdk;
    /**
     * Null when the item view's context is not a LifecycleOwner; then bind never registers the
     * lifecycle hooks.
     */
    private LifecycleOwner lifecycleOwner;

    static {
        Dog.watch(358, "com.alibaba.android.halo:base-sdk");
        Dog.watch(1, "androidx.lifecycle:lifecycle-common");
    }

    /**
     * The delegate must already carry its SDK, since haloSdk is read once here and used on every
     * bind.
     */
    public Component(View itemView, NativeAdapterDelegate nativeAdapterDelegate) {
        super(itemView);
        this.context = itemView.getContext();
        if (this.context instanceof LifecycleOwner) {
            lifecycleOwner = (LifecycleOwner) this.context;
        }
        this.haloSdk = nativeAdapterDelegate.getHaloBaseSDK();
    }

    @Override
    public void bind(FloorViewModel floorViewModel) {
        long start = System.currentTimeMillis();
        try {
            // The cast assumes floor models routed here are UltronFloorViewModel; any other type
            // throws ClassCastException, which the catch below reports as a render failure.
            IDMComponent component = ((UltronFloorViewModel) floorViewModel).getData();
            viewModel = createViewModel(component);
            AlarmMonitor.getInstance().commitFloorRenderStart(FloorType.NATIVE, floorViewModel.getFloorName());
            if (lifecycleOwner != null) {
                lifecycleOwner.getLifecycle().addObserver(this);
            }
            haloSdk.getViewManager().putComponentViewMap(component, itemView);
            // onBind runs only after viewModel has been assigned for this floor and its view
            // cached, so subclasses can read viewModel directly.
            onBind();
            AlarmMonitor.getInstance().commitFloorRenderSuccess(FloorType.NATIVE, viewModel.getFloorName(), System.currentTimeMillis() - start);
        } catch (Exception e) {
            // The floor name comes from the bound floor model, since viewModel may be null or
            // still the previous floor's if createViewModel itself threw.
            AlarmMonitor.getInstance().commitFloorRenderFailed(FloorType.NATIVE, floorViewModel.getFloorName(), HaloExceptionUtil.getStackTrace(e), System.currentTimeMillis() - start);
        }
    }

    /**
     * Called once per bind with the floor's component; the result replaces viewModel.
     */
    public abstract VM createViewModel(IDMComponent component);

    public abstract void onBind();

    /**
     * The hooks below are empty defaults and fire only after bind has registered this holder with
     * the lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)

    public void onStop() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
    }

    public abstract static class ComponentFactory<VM extends DMViewModel> {
        /**
         * Placeholder until NativeAdapterDelegate.registerFactory assigns a type of 2 or more;
         * package-private so that delegate can set it.
         */
        int viewType = 1;

        static {
            Dog.watch(358, "com.alibaba.android.halo:base-sdk");
        }

        /**
         * The tag is matched against a floor's name to pick this factory.
         */
        public abstract String getTag();

        public abstract Component<VM> createComponent(ViewGroup parent, NativeAdapterDelegate adapterDelegate);
    }
}
