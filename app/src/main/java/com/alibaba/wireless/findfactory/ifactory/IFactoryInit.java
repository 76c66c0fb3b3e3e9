/*
 * Registers the countdown widget builder with the Pelrito engine and registers a supplier that
 * builds the tab component under the key "CyberTTabList". The static sInit flag makes every call
 * after the first one return without doing anything. The supplier builds a new
 * IFactoryTabComponent on the application context each time get is called.
 */
package com.alibaba.wireless.findfactory.ifactory;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.findfactory.ifactory.component.tab.IFactoryTabComponent;
import com.alibaba.wireless.findfactory.ifactory.dx3.DXAMiFactoryCountDownViewWidgetNode;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.util.AppUtil;

/**
 * @Des 落地页组件和dx组件初始化
 **/
public class IFactoryInit {

    private static transient ISurgeon $surgeonFlag;
    private static boolean sInit;

    public static void init() {
        ISurgeon iSurgeon = $surgeonFlag;
        // If the $surgeonFlag hook supports key "1", the whole call goes to surgeon$dispatch and
        // the local setup below is skipped, including setting sInit.
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[0]);
            return;
        }

        if (sInit) {
            return;
        }
        // The flag is set before the two registrations run, so later calls skip both of them.
        sInit = true;
        recognizeWidget();
        registerComponent();
    }

    private static void recognizeWidget() {
        // Registers the countdown widget node's builder under a fixed numeric id on the engine
        // held by RocPelritoManager.
        RocPelritoManager.getInstance().getPelriToEngine()
                .registerWidget(1432411486819164450L,
                        new DXAMiFactoryCountDownViewWidgetNode.Builder());
    }

    private static void registerComponent() {
        ComponentRegister.register("CyberTTabList", new Supplier<RocUIComponent>() {

            private static transient ISurgeon $surgeonFlag;

            @Override
            public IFactoryTabComponent get() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    return (IFactoryTabComponent) iSurgeon.surgeon$dispatch("1", new Object[]{this});
                }

                // Each get call builds a new component on the application context, not on an
                // activity context.
                return new IFactoryTabComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
    }
}
