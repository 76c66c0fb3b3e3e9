/*
 * Turns a LayoutProtocolDO into a NativePageComponent and then into a View, reporting timings to
 * the Cybertron monitor and tracing, and the outcome to the instance's render listener. Parsing
 * runs transferProtocol, then createPageConfig through LayoutProtocolAdapter, then
 * createPageComponent through the instance's factory or a default PageComponentFactory. render,
 * syncRender, refresh and the component hooks do nothing here and return null or false, so
 * subclasses supply the real view. asyncRender posts renderView to the main handler,
 * renderInHighPriorityThread runs the same pipeline on TaskExecutor2, and reRender either
 * refreshes or destroys and re-renders. Each render path stores its result in pageComponent, which
 * destroy later releases.
 */
package com.alibaba.wireless.cybertron.render;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.container.cache.ContainerCacheFacade;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.CybertronManager;
import com.alibaba.wireless.cybertron.common.CTErrorCode;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.NativePageComponent;
import com.alibaba.wireless.roc.debug.DinamicSettings;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;

import logging.AppLog;
import logging.TaskExecutor2;
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolAdapter;
import com.alibaba.wireless.cybertron.factory.PageComponentFactory;
import report.ErrorReporter;
import app.tracker.TrackerManager;

/**
 * Cybertron Page 渲染器 Page 的渲染可以简单的理解为是由Protocol解析变为 PageComponent, 然后再进行组件级别的遍历, 生成 View 的过程.
 */
public class AbstractRenderer implements IRenderer {

    /**
     * The constructor tolerates null here, but every render path and createPageComponent call
     * methods on it, so rendering needs a non-null instance.
     */
    protected CTSDKInstance instance;
    /**
     * Replaced by reRender when a different protocol arrives; the render paths always read the
     * current value.
     */
    protected LayoutProtocolDO protocol;
    /**
     * Set only when the instance is non-null; used as the scene key for ErrorReporter.
     */
    protected String sceneName;
    /**
     * Taken from the protocol's extra info key "isAndroidUsePostFrontUI"; stays false when the
     * extra info is not a JSONObject or the key is absent.
     */
    private boolean usePostFrontUI;

    /**
     * 真正由 Cybertron 渲染页面的组件
     */
    protected NativePageComponent pageComponent;

    public AbstractRenderer(LayoutProtocolDO protocol, CTSDKInstance instance) {
        this.protocol = protocol;
        this.instance = instance;
        if (instance != null) {
            this.sceneName = instance.getSceneName();
        }
        // The protocol is dereferenced without a check, so a null protocol throws here.
        if (protocol.getExtraInfo() instanceof JSONObject) {
            JSONObject json = (JSONObject) protocol.getExtraInfo();
            usePostFrontUI = json.getBooleanValue("isAndroidUsePostFrontUI");
        }
    }

    @Override
    public void asyncRender() {
        Runnable renderTask = new Runnable() {
            @Override
            public void run() {
                renderView();
            }
        };
        // postAtFrontOfQueue makes the render run before any messages already waiting on the main
        // thread; otherwise it waits behind them.
        if (usePostFrontUI) {
            Handler_.getMainHandler().postAtFrontOfQueue(renderTask);
        }
        else {
            Handler_.getMainHandler().post(renderTask);
        }
    }

    /**
     * Order matters for the metrics: the monitor start, the parse timing, the render timing and
     * the "Render" span stage are recorded around the two steps. After that the listener gets
     * either CT_ERR_COMPONENT_SIZE for a null view or the view and its size. The error is also
     * sent to ErrorReporter only inside the listener check, so with no listener a null view goes
     * unreported.
     */
    private void renderView() {
        CybertronManager.getMonitor().onPageStartAsyncRender(SystemClock.elapsedRealtime(), protocol.getPageId(), usePostFrontUI);
        instance.getTracing().trackParseProtocol();
        long renderStartTime = SystemClock.elapsedRealtime();
        pageComponent = transferProtocol(protocol);
        CybertronManager.getMonitor().trackParseProtocol(protocol.getPageId(), true, SystemClock.elapsedRealtime() - renderStartTime);
        long startTime = SystemClock.elapsedRealtime();
        instance.getTracing().trackRender();
        View view = render(pageComponent);
        CybertronManager.getMonitor().trackRender(protocol.getPageId(), SystemClock.elapsedRealtime() - startTime);
        instance.getTracing().getSpan().customStage("Render").finish(null);
        if (instance.getRenderListener() != null) {
            if (view == null) {
                instance.getRenderListener().onException(instance, CTErrorCode.CT_ERR_COMPONENT_SIZE.getErrorCode(), CTErrorCode.CT_ERR_COMPONENT_SIZE.getErrorMsg());
                ErrorReporter.report(sceneName, CTErrorCode.CT_ERR_COMPONENT_SIZE.getErrorCode(), CTErrorCode.CT_ERR_COMPONENT_SIZE.getErrorMsg());
            }
            else {
                if (DinamicSettings.isDinamicToolOpen) {
                    // The debug entry is added by casting the result, so with the debug tool on,
                    // render must return a ViewGroup.
                    initDebugTool((ViewGroup) view, JSON.toJSONString(protocol));
                }
                instance.getRenderListener().onViewCreated(instance, view);
                // These are the view's current measured sizes; before any measure pass they are 0.
                instance.getRenderListener().onRenderSuccess(instance, view.getMeasuredWidth(), view.getMeasuredHeight());
            }
        }

        // Runs after every render, whether it succeeded or failed.
        TrackerManager.getInstance().onPageLeave();
    }

