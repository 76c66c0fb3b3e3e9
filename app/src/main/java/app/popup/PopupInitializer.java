/*
 * Wires popup, drawer, sheet, tracing and APM pieces into their registries in one pass through
 * registerAll, reached through the eagerly built shared instance. The helper classes in this
 * package are created and handed over here: the top-activity provider, the drawer plugin factory
 * and the span adapter. Nothing is returned or kept here; the effect lives in the registries that
 * receive these objects.
 */
package app.popup;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.actwindow.apm.YachtApmHelper;
import com.alibaba.wireless.actwindow.bridge.AliPopupMessageBridge;
import com.alibaba.wireless.actwindow.bridge.DXAliPopupMessageEventHandler;
import com.alibaba.wireless.bottomsheet.adapter.ISheetContentAdapter;
import com.alibaba.wireless.cybertron.dialog.AliDrawerHandler;
import com.alibaba.wireless.telmelia.adapter.ICellContainerAdapter;
import com.alibaba.wireless.popwindow.core.PopWindowCore;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.alibaba.wireless.semifloat.SemiFloatBuilder;
import com.alibaba.wireless.trace.YachtSpan;
import com.taobao.monitor.procedure.ViewToken;

import ability.core.ClassRegistry;
import ability.event.PageEventAbility;
import app.adapter.AdapterRegistry;
import app.sheet.DefaultSheetAdapter;
import telmelia.DispatchingCellAdapter;
import app.plugin3.PluginManager2;
import popwindow.cybert.PopWindowFactory;
import com.alibaba.wireless.telmelia.debug.TelmeLiaDebug;

public final class PopupInitializer {
    private static transient ISurgeon $surgeonFlag;
    public static final PopupInitializer INSTANCE = new PopupInitializer();

    public static PopupInitializer getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (PopupInitializer)surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return INSTANCE;
    }

    public final void registerAll() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Each framework interface is bound to the implementation class that the adapter registry
        // will create for it.
        AdapterRegistry.registerAdapter(PopWindowCore.class, PopWindowFactory.class);
        AdapterRegistry.registerAdapter(ICellContainerAdapter.class, DispatchingCellAdapter.class);
        AdapterRegistry.registerAdapter(ISheetContentAdapter.class, DefaultSheetAdapter.class);
        SemiFloatBuilder.useSemiFloatActivity();
        YachtApmHelper.setIgnoreView(ViewToken.APM_VIEW_TOKEN);
        YachtApmHelper.setTopActivityProvider(new ActivityTopProvider());

        // The drawer is registered twice under the same name, once as a WindVane plugin class and
        // once as a factory in the second plugin manager, so both lookups find it by AliDrawer.
        WVPluginManager.registerPlugin("AliDrawer", AliDrawerHandler.class);
        PluginManager2.getInstance().registerPlugin("AliDrawer", new DrawerPluginFactory());

        AliPopupMessageBridge.register();

        // The event handler and the ability share the same PelriTo event id.
        RocPelritoManager.getInstance()
                .getPelriToEngine()
                .registerEventHandler(6248282704445726718L, new DXAliPopupMessageEventHandler());
        // The ability registry takes the id as a decimal string, while the engine above takes it
        // as a long.
        ClassRegistry.add("6248282704445726718", new PageEventAbility.PageEventAbilityBuilder());

        TelmeLiaDebug.init();

        YachtSpan.setAdapter(new YachtSpanAdapter());
    }
}
