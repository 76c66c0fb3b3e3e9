/*
 * Picks the implementation for three adapter roles (cell container, pop page, sheet content) from
 * a static registry keyed by the interface's simple name. registerAdapter fills the registry. Each
 * getDefault accessor asks getAdapterImpl for a fresh reflective instance and falls back to the
 * matching Base class when nothing usable comes back. Every method first checks
 * InstrumentAPI.support with its own key; when that holds, it returns whatever surgeon$dispatch
 * yields instead of running its body.
 */
package com.alibaba.wireless.actwindow;

import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.bottomsheet.adapter.BaseSheetContentAdapter;
import com.alibaba.wireless.bottomsheet.adapter.ISheetContentAdapter;
import com.alibaba.wireless.telmelia.adapter.BaseCellContainerAdapter;
import com.alibaba.wireless.telmelia.adapter.ICellContainerAdapter;
import com.alibaba.wireless.popwindow.adapter.BasePopPageAdapter;
import com.alibaba.wireless.popwindow.core.PopWindowCore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ContainerAdapterService {
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "ContainerAdapterService";

    // Adapter interface simple name -> registered implementation class
    private static final Map<String, Class<?>> sAdapterClassMap = new ConcurrentHashMap<>(3);


    public ContainerAdapterService() {

    }

    /**
     * The lookup uses only the simple name, so two interfaces with equal simple names in different
     * packages share one slot. A new instance is built on every call through the no-argument
     * constructor. Any exception from newInstance is logged and becomes null, the same result as
     * an unregistered type.
     */
    private static <T> T getAdapterImpl(Class<T> adapter) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (T) surgeon.surgeon$dispatch("1", new Object[]{adapter});
        } else {
            Class<?> clz = sAdapterClassMap.get(adapter.getSimpleName());
            if (clz != null) {
                try {
                    return (T) clz.newInstance();
                } catch (Exception e) {
                    Log.e(TAG, "getAdapterImpl error: " + e.getMessage());
                    return null;
                }
            } else {
                return null;
            }
        }
    }

    /**
     * A later registration for the same simple name replaces the earlier one. The implementation
     * needs an accessible no-argument constructor, or getAdapterImpl will log and return null for
     * it.
     */
    public static void registerAdapter(Class<?> adapter, Class<?> adapterImpl) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2")) {
            sAdapterClassMap.put(adapter.getSimpleName(), adapterImpl);
        } else {
            surgeon.surgeon$dispatch("2", new Object[]{adapter, adapterImpl});
        }
    }

    public static ICellContainerAdapter getDefaultCellContainerAdapter() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ICellContainerAdapter) surgeon.surgeon$dispatch("3", new Object[0]);
        } else {
            ICellContainerAdapter cellContainerAdapter = getAdapterImpl(ICellContainerAdapter.class);
            if (cellContainerAdapter != null) {
                return cellContainerAdapter;
            } else {
                // This fallback is used when no class is registered or instantiation failed, and
                // it is a new object on each call.
                return new BaseCellContainerAdapter();
            }
        }
    }

    public static PopWindowCore getDefaultPopPageAdapter() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (PopWindowCore) surgeon.surgeon$dispatch("4", new Object[0]);
        } else {
            // The lookup key is PopWindowCore's simple name, so an override must be registered
            // under PopWindowCore to replace the BasePopPageAdapter fallback.
            PopWindowCore adapter = getAdapterImpl(PopWindowCore.class);
            if (adapter != null) {
                return adapter;
            } else {
                return new BasePopPageAdapter();
            }
        }
    }

    public static ISheetContentAdapter getDefaultSheetContentAdapter() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (ISheetContentAdapter) surgeon.surgeon$dispatch("5", new Object[0]);
        } else {
            ISheetContentAdapter adapter = getAdapterImpl(ISheetContentAdapter.class);
            if (adapter != null) {
                return adapter;
            } else {
                return new BaseSheetContentAdapter();
            }
        }
    }

}
