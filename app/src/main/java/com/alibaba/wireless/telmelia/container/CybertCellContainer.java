/*
 * Hosts a cell rendered by a CTSDKInstance inside a floating container. onCreate builds a
 * PageContext with its own EventBus and the serialized tracing span context, then creates the
 * instance, which reports back through the render-listener methods here. onStart registers a
 * dismiss callback and calls renderContent, which requests rendering of mUri and opens the
 * LoadCybert tracing stage. That stage is closed by a data-load, no-data or no-network event on
 * the bus, or by an exception from this container's own instance. The instance, page context and
 * bus are shared across methods, so onCreate must run before onStart, renderContent or
 * getEventHash.
 */
package com.alibaba.wireless.telmelia.container;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.container.ContainerInstanceFactory;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.telmelia.core.TelmeLiaConfig;
import com.alibaba.wireless.telmelia.core.FloatLifeCallbackAdapter;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.taobao.analysis.v3.FalcoSpan;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import urlparams.UrlParamParser;
import app.span2.SpanContextCodec;

import java.util.HashMap;
import java.util.Map;

public final class CybertCellContainer extends BaseFloatContainer implements ICTRenderListener {
    /**
     * Each method first asks InstrumentAPI.support whether this dispatcher handles the method's
     * key; if so, the call and its arguments go to surgeon$dispatch and the body below is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    public CTSDKInstance instance;
    /**
     * A private bus, not a shared default one: onCreate attaches it to pageContext and registers
     * this container, so onEvent gets the CommonAssembleEvents posted on it until dismissal
     * unregisters.
     */
    public final EventBus eventBus = new EventBus();
    public static final int DEFAULT_CODE = 0;
    public PageContext pageContext;

    /**
     * Start and finish calls must pass this identical string to address the same custom stage on
     * the span.
     */
    public @interface Stage {
        String LOAD_CYBERT = "LoadCybert";
    }

    @Override
    public final int getEventHash() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "11")) {
            return (int)ipChange.surgeon$dispatch("11", new Object[]{this});
        }

        // pageContext is null until onCreate runs, so this needs onCreate first.
        return pageContext.hashCode();
    }

    @Override
    public Object getRenderHand() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "6")) {
            return ipChange.surgeon$dispatch("6", new Object[]{this});
        }

        return instance;
    }

    public CybertCellContainer(TelmeLiaConfig config, Handler handler) {
        super(config, handler);
    }

    @Override
    public void onCreate(Activity activity) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "1")) {
            ipChange.surgeon$dispatch("1", new Object[]{this, activity});
            return;
        }

        super.onCreate(activity);
        pageContext = new PageContext(activity);
        pageContext.attachEventBus(eventBus);
        pageContext.utInfo.useNewExpose = false;
        // A missing URI gives a null render URL rather than failing.
        pageContext.setRenderUrl(mUri == null ? null : mUri.toString());
        HashMap<String, String> cellOption = new HashMap<>();
        FalcoSpan span = _tracing.getSpan();
        // The current span context is serialized into the page options under the key spanContext.
        cellOption.put("spanContext", SpanContextCodec.serialize(span.context()));
        pageContext.setOption(cellOption);
        String cybertType = mUri == null ? null : mUri.getQueryParameter("cybertType");
        // The instance is built from the finished page context, so it is created only after the
        // options are set; the listener and bus registrations that follow route callbacks and
        // events here.
        instance = createInstance(pageContext, cybertType);
        instance.registerRenderListener(this);
        eventBus.register(this);
    }

    private CTSDKInstance createInstance(PageContext pageContext, String cybertType) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "2")) {
            return (CTSDKInstance) ipChange.surgeon$dispatch("2", new Object[]{this, pageContext, cybertType});
        }

        // A null or empty cybertType falls back to "page"; for example a URI ending in
        // ?cybertType= yields "" and so "page".
        return ContainerInstanceFactory.createInstance(pageContext, TextUtils.isEmpty(cybertType) ? "page" : cybertType);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "8")) {
            ipChange.surgeon$dispatch("8", new Object[]{this, event});
            return;
        }

        // ON_DATA_LOAD sends message 1 and then falls through, so all three actions finish
        // LoadCybert with the action's name as the result; any other action is ignored.
        switch (event.getAction()) {
            case ON_DATA_LOAD:
                mHandler.sendEmptyMessage(1);
                // falls through: the load stage also ends once data has arrived
            case NO_DATA:
            case NO_NET:
                _tracing.getSpan().customStage(Stage.LOAD_CYBERT).finish(null, event.getAction()
                        .toString());
                break;
        }
    }

    @Override
    public void onStart(Activity activity) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "3")) {
            ipChange.surgeon$dispatch("3", new Object[]{this, activity});
            return;
        }

        super.onStart(activity);
        // Dismissal undoes onCreate: it unregisters from the bus first, so onEvent stops receiving
        // events, and then destroys the instance.
        addContainerLifeCallBack(new FloatLifeCallbackAdapter() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onDismissed() {
                ISurgeon ipChange = $surgeonFlag;
                if (InstrumentAPI.support(ipChange, "1")) {
                    ipChange.surgeon$dispatch("1", new Object[]{this});
                    return;
                }

                eventBus.unregister(CybertCellContainer.this);
                instance.onDestroy();
                _tracing.getSpan().releaseLog("CybertCellContainer" + "Cybert: onDimissed");
            }
        });
        // Rendering is requested on every start, after the dismiss callback is in place.
        renderContent();
    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "5")) {
            ipChange.surgeon$dispatch("5", new Object[]{this, instance, view});
            return;
        }

        // The view the instance reports as created goes straight into the floating root.
        addContentViewToRoot(view);
    }

    @Override
    public void renderContent() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "4")) {
            ipChange.surgeon$dispatch("4", new Object[]{this});
            return;
        }

        super.renderContent();
        // Without a URI only the base rendering runs: no render request is made and LoadCybert is
        // never started.
        if (mUri == null) {
            return;
        }

        // Because putAll overwrites, any URL query parameter with the same key as an entry already
        // in dataInfo replaces that entry.
        HashMap dataInfo = android.taobao.zenlarex.file.a_2.c("disable_refresh",
                "true",
                "enable_loadmore",
                "false");
        Map<String, String> urlMap = UrlParamParser.parse(mUri.toString());
        dataInfo.putAll(urlMap);
        instance.renderByUrl("CybertCell",
                mUri.toString(), dataInfo,
                "");
        // The stage opens after the render request is issued; onEvent or onException closes it.
        _tracing.getSpan().customStage(Stage.LOAD_CYBERT).start(null);
    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "7")) {
            ipChange.surgeon$dispatch("7", new Object[]{this, instance, width, height});
            return;
        }

        _tracing.getSpan().releaseLog("CybertCellContainer" + "onRenderSuccess");
    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int width, int height) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "9")) {
            ipChange.surgeon$dispatch("9", new Object[]{this, instance, width, height});
            return;
        }

    }

    @Override
    public void onException(CTSDKInstance instance, String errCode, String msg) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "10")) {
            ipChange.surgeon$dispatch("10", new Object[]{this, instance, errCode, msg});
            return;
        }

        // Exceptions from other instances are ignored; for its own, the stage finishes with result
        // Exception and message 2 is sent, the same code H5CellContainer sends on a load error.
        if (this.instance == instance) {
            _tracing.getSpan().customStage(Stage.LOAD_CYBERT).finish(null, "Exception");
            mHandler.sendEmptyMessage(2);
        }
    }

}
