/*
 * Lets a floor list render floors of type "pelrito" with templates from an engine router, keeping
 * the latest template per floor type and weak references to the holders that use it. prepare
 * records the name-to-DynamicTemplate map, caches templates the router already has and asks it to
 * download the rest. The listener registered in the constructor later caches fetched templates and
 * pushes them into every live holder of that type. getItemViewType issues a fresh view type per
 * pelrito floor, mapped to its floor name, and onCreateViewHolder uses that name to pick the
 * cached template, the fallback factory and the holder list. Holders show a fallback until a
 * template view exists, then bind through the subclass and report appear and disappear to the
 * engine.
 */
package com.alibaba.global.floorcontainer.support;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.global.floorcontainer.Constants;
import com.alibaba.global.floorcontainer.vm.FloorViewModel;
import com.alibaba.global.floorcontainer.widget.BaseAdapterDelegate;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.PelriToEngineRouter;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.DXTemplateUpdateRequest;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;
import com.taobao.android.ultron.common.model.DynamicTemplate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps "pelrito" floors to PelriTo views and swaps a template into live holders when it is
 * downloaded or updated later.
 */
public abstract class PelriToAdapterDelegate extends BaseAdapterDelegate<BaseAdapterDelegate.BaseViewHolder> {

    private static final String TAG = "PelriToAdapterDelegate";

    /**
     * Same string that getItemViewType compares floor types against.
     */
    public static final String TYPE = "pelrito";

    static {
        Dog.watch(410, "com.alibaba.global:floor-container-support");
    }

    /**
     * Extends the notification listener, so it receives each raw notification before the per-item
     * callbacks derived from it.
     */
    public interface DXCallback extends IDXNotificationListener {
        void onTemplateUpdate(DXTemplateItem templateItem);
        void onTemplateFinished(DXTemplateItem templateItem);
        void onTemplateFailed(DXTemplateItem templateItem);
        void onFetchTemplateStart(List<DXTemplateItem> list);
    }

    /**
     * Wraps a template view or a fallback view in a FrameLayout and remembers the last bound
     * model, so a template that arrives later can be rendered with it at once.
     */
    public static abstract class PelriToHolder extends BaseViewHolder {
        protected FrameLayout rootView;
        protected DXRootView dxRootView;
        protected PelriToEngineRouter engineRouter;
        protected FloorViewModel boundViewModel;
        /**
         * Null until the first bind; setTemplate replays a bind only when it is set.
         */
        protected Integer boundPosition;
        /**
         * Created lazily by the factory while no template view exists, and removed once one does.
         */
        protected View fallbackView;
        protected FallbackViewHolderFactory fallbackViewFactory;
        /**
         * Last appear state reported to the engine; updateAppear notifies only on a change.
         */
        protected boolean appeared = false;

        static {
            Dog.watch(410, "com.alibaba.global:floor-container-support");
        }

        public PelriToHolder(FrameLayout rootView, PelriToEngineRouter engineRouter) {
            super(rootView);
            this.rootView = rootView;
            this.engineRouter = engineRouter;
        }

        /**
         * Per-floor-type hooks for the placeholder shown while no template view is available.
         */
        interface FallbackViewHolderFactory {
            View createFallbackView(ViewGroup parent);
            void bindFallbackView(View view, FloorViewModel floorViewModel);
        }

