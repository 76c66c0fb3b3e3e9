/*
 * Startup wiring for the pop-window feature. The init method registers default adapters and sets
 * the default activity for semi-float pages. It plugs a top-activity provider and a span adapter
 * into the APM and tracing helpers. It also registers the AliDrawer plugin and the popup message
 * bridge, event handler and ability. Each step only records a registration or setter with another
 * component, so init has to run before those components look them up. Nothing here guards against
 * a second call, which would repeat every registration.
 */
package com.alibaba.wireless.popwindow;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.mibezo.plugin.IPlugin;
import com.alibaba.mibezo.plugin.IPluginFactory;
import com.alibaba.mibezo.plugin.PluginCenter;
import com.alibaba.wireless.actwindow.ContainerAdapterService;
import com.alibaba.wireless.actwindow.apm.YachtApmHelper;
import com.alibaba.wireless.actwindow.bridge.AliPopupMessageAbility;
import com.alibaba.wireless.actwindow.bridge.AliPopupMessageBridge;
import com.alibaba.wireless.actwindow.bridge.DXAliPopupMessageEventHandler;
import com.alibaba.wireless.bottomsheet.adapter.DefaultSheetContentAdapter;
import com.alibaba.wireless.bottomsheet.adapter.ISheetContentAdapter;
import com.alibaba.wireless.container.lifecycle.ActivityLifecycleManager;
import com.alibaba.wireless.cybertron.dialog.AliDrawerHandler;
import com.alibaba.wireless.cybertron.dialog.AliDrawerPlugin;
import com.alibaba.wireless.telmelia.adapter.DefaultCellLayoutAdapter;
import com.alibaba.wireless.telmelia.adapter.ICellContainerAdapter;
import com.alibaba.wireless.telmelia.debug.TelmeLiaDebug;
import com.alibaba.wireless.opentracing.core.SpanCollect;
import com.alibaba.wireless.opentracing.span.SpanContextJson;
import com.alibaba.wireless.popwindow.adapter.DefaultPopPageAdapter;
import com.alibaba.wireless.popwindow.core.PopWindowCore;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.alibaba.wireless.semifloat.SemiFloat;
import com.alibaba.wireless.semifloat.SemiFloatActivity;
import com.alibaba.wireless.trace.YachtSpan;
import com.alibaba.wireless.util.DeviceUtils2;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.analysis.v3.FalcoSpan;
import com.taobao.android.abilitykit.AlibabaAbilityGlobalCenter;
import com.taobao.application.common.ApmManager;
import com.taobao.monitor.procedure.ViewToken;
import com.taobao.opentracing.api.SpanContext;

public class PopWindowPlugin {

    private static final PopWindowPlugin INSTANCE = new PopWindowPlugin();

    private PopWindowPlugin() {
    }

    public static PopWindowPlugin getInstance() {
        return INSTANCE;
    }

    public void init() {
        // Each call pairs an interface or core class with the default implementation class that
        // ContainerAdapterService is given for it.
        ContainerAdapterService.registerAdapter(PopWindowCore.class, DefaultPopPageAdapter.class);
        ContainerAdapterService.registerAdapter(ICellContainerAdapter.class, DefaultCellLayoutAdapter.class);
        ContainerAdapterService.registerAdapter(ISheetContentAdapter.class, DefaultSheetContentAdapter.class);

        SemiFloat.setDefaultContextActivity(SemiFloatActivity.class);
        YachtApmHelper.setApmViewTokenTag(ViewToken.APM_VIEW_TOKEN, "ignore_view");
        // The provider is asked on every getTopActivity call, so the fold-device check runs each
        // time. On fold devices the answer comes from ActivityLifecycleManager, and elsewhere it
        // comes from ApmManager.
        YachtApmHelper.setTopActivityProvider(new YachtApmHelper.TopActivityProvider() {
            @Override
            public Activity getTopActivity() {
                if (DeviceUtils2.isFoldDevice(AppUtil.getApplication())) {
                    return ActivityLifecycleManager.getTopActivity(AppUtil.getApplication());
                }
                return ApmManager.getTopActivity();
            }
        });

        // AliDrawer is registered under the same name with both ZenlaRex and PluginCenter, so both
        // can resolve it.
        WVPluginManager.registerPlugin("AliDrawer", AliDrawerHandler.class);
        // PluginCenter receives a factory rather than an instance, so every getPlugin call builds
        // a fresh AliDrawerPlugin.
        PluginCenter.getInstance().registerPlugin("AliDrawer", new IPluginFactory() {
            @Override
            public IPlugin getPlugin() {
                return new AliDrawerPlugin();
            }
        });

        AliPopupMessageBridge.register();
        // The same id is used twice: here as a long for the engine's event handler, and on the
        // next line as its decimal string for AlibabaAbilityGlobalCenter.
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(6248282704445726718L, new DXAliPopupMessageEventHandler());
        AlibabaAbilityGlobalCenter.add("6248282704445726718", new AliPopupMessageAbility.Builder());
        TelmeLiaDebug.init();

        // The adapter lets YachtSpan turn a span-context JSON string into a SpanContext and fetch
        // the span that SpanCollect holds for a given activity.
        YachtSpan.setAdapter(new YachtSpan.SpanAdapter() {
            @Override
            public SpanContext parseSpanContext(String spanContextJson) {
                return SpanContextJson.parse(spanContextJson);
            }

            @Override
            public FalcoSpan getFalcoSpan(Activity activity) {
                return SpanCollect.instance().getSpan(activity);
            }
        });
    }

}
