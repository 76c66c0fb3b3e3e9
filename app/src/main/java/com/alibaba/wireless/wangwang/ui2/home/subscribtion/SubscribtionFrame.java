/*
 * Shows a page rendered from one fixed URL through a FrameSDKInstance and attaches the rendered
 * view to the container passed in onCreateView. Rendering can start early through the two-argument
 * appendPageParams. In that case, whichever of onCreateView and onViewCreated runs second adds the
 * view, and isViewAttached prevents a second add. Otherwise onCreateView starts the render itself
 * and onViewCreated adds the view directly. The frame's EventBus is registered while resumed and
 * unregistered on pause.
 */
package com.alibaba.wireless.wangwang.ui2.home.subscribtion;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.container.FrameSDKInstance;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.event.core.EventCenter;
import com.alibaba.wireless.roc.component.page.PageContext;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscribtionFrame extends WWIFrame implements ICTRenderListener {

    private static final String subscribtionUrl = "https://cybert.m.marketplace.example/page/tiaohuo.html?sceneName=chimera_87376";
    private FrameSDKInstance instance;
    private PageContext mPageContext;
    private Map<String, String> mPageOptionParams = new HashMap();
    private EventBus mBus = new EventBus();
    private boolean initTop = false;
    private ViewGroup parent;
    private View subView;
    private boolean isViewAttached = false;
    /**
     * Set only by the two-argument appendPageParams; selects the prefetch path in onCreateView and
     * onViewCreated.
     */
    private boolean isPrefetchProtocal = false;

    private String mUrl =
            subscribtionUrl;

    static {
        Dog.watch(296, "com.alibaba.wireless:divine_ww");
        Dog.watch(82, "com.alibaba.wireless:cyberton");
    }

    public SubscribtionFrame(Context context, boolean hasNavBar) {
        super(context, hasNavBar);

        mPageContext = new PageContext(context);

        mPageContext.attachEventBus(mBus);
        mPageContext.setEventCenter(mEventCenter);
        mPageContext.setRenderUrl(mUrl);

        mPageContext.utInfo.useNewExpose = true;

        instance = new FrameSDKInstance(mPageContext);
        // The listener is registered before any render call, so onViewCreated reaches this frame
        // on both paths.
        instance.registerRenderListener(this);
    }

    @Override
    public void setEventCenter(EventCenter eventCenter) {
        super.setEventCenter(eventCenter);
        mPageContext.setEventCenter(eventCenter);
    }

    /**
     * Starts rendering the fixed URL before onCreateView and switches later callbacks to the
     * prefetch path.
     */
    public void appendPageParams(String pageName, String value) {
        mUrl = subscribtionUrl;

        instance.renderByUrl("pagename", mUrl, mPageOptionParams, "");

        isPrefetchProtocal = true;
    }

    public void appendPageParams() {
        mUrl = subscribtionUrl;
    }

    @Override
    public void onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        // Stored before rendering starts, so onViewCreated on the non-prefetch path finds a
        // container to add to.
        this.parent = parent;

        if (isPrefetchProtocal) {//协议已提前拉取
            // If the prefetched view has not arrived yet, nothing is added here and onViewCreated
            // attaches it later.
            if (subView!= null && !isViewAttached) {
                parent.addView(subView);//已拿到view
                isViewAttached = true;
            }
        } else {
            appendPageParams();
            instance.renderByUrl("pagename", mUrl, mPageOptionParams, "");
        }
    }

    /**
     * 刷新页面
     */
    public void refreshView() {

        instance.refresh(false);
    }

    @Override
    public void onDataArrive(int state) {

    }

    @Override
    public void onException(CTSDKInstance cyberSDKInstance, String s, String s1) {

    }

    @Override
    public void onRefreshSuccess(CTSDKInstance cyberSDKInstance, int i, int i1) {

    }

    @Override
    public void onRenderSuccess(CTSDKInstance cyberSDKInstance, int i, int i1) {

    }

    @Override
    public void onViewCreated(CTSDKInstance cyberSDKInstance, View view) {
        // The view is sized to fill its container on both paths.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (isPrefetchProtocal) {//协议已提前拉取
            // Kept so onCreateView can attach it if the container is not known yet.
            subView = view;//view拿到
            if (this.parent != null && !isViewAttached) {
                this.parent.addView(subView);
                isViewAttached = true;
            }
        } else {
            parent.addView(view);
        }
    }

    @Override
    public void reset() {

    }

    @Override
    public boolean acceptMessage(int what) {
        return true;
    }

    @Override
    public void handleMessage(int what, Object message) {
        // Sends one event to the top component, only for the first message with a nonzero what and
        // a non-null message; later messages do not send it again.
        if (!initTop) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("content", "test"); //test数据

            if (what != 0 && message != null) {
                mEventCenter.sendEvent("Message", "message", jsonObject, "live_room_top_component");
                initTop = true;
            }
        }

        List params = new ArrayList();
        params.add(0, what);
        params.add(1, message);
    }

    @Override
    public void onResume() {
        // The isRegistered checks keep repeated resume or pause calls from registering or
        // unregistering twice.
        if (!mBus.isRegistered(this)) {
            mBus.register(this);
        }
    }

    @Override
    public void onPause() {
        if (mBus.isRegistered(this)) {
            mBus.unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance != null) {
            instance.onDestroy();
        }
    }
}