        /**
         * Builds new params on each call: full width, with height wrapping the content.
         */
        private ViewGroup.LayoutParams defaultLayoutParams() {
            return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        /**
         * Pre-creation uses the engine's preCreateView instead of the router's createView. A null
         * item, an error result or an exception leaves the current view untouched; otherwise the
         * old view is swapped out, the lifecycle callbacks move to the new view, and a previous
         * bind is replayed on it.
         */
        public void setTemplate(DXTemplateItem templateItem, boolean isPreCreate) {
            if (templateItem == null) {
                return;
            }
            if(Constants.DEBUG)Log.d(TAG, "PelriToHolder.setTemplate template:" + templateItem.name);
            DXRootView rootView = null;
            try {
                DXResult<DXRootView> dxResult = null;
                if (isPreCreate) {
                    dxResult = engineRouter.getEngine().preCreateView(this.rootView.getContext(), templateItem);
                } else{
                    dxResult = engineRouter.createView(this.rootView.getContext(), this.rootView, templateItem);
                }
                if (!dxResult.hasError()) {
                    rootView = dxResult.result;
                }
            } catch (Exception e) {
                Log.d(TAG, "setTemplate: " + e.getMessage());
            }
            if (rootView == null) {
                return;
            }
            DXRootView beforeRootView = dxRootView;
            // Registering null detaches the old view's lifecycle, so its events no longer reach
            // updateAppear.
            if (beforeRootView != null) {
                this.rootView.removeView(beforeRootView);
                engineRouter.getEngine().registerDXRootViewLifeCycle(beforeRootView, null);
            }
            this.rootView.addView(rootView, defaultLayoutParams());
            dxRootView = rootView;

            // Each callback passes only the value that changed, and updateAppear reads the other
            // two from the FrameLayout. The callbacks read the field rather than a local, so they
            // always act on whichever view is current.
            engineRouter.getEngine().registerDXRootViewLifeCycle(dxRootView, new DXRootView.DXRootViewLifeCycle() {

                @Override
                protected void onWindowVisibilityChanged(int visibility) {
                    updateAppear(dxRootView, null, visibility, null);
                }

                @Override
                protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
                    updateAppear(dxRootView, visibility,null, null);
                }

                @Override
                protected void onDetachedFromWindow() {
                    updateAppear(dxRootView, null, null, false);
                }

                @Override
                protected void onAttachedToWindow() {
                    updateAppear(dxRootView, null, null, true);
                }
            });
            // Replays the last bind so the new view shows data at once; for a freshly created
            // holder nothing has been bound yet, so this is skipped.
            if (boundPosition != null) {
                bind(boundViewModel, boundPosition, null);
            }
            // Runs after the swap and the replayed bind; the old view is null on the first
            // template.
            onDxRootViewChanged(beforeRootView, dxRootView);
        }

        @Override
        public void bind(@NonNull FloorViewModel viewModel, Integer position, List<?> payloads) {
            if(Constants.DEBUG)Log.d(TAG, "PelriToHolder.bind, dxRootView: " + dxRootView + ", viewModel:" + viewModel + ", position: " + position);
            boundViewModel = viewModel;
            boundPosition = position;
            if (dxRootView == null) {
                if (fallbackViewFactory != null) {
                    if (fallbackView == null) {
                        fallbackView = fallbackViewFactory.createFallbackView(rootView);
                        rootView.addView(fallbackView, defaultLayoutParams());
                    }
                    fallbackViewFactory.bindFallbackView(fallbackView, viewModel);
                }
            } else {
                bindPelriTo(dxRootView, viewModel, position, payloads);
                if (fallbackView != null) {
                    rootView.removeView(fallbackView);
                    fallbackView = null;
                }
            }
        }

        protected void renderPelriTo(DXRootView dxRootView, JSONObject jsonData) {
            renderPelriTo(dxRootView, jsonData, null);
        }

        /**
         * Renders with the default screen width and height specs; a render error is only logged,
         * and only when DEBUG is on, so callers get no signal of failure.
         */
        protected void renderPelriTo(DXRootView dxRootView, JSONObject jsonData, Object userInfo) {
            DXResult dxResult = engineRouter.renderTemplate(itemView.getContext(), jsonData, dxRootView,
                    DXScreenTool.getDefaultWidthSpec(), DXScreenTool.getDefaultHeightSpec(),
                    userInfo);
            if (dxResult.hasError()) {
                String error = "Render error: " + dxResult.getDxError();
                if(Constants.DEBUG)Log.e(TAG, error);
            }
        }

        /**
         * Called by bind only while a template view exists.
         */
        protected abstract void bindPelriTo(DXRootView dxRootView, FloorViewModel viewModel, int position, List<?> payloads);

        /**
         * Empty hook for subclasses.
         */
        protected void onDxRootViewChanged(DXRootView oldDxRootView, DXRootView currentDxRootView) {

        }

        /**
         * Fills each null argument from the FrameLayout's current state. The floor counts as
         * appearing only when it is visible, its window is visible and it is attached; for example
         * onDetachedFromWindow passes attached=false, which gives false whatever the visibilities
         * are.
         */
        protected void updateAppear(DXRootView dxRootView, Integer visibility, Integer windowVisibility, Boolean attached) {
            visibility = visibility != null ? visibility : rootView.getVisibility();
            windowVisibility = windowVisibility != null ? windowVisibility : rootView.getWindowVisibility();
            attached = attached != null ? attached : ViewCompat.isAttachedToWindow(rootView);
            updateAppear(dxRootView, visibility == View.VISIBLE && windowVisibility == View.VISIBLE && attached);
        }

        /**
         * Only transitions reach the engine and repeated values are ignored; the new state is
         * recorded after the engine call.
         */
        protected void updateAppear(DXRootView dxRootView, boolean appear) {
            if (appear == this.appeared) {
                return;
            }
            if (appear) {
                engineRouter.getEngine().onRootViewAppear(dxRootView);
            } else {
                engineRouter.getEngine().onRootViewDisappear(dxRootView);
            }
            this.appeared = appear;
        }
    }

