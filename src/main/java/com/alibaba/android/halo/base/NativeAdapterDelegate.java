/*
 * Maps native floors to component factories: each registered factory gets a numeric view type and
 * is indexed both by its tag and by that type. getItemViewType claims a floor only when its floor
 * type is "native" and its floor name matches a registered tag. onCreateViewHolder then asks the
 * factory for that type to build the holder, passing this delegate so the holder can reach the
 * SDK.
 */
package com.alibaba.android.halo.base;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.global.floorcontainer.vm.FloorViewModel;
import com.alibaba.global.floorcontainer.widget.BaseAdapterDelegate;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;

/**
 * 用于渲染Native组件
 * 如果要显示自定义的native模板，hasmap的key必须是模板名
 */
public class NativeAdapterDelegate extends BaseAdapterDelegate<Component<DMViewModel>> {
    private static final String TYPE = "native";
    private int nextViewType = 1;
    private HashMap<String, Component.ComponentFactory<DMViewModel>> factoryMapByTag = new HashMap<>();
    private HashMap<Integer, Component.ComponentFactory<DMViewModel>> factoryMapByViewType = new HashMap<>();
    private HaloBaseSDK haloBaseSDK;

    static {
        Dog.watch(358, "com.alibaba.android.halo:base-sdk");
    }

    public NativeAdapterDelegate(HaloBaseSDK haloBaseSDK) {
        this.haloBaseSDK = haloBaseSDK;
    }

    public HaloBaseSDK getHaloBaseSDK() {
        return haloBaseSDK;
    }

    public <VM extends DMViewModel> void registerFactory(Component.ComponentFactory<VM> factory) {
        // View types start at 2 and go up with each registration, skipping types already in the
        // (possibly shared) type map; a repeat tag gets a new type and the old type's entry stays.
        do {
            factory.viewType = ++nextViewType;
        } while (factoryMapByViewType.containsKey(factory.viewType));
        factoryMapByTag.put(factory.getTag(), (Component.ComponentFactory<DMViewModel>) factory);
        factoryMapByViewType.put(factory.viewType, (Component.ComponentFactory<DMViewModel>) factory);
    }

    /**
     * Removes the tag and its current view type; an older type left over from a repeat tag stays
     * mapped.
     */
    public void unregisterFactory(String tag) {
        Component.ComponentFactory<DMViewModel> componentFactory = factoryMapByTag.remove(tag);
        factoryMapByViewType.remove(componentFactory.viewType);
    }

    /**
     * Adopts the other delegate's maps by reference, so later registrations on either delegate are
     * seen by both, while nextViewType stays separate for each instance.
     */
    public void registerFactorys(NativeAdapterDelegate nativeAdapterDelegate) {
        factoryMapByTag = nativeAdapterDelegate.factoryMapByTag;
        factoryMapByViewType = nativeAdapterDelegate.factoryMapByViewType;
    }

    public int getItemViewTypeByTag(String tag) {
        Component.ComponentFactory<DMViewModel> factory = factoryMapByTag.get(tag);
        return factory.viewType;
    }

    @Override
    public Component<DMViewModel> onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType must be one that registerFactory handed out.
        return factoryMapByViewType.get(viewType).createComponent(parent, NativeAdapterDelegate.this);
    }

    @Override
    public Integer getItemViewType(FloorViewModel floorViewModel) {
        // Returns null when the floor type is not "native" or no factory has the floor's name as
        // its tag; for example, a native floor whose name matches a factory registered with type 3
        // yields 3.
        return TextUtils.equals(TYPE, floorViewModel.getFloorType()) && factoryMapByTag.get(floorViewModel.getFloorName()) != null ? factoryMapByTag.get(floorViewModel.getFloorName()).viewType : null;
    }
}
