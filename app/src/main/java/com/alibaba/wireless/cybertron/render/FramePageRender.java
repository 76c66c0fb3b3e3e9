/*
 * Renders a page protocol into a FramePageLayout backed by a FramePageAdapter rather than a
 * scrolling list. On the main thread, asyncRender converts the protocol, times that parse step,
 * renders the result and reports the root view or an error to the instance's render listener. On
 * any other thread it defers to the superclass. render keeps the page component and rebinds the
 * adapter to its UI components, so the refresh, resume, pause and destroy calls reach the stored
 * component or adapter.
 */
package com.alibaba.wireless.cybertron.render;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.CybertronConfig;
import com.alibaba.wireless.cybertron.common.CTErrorCode;
import com.alibaba.wireless.cybertron.log.CTRemoteLog;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.widget.FramePageAdapter;
import com.alibaba.wireless.cybertron.widget.FramePageLayout;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.NativePageComponent;
import com.alibaba.wireless.viewtracker.api.TrackerManager;

import java.util.ArrayList;

public class FramePageRender extends AbstractRenderer{

    private NativePageComponent mPageComponent;
    private FramePageLayout mPageLayout;
    private FramePageAdapter mPageAdapter;
    /**
     * Read from the protocol's extra info and passed to the monitor when async rendering starts;
     * stays false when the extra info is not a JSONObject.
     */
    private boolean usePostFrontUI = false;

    public FramePageRender(LayoutProtocolDO protocolDO, CTSDKInstance instance) {
        super(protocolDO, instance);
        mPageLayout = new FramePageLayout(instance.getContext());
        mPageAdapter = new FramePageAdapter();
        if(protocolDO.getExtraInfo() instanceof JSONObject){
            // fastjson's getBooleanValue yields false when the key is absent, so a missing flag
            // leaves the feature off.
            usePostFrontUI = ((JSONObject)protocolDO.getExtraInfo()).getBooleanValue("isAndroidUsePostFrontUI");
        }
    }

    @Override
    public void asyncRender() {
        // The synchronous path runs only on the main looper, because it builds and attaches views
        // directly.
        if(Looper.myLooper() == Looper.getMainLooper()) {
            CybertronConfig.getCybertMonitor().onPageStartAsyncRender(SystemClock.elapsedRealtime(),protocol.getPageId(),usePostFrontUI);
            instance.getTracing().trackParseProtocol();
            long startTime = SystemClock.elapsedRealtime();
            NativePageComponent pageComponent = transferProtocol(protocol);
            long endTime = SystemClock.elapsedRealtime();

            // The reported duration covers only transferProtocol; for example, a start of 1000 and
            // an end of 1030 reports 30 ms.
            CybertronConfig.getCybertMonitor().trackParseProtocol(protocol.getPageId(), true, endTime - startTime);
            View rootView = render(pageComponent);
            if(instance.getRenderListener() != null) {
                // A null root view is reported as the component-size error to both the listener
                // and the remote log.
                if (rootView == null) {
                    instance.getRenderListener().onException(instance, CTErrorCode.CT_ERR_COMPONENT_SIZE.getErrorCode(),
                            CTErrorCode.CT_ERR_COMPONENT_SIZE.getErrorMsg());
                    CTRemoteLog.remoteLoge(sceneName,CTErrorCode.CT_ERR_COMPONENT_SIZE.getErrorCode(),
                                CTErrorCode.CT_ERR_COMPONENT_SIZE.getErrorMsg());
                } else {
                    instance.getRenderListener().onViewCreated(instance, rootView);
                    // Passes whatever measured size the layout holds now, which is 0 by 0 before
                    // any measure pass.
                    instance.getRenderListener().onRenderSuccess(instance, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
                }
            }
            // Exposure is committed even when no render listener is set.
            TrackerManager.getInstance().commitExposureEventOnRefresh();
        } else {
            super.asyncRender();
        }
    }

    @Override
    public View render(NativePageComponent nativePageComponent) {
        mPageComponent = nativePageComponent;
        // The cast requires the component to be a CTPageComponent, or it throws
        // ClassCastException.
        notifyDataChange((CTPageComponent)nativePageComponent);
        return mPageLayout;
    }

    public NativePageComponent getPageComponent() {
        return mPageComponent;
    }

    protected void notifyDataChange(final CTPageComponent pageComponent) {
        ArrayList<RocUIComponent> components = pageComponent.getUIComponents();
        // The same adapter instance is reused, so its previous state is torn down before it is
        // re-attached and given the new components.
        if(mPageAdapter != null) mPageAdapter.onDestroy();
        mPageLayout.setAdapter(mPageAdapter);
        mPageAdapter.setData(components);
    }

    @Override
    public void refreshComponents() {
        if(mPageComponent != null) mPageComponent.refreshComponent();
    }

    @Override
    public void refreshComponent(RocComponent component) {
        if(mPageComponent != null) mPageComponent.refreshComponent(component);
    }

    @Override
    public void destroy() {
        super.destroy();
        if(mPageAdapter != null) mPageAdapter.onDestroy();
    }

    public void resume() {
        if(mPageAdapter != null) mPageAdapter.onResume();
    }

    public void pause() {
        if(mPageAdapter != null) mPageAdapter.onPause();
    }
}
