/*
 * Shows a page as a FramePageLayout whose ComponentAdapter holds the page component's list of UI
 * components. On the main thread, asyncRender parses and renders at once instead of posting. From
 * any other thread it falls back to the base class, which posts to the main handler. render stores
 * the page component in rootComponent, which the refresh methods then use. pause, resume and
 * destroy forward to the adapter, which is reused for every render together with the same layout.
 */
package com.alibaba.wireless.cybertron.render;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.CybertronManager;
import com.alibaba.wireless.cybertron.common.CTErrorCode;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.widget.ComponentAdapter;
import com.alibaba.wireless.cybertron.widget.FramePageLayout;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.NativePageComponent;

import java.util.ArrayList;

import report.ErrorReporter;
import app.tracker.TrackerManager;

public final class FramePageRenderer extends AbstractRenderer {
    public final ComponentAdapter adapter;
    public final FramePageLayout pageLayout;
    public NativePageComponent rootComponent;
    /**
     * Declared separately from the base class's private field with the same name and filled from
     * the same key. Here it only feeds the monitor call; super.asyncRender uses the base copy.
     */
    public boolean usePostFrontUI;

    public FramePageRenderer(LayoutProtocolDO protocol, CTSDKInstance instance) {
        super(protocol, instance);
        // The instance is dereferenced for its context, so it must be non-null here.
        this.pageLayout = new FramePageLayout(instance.getContext());
        this.adapter = new ComponentAdapter();

        if (protocol.getExtraInfo() instanceof JSONObject) {
            JSONObject json = (JSONObject) protocol.getExtraInfo();
            usePostFrontUI = json.getBooleanValue("isAndroidUsePostFrontUI");
        }
    }

    public final NativePageComponent getRootComponent() {
        return rootComponent;
    }

    @Override
    public final void asyncRender() {
        // Already on the main thread, so it renders synchronously without a post. Unlike
        // renderView, it records no render timing, no "Render" span stage and no debug entry.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            CybertronManager.getMonitor().onPageStartAsyncRender(SystemClock.elapsedRealtime(), protocol.getPageId(), usePostFrontUI);
            instance.getTracing().trackParseProtocol();
            long renderStartTime = SystemClock.elapsedRealtime();
            pageComponent = transferProtocol(protocol);
            CybertronManager.getMonitor().trackParseProtocol(protocol.getPageId(), true, SystemClock.elapsedRealtime() - renderStartTime);
            View view = render(pageComponent);
            if (instance.getRenderListener() != null) {
                if (view == null) {
                    instance.getRenderListener().onException(instance, CTErrorCode.CT_ERR_COMPONENT_SIZE.getErrorCode(), CTErrorCode.CT_ERR_COMPONENT_SIZE.getErrorMsg());
                    ErrorReporter.report(sceneName, CTErrorCode.CT_ERR_COMPONENT_SIZE.getErrorCode(), CTErrorCode.CT_ERR_COMPONENT_SIZE.getErrorMsg());
                }
                else {
                    instance.getRenderListener().onViewCreated(instance, view);
                    instance.getRenderListener().onRenderSuccess(instance, view.getMeasuredWidth(), view.getMeasuredHeight());
                }
            }

            TrackerManager.getInstance().onPageLeave();
        }
        else {
            super.asyncRender();
        }
    }

    public final void pause() {
        if (adapter != null) {
            adapter.pause();
        }
    }

    public final void resume() {
        if (adapter != null) {
            adapter.onResume();
        }
    }

    @Override
    public final void destroy() {
        // The base class releases the page component first; then the adapter is released.
        super.destroy();
        if (adapter != null) {
            adapter.destroy();
        }
    }

    @Override
    public final void refreshComponent(RocComponent refreshComponent) {
        // Does nothing before the first render, because rootComponent is set only by render.
        if (this.rootComponent != null) {
            this.rootComponent.refreshComponent(refreshComponent);
        }
    }

    @Override
    public final void refreshComponents() {
        if (this.rootComponent != null) {
            this.rootComponent.refreshComponent();
        }
    }

    @Override
    public final View render(NativePageComponent pageComponent) {
        this.rootComponent = pageComponent;
        // The cast requires the factory to produce a CTPageComponent; any other
        // NativePageComponent throws here.
        CTPageComponent ctPageComponent = ((CTPageComponent) pageComponent);
        ArrayList<RocUIComponent> components = ctPageComponent.getUIComponents();
        // The adapter's previous state is released before it gets the new component list, because
        // the same adapter and layout are reused on every re-render.
        if (this.adapter != null) {
            this.adapter.destroy();
        }

        this.pageLayout.setAdapter(this.adapter);
        this.adapter.setComponents(components);

        // Always the same non-null layout, so the base classes' null-view error branch is never
        // reached through this renderer.
        return this.pageLayout;
    }
}
