/*
 * Maps adapter interfaces to implementation classes and builds a new instance on each lookup,
 * keyed by the interface's simple name. registerAdapter stores a class, and getAdapter creates an
 * instance through its no-arg constructor. The three typed getters fall back to a built-in default
 * class when nothing is registered or construction fails. Every method first hands the call to the
 * static ISurgeon handler when InstrumentAPI reports support for that method's id string, and
 * returns the handler's result instead.
 */
package app.adapter;


import android.util.Log;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import popwindow.cybert.DefaultPopWindowAdapter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.bottomsheet.adapter.ISheetContentAdapter;
import com.alibaba.wireless.telmelia.adapter.ICellContainerAdapter;
import com.alibaba.wireless.popwindow.core.PopWindowCore;

import app.sheet.H5SheetAdapter;

import telmelia.H5CellAdapter;

import java.util.concurrent.ConcurrentHashMap;

public final class AdapterRegistry {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Keys are simple names only, so two interfaces with the same simple name in different
     * packages share one slot.
     */
    public static final ConcurrentHashMap<String, Class> adaptersByName = new ConcurrentHashMap<>(3);

    @Nullable
    public static <T> T getAdapter(Class<T> adapterKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (T) surgeon.surgeon$dispatch("1", new Object[]{adapterKey});
        }
        // A lookup builds a new object every call; nothing is cached, so callers must not expect
        // the same instance twice.
        Class implClass = adaptersByName.get(adapterKey.getSimpleName());
        if (implClass != null) {
            try {
                // Needs an accessible no-arg constructor; any exception, including a failed cast
                // target, is logged and turned into null.
                return (T) implClass.newInstance();
            } catch (Exception e) {
                Log.e("ContainerAdapterService", "getAdapterImpl error: " + e.getMessage());
                return null;
            }
        } else {
            return null;
        }
    }

    @NonNull
    public static ICellContainerAdapter getCellContainerAdapter() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ICellContainerAdapter) surgeon.surgeon$dispatch("3", new Object[0]);
        }
        ICellContainerAdapter adaptor = getAdapter(ICellContainerAdapter.class);
        if (adaptor != null) {
            return adaptor;
        } else {
            // Null from getAdapter covers both "not registered" and "construction failed", and
            // both reach this default.
            return new H5CellAdapter();
        }
    }

    @NonNull
    public static PopWindowCore getPopWindowAdapter() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (PopWindowCore) surgeon.surgeon$dispatch("4", new Object[0]);
        }
        PopWindowCore adaptor = getAdapter(PopWindowCore.class);
        if (adaptor != null) {
            return adaptor;
        } else {
            return new DefaultPopWindowAdapter();
        }
    }

    @NonNull
    public static ISheetContentAdapter getSheetContentAdapter() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (ISheetContentAdapter) surgeon.surgeon$dispatch("5", new Object[0]);
        }
        ISheetContentAdapter adaptor = getAdapter(ISheetContentAdapter.class);
        if (adaptor != null) {
            return adaptor;
        } else {
            return new H5SheetAdapter();
        }
    }

    public static void registerAdapter(@NonNull Class<?> adapterKey, @NonNull Class<?> implClass) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{adapterKey, implClass});
            return;
        }
        // A later registration for the same simple name replaces the earlier class without
        // warning.
        adaptersByName.put(adapterKey.getSimpleName(), implClass);
    }
}
