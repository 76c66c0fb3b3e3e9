/*
 * Registers the member module with the app's frameworks: a WindVane plugin, three named
 * RocUIComponent suppliers, click and red-packet event handlers on the shared PelriTo engine, and
 * the same handlers plus two native views on the v2 renderer. initPlugins guards this with
 * registered and then calls registerComponents. Both methods are synchronized on the class, so
 * concurrent callers run one at a time. When the ISurgeon in $surgeonFlag supports a step's key,
 * surgeon$dispatch runs in place of that step's body.
 */
package valdenor.registry;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.v2.component.ComponentRenderer;
import com.alibaba.wireless.cyber.v2.component.NativeComponentManager;
import com.alibaba.wireless.valdenor.common.AliMemberHandler;
import com.alibaba.wireless.valdenor.common.DXCBUMemberReceiveRedPacketEventHandler;
import com.alibaba.wireless.valdenor.common.DXCBUMemberReceiveRedPacketV2EventHandler;
import com.alibaba.wireless.valdenor.common.DXCBUPlusVipAddCarEventHandler;
import com.alibaba.wireless.valdenor.common.DXValdenor_on_clickEventHandler;
import com.alibaba.wireless.valdenor.component.banner.ValdeNorBannerComponent;
import com.alibaba.wireless.valdenor.v2.tab.MemberTabPager;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.util.AppUtil;

public final class ValdeNorRegistrar {

    private static transient ISurgeon $surgeonFlag;
    /**
     * initPlugins sets this before any registration runs, so a later call returns early even if
     * the first one threw part way through; registerComponents does not read it.
     */
    public static boolean registered;

    public static synchronized void initPlugins() {
        ISurgeon iSurgeon = $surgeonFlag;
        // Key "1" replaces the whole method, including the registered check and the flag update.
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[0]);
            return;
        }

        if (registered) {
            return;
        }
        registered = true;
        ISurgeon iSurgeon2 = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon2, "2")) {
            iSurgeon2.surgeon$dispatch("2", new Object[0]);
        } else {
            // Registers AliMemberHandler as a WindVane plugin under the name "AliValdeNor".
            WVPluginManager.registerPlugin("AliValdeNor", AliMemberHandler.class);
        }

        // Component registration still runs when key "2" has taken over the plugin step.
        registerComponents();
    }

    public static synchronized void registerComponents() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[0]);
        } else {

            // Each name maps to a supplier, and every get call builds a fresh component on the
            // application context.
            ComponentRegister.register("valdenor_tab_component", new ValdeNorComponentSupplier());
            ComponentRegister.register("member_shop_page_view", new PlusVipTopViewSupplier());
            ComponentRegister.register("member_shop_list_grid_recommone_view", new Supplier<RocUIComponent>() {
                // This anonymous supplier has its own $surgeonFlag, separate from the registrar's,
                // so its key "1" is checked on its own.
                private static transient ISurgeon $surgeonFlag;

                @Override
                public ValdeNorBannerComponent get() {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "1")) {
                        return (ValdeNorBannerComponent) iSurgeon.surgeon$dispatch("1", new Object[]{this});
                    } else {
                        return new ValdeNorBannerComponent(AppUtil.getApplication().getApplicationContext());
                    }
                }
            });

            // Event handlers go on the shared PelriTo engine; the long ids must match the ones
            // registered with the v2 renderer below.
            RocPelritoManager.getInstance().getPelriToEngine()
                .registerEventHandler(
                    4156281388393972966L,
                    new DXValdenor_on_clickEventHandler()
                );

            RocPelritoManager.getInstance().getPelriToEngine()
                .registerEventHandler(
                    -518814586156812324L,
                    new DXCBUPlusVipAddCarEventHandler()
                );

            RocPelritoManager.getInstance().getPelriToEngine()
                .registerEventHandler(
                    1857086273543596417L,
                    new DXCBUMemberReceiveRedPacketEventHandler()
                );

            RocPelritoManager.getInstance().getPelriToEngine()
                .registerEventHandler(
                    -7567921173122222069L,
                new DXCBUMemberReceiveRedPacketV2EventHandler()
                );

            // v2
            // 页面统一渲染回调
            NativeComponentManager.INSTANCE.register(
                "roc_default_pelrito_engine",
                "default",
                "member_shop_page_view",
                new PlusVipTopPageViewFactory()
            );

            // 底部 tab
            NativeComponentManager.INSTANCE.register(
                "roc_default_pelrito_engine",
                "default",
                "valdenor_tab_component",
                MemberTabPager::new
            );

            // 事件回调
            ComponentRenderer renderer = ComponentRenderer.INSTANCE;
            // Each registration creates a new handler instance, so the PelriTo engine and the v2
            // renderer never share one handler object for the same id.
            renderer.getDxRenderer().register(
                "roc_default_pelrito_engine",
                "default",
                4156281388393972966L,
                new DXValdenor_on_clickEventHandler()
            );
            renderer.getDxRenderer().register(
                    "roc_default_pelrito_engine",
                    "default",
                    -518814586156812324L,
                    new DXCBUPlusVipAddCarEventHandler()
            );
            renderer.getDxRenderer().register(
                    "roc_default_pelrito_engine",
                    "default",
                    1857086273543596417L,
                new DXCBUMemberReceiveRedPacketEventHandler()
            );
            renderer.getDxRenderer().register(
                    "roc_default_pelrito_engine",
                    "default",
                    -7567921173122222069L,
                new DXCBUMemberReceiveRedPacketV2EventHandler()
            );

        }
    }
}
