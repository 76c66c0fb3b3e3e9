/*
 * Configures the Cybertron page framework once per process on top of the DX and PelriTo rendering
 * engine. init runs four steps in a fixed order: initDxEngine registers event handlers, widget
 * builders and expression parsers with the global DX initializer and then fetches the PelriTo
 * engine; registerMonitor builds the shared monitor chain; registerComponent binds container names
 * to component factories; and a remote debug log is installed. Only after these steps does init
 * set sInit. getCybertMonitor is how callers read the monitor, and it builds one on demand if init
 * has not yet run. Each method, including each anonymous supplier's get, first checks its own
 * static $surgeonFlag with InstrumentAPI.support; when that passes, the call goes to
 * surgeon$dispatch instead of running the body.
 */
package com.alibaba.wireless.cybertron;

import android.content.Context;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.v2.component.DXGlobalInitializer;
import com.alibaba.wireless.cybertron.component.banner.CTBannerComponent;
import com.alibaba.wireless.cybertron.component.bottomcontainer.CTBottomContainerComponent;
import com.alibaba.wireless.cybertron.component.container.CTSnackbarContainerComponent;
import com.alibaba.wireless.cybertron.component.list.CTListComponent;
import com.alibaba.wireless.cybertron.component.list.CTPagingListComponent;
import com.alibaba.wireless.cybertron.component.tab.CTTabComponent;
import com.alibaba.wireless.cybertron.dinamic.event.DXCBURemoveComponentEventHandler;
import com.alibaba.wireless.cybertron.pelrito.eventhandler.DXCBUDismissFloatComponentEventHandler;
import com.alibaba.wireless.cybertron.pelrito.eventhandler.DXCBUDismissPopupWindowEventHandler;
import com.alibaba.wireless.cybertron.pelrito.eventhandler.DXCBUOpenPopupWindowEventHandler;
import com.alibaba.wireless.cybertron.pelrito.expression.DXDataParserAppVersionGreaterEqual;
import com.alibaba.wireless.cybertron.pelrito.expression.DXDataParserCBUGetMaskPhone;
import com.alibaba.wireless.cybertron.pelrito.widgetnode.DXCBUCountDownTextViewWidgetNode;
import com.alibaba.wireless.cybertron.pelrito.widgetnode.DXCBUHtmlViewWidgetNode;
import com.alibaba.wireless.cybertron.pelrito.widgetnode.DXTopicTextViewWidgetNode;
import com.alibaba.wireless.cybertron.log.CTRemoteLog;
import com.alibaba.wireless.cybertron.log.CTRemoteLogImp;
import com.alibaba.wireless.cybertron.monitor.CybertMonitorDelegate;
import com.alibaba.wireless.cybertron.monitor.CybertMonitorImp;
import com.alibaba.wireless.cybertron.utils.DXRHBTrackEventHandler;
import com.alibaba.wireless.cybertron.view.AlibabaDXImageViewImpl;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.alibaba.wireless.roc.pelrito.eventhandler.DXCBUOnScrollEventHandler;
import com.alibaba.wireless.roc.pelrito.eventhandler.DXClickTrackEventHandler;
import com.alibaba.wireless.roc.pelrito.eventhandler.DXOnChangeTrackEventHandler;
import com.alibaba.wireless.roc.pelrito.eventhandler.DXOpen_urlEventHandler;
import com.alibaba.wireless.roc.pelrito.eventhandler.DXRequestP4PUrlEventHandler;
import com.alibaba.wireless.roc.pelrito.monitor.DinamicAppMonitorImp;
import com.alibaba.wireless.roc.pelrito.v3.DXLiveImageViewWidgetNode;
import com.alibaba.wireless.roc.monitor.CybertMonitor;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.video.widgetnode.DXCBUVideoPlayerViewWidgetNode;
import com.taobao.android.dinamic.DRegisterCenter;

/**
 * Process-wide Cybertron setup: PelriTo engine, monitor, container components and remote debug
 * log, all guarded by sInit.
 */
public class CybertronConfig {
    public static String LOG_TAG = "cybertron";
    public static String SDK_VERSION = "1.0";
    public static String TEST_PROTOCOL = "{}";
    /**
     * Holds the delegate built by registerMonitor; each run of registerMonitor replaces it with a
     * new instance rather than reusing the old one.
     */
    private static CybertMonitor sCybertMonitor;
    /**
     * Read by getCybertMonitor as well as by init. It is set last, so an exception in any setup
     * step leaves it false and a later init call repeats every step.
     */
    private static boolean sInit;
    private static transient ISurgeon $surgeonFlag;

