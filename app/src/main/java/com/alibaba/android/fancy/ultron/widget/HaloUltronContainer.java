/*
 * Turns Ultron data into three stacked RecyclerViews (header, body and footer) inside a
 * pull-to-refresh layout, each backed by its own FancyAdapter. Callers must call setupUltron and
 * setupDx before any render or update, because check() throws otherwise. Each render or update
 * parses the data through UltronDataProcessor, starts downloads for DX templates that are missing
 * or outdated, keeps the parsed UltronData, and submits the body, footer and header lists in that
 * order. Template download notifications call notifyItemChanged on matching rows in all three
 * adapters. Data changes in any adapter are merged through a delayed Handler message into one
 * FlowListener callback, while the swipe gesture and the body's LoadMoreHook forward to Callback.
 */
package com.alibaba.android.fancy.ultron.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import anetwork.channel.stat.CommonUtils;

import com.alibaba.android.fancy.FancyAdapter;
import com.alibaba.android.fancy.delegate.AdapterDelegate;
import com.alibaba.android.fancy.hook.AdapterHook;
import com.alibaba.android.fancy.hook.LoadMoreHook;
import com.alibaba.android.fancy.ultron.UltronComponentModel;
import com.alibaba.android.fancy.ultron.UltronDiffCallback;
import com.alibaba.android.fancy.ultron.UltronDxAdapterDelegate;
import com.alibaba.android.fancy.ultron.data.OnProcessListener;
import com.alibaba.android.fancy.ultron.data.UltronData;
import com.alibaba.android.fancy.ultron.data.UltronDataProcessor;
import com.alibaba.android.fancy.ultron.dx.DxCallback;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.android.dinamicx.PelriToEngineRouter;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.DXTemplateUpdateRequest;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ui.fancy.FancyDiffAdapter;

/**
 * 基于 {@link FancyAdapter} 的 Ultron 容器，封装了基本的使用姿势和一些逻辑
 * 除此之外，还提供了一些常用的 API
 * - {@link #refresh()}
 * - {@link #refreshComponent(IDMComponent)}
 * - {@link #refreshComponents(List)}
 * - {@link #scrollTo(IDMComponent)}
 * - {@link #scrollToTop()}
 * - {@link #scrollTo(int)}
 * - {@link #getViewByDMComponent(IDMComponent)}
 * - {@link #setLoadMoreEnable(boolean)}
 * 此外还预留了 {@link #onInitView(Context, AttributeSet)} 方法，来自定义视图
 */
