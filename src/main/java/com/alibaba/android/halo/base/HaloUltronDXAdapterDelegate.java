/*
 * Binding runs in an inner holder that builds a DMViewModel for each bind, caches the component's
 * view in the SDK's view manager, renders from either the component's data or its fields as the
 * view manager selects, and reports render timing. Exposure state lives in one CheckExposure owned
 * by the delegate, so every holder it creates shares it, and setCheckExposure or an overridden
 * initCheckExposure can swap it. Status-0 components are hidden and skip both rendering and
 * exposure.
 */
package com.alibaba.android.halo.base;

import android.util.Log;
import android.widget.FrameLayout;

import com.alibaba.android.halo.base.dx.HaloDXUserContext;
import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.monitor.AlarmMonitor;
import com.alibaba.android.halo.base.monitor.FloorType;
import com.alibaba.android.halo.base.utils.HaloExceptionUtil;
import com.alibaba.global.floorcontainer.support.PelriToAdapterDelegate;
import com.alibaba.global.floorcontainer.support.ultron.UltronPelriToAdapterDelegate;
import com.alibaba.global.floorcontainer.support.ultron.UltronFloorViewModel;
import com.alibaba.global.floorcontainer.vm.FloorViewModel;
import com.alibaba.global.floorcontainer.widget.FloorContainerView;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.pelrito.DXRootView;
import com.taobao.android.pelrito.PelriToEngineRouter;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * PelriTo delegate that binds Ultron components to templates, hides status-0 components, and
 * sends exposure tracking once per component key.
 */
public class HaloUltronDXAdapterDelegate extends UltronPelriToAdapterDelegate {
    private final HaloBaseSDK baseSdk;
    private PelriToEngineRouter engine;

    private CheckExposure checkExposure;

    static {
        Dog.watch(358, "com.alibaba.android.halo:base-sdk");
    }

    public HaloUltronDXAdapterDelegate(PelriToEngineRouter engine, HaloBaseSDK sdk, FloorContainerView floorContainerView) {
        super(engine);
        this.engine = engine;
        this.baseSdk = sdk;
        // Built through an overridable method inside the constructor, so an override runs before
        // subclass fields are set.
        this.checkExposure=initCheckExposure();
        // Sets a minimum height on the container's RecyclerView as a side effect of construction.
        floorContainerView.getRecyclerView().setMinimumHeight(100);
    }

    public CheckExposure initCheckExposure(){
        return new CheckExposure();
    }

    public void setCheckExposure(CheckExposure checkExposure) {
        this.checkExposure = checkExposure;
    }

    @Override
    protected PelriToAdapterDelegate.PelriToHolder onCreateViewHolder(FrameLayout rootView) {
        return new HaloDxHolder(rootView, engine);
    }

    class HaloDxHolder extends UltronPelriToAdapterDelegate.Holder {
        private static final String TAG = "HaloDxHolder";
        private HaloDXUserContext haloDXUserContext;
        /**
         * Overwritten on every bind; sendExposureItemEvent reads dmViewModel, so it must run after
         * the assignment in bindPelriTo.
         */
        private DMViewModel dmViewModel;

        static {
            Dog.watch(358, "com.alibaba.android.halo:base-sdk");
        }

        public HaloDxHolder(FrameLayout rootView, PelriToEngineRouter engine) {
            super(rootView, engine);
        }

