/*
 * Hosts a preview page rendered by the frame SDK inside a ViewGroup that the caller supplies. The
 * constructor wires a PageContext, with its own EventBus and render URL, into a FrameSDKInstance
 * that uses the preview repertory and page component factory and reports back to this object as
 * its render listener. onCreateView stores the root and starts rendering with the URL's parsed
 * parameters plus the cover image. When the view arrives, onViewCreated swaps it into the root and
 * subscribes to each Dinamic component whose render is unfinished. onDestroy tears down the
 * instance and empties the root.
 */
package com.alibaba.wireless.privatedomain.preview.frame;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.binding.LayoutProtocolUrlParse;
import com.alibaba.wireless.cybertron.container.FrameSDKInstance;
import com.alibaba.wireless.cybertron.render.FramePageRender;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.NativePageComponent;
import com.alibaba.wireless.roc.component.page.PageContext;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CyberFrame implements ICTRenderListener {

    //线上环境
    private static final String VIDEO_PAGE_BASE_URL = "https://cybert.preview.example/page/index.html?sceneName=chimera_64831";
    private Context context;
    private FrameSDKInstance instance;
    private PageContext mPageContext;
    private String mUrl;
    private String coverImg;
    ViewGroup mRoot;
    private Map<String, String> mPageOptionParams = new HashMap<>();
    private EventBus mBus = new EventBus();

    /**
     * Dinamic components that were still rendering when the page view arrived; rebuilt on each
     * onViewCreated and scanned by dxRenderListener.
     */
    private List<DinamicUIComponent> onRenderComponents = new ArrayList<>();

    static {
        Dog.watch(82, "com.alibaba.wireless:cyberton");
        Dog.watch(198, "com.alibaba.wireless:divine_private_domain");
    }

    /**
     * Only builds and configures the SDK instance; no rendering starts until onCreateView is
     * called with a root.
     */
    public CyberFrame(Context context, String url, String coverImg) {
        this.context = context;
        mUrl = url;
        this.coverImg = coverImg;
        mPageContext = new PageContext(context);
        mPageContext.attachEventBus(mBus);
        mPageContext.setRenderUrl(mUrl);
        mPageContext.utInfo.useNewExpose = true;
        instance = new FrameSDKInstance(mPageContext, new PreViewCyberRepertory());
        instance.registerRenderListener(this);
        instance.setPageComponentFactory(new PreViewPageComponentFactory());
        instance.getOptions();

    }

    public void onCreateView(ViewGroup root) {
        if (root == null) {
            return;
        }
        // Both early returns leave mRoot unset; setVisible and setGone dereference it, so they
        // need a call here that got past these checks.
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        mRoot = root;
        // The URL's query parameters become page options; coverImg is added afterwards and
        // replaces any parameter with the same name.
        mPageOptionParams = LayoutProtocolUrlParse.parse(mUrl);
        mPageOptionParams.put("coverImg", coverImg);
        instance.renderByUrl("pagename", mUrl, mPageOptionParams, "");
    }

    public void onDestroy() {
        instance.onDestroy();
        if (mRoot != null) {
            mRoot.removeAllViews();
        }
    }

    public void refresh() {
        if (instance != null) {
            instance.refreshComponents();
        }
    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        // A view delivered before onCreateView has set a root is dropped.
        if (mRoot == null) {
            return;
        }
        // Clears the root first, so a repeated render replaces the previous page view instead of
        // stacking a second one.
        mRoot.removeAllViews();
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRoot.addView(view);

        // Component tracking needs a FramePageRender that already holds a page component;
        // otherwise the view is shown and nothing is tracked.
        if (!(instance.getRenderer() instanceof FramePageRender)) {
            return;
        }
        if (((FramePageRender) instance.getRenderer()).getPageComponent() == null) {
            return;
        }
        NativePageComponent pageComponent = ((FramePageRender) instance.getRenderer()).getPageComponent();
        // Reset so that components from an earlier render are not waited on.
        onRenderComponents.clear();
        if (pageComponent.getUIComponents() != null) {
            for (RocUIComponent rocUIComponent : pageComponent.getUIComponents()) {
                if (rocUIComponent instanceof DinamicUIComponent) {
                    DinamicUIComponent dinamicUIComponent = (DinamicUIComponent) rocUIComponent;
                    // Components that have already finished are not tracked, so the listener waits
                    // only on those still rendering.
                    if (!dinamicUIComponent.isRenderFinish()) {
                        dinamicUIComponent.setDxRenderListener(dxRenderListener);
                        onRenderComponents.add(dinamicUIComponent);
                    }
                }
            }
        }
    }

    /**
     * One listener is shared by all tracked components, and each callback rechecks the whole list
     * rather than just the component that finished.
     */
    private DinamicUIComponent.DXRenderListener dxRenderListener = new DinamicUIComponent.DXRenderListener() {
        @Override
        public void onRenderFinish(long millis) {
            // Any tracked component still rendering ends the callback early; null entries are
            // skipped rather than counted as unfinished.
            for (DinamicUIComponent item : onRenderComponents) {
                if (item == null) {
                    continue;
                }
                if (!item.isRenderFinish()) {
                    return;
                }
            }
            //全部渲染完成

        }
    };

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(CTSDKInstance instance, String errCode, String msg) {

    }

    /**
     * Requires mRoot to have been set by onCreateView.
     */
    public void setVisible() {
        mRoot.setVisibility(View.VISIBLE);
    }

    public void setGone() {
        mRoot.setVisibility(View.GONE);
    }
}