    /**
     * 调试开关打开时, 在页面上添加查看页面协议的入口
     */
    private void initDebugTool(ViewGroup container, final String pageProtocol) {
        // Builds a small rounded label placed 100dp from the top. Its click handler holds the
        // protocol serialized at render time, not any later protocol.
        TextView textView = new TextView(container.getContext());
        textView.setText("查看页面协议");
        textView.setTextSize(13);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(DensityUtil2.dip2px(4));
        gradientDrawable.setColor(Color.parseColor("#A0ff5900"));
        textView.setBackground(gradientDrawable);
        // The padding is applied as raw pixels, unlike the corner radius and top margin, which go
        // through dip2px.
        int padding = 4;
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        // Setting the margin after setLayoutParams still takes effect because the view keeps this
        // same params object, which addView then uses.
        layoutParams.topMargin = DensityUtil2.dip2px(100);
        container.addView(textView);
        textView.setOnClickListener(new DebugClickListener(pageProtocol));
    }

    /**
     * 重新渲染接口
     *
     * @param protocol 新的页面协议
     * @return 协议未变化、只做刷新时返回 true
     */
    @Override
    public boolean reRender(LayoutProtocolDO protocol) {
        // A null protocol is ignored: nothing is refreshed or destroyed, and false is returned.
        if (protocol == null) {
            return false;
        }
        // Equality is decided by LayoutProtocolDO.equals. A match only posts refresh and returns
        // true, keeping the existing component.
        if (protocol.equals(this.protocol)) {
            Handler_.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    refresh();
                    TrackerManager.getInstance().onPageLeave();
                }
            });
            return true;
        }
        // Posted before asyncRender posts its own task. With a normal post, destroy runs first and
        // releases whatever pageComponent holds at that moment.
        Handler_.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                /**
                 * 释放相关的资源
                 */
                destroy();
            }
        });
        // 如果不相等, 则重新解析协议和渲染
        this.protocol = protocol;
        // Re-renders with the usePostFrontUI value read in the constructor, not one from the new
        // protocol's extra info.
        this.asyncRender();
        return false;
    }

    /**
     * 高优先级线程进行后台渲染
     */
    public void renderInHighPriorityThread() {
        // The time between here and the start of the task is logged as the queue delay before the
        // high-priority worker picks it up.
        long startTime = SystemClock.elapsedRealtime();
        TaskExecutor2.getInstance().executeWithHighPriority(new Runnable() {
            @Override
            public void run() {
                long startTime0 = SystemClock.elapsedRealtime();
                AppLog.logInfo("AbstractRenderer", "renderInHighPriorityThreadStart cost: " + (startTime0 - startTime));

                // Repeats renderView's pipeline but on a worker thread, so render and the listener
                // callbacks run off the main thread. Unlike renderView, this path does not record
                // trackRender or finish the "Render" span stage.
                CybertronManager.getMonitor().onPageStartAsyncRender(SystemClock.elapsedRealtime(), protocol.getPageId(), usePostFrontUI);
                instance.getTracing().trackParseProtocol();
                long startTime1 = SystemClock.elapsedRealtime();
                // Like renderView, this assigns the field, so a later destroy() reaches this
                // component.
                pageComponent = transferProtocol(protocol);
                long parseCost = SystemClock.elapsedRealtime() - startTime1;
                /**
                 * 记录解析消耗的总时长
                 */
                CybertronManager.getMonitor().trackParseProtocol(protocol.getPageId(), true, parseCost);
                View container = render(pageComponent);
                if (instance.getRenderListener() != null) {
                    if (container == null) {
                        instance.getRenderListener().onException(instance, CTErrorCode.CT_ERR_COMPONENT_SIZE.getErrorCode(), CTErrorCode.CT_ERR_COMPONENT_SIZE.getErrorMsg());
                        ErrorReporter.report(sceneName, CTErrorCode.CT_ERR_COMPONENT_SIZE.getErrorCode(), CTErrorCode.CT_ERR_COMPONENT_SIZE.getErrorMsg());
                    }
                    else {
                        if (DinamicSettings.isDinamicToolOpen) {
                            initDebugTool((ViewGroup) container, JSON.toJSONString(protocol));
                        }
                        instance.getRenderListener().onViewCreated(instance, container);
                        instance.getRenderListener().onRenderSuccess(instance, container.getMeasuredWidth(), container.getMeasuredHeight());
                    }
                }

                TrackerManager.getInstance().onPageLeave();

                long endTime = SystemClock.elapsedRealtime();
                // Logs only the time spent running the task, measured from startTime0.
                AppLog.logDebug("AbstractRenderer", "renderInHighPriorityThreadEnd\t" + (endTime - startTime0));
            }
        });
    }


    /**
     * On click, it stores the serialized protocol in the "DINAMIC_DEBUG_INFO" cache under
     * "DINAMIC_PROTOCOL". It then opens the debug activity by its action with type "protocol",
     * limited to this app's package. The work runs through TaskExecutor2 rather than in the click
     * callback.
     */
    public static final class DebugClickListener implements View.OnClickListener {

        private final String protocol;

        public DebugClickListener(String protocol) {
            this.protocol = protocol;
        }

        @Override
        public void onClick(View v) {
            TaskExecutor2.execute(new Runnable() {
                @Override
                public void run() {
                    new ContainerCacheFacade("DINAMIC_DEBUG_INFO").put("DINAMIC_PROTOCOL", protocol);
                    Intent intent = new Intent("com.alibaba.android.roc.debug.activity");
                    intent.putExtra("KEY_TYPE", "protocol");
                    intent.putExtra("KEY_TITLE", "页面协议");
                    // The activity is started from the application context, not an Activity, and
                    // Android requires FLAG_ACTIVITY_NEW_TASK in that case.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setPackage(AppUtil.getPackageName());
                    IntentPackageAdapter.startActivity(AppUtil.getApplication(), intent);
                }
            });
        }
    }

    /**
     * 创建PageComponent, 需要留出接口给子类进行覆写
     *
     * @param protocol 页面配置
     * @return 页面组件
     */
    public NativePageComponent createPageComponent(CTPageProtocol protocol) {
        // Uses the instance's factory when one is set and falls back to a new
        // PageComponentFactory.
        IPageComponentFactory pageComponentFactory = instance.getPageComponentFactory();
        if (pageComponentFactory == null) {
            pageComponentFactory = new PageComponentFactory();
        }
        instance.getTracing().trackListComponentData();
        return pageComponentFactory.create(this.instance, protocol, this.instance.getOptions());
    }

    public CTPageProtocol createPageConfig(LayoutProtocolDO protocol) {
        LayoutProtocolAdapter pageConfigBuilder = new LayoutProtocolAdapter();
        return pageConfigBuilder.protocolTransfer(protocol);
    }

    /**
     * 解析 LayoutProtocol 生成 PageComponent
     *
     * @param protocol 页面协议
     * @return 页面组件
     */
    public NativePageComponent transferProtocol(LayoutProtocolDO protocol) {
        // Subclasses can change parsing by overriding either createPageConfig or
        // createPageComponent, since this only chains the two.
        return createPageComponent(createPageConfig(protocol));
    }


    /**
     * 刷新界面
     */
    public void refresh() {

    }


    @Override
    public void refreshComponent(RocComponent refreshComponent) {
    }

    @Override
    public void refreshComponents() {
    }

    /**
     * 释放资源
     */
    @Override
    public void destroy() {
        // Safe before any render, because pageComponent is still null then. Only the page
        // component is released here; subclasses add their own cleanup.
        if (this.pageComponent != null) {
            this.pageComponent.onDestroy();
        }
    }


    @Override
    public boolean removeComponent(RocUIComponent removeComponent) {
        // false means nothing was removed; the base renderer holds no component list.
        return false;
    }

    @Override
    public boolean removeBottomFixedComponent(RocUIComponent removeComponent) {
        return false;
    }


    @Override
    public View syncRender() {
        // The base renderer has no synchronous path and returns null.
        return null;
    }

    /**
     * 解析 Page 组件, 并且最终输出渲染容器
     *
     * @param pageComponent 页面组件
     * @return 渲染容器
     */
    public View render(NativePageComponent pageComponent) {
        // Returning null means a renderer that does not override this always ends in renderView's
        // CT_ERR_COMPONENT_SIZE branch when a listener is set.
        return null;
    }

}
