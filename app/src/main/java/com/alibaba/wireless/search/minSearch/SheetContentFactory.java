/*
 * Sheet adapter that leaves onCreate to DefaultSheetAdapter and supplies a MiniSearchSheet, built
 * from the sheet's handler and config, as the custom content. Each method first yields to the
 * instrumentation hook when that hook accepts the method's id.
 */
package com.alibaba.wireless.search.minSearch;

import android.app.Activity;
import android.os.Handler;

import app.sheet.DefaultSheetAdapter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.bottomsheet.container.ISheetContent;
import com.alibaba.wireless.bottomsheet.core.SheetConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Mini搜索浮层内容工厂
 */
public final class SheetContentFactory extends DefaultSheetAdapter {

    private static transient ISurgeon $surgeonFlag;

    @Override
    @Nullable
    public final ISheetContent onCreate(@Nullable Activity activity, @Nullable SheetConfig config, @Nullable Handler handler) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (ISheetContent) $surgeonFlag.surgeon$dispatch("1",new Object[]{this,activity,config,handler});
        }
        return super.onCreate(activity, config, handler);
    }

    @Override
    @NotNull
    public final ISheetContent createCustomContent(@Nullable Activity activity, @Nullable SheetConfig config, @Nullable Handler handler) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (ISheetContent) $surgeonFlag.surgeon$dispatch("2",new Object[]{this,activity,config,handler});
        }
        // A new sheet is built on every call, and the handler is passed before the config, the
        // reverse of this method's parameter order.
        return new MiniSearchSheet(handler, config);
    }
}
