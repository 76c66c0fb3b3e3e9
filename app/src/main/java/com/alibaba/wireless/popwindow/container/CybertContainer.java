/*
 * Hosts a pop-window page whose content comes from a CTSDKInstance picked by the URL's cybertType
 * query parameter. onCreate must run first: it builds a PageContext with this container's own
 * EventBus and the tracing span, creates the instance and registers this container as its render
 * listener. onStart then renders by URL with refresh and load-more switched off. onViewCreated may
 * wrap the rendered view in a title header; onRenderSuccess attaches that view and sends handler
 * message 1. Render exceptions, the header's close button and DismissSnackBarEvent each send
 * message 2. The bus registration spans onShow to onDismiss, and onDismiss also destroys the
 * instance.
 */
package com.alibaba.wireless.popwindow.container;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.binding.LayoutProtocolUrlParse;
import com.alibaba.wireless.cybertron.container.CTSDKInstanceFactory;
import com.alibaba.wireless.cybertron.event.DismissSnackBarEvent;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.opentracing.span.SpanContextJson;
import com.alibaba.wireless.popwindow.core.PopWindowConfig;
import com.alibaba.wireless.roc.component.page.PageContext;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("ALL")
public class CybertContainer extends DefaultPageContainer implements ICTRenderListener {

    /**
     * Set in onCreate; renderContent dereferences it, and the listener callbacks compare against
     * it so that callbacks carrying another instance are ignored.
     */
    protected CTSDKInstance mCTSDKInstance;

    /**
     * Holds the view from onViewCreated, wrapped with the title header when one is configured, so
     * onRenderSuccess can attach it again after rebuilding the content layout.
     */
    private View mCybertView;
    private PageContext mPageContext;
    /**
     * Empty unless setLocalPageData or a subclass assigns it before onStart; it is passed as the
     * last argument of renderByUrl.
     */
    protected String localPageData = "";
    /**
     * Per-container bus attached to the page context, so events posted on it reach only this
     * container, and only between onShow and onDismiss.
     */
    private final EventBus mBus = new EventBus();

    public CybertContainer(String url, Handler handler, PopWindowConfig config) {
        super(url, handler, config);
    }

    @Override
    public void onCreate(Activity activity, ViewGroup parent) {
        super.onCreate(activity, parent);
        mPageContext = new PageContext(activity);
        mPageContext.utInfo.useNewExpose = false;
        mPageContext.attachEventBus(mBus);
        mPageContext.setRenderUrl(mUrl);
        HashMap<String, String> option = new HashMap<>();
        // Hands the current tracing span context to the render side as a JSON string option.
        option.put("spanContext", SpanContextJson.asString(_tracing.getSpan().context()));
        mPageContext.setOption(option);

        //获取自定义参数
        Uri uri = Uri.parse(mUrl);
        // A missing or empty value falls back to "page" in createSDKInstance, e.g. a URL with
        // "?cybertType=" yields a "page" instance.
        String type = uri.getQueryParameter("cybertType");

        //这里添加其他type的情况
        mCTSDKInstance = createSDKInstance(mPageContext, type);
        // Needed before renderContent, because render callbacks reach this container only through
        // this registration.
        mCTSDKInstance.registerRenderListener(this);
    }

    protected CTSDKInstance createSDKInstance(Context context, String type) {
        return CTSDKInstanceFactory.createInstance(TextUtils.isEmpty(type) ? "page" : type, context);
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        setLocalPageData(localPageData);
        renderContent();
    }

    @Override
    public void renderContent() {
        super.renderContent();
        Map<String, String> params = LayoutProtocolUrlParse.parse(mUrl);
        // These two keys overwrite any same-named parameters parsed from the URL.
        params.put("disable_refresh", "true");
        params.put("enable_loadmore", "false");
        mCTSDKInstance.renderByUrl("CybertContainer", mUrl, params, localPageData);
    }

    public void setLocalPageData(String data) {
        this.localPageData = data;
    }

    @Override
    public int getEventHash() {
        // Depends on onCreate having set mPageContext.
        return mPageContext.hashCode();
    }

    @Override
    public Object getRenderHand() {
        return mPageContext;
    }

 //-----------------------------------------------视图处理------------------------------------------
    /**
     * 渲染后的view就是负责展示渲染出来的内容
     */
    @CallSuper
    public void onViewCreated(CTSDKInstance instance, View view) {
        addRealContentView(mCybertView = insertContainerHead(view));
    }

    /**
     * 在这里处理容器的头部视图
     */
    private View insertContainerHead(View view) {
        String title = mConfig.getPropExtra().get("title");
        if (TextUtils.isEmpty(title)){
            return view;
        }

        // Inflated without a parent; the title text and close button are filled in, then the
        // rendered view is appended beneath them.
        LinearLayout rootView = (LinearLayout) LayoutInflater.from(mRootView.getContext()).inflate(R.layout.ct_popup_default_title_layout, null);

        ((TextView)rootView.findViewById(R.id.title)).setText(title);

        rootView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss
                mHandler.sendEmptyMessage(2);
            }
        });
        rootView.addView(view);
        return rootView;
    }

 //-----------------------------------------------生命周期------------------------------------------

    @CallSuper
    @Override
    public void onShow() {
        super.onShow();
        // The guard avoids registering twice when onShow runs more than once.
        if (!mBus.isRegistered(this)) {
            mBus.register(this);
        }
    }

    @CallSuper
    @Override
    public void onDismiss() {
        if (mBus.isRegistered(this)) {
            mBus.unregister(this);
        }
        // The instance is null when onCreate never ran, so only the bus cleanup happens.
        if (mCTSDKInstance == null) {
            return;
        }
        mCTSDKInstance.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DismissSnackBarEvent event) {
        // dismiss
        mHandler.sendEmptyMessage(2);
    }

 //-----------------------------------------------事件处理------------------------------------------
    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {
        // A render that finishes after the container began closing is dropped without attaching or
        // showing anything.
        if (isFinishing()) {
            return;
        }
        if (mCTSDKInstance == instance) {
            createAndAttachContentLayout();
            addRealContentView(mCybertView);
            // start showing
            mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Refresh results are ignored; renderContent sets disable_refresh anyway.
     */
    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(CTSDKInstance instance, String errCode, String msg) {
        if (instance == mCTSDKInstance) {
            // dismiss
            mHandler.sendEmptyMessage(2);
        }
    }
}