    /**
     * Optional and checked before every use, so it may be set or replaced at any time.
     */
    private DXCallback dxCallback;
    /**
     * Incremented before use, so the first pelrito floor gets view type 2.
     */
    private int nextViewType = 1;
    /**
     * Latest template per floor type, filled by prepare and by the notification listener.
     */
    private HashMap<String, DXTemplateItem> templates = new HashMap<>();
    /**
     * Maps view type to floor name; getItemViewType adds one entry per call and none are removed.
     */
    private HashMap<Integer, String> viewTypeToTemplateKeyMap = new HashMap<>();
    /**
     * Replaced wholesale by prepare; until then it is empty, so the listener finds no type and
     * caches nothing.
     */
    private HashMap<String, DynamicTemplate> dynamicTemplateHashMap = new HashMap<>();
    /**
     * Weak references let holders be collected; cleared references stay in the lists and are only
     * logged when an update reaches them.
     */
    private HashMap<String, List<WeakReference<PelriToHolder>>> viewHolders =  new HashMap<>();
    /**
     * Read at each setTemplate call, so changing it affects only later template swaps and not
     * views already created.
     */
    private boolean preCreate = false;
    private HashMap<String, PelriToHolder.FallbackViewHolderFactory> fallbackFactories = new HashMap<>();
    private PelriToEngineRouter engineRouter;

