/*
 * Registers twelve named IPluginFactory objects with the PluginManager2 singleton. Each factory
 * builds a fresh handler whenever its getPlugin runs. registerPlugin is static and has no guard,
 * so every call repeats all twelve registrations in the same fixed order. How a repeated name is
 * treated is decided inside PluginManager2. EventService.callEvent later passes an event string
 * and an action to the same PluginManager2 singleton. The method and every factory first check
 * their own $surgeonFlag and hand the call to surgeon$dispatch when InstrumentAPI reports support.
 */
package com.alibaba.wireless.event.service;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.mibezo.plugin.IPlugin;
import com.alibaba.mibezo.plugin.IPluginFactory;
import com.alibaba.wireless.event.handler.app.AliASOEventHandler;
import com.alibaba.wireless.event.handler.app.AliAppEventHandler;
import com.alibaba.wireless.event.handler.calendar.AlarmPlugin;
import com.alibaba.wireless.event.handler.contact.AliContactsEventHandler;
import com.alibaba.wireless.event.handler.device.AliHelperEventHandler;
import com.alibaba.wireless.event.handler.device.SystemEventHandler;
import com.alibaba.wireless.event.handler.login.AliLoginEventHandler;
import com.alibaba.wireless.event.handler.pay.AliPayEventHandler;
import com.alibaba.wireless.event.handler.scan.AliScanEventHandler;
import com.alibaba.wireless.event.handler.share.AliShareEventHandler;
import com.alibaba.wireless.event.handler.ut.AliUTEventHandler;
import com.alibaba.wireless.event.handler.ww.AliWWEventHandler;

import app.plugin3.PluginManager2;

public final class EventHandlerRegister {
    private static transient ISurgeon $surgeonFlag;

    public static void registerPlugin() {
        ISurgeon surgeon = $surgeonFlag;
        // When the call is dispatched, none of the registrations below take place.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[0]);
            return;
        }
        // "app" maps to AliAppEventHandler. Only the factory is passed at this point; the handler
        // itself is created later, when getPlugin runs.
        PluginManager2.getInstance().registerPlugin("app", new IPluginFactory() {
            // Every anonymous factory declares its own static flag, separate from the outer
            // class's and from the other factories', so each getPlugin is checked on its own.
            private static transient ISurgeon $surgeonFlag;

            @Override
            public IPlugin getPlugin() {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "1")) {
                    return (IPlugin) surgeon2.surgeon$dispatch("1", new Object[]{this});
                }
                // A new handler is constructed on every getPlugin call, and nothing in this class
                // keeps or reuses it.
                return new AliAppEventHandler();
            }
        });
        // "ASO" maps to AliASOEventHandler, built the same way.
        PluginManager2.getInstance().registerPlugin("ASO", new IPluginFactory() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public IPlugin getPlugin() {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "1")) {
                    return (IPlugin) surgeon2.surgeon$dispatch("1", new Object[]{this});
                }
                return new AliASOEventHandler();
            }
        });
        // "contact" maps to AliContactsEventHandler.
        PluginManager2.getInstance().registerPlugin("contact", new IPluginFactory() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public IPlugin getPlugin() {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "1")) {
                    return (IPlugin) surgeon2.surgeon$dispatch("1", new Object[]{this});
                }
                return new AliContactsEventHandler();
            }
        });
        // "device" is served by AliHelperEventHandler, whose class name does not match the key, so
        // trace this area by the key string.
        PluginManager2.getInstance().registerPlugin("device", new IPluginFactory() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public IPlugin getPlugin() {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "1")) {
                    return (IPlugin) surgeon2.surgeon$dispatch("1", new Object[]{this});
                }
                return new AliHelperEventHandler();
            }
        });
        // "system" maps to SystemEventHandler, a different class from the one registered under
        // "device".
        PluginManager2.getInstance().registerPlugin("system", new IPluginFactory() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public IPlugin getPlugin() {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "1")) {
                    return (IPlugin) surgeon2.surgeon$dispatch("1", new Object[]{this});
                }
                return new SystemEventHandler();
            }
        });
        // "login" maps to AliLoginEventHandler.
        PluginManager2.getInstance().registerPlugin("login", new IPluginFactory() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public IPlugin getPlugin() {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "1")) {
                    return (IPlugin) surgeon2.surgeon$dispatch("1", new Object[]{this});
                }
                return new AliLoginEventHandler();
            }
        });
        // "aliPay" maps to AliPayEventHandler.
        PluginManager2.getInstance().registerPlugin("aliPay", new IPluginFactory() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public IPlugin getPlugin() {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "1")) {
                    return (IPlugin) surgeon2.surgeon$dispatch("1", new Object[]{this});
                }
                return new AliPayEventHandler();
            }
        });
        // "share" maps to AliShareEventHandler.
        PluginManager2.getInstance().registerPlugin("share", new IPluginFactory() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public IPlugin getPlugin() {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "1")) {
                    return (IPlugin) surgeon2.surgeon$dispatch("1", new Object[]{this});
                }
                return new AliShareEventHandler();
            }
        });
        // "ww" maps to AliWWEventHandler.
        PluginManager2.getInstance().registerPlugin("ww", new IPluginFactory() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public IPlugin getPlugin() {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "1")) {
                    return (IPlugin) surgeon2.surgeon$dispatch("1", new Object[]{this});
                }
                return new AliWWEventHandler();
            }
        });
        // "scan" maps to AliScanEventHandler.
        PluginManager2.getInstance().registerPlugin("scan", new IPluginFactory() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public IPlugin getPlugin() {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "1")) {
                    return (IPlugin) surgeon2.surgeon$dispatch("1", new Object[]{this});
                }
                return new AliScanEventHandler();
            }
        });
        // "utLog" maps to AliUTEventHandler.
        PluginManager2.getInstance().registerPlugin("utLog", new IPluginFactory() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public IPlugin getPlugin() {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "1")) {
                    return (IPlugin) surgeon2.surgeon$dispatch("1", new Object[]{this});
                }
                return new AliUTEventHandler();
            }
        });
        // The last registration: "calendar" maps to AlarmPlugin, another case where the class name
        // differs from the key. A new area needs one more registerPlugin call like these, with its
        // own name and factory.
        PluginManager2.getInstance().registerPlugin("calendar", new IPluginFactory() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public IPlugin getPlugin() {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "1")) {
                    return (IPlugin) surgeon2.surgeon$dispatch("1", new Object[]{this});
                }
                return new AlarmPlugin();
            }
        });
    }
}
