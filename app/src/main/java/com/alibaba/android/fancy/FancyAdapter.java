/*
 * Drives a RecyclerView from a flat list of arbitrary objects by routing each item to the first
 * AdapterDelegate that accepts it, or to a fallback delegate when none does. getItemViewType picks
 * the delegate, assigns or reuses a view type and records that pairing. onCreateViewHolder and
 * onBindViewHolder then look the delegate up from the recorded type, so they depend on
 * RecyclerView calling getItemViewType first. Registered AdapterHooks run before and after each
 * create and each bind. Holders observe the lifecycle while bound and are removed as observers
 * when recycled.
 */
package com.alibaba.android.fancy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.ali.user.mobile.login.tasks.StringConcat;
import com.alibaba.android.fancy.delegate.AdapterDelegate;
import com.alibaba.android.fancy.ext.ParamProvider;
import com.alibaba.android.fancy.hook.AdapterHook;

import app.selrotor.HaloLogConfig;
import fancy.AppInitializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FancyAdapter extends RecyclerView.Adapter<Component<?>> implements Registry {

    private static final String TAG = "FancyAdapter";

    /**
     * Shared by all adapters, this list is passed by the two-argument bind so that delegates still
     * receive a non-null payload list.
     */
    public static final List<Object> EMPTY_PAYLOADS = new ArrayList<>();

    private boolean useFancyPool;
    private boolean useApplicationContext;
    private ParamProvider paramProvider = null;
    private Context bindingContext = null;
    private RecyclerView bindingRecyclerView = null;
    private LifecycleOwner lifecycleOwner = null;
    /**
     * setData copies items into this list, while getData returns this same instance, so edits made
     * through getData skip notifyDataSetChanged.
     */
    private ArrayList dataList = new ArrayList();

    //ViewType 代理类 Mapper
    private final HashMap<Integer, AdapterDelegate> viewTypeDelegateMapper = new HashMap<>();
    //每个adapterDelegate 分配的ViewType
    private final HashMap<AdapterDelegate, Integer> delegateGeneratedViewTypeMap = new HashMap();
    //所有的ViewType 代理类
    private final ArrayList<AdapterDelegate> adapterDelegates = new ArrayList<>();
    //注入的adapterHooks
    private final ArrayList<AdapterHook> adapterHooks = new ArrayList<>();
    //兜底的ViewType 代理类
    private AdapterDelegate fallbackAdapterDelegate;

    {
        // Each adapter copies the global delegate and hook lists into its own lists, so
        // registering, removing or clearing here leaves HaloLogConfig's lists unchanged.
        HaloLogConfig config = HaloLogConfig.instance;
        fallbackAdapterDelegate = config.fallbackDelegate;
        adapterDelegates.addAll(config.delegates);
        adapterHooks.addAll(config.hooks);
    }

    /**
     * An unrecorded type resolves to the fallback delegate. If there is no fallback,
     * DelegateNotFoundException is thrown.
     */
    private AdapterDelegate getDelegateByViewType(int viewType) {
        AdapterDelegate adapterDelegate = viewTypeDelegateMapper.get(viewType);
        if (adapterDelegate != null) {
            return adapterDelegate;
        }
        if (fallbackAdapterDelegate != null) {
            return fallbackAdapterDelegate;
        }
        throw new DelegateNotFoundException(StringConcat.concat(viewType, "找不到对应的 AdapterDelegate"));
    }

    @Override
    public long getItemId(int position) {
        Object data = getItemData(position);
        // Calls getItemViewType again instead of caching the type, which also refreshes the
        // recorded type-to-delegate pairing.
        AdapterDelegate adapterDelegate = getDelegateByViewType(getItemViewType(position));
        return adapterDelegate.getItemId(data, position);
    }

    @Override
    public int getItemViewType(int position) {
        Object data = getItemData(position);
        AdapterDelegate matchDelegate = null;
        // The first match wins. registerAdapterDelegate inserts at index 0, so the newest delegate
        // is tried before older ones and before those copied from HaloLogConfig.
        for (AdapterDelegate adapterDelegate : adapterDelegates) {
            if (adapterDelegate.accept(data)) {
                matchDelegate = adapterDelegate;
                break;
            }
        }
        if (matchDelegate == null) {
            matchDelegate = fallbackAdapterDelegate;
            if (matchDelegate == null) {
                throw new DelegateNotFoundException("getItemViewType 找不到对应的 AdapterDelegate ,position="
                    + position + ",itemData=" + data);
            }
        }

        //用户自定义的ViewType
        int viewType = matchDelegate.getItemViewType(data, position);

        //自动分配的ViewType
        if (viewType <= 0) {
            // A zero or negative type asks for an automatic one. It is allocated once per delegate
            // and then reused from the cache.
            if (delegateGeneratedViewTypeMap.containsKey(matchDelegate)) {
                viewType = delegateGeneratedViewTypeMap.get(matchDelegate);
            } else {
                // The counter is static, so generated types stay distinct across adapters. The
                // loop is an atomic get-then-increment: a counter at 5 yields type 5 and leaves 6.
                AtomicInteger baseViewType = AppInitializer.viewTypeCounter;
                int expect;
                do {
                    expect = baseViewType.get();
                } while (!baseViewType.compareAndSet(expect, expect + 1));
                viewType = expect;
                delegateGeneratedViewTypeMap.put(matchDelegate, viewType);
            }
        }
        // The pairing is recorded on every call so a delegate can be found from the type alone. If
        // two delegates return the same positive type, the later call overwrites the earlier
        // pairing.
        viewTypeDelegateMapper.put(viewType, matchDelegate);
        return viewType;
    }

    /**
     * Returns null when no ParamProvider is set or the key has no value. The cast is unchecked, so
     * a wrong type only fails where the caller uses the result.
     */
    public <T> T getParam(String key) {
        if (paramProvider != null) {
            Object param = paramProvider.getParam(key);
            return param == null ? null : (T) param;
        }
        return null;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        bindingContext = recyclerView.getContext();
        bindingRecyclerView = recyclerView;
        // An owner already given through setLifecycleOwner is kept. Only when none is set does a
        // context that is itself a LifecycleOwner supply one.
        if (recyclerView.getContext() instanceof LifecycleOwner && lifecycleOwner == null) {
            lifecycleOwner = (LifecycleOwner)recyclerView.getContext();
        }
        // useFancyPool is read only here, so it must be set before the adapter is attached. The
        // pool comes from HaloLogConfig and is shared by every adapter that enables it.
        if (useFancyPool) {
            bindingRecyclerView.setRecycledViewPool(HaloLogConfig.instance.recycledViewPool);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public void setData(List data) {
        // If the adapter's own list were passed in, clear() would empty it before addAll, so it is
        // copied first. A null list leaves the adapter empty.
        if (data == dataList) {
            data = new ArrayList(data);
        }
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
        // Always refreshes the whole list; no item-level change notifications are sent.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Component<?> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        AdapterDelegate adapterDelegate = getDelegateByViewType(viewType);
        dispatchOnCreateViewHolderStart(adapterDelegate, viewType);
        Context context = useApplicationContext ? parent.getContext().getApplicationContext() : parent.getContext();
        Component<?> component = adapterDelegate.onCreateViewHolder(
            LayoutInflater.from(context), parent, viewType);
        dispatchOnCreateViewHolderEnd(adapterDelegate, viewType, component);
        return component;
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull Component<?> holder) {
        // Returning false lets RecyclerView discard a holder whose view still has transient state
        // instead of reusing it.
        return false;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull Component<?> holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull Component<?> holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(@NonNull Component<?> holder) {
        super.onViewRecycled(holder);
        // Matches the addObserver call in onBindViewHolder, so recycled holders stop receiving
        // lifecycle events.
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().removeObserver(holder);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Component<?> holder, int position) {
        onBindViewHolder(holder, position, EMPTY_PAYLOADS);
    }

    @Override
    public void onBindViewHolder(@NonNull Component<?> holder, int position,
                                 @NonNull List<Object> payloads) {
        try {
            // The delegate comes from the type the holder was created with, not from the current
            // item.
            AdapterDelegate aDelegate = getDelegateByViewType(holder.getItemViewType());
            Object itemData = getItemData(position);
            if (lifecycleOwner != null) {
                // Adds the holder as a lifecycle observer on every bind; onViewRecycled removes it.
                lifecycleOwner.getLifecycle().addObserver(holder);
            }
            dispatchOnBindViewHolderStart(aDelegate, holder, itemData, position, payloads);
            aDelegate.onBindViewHolder(holder, itemData, position, payloads, this);
            dispatchOnBindViewHolderEnd(aDelegate, holder, itemData, position, payloads);
        } catch (Exception e) {
            // Any Exception from lookup, item access, hooks or the delegate is printed and
            // swallowed, so a failed bind leaves the holder partly bound instead of crashing.
            // Errors still propagate.
            e.printStackTrace();
        }
    }

    private void dispatchOnBindViewHolderEnd(AdapterDelegate adapterDelegate,
                                             Component<?> holder,
                                             Object itemData,
                                             int position,
                                             List<Object> payloads) {
        // Runs after the delegate has bound, calling hooks in registration order.
        for (AdapterHook adapterHook : adapterHooks) {
            adapterHook.onBindViewHolderEnd(this, adapterDelegate, holder, itemData, position, payloads);
        }
    }

    private void dispatchOnBindViewHolderStart(AdapterDelegate adapterDelegate,
                                               Component<?> holder,
                                               Object itemData, int position,
                                               List<Object> payloads) {
        // Runs before the delegate binds, calling hooks in registration order.
        for (AdapterHook adapterHook : adapterHooks) {
            adapterHook.onBindViewHolderStart(this, adapterDelegate, holder, itemData, position, payloads);
        }
    }

    private void dispatchOnCreateViewHolderEnd(AdapterDelegate adapterDelegate,
                                               int viewType,
                                               Component<?> holder) {
        for (AdapterHook adapterHook : adapterHooks) {
            adapterHook.onCreateViewHolderEnd(this, adapterDelegate, viewType, holder);
        }
    }

    private void dispatchOnCreateViewHolderStart(AdapterDelegate adapterDelegate, int viewType) {

        // Runs before the delegate creates a holder; the matching end dispatch receives the new
        // holder.
        for (AdapterHook adapterHook : adapterHooks) {
            adapterHook.onCreateViewHolderStart(this, adapterDelegate, viewType);
        }
    }

    @Override
    public void clearAdapterDelegates() {
        // After clearing, every item resolves to the fallback delegate, or getItemViewType throws
        // if there is none.
        adapterDelegates.clear();
    }

    @Override
    public void clearAdapterHooks() {
        adapterHooks.clear();
    }

    public Context getBindingContext() {
        return bindingContext;
    }

    public RecyclerView getBindingRecyclerView() {
        return bindingRecyclerView;
    }

    public List getData() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public Object getItemData(int position) {
        // A position outside dataList throws IndexOutOfBoundsException.
        return dataList.get(position);
    }

    @Override
    public void registerAdapterDelegate(@NonNull AdapterDelegate adapterDelegate) {
        adapterDelegates.add(0, adapterDelegate);
    }

    @Override
    public void registerAdapterHook(@NonNull AdapterHook adapterHook) {
        // Hooks are appended to the end, unlike delegates, so they keep their registration order.
        adapterHooks.add(adapterHook);
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    public void setParamProvider(ParamProvider paramProvider) {
        this.paramProvider = paramProvider;
    }

    public void setUseApplicationContext(boolean useApplicationContext) {
        this.useApplicationContext = useApplicationContext;
    }

    public void setUseFancyPool(boolean useFancyPool) {
        this.useFancyPool = useFancyPool;
    }

    @Override
    public void unRegisterAdapterDelegate(@NonNull AdapterDelegate adapterDelegate) {
        // Removes the delegate from matching only. View types already recorded for it still
        // resolve to it.
        adapterDelegates.remove(adapterDelegate);
    }

    @Override
    public void unRegisterAdapterHook(@NonNull AdapterHook adapterHook) {
        adapterHooks.remove(adapterHook);
    }

}