    public PelriToAdapterDelegate(PelriToEngineRouter engineRouter) {
        this.engineRouter = engineRouter;
        // Handles the three lists of one notification in order: finished downloads, then update
        // requests, then failures.
        engineRouter.registerNotificationListener(new IDXNotificationListener(){

            @Override
            public void onNotificationListener(DXNotificationResult dxNotificationResult) {
                if (dxCallback != null) {
                    dxCallback.onNotificationListener(dxNotificationResult);
                }
                // For each finished item, the router's copy is cached under its floor type and
                // pushed into every live holder of that type; onTemplateFinished fires for each
                // item even when the fetch returned null or no type was found.
                if (!dxNotificationResult.finishedTemplateItems.isEmpty()) {
                    for (DXTemplateItem templateItem : dxNotificationResult.finishedTemplateItems) {
                        DXTemplateItem item = engineRouter.fetchTemplate(templateItem);
                        if (item != null) {
                            String type = getType(dynamicTemplateHashMap, templateItem);
                            if (!TextUtils.isEmpty(type)) {
                                templates.put(type, item);
                                List<WeakReference<PelriToHolder>> holders = viewHolders.get(type);
                                if (holders != null && !holders.isEmpty()) {
                                    for (WeakReference<PelriToHolder> holderRef : holders) {
                                        PelriToHolder holder = holderRef.get();
                                        if (holder != null) {
                                            holder.setTemplate(item, preCreate);
                                        } else {
                                            Log.d(TAG, "onNotificationListener holder null: " + type);
                                        }
                                    }
                                }
                            }
                        }
                        if (dxCallback != null) {
                            dxCallback.onTemplateFinished(templateItem);
                        }
                    }
                }

                if (!dxNotificationResult.templateUpdateRequestList.isEmpty()) {
                    for(DXTemplateUpdateRequest request : dxNotificationResult.templateUpdateRequestList) {
                        // Only requests with reason 1000 and an item are applied, the same way as
                        // finished items; onTemplateUpdate still fires for every request, so it
                        // can receive a null item.
                        if (request.reason == 1000 && request.item != null) {
                            DXTemplateItem item = engineRouter.fetchTemplate(request.item);
                            if (item != null) {
                                String type = getType(dynamicTemplateHashMap, request.item);
                                if (!TextUtils.isEmpty(type)) {
                                    templates.put(type, item);
                                    List<WeakReference<PelriToHolder>> holders = viewHolders.get(type);
                                    if (holders != null && !holders.isEmpty()) {
                                        for (WeakReference<PelriToHolder> holderRef : holders) {
                                            PelriToHolder holder = holderRef.get();
                                            if (holder != null) {
                                                holder.setTemplate(item, preCreate);
                                            } else {
                                                Log.d(TAG, "onNotificationListener holder null: " + type);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (dxCallback != null) {
                            dxCallback.onTemplateUpdate(request.item);
                        }

                    }
                }


                // Failed items reach only the callback; holders keep their current view or
                // fallback.
                if (!dxNotificationResult.failedTemplateItems.isEmpty()) {
                    for (DXTemplateItem templateItem : dxNotificationResult.failedTemplateItems) {
                        if (dxCallback != null) {
                            dxCallback.onTemplateFailed(templateItem);
                        }
                    }
                }
            }
        });
    }

    /**
     * Looked up by the floor name in onCreateViewHolder, and applies only to holders created
     * afterwards.
     */
    public void setFallbackFactory(String type, PelriToHolder.FallbackViewHolderFactory factory) {
        fallbackFactories.put(type, factory);
    }


    /**
     * Items whose name has no DynamicTemplate are skipped, as are those whose cached version
     * already matches. Otherwise the router's copy, whatever its version, is cached, and the item
     * is queued for download unless that copy has the requested version. Example: version 3 is
     * requested and the router holds 2, so version 2 is cached for now and item 3 is downloaded.
     */
    public void prepare(HashMap<String, DynamicTemplate> templateHashMap, List<DXTemplateItem> itemList) {
        List<DXTemplateItem> needDownloadList = new ArrayList<>();
        dynamicTemplateHashMap = templateHashMap;
        for (DXTemplateItem templateItem : itemList) {
            String type = getType(templateHashMap, templateItem);
            if (TextUtils.isEmpty(type)) {
                continue;
            }
            DXTemplateItem item = templates.get(type);
            if (item != null && item.version == templateItem.version) {
                continue;
            }
            DXTemplateItem tmp = engineRouter.fetchTemplate(templateItem);
            boolean needDownload = true;
            if (tmp != null) {
                templates.put(type, tmp);
                if (templateItem.version == tmp.version) {
                    needDownload = false;
                }
            }
            if (needDownload) {
                needDownloadList.add(templateItem);
            }
        }
        // onFetchTemplateStart fires with the queued list just before the download request, and
        // neither happens when nothing is queued.
        if (!needDownloadList.isEmpty()) {
            if (dxCallback != null) {
                dxCallback.onFetchTemplateStart(needDownloadList);
            }
            engineRouter.downLoadTemplates(needDownloadList);
        }
    }

    /**
     * Returns an empty string when the name is unknown; callers treat empty as "not a PelriTo
     * floor".
     */
    protected String getType(HashMap<String, DynamicTemplate> templateHashMap, DXTemplateItem templateItem) {
        DynamicTemplate dynamicTemplate = templateHashMap.get(templateItem.name);
        if (dynamicTemplate == null) {
            return "";
        }
        // The floor type is the first entry of the template's type, found by the item's name.
        return dynamicTemplate.type.getString(0);
    }

    @Override
    public Integer getItemViewType(FloorViewModel viewModel) {
        // Only floors of type "pelrito" are claimed; returning null leaves the floor to another
        // delegate.
        if (viewModel.getFloorType().equals("pelrito")) {
            // A new number is issued on every call, even for a floor name seen before, so view
            // types are never shared; for example two calls for the same floor yield 2 and 3, both
            // mapped to its name.
            nextViewType += 1;
            viewTypeToTemplateKeyMap.put(nextViewType, viewModel.getFloorName());
            return nextViewType;
        }
        return null;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The key is the floor name; it is null for a view type this delegate did not issue, and
        // HashMap accepts that, so such a holder gets no template or fallback and is listed under
        // null. Templates are stored under getType's value, so that value and the floor name must
        // be the same string for cached and later templates to reach this holder.
        String key = viewTypeToTemplateKeyMap.get(viewType);
        PelriToHolder holder = onCreateViewHolder(new FrameLayout(parent.getContext()));
        holder.fallbackViewFactory = fallbackFactories.get(key);
        if (templates.get(key) != null) {
            holder.setTemplate(templates.get(key), preCreate);
        }
        //缓存ViewHolder
        List<WeakReference<PelriToHolder>> holderList = viewHolders.get(key);
        if (holderList == null) {
            holderList = new ArrayList<WeakReference<PelriToHolder>>();
            viewHolders.put(key, holderList);
        }
        // Keeps the same holder from being listed twice if the subclass returns an instance it has
        // already handed out.
        boolean found = false;
        for (WeakReference<PelriToHolder> holderRef : holderList) {
            if (holderRef.get() == holder) {
                found = true;
                break;
            }
        }
        if (!found) {
            holderList.add(new WeakReference<PelriToHolder>(holder));
        }
        return holder;
    }

    /**
     * The subclass supplies the holder built around the given empty FrameLayout.
     */
    protected  abstract PelriToHolder onCreateViewHolder(FrameLayout rootView);

    public PelriToEngineRouter getEngineRouter() {
        return engineRouter;
    }

    public void setDXCallback(DXCallback dxCallback) {
        this.dxCallback = dxCallback;
    }

    public boolean isPreCreate() {
        return preCreate;
    }

    public void setPreCreate(boolean preCreate) {
        this.preCreate = preCreate;
    }
}
