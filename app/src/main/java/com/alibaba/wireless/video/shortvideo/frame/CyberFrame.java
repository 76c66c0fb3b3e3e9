/*
 * Shows a Cybertron-rendered page inside a fragment's container and reports how long the first
 * render took. The constructor builds a PageContext with its own EventBus and a weak fragment
 * reference. It then creates a FrameSDKInstance that loads layouts through VideoCyberRepertory,
 * builds page components with VideoPageComponentFactory and reports render events to this object.
 * onCreateView starts rendering. When onViewCreated delivers the view, it is placed in the
 * container, and the render time is committed once every Dinamic component has finished.
 */
package com.alibaba.wireless.video.shortvideo.frame;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.binding.LayoutProtocolUrlParse;
import com.alibaba.wireless.cybertron.container.FrameSDKInstance;
import com.alibaba.wireless.cybertron.render.FramePageRender;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.NativePageComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.video.performance.PerformanceTrack;
import com.alibaba.wireless.video.shortvideo.ShortVideoActivity;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CyberFrame implements ICTRenderListener {
    private static final String VIDEO_PAGE_BASE_URL = "https://cybert.m.market.example/page/index.html?sceneName=chimera_64831";

    /**
     * Set only by onCreateView; setVisible and setGone use it without a null check, so they need
     * onCreateView to have run with a non-null group.
     */
    ViewGroup mRoot;
    /**
     * Starts empty and is replaced in onCreateView by the options parsed from the URL.
     */
    private Map<String, String> mPageOptionParams = new HashMap<>();
    /**
     * A private bus per frame rather than a shared one, so page events stay within this frame's
     * PageContext.
     */
    private EventBus mBus;
    private Context context;
    private String mUrl;
    private String coverImg;
    private PageContext mPageContext;
    private FrameSDKInstance instance;

    /**
     * context is the fragment's activity at construction time; commitCyberRenderTime reports only
     * when it is a ShortVideoActivity.
     */
    public CyberFrame(Fragment fragment, String url, String coverImg) {
        this.mBus = new EventBus();

        context = fragment.getActivity();
        mUrl = url;
        this.coverImg = coverImg;

        this.mPageContext = new PageContext(context);
        this.mPageContext.attachEventBus(mBus);
        this.mPageContext.setRenderUrl(mUrl);
        this.mPageContext.utInfo.useNewExpose = true;
        // Held weakly, so the page context does not keep the fragment from being collected.
        this.mPageContext.setFragmentWeakRef(new WeakReference<>(fragment));

        instance = new FrameSDKInstance(mPageContext, new VideoCyberRepertory());
        instance.registerRenderListener(this);
        instance.setPageComponentFactory(new VideoPageComponentFactory());
    }

    /**
     * Returns without rendering on a null group or an empty URL, which leaves mRoot null and later
     * view callbacks do nothing.
     */
    public void onCreateView(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return;
        }
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }

        mRoot = viewGroup;
        this.mPageOptionParams = LayoutProtocolUrlParse.parse(mUrl);
        // coverImg is put after parsing, so it replaces any coverImg key that came from the URL.
        this.mPageOptionParams.put("coverImg", coverImg);
        instance.renderByUrl("pagename", mUrl, this.mPageOptionParams, "");
    }

    /**
     * mRoot is checked because onCreateView may have returned early without setting it.
     */
    public void onDestroy() {
        instance.onDestroy();
        if (mRoot != null)
            mRoot.removeAllViews();
    }

    @Override
    public void onViewCreated(CTSDKInstance ctsdkInstance, View view) {
        // With no container the rendered view is dropped, and no render time is reported.
        if (mRoot != null) {
            mRoot.removeAllViews();
            // The rendered page fills the whole container.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mRoot.addView(view);

            // view成功渲染 渲染view成功
            if (ctsdkInstance.getRenderer() instanceof FramePageRender) {
                if (((FramePageRender) ctsdkInstance.getRenderer()).getPageComponent() != null) {
                    NativePageComponent pageComponent = ((FramePageRender) ctsdkInstance.getRenderer()).getPageComponent();

                    // Cleared so components from an earlier onViewCreated call are not still
                    // awaited.
                    onRenderComponents.clear();
                    if (pageComponent.getUIComponents() != null) {
                        for (RocUIComponent component : pageComponent.getUIComponents()) {
                            if (component instanceof DinamicUIComponent) {
                                DinamicUIComponent dx = (DinamicUIComponent) component;
                                // Only unfinished components get the listener; finished ones need
                                // no wait.
                                if (!dx.isRenderFinish()) {
                                    dx.setDxRenderListener(dxRenderListener);
                                    onRenderComponents.add(dx);
                                }
                            }
                        }
                        // If every Dinamic component is already finished, for example three
                        // components all rendered, nothing is awaited and the time is committed at
                        // once. A null component list commits nothing.
                        if (onRenderComponents.size() == 0) {
                            // 如果没有可监听数据，这里就需要直接commit
                            commitCyberRenderTime();
                        }
                    }
                }
            }
        }
    }

    public void refresh() {
        if (instance != null) {
            instance.refreshComponents();
        }
    }

    public void setVisible() {
        mRoot.setVisibility(View.VISIBLE);
    }

    public void setGone() {
        mRoot.setVisibility(View.GONE);
    }

//------------------------------以下同步dx耗时--------------------------------

    private List<DinamicUIComponent> onRenderComponents = new ArrayList<>();
    /**
     * One listener is shared by every awaited component. Each callback rescans the whole list and
     * returns at the first unfinished one, so only the last to finish commits. With A and B: A
     * finishes and B is pending, so it returns; then B finishes and the time is committed.
     */
    private DinamicUIComponent.DXRenderListener dxRenderListener = new DinamicUIComponent.DXRenderListener() {
        @Override
        public void onRenderFinish(long l) {
            Log.d("ShortVideoPerf", "render finish, " +
                    "all : " + onRenderComponents.size());
            for (DinamicUIComponent component : onRenderComponents) {
                if (component != null) {
                    if (!component.isRenderFinish()) {
                        Log.d("ShortVideoPerf", "wait render: " + component.getComponentType());
                        return;
                    }
                }
            }

            // 所有等待dx都回调完成了
            commitCyberRenderTime();
        }
    };


    /**
     * The flag on the activity limits the report to once per activity, even if several callbacks
     * or frames reach here. The cost is the current time minus the activity's creation time. Any
     * other context reports nothing.
     */
    private void commitCyberRenderTime() {
        // 提交
        if (context instanceof ShortVideoActivity) {
            if (!((ShortVideoActivity) context).dxRenderTimeReported) {
                long costTime = System.currentTimeMillis() - ((ShortVideoActivity) context).getCreateTime();
                Log.d("ShortVideoPerf", "cyber render cost time " + costTime);
                PerformanceTrack.trackCyberFirstRenderTime(costTime);
                ((ShortVideoActivity) context).dxRenderTimeReported = true;
            }
        }
    }

    /**
     * Exceptions and success callbacks are ignored; timing depends only on onViewCreated and the
     * Dinamic listeners.
     */
    @Override
    public void onException(CTSDKInstance ctsdkInstance, String s, String s1) {

    }

    @Override
    public void onRefreshSuccess(CTSDKInstance ctsdkInstance, int i, int i1) {

    }

    @Override
    public void onRenderSuccess(CTSDKInstance ctsdkInstance, int i, int i1) {

    }
}
