/*
 * Adapts a list of FloorViewModel items to a RecyclerView by routing each item to the first
 * registered delegate whose getItemViewType returns non-null. getItemViewType caches, per model
 * view type id, a holder that pairs an adapter-wide integer view type with the delegate's own sub
 * view type. onCreateViewHolder reads that holder back, so the same delegate builds the holder.
 * Binding goes through the delegate the ViewHolder carries. createViewHolder and bindViewHolder
 * offer the same routing outside RecyclerView, and ListAdapter diffs submitted lists with
 * FloorViewModel.DIFF_CALLBACK.
 */
package com.alibaba.global.floorcontainer.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.global.floorcontainer.vm.FloorViewModel;
import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FloorAdapter extends ListAdapter<FloorViewModel, FloorAdapter.ViewHolder> {

    private static final String TAG = "FloorAdapter";
    private List<AdapterDelegate<?>> adapterDelegates;
    private int nextViewType;
    private Map<String, ViewTypeHolder> viewTypeIdMap;
    private Map<Integer, ViewTypeHolder> viewTypeMap;
    private boolean loadInitialCalled;
    private int itemCountSubmitted;

    static {
        Dog.watch(141, "com.alibaba.global:floor-container");
    }

    protected FloorAdapter() {
        super(FloorViewModel.DIFF_CALLBACK);
        this.adapterDelegates = new ArrayList<>();
        this.nextViewType = 1;
        this.viewTypeIdMap = new HashMap<>();
        this.viewTypeMap = new HashMap<>();
        this.loadInitialCalled = false;
        this.itemCountSubmitted = 0;
        // Registered first because each later registration is inserted in front of it, so it ends
        // up asked after every other delegate.
        registerAdapterDelegate(new FallbackAdapterDelegate());
    }

    @MainThread
    public void registerAdapterDelegate(AdapterDelegate<?> adapterDelegate) {
        // Inserting at index 0 gives the newest delegate priority, since both delegate loops stop
        // at the first non-null view type; registering A and then B gives the order B, A,
        // fallback.
        this.adapterDelegates.add(0, adapterDelegate);
    }

    @MainThread
    public void unregisterAdapterDelegate(AdapterDelegate<?> adapterDelegate) {
        this.adapterDelegates.remove(adapterDelegate);
        // Cached holders that point at the removed delegate are dropped, so the next
        // getItemViewType for those ids asks the remaining delegates again.
        Iterator<ViewTypeHolder> iterator = viewTypeIdMap.values().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getDelegate() == adapterDelegate) {
                iterator.remove();
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public ViewHolder createViewHolder(@NonNull FloorViewModel model, @NonNull ViewGroup parent, int index) {
        // Unlike getItemViewType, this path neither reads nor fills the view type cache, and it
        // returns null when no delegate claims the model.
        for (AdapterDelegate delegate : adapterDelegates) {
            Integer viewType = delegate.getItemViewType(model);
            if (viewType != null) {
                ViewHolder viewHolder = delegate.createViewHolder(parent, viewType);
                // The new view is inserted into parent at index here, so callers get back a holder
                // whose view is already attached.
                parent.addView(viewHolder.itemView, index);
                return viewHolder;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public void bindViewHolder(@NonNull FloorViewModel model, @Nullable ViewHolder viewHolder) {
        if (viewHolder != null && viewHolder.getDelegate() != null) {
            // There is no adapter position on this path, so the delegate gets -1 and no payloads.
            viewHolder.getDelegate().bindViewHolder(viewHolder, model, -1, null);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (getItem(position) == null) {
            throw new RuntimeException("Invalid position: " + position +", itemCount: " + getItemCount());
        }
        FloorViewModel model = getItem(position);

        String subViewTypeId = model.getViewTypeId();
        // The cache is keyed by the model's view type id, so delegates are asked only once per id;
        // for example, the first new id claimed with sub type 7 gets adapter type 1, and the next
        // new id gets 2.
        ViewTypeHolder viewTypeHolder = viewTypeIdMap.get(subViewTypeId);
        if (viewTypeHolder == null) {
            for (AdapterDelegate delegate : adapterDelegates) {
                Integer viewType = delegate.getItemViewType(model);
                if (viewType != null) {
                    viewTypeHolder = addNewViewType(subViewTypeId, viewType, delegate);
                    break;
                }
            }
        }

        if (viewTypeHolder == null) {
            // Fails loudly when no delegate, including the fallback, returns a view type for the
            // model.
            throw new RuntimeException("getItemViewType, viewModel not handled: " + model);
        }
        return viewTypeHolder.getViewType();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only view types issued by addNewViewType are known here, so getItemViewType must already
        // have produced this value.
        if (viewTypeMap.get(viewType) == null) {
            throw new RuntimeException("Invalid viewType: " + viewType);
        }
        ViewTypeHolder viewTypeHolder = viewTypeMap.get(viewType);
        // The delegate receives its own sub view type, not the adapter-wide number RecyclerView
        // passed in.
        return viewTypeHolder.getDelegate().createViewHolder(parent, viewTypeHolder.getSubViewType());
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (holder != null && holder.getDelegate() != null) {
            holder.getDelegate().bindViewHolder(holder, getItem(position), position, null);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (holder != null && holder.getDelegate() != null) {
            holder.getDelegate().bindViewHolder(holder, getItem(position), position, payloads);
        }
    }

    @Override
    public int getItemCount() {
        if (super.getItemCount() == 0 && !loadInitialCalled) {
            loadInitialCalled = true;
        }
        return super.getItemCount();
    }

    @Override
    public void submitList(@Nullable List<FloorViewModel> list) {
        if (list == null) {
            // A null list is counted as zero submitted items before ListAdapter clears its
            // contents.
            itemCountSubmitted = 0;
        } else {
            itemCountSubmitted = list.size();
        }
        super.submitList(list);
    }


    // Assigns an adapter-wide view type that maps back to the delegate and its own sub view type.
    private ViewTypeHolder addNewViewType(String subViewTypeId, int subViewType, AdapterDelegate<?> delegate) {
        // nextViewType starts at 1 and only grows, so each cached id gets a distinct number, and
        // numbers are not reused after a delegate is unregistered.
        ViewTypeHolder viewTypeHolder = new ViewTypeHolder(nextViewType++, subViewType, delegate);
        viewTypeIdMap.put(subViewTypeId, viewTypeHolder);
        viewTypeMap.put(viewTypeHolder.viewType, viewTypeHolder);
        return viewTypeHolder;
    }

    private static class ViewTypeHolder {
        private int viewType;
        private int subViewType;
        private AdapterDelegate<?> delegate;

        static {
            Dog.watch(141, "com.alibaba.global:floor-container");
        }

        public ViewTypeHolder(int viewType, int subViewType, AdapterDelegate<?> delegate) {
            this.viewType = viewType;
            this.subViewType = subViewType;
            this.delegate = delegate;
        }

        public int getViewType() {
            return viewType;
        }

        public int getSubViewType() {
            return subViewType;
        }

        public AdapterDelegate<?> getDelegate() {
            return delegate;
        }
    }

    /**
     * Base holder for all delegates; requireVisibleRect is fixed at construction and read back
     * through getRequireVisibleRect.
     */
    public static abstract class ViewHolder extends RecyclerView.ViewHolder {
        AdapterDelegate<ViewHolder> delegate;
        boolean requireVisibleRect;

        static {
            Dog.watch(141, "com.alibaba.global:floor-container");
        }

        public ViewHolder(@NonNull View itemView, boolean requireVisibleRect) {
            super(itemView);
            this.requireVisibleRect = requireVisibleRect;
        }

        public AdapterDelegate<ViewHolder> getDelegate() {
            return delegate;
        }

        public void setDelegate(AdapterDelegate<ViewHolder> delegate) {
            this.delegate = delegate;
        }

        public boolean getRequireVisibleRect() {
            return requireVisibleRect;
        }

        /**
         * Empty by default; subclasses override these hooks to react to appearance, disappearance
         * and visibility changes.
         */
        public void onViewWillAppear() {

        }


        public void onViewWillDisappear() {

        }

        public void onVisibleChanged(boolean visible, Rect visibleRect) {

        }

    }
}