        @Override
        protected void bindPelriTo(DXRootView rootView, FloorViewModel floorViewModel, int position, List<?> payload) {
            long start=System.currentTimeMillis();
            try {
                // Non-Ultron floor models are only logged; no render start or result is reported
                // for them.
                if (!(floorViewModel instanceof UltronFloorViewModel)) {
                    Log.d(TAG, "bindPelriTo() called 当前楼层的compont为空 View = [" + rootView + "], viewModel = [" + floorViewModel + "], position = [" + position + "], payloads = [" + payload + "]");
                    return;
                }
                IDMComponent component = ((UltronFloorViewModel) floorViewModel).getData();
                dmViewModel = new DMViewModel(component, baseSdk);
                AlarmMonitor.getInstance().commitFloorRenderStart(FloorType.pelrito,dmViewModel.getFloorName());
                haloDXUserContext = new HaloDXUserContext(dmViewModel);
                // Status 0 hides the view without caching, rendering or exposure, yet render
                // success is still reported below.
                if (component.getStatus() == 0) {
                    hidePelriTo(rootView, position);
                } else {
                    // loadFromData on the view manager picks the template input: the component's
                    // data when true, its fields otherwise.
                    showPelriTo(rootView);
                    //缓存组件和view
                    baseSdk.getViewManager().putComponentViewMap(component, rootView);
                    //渲染模板
                    renderPelriTo(rootView,baseSdk.getViewManager().loadFromData()?component.getData():component.getFields(), haloDXUserContext);
                    //渲染成功后，如果有埋点需要上报，出发埋点上报
                    sendExposureItemEvent(component);
                }
                AlarmMonitor.getInstance().commitFloorRenderSuccess(FloorType.pelrito,dmViewModel.getFloorName(),System.currentTimeMillis()-start);
            } catch (Exception e) {
                // The floor name comes from the bound floor model, since dmViewModel may be null or
                // still the previous binding's if DMViewModel construction threw.
                AlarmMonitor.getInstance().commitFloorRenderFailed(FloorType.pelrito,floorViewModel.getFloorName(), HaloExceptionUtil.getStackTrace(e),System.currentTimeMillis()-start);
            }

        }

        /**
         * Sends at most one exposure per component key. If the key is already marked it returns;
         * otherwise the first exposureItem entry becomes a userTrack event flagged fromEvent, with
         * the event's fields as extraParams. The key is marked only after a dispatch, so a
         * component without that event is checked again on its next bind.
         */
        protected void sendExposureItemEvent(IDMComponent component){
            //防止重复发送
            if (checkExposure.needExposure(component)) {
                return ;
            }
            if (dmViewModel.getData().getEvents()!=null) {
                if (dmViewModel.getData().getEvents().containsKey("exposureItem")) {
                    // Only index 0 of the exposureItem array is used, and further entries are
                    // ignored.
                    DMEvent event = new DMEvent(dmViewModel.getData().getEvents().getJSONArray("exposureItem").getJSONObject(0), new ArrayList());
                    BaseEvent baseEvent = new BaseEvent(baseSdk, dmViewModel);
                    baseEvent.setEventType("userTrack")
                            .setExtraData("extraParams", event.getFields())
                            .setExtraData("fromEvent", true)
                            .setEventParams(event);
                    baseSdk.getEventHandler().dispatchEvent(baseEvent);
                    checkExposure.setExposure(component);
                }
            }
        }
    }

    public static class CheckExposure{
        /**
         * Keyed by component key, so components that share a key also share one entry.
         */
        protected HashMap<String,Boolean> cashComponentExposureInfo=new HashMap<>();

        static {
            Dog.watch(358, "com.alibaba.android.halo:base-sdk");
        }

        public void setExposure(IDMComponent component){
            setExposure(component,true);
        }

        /**
         * Passing false clears the mark, so the next bind sends exposure again.
         */
        public void setExposure(IDMComponent component,boolean isExposure){
            cashComponentExposureInfo.put(component.getKey(),isExposure);
        }

        /**
         * Returns true only for a key stored as exposed, and false for unknown keys; for example,
         * after setExposure(c), needExposure(c) is true and sendExposureItemEvent returns early.
         */
        public boolean needExposure(IDMComponent component){
            if (cashComponentExposureInfo.containsKey(component.getKey())){
                return cashComponentExposureInfo.get(component.getKey());
            }
            return false;
        }

    }
}