    /**
     * Synchronized on the class, so callers that arrive at the same time cannot both pass the
     * sInit check and run the setup twice.
     */
    public static synchronized void init(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{context});
        } else if (!sInit) {
            initDxEngine();
            registerMonitor();
            registerComponent();
            CTRemoteLog.setCtRemoteDebugLog(new CTRemoteLogImp());
            sInit = true;
        }
    }

    private static void initDxEngine() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[0]);
            return;
        }
        // Each event handler, widget builder and data parser is registered under a fixed 64-bit
        // key, and build() completes the chained configuration. A new entry has to be appended to
        // the chain before build() to take part.
        DXGlobalInitializer.INSTANCE.withWebImageInterface(new AlibabaDXImageViewImpl()).addEventHandler(5291123183607710316L, new DXOpen_urlEventHandler()).addEventHandler(7097713891614258461L, new DXRequestP4PUrlEventHandler()).addEventHandler(-5446914880765466107L, new DXClickTrackEventHandler()).addEventHandler(3650144270017149477L, new DXOnChangeTrackEventHandler()).addEventHandler(6096040116997215863L, new DXCBUDismissFloatComponentEventHandler()).addEventHandler(8057147733217149015L, new DXCBUDismissPopupWindowEventHandler()).addEventHandler(-5605900953409060086L, new DXCBUOpenPopupWindowEventHandler()).addEventHandler(3643509886256751889L, new DXCBUOnScrollEventHandler()).addEventHandler(-5579211006109836019L, new DXCBURemoveComponentEventHandler()).addEventHandler(-3294795370791166247L, new DXRHBTrackEventHandler()).addWidget(-9189078935924869355L, new DXCBUHtmlViewWidgetNode.Builder()).addWidget(-743283493374811365L, new DXLiveImageViewWidgetNode.Builder()).addWidget(-8270885151439186100L, new DXTopicTextViewWidgetNode.Builder()).addWidget(9044557377704945131L, new DXCBUVideoPlayerViewWidgetNode.Builder()).addWidget(836998307059393231L, new DXCBUCountDownTextViewWidgetNode.Builder()).addParse(857469757958849759L, new DXDataParserAppVersionGreaterEqual()).addParse(-5410022723146541681L, new DXDataParserCBUGetMaskPhone()).build();
        // This DinamicAppMonitorImp is a separate instance from the one that registerMonitor wraps
        // in its monitor chain.
        DRegisterCenter.shareCenter().registerAppMonitor(new DinamicAppMonitorImp());
        // The engine is fetched only after build() has registered everything above, and the
        // returned engine is not stored here.
        RocPelritoManager.getInstance().getPelriToEngine();
    }

    /**
     * Public and not guarded by sInit, so a direct call registers all five names again with new
     * suppliers. No component is built until a supplier's get runs.
     */
    public static void registerComponent() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[0]);
            return;
        }
        // Each supplier creates a fresh component on every get, always from the application's
        // context.
        ComponentRegister.register("CyberTList", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            public CTListComponent get() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    return (CTListComponent) iSurgeon.surgeon$dispatch("1", new Object[]{this});
                }
                // The "CyberTList" name yields the paging subclass CTPagingListComponent rather
                // than a plain CTListComponent.
                return new CTPagingListComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("CyberTTabList", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            public CTTabComponent get() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    return (CTTabComponent) iSurgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new CTTabComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("CyberTBanner", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            public CTBannerComponent get() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    return (CTBannerComponent) iSurgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new CTBannerComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("BottomContainer", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            public CTBottomContainerComponent get() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    return (CTBottomContainerComponent) iSurgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new CTBottomContainerComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("CommonContainer", new Supplier<RocUIComponent>() {
            private static transient ISurgeon $surgeonFlag;

            public CTSnackbarContainerComponent get() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    return (CTSnackbarContainerComponent) iSurgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new CTSnackbarContainerComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
    }

    private static void registerMonitor() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[0]);
            return;
        }
        // A second call only logs here; execution continues and the existing monitor is replaced
        // by a new one.
        if (sCybertMonitor != null) {
            Log.d("CybertronConfig", "sCybertMonitor had been registered");
        }
        // Builds a three-layer chain: CybertMonitorDelegate wraps CybertMonitorImp, which wraps a
        // new DinamicAppMonitorImp.
        sCybertMonitor = new CybertMonitorDelegate(new CybertMonitorImp(new DinamicAppMonitorImp()));
    }

    public static CybertMonitor getCybertMonitor() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (CybertMonitor) iSurgeon.surgeon$dispatch("5", new Object[0]);
        }
        // Until init has set sInit, each call runs registerMonitor again, so successive calls
        // return different monitor instances. Once init has finished, every call returns the
        // instance that init created.
        if (!sInit) {
            Log.d("CybertronConfig", "Have you inited CybertronConfig");
            registerMonitor();
        }
        return sCybertMonitor;
    }
}
