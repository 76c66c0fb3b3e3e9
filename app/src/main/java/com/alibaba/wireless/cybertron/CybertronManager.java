/*
 * Sets up the rendering framework once per process: registers event handlers, custom widgets and
 * expression parsers with the global DX initializer, installs the Dinamic monitor, creates the
 * shared page monitor, maps component names to factories and sets the error logger. init and
 * getMonitor share the class lock, and both create the monitor only while the static field is
 * still null, so whichever runs first builds it and the other reuses it. The initialized flag is
 * set last, so init turns into a no-op only after every step has finished.
 */
package com.alibaba.wireless.cybertron;

import android.content.Context;

import com.alibaba.wireless.cyber.v2.component.DXGlobalInitializer;
import com.alibaba.wireless.cybertron.component.tab.TabListLoader;
import com.alibaba.wireless.cybertron.dinamic.event.DXCBURemoveComponentEventHandler;
import com.alibaba.wireless.cybertron.pelrito.eventhandler.DXCBUDismissFloatComponentEventHandler;
import com.alibaba.wireless.cybertron.pelrito.eventhandler.DXCBUDismissPopupWindowEventHandler;
import com.alibaba.wireless.cybertron.pelrito.eventhandler.DXCBUOpenPopupWindowEventHandler;
import com.alibaba.wireless.cybertron.pelrito.widgetnode.DXCBUCountDownTextViewWidgetNode;
import com.alibaba.wireless.cybertron.pelrito.widgetnode.DXCBUHtmlViewWidgetNode;
import com.alibaba.wireless.cybertron.pelrito.widgetnode.DXTopicTextViewWidgetNode;
import com.alibaba.wireless.cybertron.utils.DXRHBTrackEventHandler;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.alibaba.wireless.roc.pelrito.eventhandler.DXCBUOnScrollEventHandler;
import com.alibaba.wireless.roc.pelrito.eventhandler.DXClickTrackEventHandler;
import com.alibaba.wireless.roc.pelrito.eventhandler.DXOnChangeTrackEventHandler;
import com.alibaba.wireless.roc.pelrito.eventhandler.DXOpen_urlEventHandler;
import com.alibaba.wireless.roc.pelrito.eventhandler.DXRequestP4PUrlEventHandler;
import com.alibaba.wireless.roc.pelrito.monitor.DinamicAppMonitorImp;
import com.taobao.android.dinamic.DRegisterCenter;
import com.alibaba.wireless.roc.pelrito.v3.DXLiveImageViewWidgetNode;
import com.alibaba.wireless.roc.monitor.CybertMonitor;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.video.widgetnode.DXCBUVideoPlayerViewWidgetNode;

import roc.banner.BannerListComponent;
import com.alibaba.wireless.cybertron.component.bottomcontainer.CTBottomContainerComponent;
import list.component.SlotListComponent;
import app.list.ListComponent2;
import app.list.PagingListComponent;
import com.alibaba.wireless.cybertron.pelrito.expression.DXDataParserCBUGetMaskPhone;
import nd.DXObjectParser;
import nd.DXStringParser;
import com.alibaba.wireless.cybertron.pelrito.expression.DXDataParserAppVersionGreaterEqual;
import app.logging3.DefaultCybertListener;
import app.logging3.ErrorReporter;
import app.monitor5.CybertPageMonitor;
import app.monitor5.ThreadedCybertMonitor;
import com.alibaba.wireless.cybertron.view.AlibabaDXImageViewImpl;

public final class CybertronManager {
    /**
     * Shared monitor, created by initMonitor; getMonitor and init call that only while this field
     * is null.
     */
    public static ThreadedCybertMonitor monitor;
    /**
     * Set to true as the final step of init; it stays false if any earlier step throws, so the
     * next init call reruns every step.
     */
    public static boolean initialized = false;

    /**
     * Builds the monitor lazily on first use before init; later calls reuse the same monitor.
     */
    public synchronized static CybertMonitor getMonitor() {
        if (monitor == null) {
            initMonitor();
        }
        return monitor;
    }

    /**
     * Synchronized with the initialized check so concurrent calls run setup only once; getMonitor
     * shares the same lock.
     */
    public synchronized static void init(final Context application) {
        if (initialized) {
            return;
        }
        // Runs on each init call that gets past the flag, so after an init that threw, the
        // extensions are registered again.
        registerExtensions();
        // Skipped when getMonitor already built the monitor before init, so init does not replace
        // a monitor that callers may already hold.
        if (monitor == null) {
            initMonitor();
        }
        registerComponents();
        ErrorReporter.setLogger(new DefaultCybertListener());
        initialized = true;
    }

