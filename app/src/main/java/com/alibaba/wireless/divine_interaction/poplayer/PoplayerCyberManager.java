/*
 * Sets up the pop-layer's Dinamic support once per process: init runs four registration steps in a
 * fixed order, and registerEventHandler and registerDinamic do work of their own. The event step
 * registers a PoplayerEvent under the "poplayer_event" key and a "ui" plugin factory with
 * PluginCenter. The last step initializes Dinamic with the application. Each method first defers
 * to the $surgeonFlag hook when InstrumentAPI reports support for its id.
 */
package com.alibaba.wireless.divine_interaction.poplayer;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.IPluginFactory;
import com.alibaba.tboot.plugin.PluginCenter;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.cybertEvent.PoplayerEvent;
import com.alibaba.wireless.event.handler.ui.AliUIEventHandler;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.Dinamic;

public class PoplayerCyberManager {
    private static transient ISurgeon $surgeonFlag;
    private static boolean sInit = false;

    public static void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[0]);
        } else if (!sInit) {
            // The flag is set before the steps run, so a later call returns at once even if a step
            // threw. registerDinamic is not wrapped in a catch, so an exception from it reaches
            // the caller of init.
            sInit = true;
            registerComponents();
            registerEventHandler();
            registerViewSync();
            registerDinamic();
        }
    }

    private static void registerDinamic() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[0]);
        } else {
            Dinamic.init(AppUtil.getApplication(), false);
        }
    }

    private PoplayerCyberManager() {
    }

    private static void registerEventHandler() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[0]);
            return;
        }
        try {
            Dinamic.registerEventHandler("poplayer_event", new PoplayerEvent());
            // The factory builds a new AliUIEventHandler on every getPlugin call rather than
            // sharing one handler.
            PluginCenter.getInstance().registerPlugin("ui", new IPluginFactory() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public IPlugin getPlugin() {
                    ISurgeon $surgeon = $surgeonFlag;
                    return InstrumentAPI.support($surgeon, "1") ? (IPlugin) $surgeon.surgeon$dispatch("1", new Object[]{this}) : new AliUIEventHandler();
                }
            });
        } catch (Exception e) {
            // The failure is swallowed, so init still goes on to the later steps. The stack trace
            // is printed only when Global.isDebug() is true.
            if (Global.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    private static void registerComponents() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[0]);
        }
    }

    private static void registerViewSync() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[0]);
        }
    }
}
