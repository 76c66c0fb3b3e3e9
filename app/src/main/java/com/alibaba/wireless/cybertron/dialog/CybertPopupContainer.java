/*
 * Renders a popup's content from a URL through a CTSDKInstance and hands the resulting view to the
 * listeners kept by PopupContainer. Each constructor first builds a PageContext carrying a private
 * EventBus. It then creates the instance, either a PageSDKInstance or one from
 * ContainerInstanceFactory for a biz code, and registers itself as that instance's render
 * listener. renderByUrl stores the URL on the page context, passes the URL's query parameters to
 * the instance with refresh disabled, and reads an optional title. The instance then calls
 * onViewCreated, which adds a title bar when a title was given, or onException, which reports an
 * error. Close events on the bus are received only between onShow and onDismiss.
 */
package com.alibaba.wireless.cybertron.dialog;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.component.list.NestedRecyclerView;
import com.alibaba.wireless.cybertron.container.ContainerInstanceFactory;
import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.taobao.uikit.feature.features.DragToRefreshFeature;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import event.BoundItemClickListener;
import urlparams.UrlParamParser;

import java.util.Map;

/**
 * @description 用于浮窗弹层使用Cybertron渲染页面
 */

public class CybertPopupContainer extends PopupContainer implements ICTRenderListener {
    /**
     * Read at the top of every method: when InstrumentAPI.support accepts it for that method's id,
     * the call and its arguments go to surgeon$dispatch and the rest of the method is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Created once in a constructor, after mPageContext exists, and reports back to this object as
     * its ICTRenderListener.
     */
    private final CTSDKInstance instance;
    /**
     * One bus per container, attached to mPageContext so the rendered page can post to it; this
     * object subscribes to it only while the popup is showing.
     */
    private final EventBus mBus = new EventBus();
    private PageContext mPageContext;
    /**
     * Query parameters of the last non-empty URL passed to renderByUrl, plus the forced
     * disable_refresh entry; they are handed to the instance as render options.
     */
    private Map<String, String> mPageOptionParams;

    private String title;
    /**
     * True only when the URL carried a non-empty title parameter; onViewCreated uses it to choose
     * between wrapping the view and passing it through.
     */
    private boolean showTitle;

    public CybertPopupContainer(Activity activity, CTPopupWindow popupWindow) {
        super(activity, popupWindow);
        // Must run before the instance is created, because both constructors hand mPageContext to
        // the instance.
        initPageContext(activity);

        instance = new PageSDKInstance(mPageContext);
        instance.registerRenderListener(this);
    }

    public CybertPopupContainer(Activity activity, CTPopupWindow popupWindow, String bizCode) {
        super(activity, popupWindow);
        initPageContext(activity);

        instance = createSDKInstance(bizCode, mPageContext);
        instance.registerRenderListener(this);
    }

    private CTSDKInstance createSDKInstance(String bizCode, Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (CTSDKInstance) surgeon.surgeon$dispatch("2", new Object[]{this, bizCode, context});
        }
        // A null or empty bizCode falls back to "page", so createSDKInstance(null, ctx) ends up as
        // createInstance(ctx, "page").
        return ContainerInstanceFactory.createInstance(context, TextUtils.isEmpty(bizCode) ? "page" : bizCode);
    }

    /**
     * 初始化{@link PageContext}并挂载事件总线。
     */
    private void initPageContext(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context});
            return;
        }
        mPageContext = new PageContext(context);
        mPageContext.attachEventBus(mBus);
        mPageContext.utInfo.useNewExpose = false;
    }


    @Override
    public void destroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        // The instance is destroyed here, but the bus registration is left to onDismiss.
        if (instance != null) {
            instance.onDestroy();
        }
    }

    @Override
    public void onDismiss() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        super.onDismiss();
        // Unregistering on dismiss stops close events from reaching a hidden popup; the
        // isRegistered check keeps a second dismiss from unregistering twice.
        if (mBus.isRegistered(this)) {
            mBus.unregister(this);
        }
    }

    @Override
    public void onShow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        super.onShow();
        // EventBus register throws if the subscriber is already registered, so a repeated onShow
        // is guarded here.
        if (!mBus.isRegistered(this)) {
            mBus.register(this);
        }
    }

    /**
     * A close request posted on the page's bus closes the popup.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(BoundItemClickListener event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, event});
            return;
        }
        // The MainThread mode on the subscription means this dismiss runs on the UI thread, even
        // if the event was posted elsewhere.
        mPopupWindow.dismiss();
    }

    @Override
    public void renderByUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, url});
            return;
        }
        // A null or empty URL is ignored: nothing is rendered and no listener is called.
        if (!TextUtils.isEmpty(url)) {
            mPageContext.setRenderUrl(url);
            mPageOptionParams = UrlParamParser.parseQuery(url);
            // Set after parsing, so the URL cannot override it: "...?disable_refresh=false" still
            // renders with "true".
            mPageOptionParams.put("disable_refresh", "true");

            instance.renderByUrl("CTPopupWindow", url, mPageOptionParams, "");
            Uri uri = Uri.parse(url);
            // The title comes from the same URL, so "...?title=Hi" gives showTitle true and a
            // title bar with "Hi" in onViewCreated.
            title = uri.getQueryParameter("title");
            showTitle = !TextUtils.isEmpty(title);
        }
    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, instance, view});
            return;
        }
        // With a title, listeners receive the inflated wrapper layout instead of the bare rendered
        // view.
        if (showTitle) {
            LinearLayout contentLayout = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.ct_popup_default_title_layout,
                    null);
            TextView textView = (TextView) contentLayout.findViewById(R.id.title);
            textView.setText(title);
            contentLayout.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onClick(View v) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, v});
                        return;
                    }
                    mPopupWindow.dismiss();
                }
            });
            // The rendered view is appended as the last child of the inflated layout, after its
            // own title and close views.
            contentLayout.addView(view);
            for (IRenderListener listener : mRenderListenerList) {
                listener.renderSuccess(contentLayout);
            }
        } else {
            for (IRenderListener listener : mRenderListenerList) {
                listener.renderSuccess(view);
            }
            //判断是否有列表组件，如果有就修改底部加载更多样式
            NestedRecyclerView nestedRecyclerView = (NestedRecyclerView) view.findViewById(R.id.cybertron_recyclerView);
            if (nestedRecyclerView != null) {
                DragToRefreshFeature dragToRefreshFeature = nestedRecyclerView.findFeature(DragToRefreshFeature.class);
                if (dragToRefreshFeature != null) {
                    dragToRefreshFeature.setCustomFooterResID(R.layout.cybertron_empty_footer_layout);
                }
            }
        }
    }

    @Override
    public void onException(CTSDKInstance instance, String errCode, String msg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, instance, errCode, msg});
            return;
        }
        // Only msg reaches the listeners; errCode is not passed on.
        for (IRenderListener listener : mRenderListenerList) {
            listener.renderError(msg);
        }
    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {
        // Nothing to do here, because the view has already been delivered through onViewCreated.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, instance, width, height});
            return;
        }

    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int width, int height) {
        // A refresh needs no handling here, and refresh is disabled through the render options
        // anyway.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, instance, width, height});
            return;
        }

    }

}