    public static void registerExtensions() {
        // Each entry pairs a 64-bit id with an event handler, a widget builder or a data parser;
        // the chain registers them on the DX global initializer together with the web image
        // implementation and ends with build().
        DXGlobalInitializer.INSTANCE.withWebImageInterface(new AlibabaDXImageViewImpl())
            .addEventHandler(5291123183607710316L, new DXOpen_urlEventHandler()) // open url
            .addEventHandler(7097713891614258461L, new DXRequestP4PUrlEventHandler())
            .addEventHandler(-5446914880765466107L, new DXClickTrackEventHandler()) // track click
            .addEventHandler(3650144270017149477L, new DXOnChangeTrackEventHandler()) // track change
            .addEventHandler(6096040116997215863L, new DXCBUDismissFloatComponentEventHandler())
            .addEventHandler(8057147733217149015L, new DXCBUDismissPopupWindowEventHandler())
            .addEventHandler(-5605900953409060086L, new DXCBUOpenPopupWindowEventHandler())
            .addEventHandler(3643509886256751889L, new DXCBUOnScrollEventHandler())
            .addEventHandler(-5579211006109836019L, new DXCBURemoveComponentEventHandler())
            .addEventHandler(-3294795370791166247L, new DXRHBTrackEventHandler())
            .addWidget(-9189078935924869355L, new DXCBUHtmlViewWidgetNode.Builder())
            .addWidget(-743283493374811365L, new DXLiveImageViewWidgetNode.Builder())
            .addWidget(-8270885151439186100L, new DXTopicTextViewWidgetNode.Builder())
            .addWidget(9044557377704945131L, new DXCBUVideoPlayerViewWidgetNode.Builder())
            .addWidget(836998307059393231L, new DXCBUCountDownTextViewWidgetNode.Builder())
            .addParse(857469757958849759L, new DXDataParserAppVersionGreaterEqual())
            .addParse(-5410022723146541681L, new DXDataParserCBUGetMaskPhone())
            .addParse(-7400240613557755728L, new DXObjectParser())
            .addParse(6491889439834957596L, new DXStringParser())
            .build();

        // install the Dinamic monitor
        DRegisterCenter.shareCenter().registerAppMonitor(new DinamicAppMonitorImp());

        // warm up the PelriTo engine
        RocPelritoManager.getInstance().getPelriToEngine();
    }

    /**
     * Each name maps to a supplier, so every get() makes a fresh component instead of sharing one;
     * all are built with the application context, never an activity.
     */
    public static void registerComponents() {
        ComponentRegister.register("CyberTList", new Supplier<RocUIComponent>(){

            @Override
            public ListComponent2 get() {
                // Registered under the list name, this supplier builds the paging variant and
                // returns it as ListComponent2.
                return new PagingListComponent(AppUtil.getApplication().getApplicationContext());
            }
        });

        ComponentRegister.register("CyberTTabList", new Supplier<RocUIComponent>(){

            @Override
            public TabListLoader get() {
                return new TabListLoader(AppUtil.getApplication().getApplicationContext());
            }
        });

        ComponentRegister.register("CyberTBanner", new Supplier<RocUIComponent>(){

            @Override
            public BannerListComponent get() {
                return new BannerListComponent(AppUtil.getApplication().getApplicationContext());
            }
        });

        ComponentRegister.register("BottomContainer", new Supplier<RocUIComponent>(){

            @Override
            public CTBottomContainerComponent get() {
                return new CTBottomContainerComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("CommonContainer", new Supplier<RocUIComponent>(){

            @Override
            public SlotListComponent get() {
                return new SlotListComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
    }

    /**
     * Replaces the monitor unconditionally: the callers guard it with a null check, while a direct
     * call swaps the shared instance. The page monitor gets its own DinamicAppMonitorImp, separate
     * from the one registered with DRegisterCenter, and the threaded monitor wraps it.
     */
    public static void initMonitor() {
        CybertPageMonitor mon = new CybertPageMonitor(new DinamicAppMonitorImp());
        monitor = new ThreadedCybertMonitor(mon);
    }
}
