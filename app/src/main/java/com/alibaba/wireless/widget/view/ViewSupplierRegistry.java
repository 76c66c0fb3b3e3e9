/*
 * Maps string keys, mostly view class names, to Supplier objects that build a new View on each
 * lookup. The static initializer registers nine suppliers: eight are keyed by ViewClassNames
 * constants and one by a literal class name. Each supplier creates its view with the application
 * context from AppUtil. get looks up the key and calls its supplier, returning null for an unknown
 * key, while register adds or replaces an entry. Each method, including every supplier's get,
 * first checks whether its own $surgeonFlag handles its id ("1" or "2") and dispatches there
 * instead.
 */
package com.alibaba.wireless.widget.view;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;

public final class ViewSupplierRegistry {

    /**
     * A raw, public HashMap with no synchronization, so any caller can change it directly; its
     * values are Supplier instances that get casts back.
     */
    public static final HashMap suppliers = new HashMap();

    public static void register(String str, Supplier<View> supplier) {
        if(InstrumentAPI.support($surgeonFlag,"1")){
            $surgeonFlag.surgeon$dispatch("1",new Object[]{str, supplier});
            return ;
        }
        // put replaces any supplier already stored under the same key, so a later register
        // overrides a built-in entry.
        suppliers.put(str, supplier);
    }

    public static View get(String str) {
        if(InstrumentAPI.support($surgeonFlag,"2")){
            return (View) $surgeonFlag.surgeon$dispatch("2",new Object[]{str});
        }
        // A missing key or a stored null gives null; otherwise the supplier's result is cast to
        // View. With the built-in supplier, two get(noNetViewName) calls construct two separate
        // AlibabaNoNetView objects.
        return suppliers.get(str) == null ? null : (View) ((Supplier) suppliers.get(str)).get();
    }

    private static  transient ISurgeon $surgeonFlag;

    static {
        // Runs once when the class is initialized, so the built-in entries exist before any
        // outside register or get call.
        register(ViewClassNames.noDataViewName, new Supplier<View>() {

            // The covariant return type narrows Supplier<View>.get to the concrete view class, and
            // the view is built against the application context rather than any Activity's.
            public AlibabaNoDataView get() {
                if(InstrumentAPI.support($surgeonFlag,"1")){
                    return (AlibabaNoDataView) $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
                }
                return new AlibabaNoDataView(AppUtil.getApplication().getApplicationContext());
            }
            // Each anonymous supplier has its own $surgeonFlag, checked separately from the
            // registry's.
            private static  transient ISurgeon $surgeonFlag;
        });
        register(ViewClassNames.noNetViewName, new Supplier<View>() {

            public AlibabaNoNetView get() {
                if(InstrumentAPI.support($surgeonFlag,"1")){
                    return (AlibabaNoNetView) $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
                }
                return new AlibabaNoNetView(AppUtil.getApplication().getApplicationContext());
            }
            private static  transient ISurgeon $surgeonFlag;
        });
        register(ViewClassNames.gpsCloseViewName, new Supplier<View>() {

            public AlibabaGPSCloseView get() {
                if(InstrumentAPI.support($surgeonFlag,"1")){
                    return (AlibabaGPSCloseView) $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
                }
                return new AlibabaGPSCloseView(AppUtil.getApplication().getApplicationContext());
            }
            private static  transient ISurgeon $surgeonFlag;
        });
        register(ViewClassNames.gpsFailViewName, new Supplier<View>() {

            public AlibabaGPSFailView get() {
                if(InstrumentAPI.support($surgeonFlag,"1")){
                    return (AlibabaGPSFailView) $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
                }
                return new AlibabaGPSFailView(AppUtil.getApplication().getApplicationContext());
            }
            private static  transient ISurgeon $surgeonFlag;
        });
        register(ViewClassNames.screenPopViewName, new Supplier<View>() {

            public AlibabaScreenPopView get() {
                if(InstrumentAPI.support($surgeonFlag,"1")){
                    return (AlibabaScreenPopView) $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
                }
                return new AlibabaScreenPopView(AppUtil.getApplication().getApplicationContext());
            }
            private static  transient ISurgeon $surgeonFlag;
        });
        register(ViewClassNames.sysLoadingViewName, new Supplier<View>() {

            public AlibabaSysLoadingView get() {
                if(InstrumentAPI.support($surgeonFlag,"1")){
                    return (AlibabaSysLoadingView) $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
                }
                return new AlibabaSysLoadingView(AppUtil.getApplication().getApplicationContext());
            }
            private static  transient ISurgeon $surgeonFlag;
        });
        // This key is a literal rather than a ViewClassNames constant, so it matches
        // AlibabaLoadingView's class name only while that class stays in this package under that
        // name.
        register("com.alibaba.wireless.widget.view.AlibabaLoadingView", new Supplier<View>() {

            public AlibabaLoadingView get() {
                if(InstrumentAPI.support($surgeonFlag,"1")){
                    return (AlibabaLoadingView) $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
                }
                return new AlibabaLoadingView(AppUtil.getApplication().getApplicationContext());
            }
            private static  transient ISurgeon $surgeonFlag;
        });
        register(ViewClassNames.loadingViewNewName, new Supplier<View>() {

            public AlibabaLoadingViewNew get() {
                if(InstrumentAPI.support($surgeonFlag,"1")){
                    return (AlibabaLoadingViewNew) $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
                }
                return new AlibabaLoadingViewNew(AppUtil.getApplication().getApplicationContext());
            }
            private static  transient ISurgeon $surgeonFlag;
        });
        register(ViewClassNames.loadingIconBlackName, new Supplier<View>() {

            public AlibabaLoadingIconBlack get() {
                if(InstrumentAPI.support($surgeonFlag,"1")){
                    return (AlibabaLoadingIconBlack) $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
                }
                return new AlibabaLoadingIconBlack(AppUtil.getApplication().getApplicationContext());
            }
            private static  transient ISurgeon $surgeonFlag;
        });
    }
}