public class HaloUltronContainer extends SwipeRefreshLayout implements LifecycleObserver,
        LoadMoreHook.OnLoadMoreListener {

    /**
     * One list object handed to all three adapters by resetUi; it is static, so every instance
     * shares it.
     */
    private static final List<UltronComponentModel> EMPTY = new ArrayList<>();

    private static final String TAG = "HaloUltronContainer";
    /**
     * Message code posted by sendOnDataChangedMessage and matched in handleMessage; no other
     * message type is sent to this handler.
     */
    private static final int MSG_ON_DATA_CHANGED = 381;
    /**
     * Attached only to bodyAdapter, so only body scrolling can trigger onLoadMore; its enabled
     * flag comes from XML and setLoadMoreEnable, and setLoadMoreComplete calls resetLoading on it.
     */
    private final LoadMoreHook loadMoreHook;

    private final RecyclerView headerRecyclerView;
    private final RecyclerView footerRecyclerView;
    private final FancyAdapter headerAdapter;
    private final FancyAdapter bodyAdapter;
    private final FancyAdapter footerAdapter;
    /**
     * Receives refresh and load-more events; may be null, in which case both events are dropped.
     */
    @Nullable
    private Callback callback;
    /**
     * Read once from XML and used in the constructor to choose between FancyDiffAdapter and
     * FancyAdapter; setDiffEnable later changes only ultronDiffCallback's flag, not the adapter
     * types.
     */
    private boolean diffEnable;
    /**
     * Result of the latest render or update, replaced on each call and left unchanged by resetUi.
     */
    private UltronData bindingUltronData;
    private RecyclerView bodyRecyclerView;
    private FlowListener flowListener;
    /**
     * Optional listener for template download progress; every use is guarded by a null check.
     */
    private DxCallback dxCallback;
    private PelriToEngineRouter engineRouter;
    /**
     * Router on which the download listener was registered; comparing it with engineRouter lets
     * downloadTemplates add a listener only after setupDx has switched to a different router.
     */
    private PelriToEngineRouter listenedEngineRouter;
    private DMContext dmContext;
    private UltronDataProcessor ultronDataProcessor;
    /**
     * One instance shared by all three diff adapters when diff is enabled, so its flag applies to
     * every region at once.
     */
    private final UltronDiffCallback ultronDiffCallback = new UltronDiffCallback();

    /**
     * 数据改变消息做延时处理，短时间内的多次改变只回调一次
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {

        @Override
        public final void handleMessage(Message msg) {
            // Because each send removes the pending message first, this runs once per burst of
            // changes rather than once per change.
            super.handleMessage(msg);
            if (msg.what == MSG_ON_DATA_CHANGED) {
                CommonUtils.logDebug(TAG, "handleMessage: MSG_ON_DATA_CHANGED");
                // With no FlowListener set, the merged change is simply dropped.
                if (flowListener != null) {
                    flowListener.onDataChanged();
                }
            }
        }
    };

    /**
     * inner component data changed listener
     */
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {

        @Override
        public final void onChanged() {
            super.onChanged();
            // Every observer callback below ends in the same debounced message, so inserts,
            // removals, moves and changes are all reported the same way.
            sendOnDataChangedMessage();
        }

        @Override
        public final void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            sendOnDataChangedMessage();
        }

        @Override
        public final void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            sendOnDataChangedMessage();
        }

        @Override
        public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            sendOnDataChangedMessage();
        }

        @Override
        public final void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            sendOnDataChangedMessage();
        }

        @Override
        public final void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            super.onItemRangeChanged(positionStart, itemCount, payload);
            sendOnDataChangedMessage();
        }
    };
    /**
     * Reflective handle on SwipeRefreshLayout's private mTarget child; it stays null when
     * wrap-content support is off or the lookup fails, and onMeasure then skips its extra pass.
     */
    private Field mTargetField;
    /**
     * Read from XML; when true, onMeasure resizes this layout to its child's height under an
     * AT_MOST height spec.
     */
    private final boolean wrapContentSupport;

    public HaloUltronContainer(@NonNull Context context) {
        this(context, null);
    }

    public HaloUltronContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflates the possibly overridden layout into this view; the three findViewById results
        // below are used without null checks, so the layout must define bodyRv, headerRv and
        // footerRv.
        View.inflate(context, getLayoutId(), this);
        bodyRecyclerView = findViewById(R.id.bodyRv);
        headerRecyclerView = findViewById(R.id.headerRv);
        footerRecyclerView = findViewById(R.id.footerRv);

        // 支持 XML 配置一些属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HaloUltronContainer);
        // XML defaults: pull-to-refresh off, load-more off, offset 0, threshold 5, change
        // animations disabled, diff off, wrap-content off.
        boolean refreshEnable = typedArray.getBoolean(R.styleable.HaloUltronContainer_haloRefreshEnable, false);
        boolean loadMoreEnable = typedArray.getBoolean(R.styleable.HaloUltronContainer_haloLoadMoreEnable, false);
        int loadMoreOffset = typedArray.getInt(R.styleable.HaloUltronContainer_haloLoadMoreOffset, 0);
        int loadMoreThreshold = typedArray.getInt(R.styleable.HaloUltronContainer_haloLoadMoreThreshold, 5);
        boolean disableSupportsChangeAnimations = typedArray.getBoolean(R.styleable.HaloUltronContainer_haloDisableSupportsChangeAnimations,
                true);
        diffEnable = typedArray.getBoolean(R.styleable.HaloUltronContainer_haloDiffEnable, false);
        wrapContentSupport = typedArray.getBoolean(R.styleable.HaloUltronContainer_haloWrapContent, false);
        typedArray.recycle();

        // The field is looked up only when wrap-content is requested; a missing field is printed
        // and leaves mTargetField null.
        if (wrapContentSupport) {
            try {
                mTargetField = SwipeRefreshLayout.class.getDeclaredField("mTarget");
                mTargetField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        // Sets the callback flag before the adapters that share the callback are created.
        ultronDiffCallback.setDiffEnable(diffEnable);
        if (diffEnable) {
            bodyAdapter = new FancyDiffAdapter<>(ultronDiffCallback);
            headerAdapter = new FancyDiffAdapter<>(ultronDiffCallback);
            footerAdapter = new FancyDiffAdapter<>(ultronDiffCallback);
        } else {
            bodyAdapter = new FancyAdapter();
            headerAdapter = new FancyAdapter();
            footerAdapter = new FancyAdapter();
        }

        // The same observer watches all three adapters, so a change in any region ends in a single
        // FlowListener notification.
        headerAdapter.registerAdapterDataObserver(dataObserver);
        bodyAdapter.registerAdapterDataObserver(dataObserver);
        footerAdapter.registerAdapterDataObserver(dataObserver);
        bodyRecyclerView.setAdapter(bodyAdapter);
        headerRecyclerView.setAdapter(headerAdapter);
        footerRecyclerView.setAdapter(footerAdapter);

        // Forwards the swipe gesture to Callback; setRefreshing(false) at the end of render and
        // update stops the spinner.
        setOnRefreshListener(new OnRefreshListener() {

            @Override
            public final void onRefresh() {
                if (callback != null) {
                    callback.onRefresh();
                }
            }
        });
        // Turns the pull gesture on or off according to haloRefreshEnable.
        setEnabled(refreshEnable);
        // The container itself is the listener, so the hook reaches Callback through onLoadMore.
        loadMoreHook = new LoadMoreHook(loadMoreThreshold, loadMoreOffset, this);
        bodyAdapter.registerAdapterHook(loadMoreHook);
        loadMoreHook.enabled = loadMoreEnable;

        // Skipped when the XML sets haloDisableSupportsChangeAnimations to false, leaving the
        // default item animators as they are.
        if (disableSupportsChangeAnimations) {
            disableSupportsChangeAnimations();
        }
        // Registers only when the context is a LifecycleOwner; otherwise onDestroy is never called
        // automatically and pending messages are not cleared by it.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
        // Called last, after adapters, hooks and listeners exist; as it runs inside this
        // constructor, a subclass's own field initializers have not run yet.
        onInitView(context, attrs);
    }

    /**
     * Guards render and update: engineRouter comes from setupDx and dmContext from setupUltron,
     * and either one missing throws NullPointerException.
     */
    private void check() {
        if (engineRouter == null || dmContext == null) {
            throw new NullPointerException("engineRouter or dmContext is null, call setupUltron() and setupDx() first!");
        }
    }

    /**
     * Turns off change animations on each list whose item animator is a SimpleItemAnimator, so
     * notifyItemChanged rebinds rows without a cross-fade; lists with any other animator are left
     * untouched.
     */
    private void disableSupportsChangeAnimations() {
        if (headerRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) headerRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        if (bodyRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) bodyRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        if (footerRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) footerRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    /**
     * Compares each requested template with the router's local copy and downloads only the ones
     * that are needed; a null list returns at once. Example: local version 2 and requested 3 gets
     * downloaded, local 3 and requested 3 is skipped, and no local copy gets downloaded.
     */
    private void downloadTemplates(List<DXTemplateItem> templates) {
        if (templates == null) {
            CommonUtils.logDebug(TAG, "downloadTemplates: templates 为 null，不需要下载");
            return;
        }

        List<DXTemplateItem> downloadItems = new ArrayList<>();

        // 处理过滤，只下载本地没有或本地版本更低的模板
        for (DXTemplateItem item : templates) {
            DXTemplateItem fetchTemplate = engineRouter.fetchTemplate(item);
            if (null == fetchTemplate || (fetchTemplate.version < item.version)) {
                downloadItems.add(item);
            }
        }
        if (!downloadItems.isEmpty()) {
            // A listener is registered only once per engine router.
            if (listenedEngineRouter != engineRouter) {
                // The listener is registered before downLoadTemplates is called, so it is in place
                // when results arrive; a router set later through setupDx gets one more listener
                // of its own.
                listenedEngineRouter = engineRouter;
                engineRouter.registerNotificationListener(new IDXNotificationListener() {

                    @Override
                    public final void onNotificationListener(DXNotificationResult result) {
                        // engineRouter 的注册监听，其中包含了三种回调，可以观察成功下载，以及失败的数据
                        if (!result.finishedTemplateItems.isEmpty()) {
                            // A finished template is reported to dxCallback and then rebinds every
                            // row in any region that uses a template of the same name.
                            for (DXTemplateItem item : result.finishedTemplateItems) {
                                if (dxCallback != null) {
                                    dxCallback.onTemplateFinished(item);
                                }
                                onTemplateUpdate(item);
                                CommonUtils.logDebug(TAG, "downloadTemplates: 下载成功 DX 模板，finishedTemplateItem ：" + item);
                            }
                        }

                        if (!result.templateUpdateRequestList.isEmpty()) {
                            // Update requests are handled like finished downloads: report, then
                            // rebind matching rows through onTemplateUpdate.
                            for (DXTemplateUpdateRequest updateRequest : result.templateUpdateRequestList) {
                                if (dxCallback != null) {
                                    dxCallback.onTemplateUpdate(updateRequest.item);
                                }
                                onTemplateUpdate(updateRequest.item);
                                CommonUtils.logDebug(TAG, "downloadTemplates: 下载成功 DX 模板 ，templateUpdateRequestList ：" + updateRequest.item);
                            }
                        }

                        if (!result.failedTemplateItems.isEmpty()) {
                            // Failed templates are only reported; no rows are rebound.
                            for (DXTemplateItem item : result.failedTemplateItems) {
                                if (dxCallback != null) {
                                    dxCallback.onTemplateFailed(item);
                                }
                                CommonUtils.logDebug(TAG, "downloadTemplates: 下载失败 DX 模板 ：" + item);
                            }
                        }
                    }
                });
            }
            // The callback receives only the filtered list, not every template parsed from the
            // data.
            if (dxCallback != null) {
                dxCallback.onFetchTemplateStart(downloadItems);
            }
            CommonUtils.logDebug(TAG, "downloadTemplates: 开始下载 DX 模板");
            // When nothing passes the filter (an empty list, or every template present at an equal
            // or higher version), no download or callback happens.
            CommonUtils.logDebug(TAG, "downloadTemplates: 需要下载的 DX 模板有：size =" + downloadItems.size() + ", 详细信息：" + downloadItems);
            engineRouter.downLoadTemplates(downloadItems);
        } else {
            CommonUtils.logDebug(TAG, "downloadTemplates: templates 为 Empty，不需要下载");
        }
    }

    /**
     * 返回指定组件的位置（非视图的位置）
     */
    private int getComponentPosition(FancyAdapter adapter, IDMComponent component) {
        // Scans the adapter's models in order and compares each model's data with the component
        // using equals; the first match wins for duplicates. Example: a component held by the
        // third model returns 2. Returns -1 for a null or empty list, no match, or any exception
        // during the scan.
        List<UltronComponentModel> ultronComponentModels = adapter.getData();
        if (ultronComponentModels == null || ultronComponentModels.isEmpty()) {
            return -1;
        }
        try {
            for (int i = 0; i < ultronComponentModels.size(); i++) {
                UltronComponentModel ultronComponent = ultronComponentModels.get(i);
                if (ultronComponent.getData().equals(component)) {
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.logErrorWithException(TAG, "getComponentPosition: 失败", e);
        }
        return -1;
    }

    /**
     * Matches by template name only, ignoring version, so every row in this adapter whose template
     * shares the name is notified. A null data list fails inside the try and is logged instead of
     * thrown.
     */
    private void handleTemplateUpdate(FancyAdapter adapter, DXTemplateItem item) {
        List<UltronComponentModel> ultronComponentModels = adapter.getData();
        try {
            for (int i = 0; i < ultronComponentModels.size(); i++) {
                UltronComponentModel ultronComponent = ultronComponentModels.get(i);
                DXTemplateItem dxTemplateItem = ultronComponent.getDxTemplateItem();
                if (dxTemplateItem == null) {
                    continue;
                }
                if (dxTemplateItem.name.equals(item.name)) {
                    adapter.notifyItemChanged(i);
                    CommonUtils.logDebug(TAG, "模板下载完成，通知 Adapter 更新 : adapter = [" + adapter + "], item = [" + item + "]], position = [" + i + "]");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.logErrorWithException(TAG, "handleTemplateUpdate: ", e);
        }
    }

    /**
     * Checks all three regions, because the same template name may be used in header, body and
     * footer.
     */
    private void onTemplateUpdate(DXTemplateItem item) {
        CommonUtils.logDebug(TAG, "onTemplateUpdate: " + item);
        handleTemplateUpdate(headerAdapter, item);
        handleTemplateUpdate(bodyAdapter, item);
        handleTemplateUpdate(footerAdapter, item);
    }

    /**
     * 内部的组件数据发生改变
     */
    private void sendOnDataChangedMessage() {
        // Debounce: each call cancels the pending message and posts a new one 20 ms later.
        // Example: changes at 0, 5 and 12 ms give one onDataChanged at about 32 ms.
        handler.removeMessages(MSG_ON_DATA_CHANGED);
        handler.sendEmptyMessageDelayed(MSG_ON_DATA_CHANGED, 20);
    }

    /**
     * submit body data to bodyAdapter
     */
    private void submitBodyData(@NonNull List<UltronComponentModel> bodyList) {
        CommonUtils.logDebug(TAG, "submitBodyData() called with: bodyList = [" + bodyList + "]");
        bodyAdapter.setData(bodyList);
    }

    /**
     * submit footer data to footerAdapter
     */
    private void submitFooterData(@NonNull List<UltronComponentModel> footerList) {
        CommonUtils.logDebug(TAG, "submitFooterData() called with: footerList = [" + footerList + "]");
        footerAdapter.setData(footerList);
    }

    /**
     * submit header data to headerAdapter
     */
    private void submitHeaderData(@NonNull List<UltronComponentModel> headerList) {
        CommonUtils.logDebug(TAG, "submitHeaderData() called with: headerList = [" + headerList + "]");
        headerAdapter.setData(headerList);
    }

    /**
     * if the component is in the container's data, then return the child view at its position,
     * otherwise, return null
     */
    @Nullable
    public View getViewByDMComponent(IDMComponent component) {
        // Returns null for a null component.
        if (component == null) {
            CommonUtils.logError(TAG, "refreshComponent: 传入了 Null");
            return null;
        }
        CommonUtils.logDebug(TAG, "getViewByDMComponent() called with: component = [" + component + "]");
        try {
            // Searches footer, then body, then header, and returns the view from the first region
            // that holds the component; findViewByPosition gives null when that row is not
            // currently laid out.
            int footerPosition = getComponentPosition(footerAdapter, component);
            if (footerPosition >= 0) {
                CommonUtils.logDebug(TAG, "footerPosition = [" + footerPosition + "]");
                return footerRecyclerView.getLayoutManager().findViewByPosition(footerPosition);
            }
            int bodyPosition = getComponentPosition(bodyAdapter, component);
            if (bodyPosition >= 0) {
                CommonUtils.logDebug(TAG, "bodyPosition = [" + bodyPosition + "]");
                return bodyRecyclerView.getLayoutManager().findViewByPosition(bodyPosition);
            }
            int headerPosition = getComponentPosition(headerAdapter, component);
            if (headerPosition >= 0) {
                CommonUtils.logDebug(TAG, "headerPosition = [" + headerPosition + "]");
                return headerRecyclerView.getLayoutManager().findViewByPosition(headerPosition);
            }
        } catch (Exception e) {
            // Any exception, such as a list without a layout manager, is printed and the method
            // returns null.
            e.printStackTrace();
        }
        return null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Unregisters from the lifecycle and drops queued messages, so a data-changed message
        // still pending at destroy never reaches the FlowListener.
        if (getContext() instanceof LifecycleOwner) {
            ((LifecycleOwner) getContext()).getLifecycle().removeObserver(this);
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onLoadMore() {
        if (callback != null) {
            callback.onLoadMore();
        }
    }

    @Override
    public void onMeasure(int width, int height) {
        super.onMeasure(width, height);
        // Runs after the normal measure pass and only for an AT_MOST height spec; EXACTLY and
        // UNSPECIFIED heights keep the result from super.
        if (wrapContentSupport) {
            if (mTargetField == null) {
                return;
            }
            if (MeasureSpec.getMode(height) == MeasureSpec.AT_MOST) {
                try {
                    View child = (View) mTargetField.get(this);
                    // Re-measures the target within the padded space this layout measured, keeping
                    // the parent's modes, and then takes the child's height. Example: AT_MOST 1000
                    // with no padding and 400 px of content gives a height of 400.
                    child.measure(
                            MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.getMode(width)),
                            MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.getMode(height)));
                    setMeasuredDimension(getMeasuredWidth(), child.getMeasuredHeight());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 刷新 Header，Body，Footer 这三个区域的内容
     */
    public void refresh() {
        CommonUtils.logDebug(TAG, "refresh: ");
        // Each call below goes through notifyDataSetChanged, so the observer also schedules a
        // data-changed message.
        refreshHeader();
        refreshBody();
        refreshFooter();
    }

    /**
     * 刷新指定的组件
     */
    public void refreshComponent(IDMComponent component) {
        if (component == null) {
            CommonUtils.logError(TAG, "refreshComponent: 传入了 Null");
            return;
        }
        CommonUtils.logDebug(TAG, "refreshComponent() called with: component = [" + component + "]");
        // Searches body, then header, then footer, and only the first region holding the component
        // is notified; getViewByDMComponent searches in the opposite order.
        int bodyPosition = getComponentPosition(bodyAdapter, component);
        if (bodyPosition >= 0) {
            bodyAdapter.notifyItemChanged(bodyPosition);
            return;
        }
        int headerPosition = getComponentPosition(headerAdapter, component);
        if (headerPosition >= 0) {
            headerAdapter.notifyItemChanged(headerPosition);
            return;
        }
        int footerPosition = getComponentPosition(footerAdapter, component);
        if (footerPosition >= 0) {
            footerAdapter.notifyItemChanged(footerPosition);
        }
    }

    /**
     * 刷新多个组件
     */
    public void refreshComponents(List<IDMComponent> components) {
        if (components == null || components.isEmpty()) {
            CommonUtils.logError(TAG, "refreshComponents: components 为 null or empty");
            return;
        }
        CommonUtils.logDebug(TAG, "refreshComponents() called with: components = [" + components + "]");
        // Each component is looked up on its own; null entries are logged and skipped by
        // refreshComponent.
        for (IDMComponent component : components) {
            refreshComponent(component);
        }
    }

    /**
     * 给 container 注册一个 {@link AdapterDelegate} ，它们会注册到所有的 {@link FancyAdapter} 中
     */
    public void registerAdapterDelegate(@NonNull AdapterDelegate adapterDelegate) {
        // The same delegate instance is added to all three adapters, so header, body and footer
        // can all render the types it handles.
        headerAdapter.registerAdapterDelegate(adapterDelegate);
        bodyAdapter.registerAdapterDelegate(adapterDelegate);
        footerAdapter.registerAdapterDelegate(adapterDelegate);
    }

    /**
     * 给 container 注册一个 {@link AdapterHook} ，它们会注册到所有的 {@link FancyAdapter} 中
     */
    public void registerAdapterHook(@NonNull AdapterHook adapterHook) {
        // As with delegates, a single hook instance is shared across the three adapters.
        headerAdapter.registerAdapterHook(adapterHook);
        bodyAdapter.registerAdapterHook(adapterHook);
        footerAdapter.registerAdapterHook(adapterHook);
    }

    /**
     * 渲染页面，它会使用传入的 ultronJsonData 进行解析，解析成 UltronData
     */
    public void render(@NonNull JSONObject ultronJsonData) {
        // Sequence: process the JSON, parse it with dmContext, start template downloads, keep the
        // result, submit body, footer and header, then stop the refresh spinner. Downloads start
        // before the rows are submitted; rows whose template arrives later are rebound by
        // onTemplateUpdate.
        if (ultronJsonData == null) {
            return;
        }
        CommonUtils.logDebug(TAG, "render() called with: ultronJsonData = [" + ultronJsonData + "]");
        check();
        // 先对数据进行处理
        ultronDataProcessor.processResponse(ultronJsonData);
        // 处理完成后可以直接解析数据
        UltronData ultronData = ultronDataProcessor.parseUltronData(dmContext);
        downloadTemplates(ultronData.getDxTemplateList());
        bindingUltronData = ultronData;
        submitBodyData(ultronData.getBodyList());
        submitFooterData(ultronData.getFooterList());
        submitHeaderData(ultronData.getHeaderList());
        setRefreshing(false);
    }

    /**
     * 清空界面上所有的数据
     */
    public void resetUi() {
        // Submits the shared empty list to all three adapters; bindingUltronData still holds the
        // last parsed data.
        CommonUtils.logDebug(TAG, "resetUi() called");
        submitHeaderData(EMPTY);
        submitBodyData(EMPTY);
        submitFooterData(EMPTY);
    }

    /**
     * 滚动到指定的位置
     */
    public void scrollTo(int position) {
        CommonUtils.logDebug(TAG, "scrollTo() called with: position = [" + position + "]");
        // Acts on the body list only. Linear and staggered managers place the item at the top edge
        // with offset 0; any other manager uses plain scrollToPosition, which only brings the item
        // into view.
        RecyclerView.LayoutManager layoutManager = bodyRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else {
            layoutManager.scrollToPosition(position);
        }
    }

    /**
     * 滚动到指定的 Component
     */
    public void scrollTo(@NonNull IDMComponent component) {
        // The position is looked up in the body adapter alone, so components held by the header or
        // footer are not found.
        scrollTo(getComponentPosition(bodyAdapter, component));
    }

    /**
     * 滚动到顶部
     */
    public void scrollToTop() {
        CommonUtils.logDebug(TAG, "scrollToTop() called");
        // Position 0 of the body list; header and footer are separate lists and do not move.
        scrollTo(0);
    }

    /**
     * set up this ultron container
     */
    public void setupUltron(@NonNull DMContext dmContext) {
        CommonUtils.logDebug(TAG, "setupUltron() called with: dmContext = [" + dmContext + "]");
        // Each call creates a new processor, so listeners added through registerOnProcessListener
        // before this call stay on the replaced processor.
        this.dmContext = dmContext;
        this.ultronDataProcessor = new UltronDataProcessor(dmContext);
    }

    /**
     * set up this ultron container, it will use the default {@link UltronDxAdapterDelegate}
     */
    public void setupDx(@NonNull PelriToEngineRouter engineRouter) {
        CommonUtils.logDebug(TAG, "setupDx() called with: engineRouter = [" + engineRouter + "]");
        // Defaults to registering the built-in DX delegate.
        setupDx(engineRouter, true);
    }

    /**
     * set up this ultron container, if {@code enableDxDelegate} is true, then this container
     * will use the default {@link UltronDxAdapterDelegate} to render MDC using DX
     * otherwise, you have to implement/use your own.
     */
    public void setupDx(@NonNull PelriToEngineRouter engineRouter, boolean enableDxDelegate) {
        CommonUtils.logDebug(TAG, "setupDx() called with: engineRouter = [" + engineRouter + "], useDefaultDxDelegate = [" + enableDxDelegate + "]");
        this.engineRouter = engineRouter;
        if (enableDxDelegate) {
            // The delegate goes to all three adapters through registerAdapterDelegate, and each
            // call with true registers one more instance.
            registerAdapterDelegate(new UltronDxAdapterDelegate(engineRouter));
        }
    }

    /**
     * update ultronDataProcessor's data with ultronJsonData
     */
    public void update(@NonNull JSONObject ultronJsonData) {
        // Runs the same steps as render(JSONObject): process the response, parse, download, submit
        // all three regions and stop refreshing.
        if (ultronJsonData == null) {
            return;
        }
        CommonUtils.logDebug(TAG, "update() called with: ultronJsonData = [" + ultronJsonData + "]");
        check();
        ultronDataProcessor.processResponse(ultronJsonData);
        UltronData ultronData = ultronDataProcessor.parseUltronData(dmContext);
        downloadTemplates(ultronData.getDxTemplateList());
        bindingUltronData = ultronData;
        submitBodyData(ultronData.getBodyList());
        submitFooterData(ultronData.getFooterList());
        submitHeaderData(ultronData.getHeaderList());
        setRefreshing(false);
    }

    /**
     * 根据传入的组件列表更新数据
     */
    public void update(@NonNull List<IDMComponent> components) {
        // Unlike render(List), an empty list is not rejected here and is parsed and submitted like
        // any other.
        if (components == null) {
            return;
        }
        CommonUtils.logDebug(TAG, "update() called with: components = [" + components + "]");
        check();
        // Skips processResponse and parses the given components directly with dmContext.
        UltronData ultronData = ultronDataProcessor.parseUltronData(dmContext, components);
        downloadTemplates(ultronData.getDxTemplateList());
        bindingUltronData = ultronData;
        submitBodyData(ultronData.getBodyList());
        submitFooterData(ultronData.getFooterList());
        submitHeaderData(ultronData.getHeaderList());
        setRefreshing(false);
    }

    /**
     * 手动根据 MDC 渲染界面
     */
    public void render(@NonNull List<IDMComponent> components) {
        // Returns early on a null or empty list, so the current rows stay on screen.
        if (components == null || components.isEmpty()) {
            return;
        }
        CommonUtils.logDebug(TAG, "render() called with: components = [" + components + "]");
        check();
        // Like update(List), this parses the components directly without processResponse.
        UltronData ultronData = ultronDataProcessor.parseUltronData(dmContext, components);
        downloadTemplates(ultronData.getDxTemplateList());
        bindingUltronData = ultronData;
        submitBodyData(ultronData.getBodyList());
        submitFooterData(ultronData.getFooterList());
        submitHeaderData(ultronData.getHeaderList());
        setRefreshing(false);
    }

    public UltronData getBindingUltronData() {
        return bindingUltronData;
    }

    public RecyclerView getBodyView() {
        return bodyRecyclerView;
    }

    public Callback getCallback() {
        return callback;
    }

    public View getFooterView() {
        return footerRecyclerView;
    }

    public View getHeaderView() {
        return headerRecyclerView;
    }

    /**
     * 自定义 ContainerView 布局的 API
     */
    public int getLayoutId() {
        // Called from the constructor; an override must return a layout that contains bodyRv,
        // headerRv and footerRv.
        return R.layout.fancy_ultron_container_default;
    }

    /**
     * 重写此方法进行初始化
     */
    public void onInitView(@NonNull Context context, @Nullable AttributeSet attrs) {
    }

    /**
     * 刷新 body 区域
     */
    public void refreshBody() {
        // notifyDataSetChanged rebinds every body row and triggers the debounced data-changed
        // message.
        bodyAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新 footer 区域
     */
    public void refreshFooter() {
        footerAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新 header 区域
     */
    public void refreshHeader() {
        headerAdapter.notifyDataSetChanged();
    }

    /**
     * register a {@link OnProcessListener} for logic processing after data parsing
     */
    public void registerOnProcessListener(@NonNull OnProcessListener onProcessListener) {
        // Requires setupUltron first, because ultronDataProcessor is created there and is used
        // here without a null check.
        ultronDataProcessor.registerOnProcessListener(onProcessListener);
    }

    /**
     * set {@link Callback}
     */
    public void setCallback(@Nullable Callback callback) {
        this.callback = callback;
    }

    /**
     * set enable {@link UltronComponentModel} diff check
     */
    public void setDiffEnable(boolean diffEnable) {
        // Changes the flag on the shared callback; it reaches only adapters that were built as
        // FancyDiffAdapter, which happens only when haloDiffEnable was true at construction.
        ultronDiffCallback.setDiffEnable(diffEnable);
    }

    /**
     * 设置 DX 模板下载回调（用来监听下载成功失败的）
     */
    public void setDxCallback(DxCallback dxCallback) {
        this.dxCallback = dxCallback;
    }

    /**
     * 设置 Flow 数据发生改变时的监听器
     */
    public void setFlowListener(FlowListener flowListener) {
        this.flowListener = flowListener;
    }

    /**
     * set enable load more
     */
    public void setLoadMoreEnable(boolean loadMoreEnable) {
        // Takes effect on the existing hook right away; no rows are rebound.
        loadMoreHook.enabled = loadMoreEnable;
    }

    /**
     * 加载完更多，重置加载更多状态
     */
    public void setLoadMoreComplete() {
        // Clears the hook's loading state so a later scroll can trigger onLoadMore again.
        loadMoreHook.resetLoading();
    }

    /**
     * 容器内数据变化时的监听器
     */
    public interface FlowListener {

        /**
         * 在容器内发生数据改变时回调
         */
        void onDataChanged();
    }

    /**
     * onLoadMore comes from the body's LoadMoreHook and onRefresh from the pull gesture; both are
     * ignored while no Callback is set.
     */
    public interface Callback {

        /**
         * 需要加载更多时
         */
        void onLoadMore();

        /**
         * 当容器发生刷新时
         */
        void onRefresh();
    }
}
