/*
 * Keeps a static map from CommonViewContexts keys to factories that build a fresh status view on
 * each request. It also offers shortcut methods that ask an ICommonView to show one of those keys
 * or to dismiss. The static block fills the map with nine factories when the class is first
 * loaded, and register can add or replace entries later. Every built-in factory builds its view
 * from the application context, so the views are not tied to any Activity.
 */
package com.alibaba.wireless.widget.view;

import android.view.View;

import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

public class CommonViewManager {

    /**
     * Shared by all callers and not synchronized; being a HashMap, a second register with the same
     * key replaces the earlier factory.
     */
    protected static Map<String, Supplier<View>> registry = new HashMap<String, Supplier<View>>();
    static {
        // Each factory builds a new instance per call instead of caching one, so two get calls
        // with the same key return two separate views.
        register(CommonViewContexts.NO_DATA, new Supplier<View>(){
            @Override
            public AlibabaNoDataView get() {
                return new AlibabaNoDataView(AppUtil.getApplication().getApplicationContext());
            }
        });

        register(CommonViewContexts.NO_NET, new Supplier<View>(){
            @Override
            public AlibabaNoNetView get() {
                return new AlibabaNoNetView(AppUtil.getApplication().getApplicationContext());
            }
        });

        register(CommonViewContexts.GPS_NO_OPEN, new Supplier<View>(){
            @Override
            public AlibabaGPSCloseView get() {
                return new AlibabaGPSCloseView(AppUtil.getApplication().getApplicationContext());
            }
        });

        register(CommonViewContexts.GPS_FAILED, new Supplier<View>(){
            @Override
            public AlibabaGPSFailView get() {
                return new AlibabaGPSFailView(AppUtil.getApplication().getApplicationContext());
            }
        });

        register(CommonViewContexts.SCREEN_POP, new Supplier<View>(){
            @Override
            public AlibabaScreenPopView get() {
                return new AlibabaScreenPopView(AppUtil.getApplication().getApplicationContext());
            }
        });

        register(CommonViewContexts.LOADING_SYS, new Supplier<View>(){
            @Override
            public AlibabaSysLoadingView get() {
                return new AlibabaSysLoadingView(AppUtil.getApplication().getApplicationContext());
            }
        });

        register(CommonViewContexts.LOADING, new Supplier<View>(){
            @Override
            public AlibabaLoadingView get() {
                return new AlibabaLoadingView(AppUtil.getApplication().getApplicationContext());
            }
        });
        register(CommonViewContexts.LOADING_NEW, new Supplier<View>(){
            @Override
            public AlibabaLoadingViewNew get() {
                return new AlibabaLoadingViewNew(AppUtil.getApplication().getApplicationContext());
            }
        });
        register(CommonViewContexts.LOADING_ICON_BLACK, new Supplier<View>(){
            @Override
            public AlibabaLoadingIconBlack get() {
                return new AlibabaLoadingIconBlack(AppUtil.getApplication().getApplicationContext());
            }
        });

    }

    /**
     * Public, so other code can override a built-in entry: registering a custom factory under
     * NO_DATA makes get(NO_DATA) return that view instead of AlibabaNoDataView.
     */
    public static void register(String type, Supplier<View> view) {
        registry.put(type, view);
    }

    /**
     * Returns null for a key with no factory instead of throwing; otherwise it runs the factory,
     * so the caller gets a new View each time.
     */
    public static View get(String type) {
        return registry.get(type) == null ? null : registry.get(type).get();
    }


    /**
     * These helpers pass a key to the ICommonView and return whatever its show call returns; which
     * view appears depends on that implementation.
     */
    public static BaseCommonView showNoNetView(ICommonView view) {
        return view.show(CommonViewContexts.NO_NET);
    }

    public static BaseCommonView showLoadingView(ICommonView view) {
        return view.show(CommonViewContexts.LOADING);
    }

    public static BaseCommonView showNoDataView(ICommonView view) {
        return view.show(CommonViewContexts.NO_DATA);
    }
    public static BaseCommonView showGPSFailedView(ICommonView view) {
        return view.show(CommonViewContexts.GPS_FAILED);
    }
    public static BaseCommonView showGPSNoOpenView(ICommonView view) {
        return view.show(CommonViewContexts.GPS_NO_OPEN);
    }
    public static BaseCommonView showLoadingSysView(ICommonView view) {
        return view.show(CommonViewContexts.LOADING_SYS);
    }

    public static BaseCommonView showScreenPopView(ICommonView view) {
        return view.show(CommonViewContexts.SCREEN_POP);
    }

    /**
     * Hands dismissal straight to the ICommonView, which must not be null.
     */
    public static void dismissCommonView(ICommonView view) {
        view.dismiss();
    }

}
