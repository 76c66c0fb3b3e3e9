/*
 * Hosts popup content rendered by a CTSDKInstance. onCreate builds a PageContext that carries a
 * private event bus, the url and the serialized tracing span, creates the instance for the url's
 * cybertType and listens to its render callbacks; onStart then calls renderContent to render from
 * the url. onViewCreated and onRenderSuccess attach the view, wrapped in a title bar when the
 * config has a title, and onRenderSuccess then sends handler message 1. A render exception or a
 * PopupDismissEvent on the bus sends message 2, and onDismiss unregisters from the bus and
 * destroys the instance.
 */
package com.alibaba.wireless.popwindow.container;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.container.ContainerInstanceFactory;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.popwindow.core.PopWindowConfig;
import com.alibaba.wireless.roc.component.page.PageContext;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import popup.PopupDismissEvent;
import app.span2.SpanContextCodec;
import urlparams.UrlParamParser;

import java.util.HashMap;
import java.util.Map;

public final class CybertPageContainer extends DefaultPageContainer implements ICTRenderListener {

    public PageContext pageContext;
    public CTSDKInstance cybertInstance;
    /**
     * Attached to the page context in onCreate; onShow subscribes this object to it, so
     * PopupDismissEvent posts on this bus reach onEvent.
     */
    public final EventBus eventBus = new EventBus();
    public String renderParams = "";
    /**
     * Set in onViewCreated, possibly wrapped in a title bar; onRenderSuccess attaches it again
     * after building the content layout.
     */
    public View contentView;

    public CybertPageContainer(String url, Handler handler, PopWindowConfig config) {
        super(url, handler, config);
    }

    public void setRenderParams(String params) {
        this.renderParams = params;
    }

    @Override
    public int getEventHash() {
        // Valid only after onCreate, because pageContext is null until then.
        return pageContext.hashCode();
    }

    @Override
    public Object getRenderHand() {
        return pageContext;
    }

    @Override
    public void onCreate(Activity activity, ViewGroup mRootView) {
        super.onCreate(activity, mRootView);
        this.pageContext = new PageContext(activity);
        pageContext.utInfo.useNewExpose = false;
        this.pageContext.attachEventBus(eventBus);
        this.pageContext.setRenderUrl(mUrl);
        HashMap<String, String> extra = new HashMap<>();
        // Passes the context of the current tracing span to the page as a serialized string under
        // the "spanContext" option.
        extra.put("spanContext", SpanContextCodec.serialize(_tracing.getSpan().context()));
        pageContext.setOption(extra);
        // A missing or empty cybertType falls back to "page": "...?cybertType=list" picks "list",
        // and a url without the parameter picks "page".
        String cybertType = Uri.parse(mUrl).getQueryParameter("cybertType");
        this.cybertInstance = createInstance(this.pageContext, TextUtils.isEmpty(cybertType) ? "page" : cybertType);
        // Without this registration none of the render callbacks below would reach this container.
        cybertInstance.registerRenderListener(this);
    }

    private CTSDKInstance createInstance(PageContext context, String cybertType) {
        return ContainerInstanceFactory.createInstance(context, cybertType);
    }

    @Override
    public void onDismiss() {
        // The check lets dismiss run even when onShow never registered this object.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        // Null when the container is dismissed before onCreate ran.
        if (cybertInstance == null) {
            return;
        }
        cybertInstance.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PopupDismissEvent event) {
        // Delivered on the main thread, and sends the same handler message 2 as a render
        // exception.
        mHandler.sendEmptyMessage(2);
    }

    @Override
    public void onException(CTSDKInstance instance, String errCode, String msg) {
        // Errors reported by any other instance are ignored.
        if (instance == cybertInstance) {
            mHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {
        // Stops once the container is finishing, so no view is attached to a closing popup.
        if (isFinishing()) {
            return;
        }
        if (cybertInstance == instance) {
            createAndAttachContentLayout();
            // Uses the contentView that onViewCreated stored earlier.
            addRealContentView(contentView);
            mHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // The guard avoids registering twice when onShow runs again, which EventBus rejects for a
        // subscriber that is already registered.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        this.setRenderParams(renderParams);
        this.renderContent();
    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        View content = wrapWithTitle(view);
        this.contentView = content;
        addRealContentView(content);
    }

    // Puts a title bar with a close button above the content when the config carries a "title" param
    private View wrapWithTitle(View view) {
        String title = mConfig.getParams().get("title");
        if (TextUtils.isEmpty(title)) {
            return view;
        }
        // With a null root, inflate returns the layout's own root, which is cast to LinearLayout;
        // the page view is then appended as its last child, below the title row.
        LinearLayout titleLayout = (LinearLayout) LayoutInflater.from(mRootView.getContext())
                .inflate(R.layout.ct_popup_default_title_layout, null);
        ((TextView) titleLayout.findViewById(R.id.title)).setText(title);
        titleLayout.findViewById(R.id.close).setOnClickListener(new CybertCloseClickListener(this));
        titleLayout.addView(view);
        return titleLayout;
    }

    @Override
    public void renderContent() {
        super.renderContent();
        // The url's query parameters become render params, and the two keys below override any
        // same-named ones from the url, so refresh stays disabled and load-more stays off.
        Map<String, String> params = UrlParamParser.parse(mUrl);
        params.put("disable_refresh", "true");
        params.put("enable_loadmore", "false");
        // Needs the cybertInstance that onCreate creates.
        cybertInstance.renderByUrl("CybertContainer", mUrl, params, renderParams);
    }
}
