/*
 * Drives a RecyclerView from a list and uses the resolved layout resource id itself as the view
 * type, so holders are created and pooled per layout. createViewHolder inflates and binds a layout
 * with its own BindContext, xpath and click listeners, or makes a bare View with no binding for
 * type 0. onBindViewHolder only hands the element at the position to the holder's binding. When
 * postBindEvents is set, it also posts a PositionEvent on the view model's bus.
 */
package com.alibaba.wireless.mvvm.sync.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.support.BindSupport;
import com.alibaba.wireless.mvvm.sync.SyncValueHelper;
import com.alibaba.wireless.mvvm.util.WrapperUtil;

import java.util.List;

import com.alibaba.wireless.mvvm.support.BindContext;
import binding.BindItem;
import com.alibaba.wireless.mvvm.support.PositionHolder;
import binding.ItemWrapper;
import event.PositionEvent;

public class MRecyclerAdapter extends RecyclerView.Adapter<MRecyclerAdapter.MViewHolder>{
    /**
     * RecyclerListAdapter reads this field at call time, so positions follow the list set by
     * updateData.
     */
    public List data;
    public final Object itemKey;

    public final BindContext context;

    public final String keyPrefix;

    /**
     * Layout id cached from an itemKey without "$"; 0 means not resolved, and updateData keeps the
     * cached value.
     */
    public int cachedViewType;

    /**
     * Off until setPostBindEvents(true) is called.
     */
    public boolean postBindEvents;

    public MRecyclerAdapter(List data, Object itemKey, BindContext context, String keyPrefix) {
        this.data = data;
        this.itemKey = itemKey;

        this.context = context;
        this.keyPrefix = keyPrefix;
    }

    public void updateData(List data) {
        this.data = data;
        this.notifyDataSetChanged();
    }



    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the value getItemViewType returned, either a layout id or 0.
        return createViewHolder(viewType,parent);
    }

    @Override
    public void onBindViewHolder(MViewHolder viewHolder, int position) {
        // holders of view type 0 are empty placeholders without a binding
        if (viewHolder.binding != null) {
            viewHolder.binding.setItem(this.data.get(position));
        }
        // The event goes out on every bind, including rebinds of recycled holders.
        if (this.postBindEvents) {
            this.context.iViewModel.getEventBus().post(new PositionEvent(position));
        }
    }

    public MViewHolder createViewHolder(int type,ViewGroup parent) {
        View originalView;
        BindItem binding;
        if (type == 0) {
            // A placeholder gets no binding and no listeners, so taps on it post nothing.
            originalView = new View(parent.getContext());
            binding = null;
        } else {
            binding = new BindItem();
            BindContext bindContext = new BindContext(this.context.viewHost, this.context.context);
            if (this.context.currentXpath == null) {
                // For example, parent path "root" with keyPrefix "list" gives "root.list", and a
                // null parent path gives "list".
                bindContext.currentXpath = this.keyPrefix;
            } else {
                bindContext.currentXpath = this.context.currentXpath + '.' + this.keyPrefix;
            }

            bindContext.position = new PositionHolder();
            bindContext.parentView = parent;
            // bindContext.position and parent must be set before this call so createView can use
            // them.
            originalView = BindSupport.getInstance().inflateAndBind(bindContext, type, binding, false);
            PositionHolder listeners = bindContext.position;

            // The adapter reads the binding's item when it is asked, not now, so it follows
            // whichever element the holder was last bound to.
            RecyclerListAdapter listAdapter = new RecyclerListAdapter(this, binding);
            listeners.set(listAdapter);
            // click
            originalView.setOnClickListener(new RecyclerClickListener(parent, listAdapter, bindContext, binding));
            originalView.setOnLongClickListener(new RecyclerLongClickListener(parent, listAdapter, bindContext, binding));
        }

        MViewHolder viewHolder = new MViewHolder(originalView);
        viewHolder.binding = binding;
        return viewHolder;
    }


    public final void setPostBindEvents(boolean postBindEvents) {
        this.postBindEvents = postBindEvents;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A non-String itemKey gives type 0, so every row becomes a placeholder.
        if (!(this.itemKey instanceof String)) {
            return 0;
        }

        if (this.cachedViewType != 0) {
            return this.cachedViewType;
        }

        String key;
        if ((key = (String) this.itemKey).indexOf("$") == -1) {
            // A result of 0 is not cached, so a name that does not resolve is looked up again on
            // each call and every row becomes a placeholder.
            return this.cachedViewType = SyncValueHelper.resolveResourceId(this.context.context, key);
        } else {
            // a key containing "$" is looked up per item
            Object item = this.data.get(position);
            IObserableField field;
            if (!(item instanceof ItemWrapper)) {
                // Items not already wrapped are wrapped so the field can be looked up by key.
                field = WrapperUtil.wrap(item).getFields().get(key);
            } else {
                field = ((ItemWrapper) item).getFields().get(key);
            }

            if (field == null || field.get() == null) {
                return 0;
            }

            Object value;
            // Integer values are taken as layout ids; any other value must be a String, and a
            // non-empty one is resolved by name, so "row_big" maps to that layout's id.
            if ((value = field.get()) instanceof Integer) {
                return ((Integer) field.get()).intValue();
            } else {
                String name;
                if (TextUtils.isEmpty(name = (String) value)) {
                    return 0;
                } else {
                    return SyncValueHelper.resolveResourceId(this.context.context, name);
                }
            }
        }

    }

    public class MViewHolder extends RecyclerView.ViewHolder {
        /**
         * Null for type-0 placeholders, which onBindViewHolder checks before binding.
         */
        public BindItem binding;
        public MViewHolder(View itemView) {
            super(itemView);
        }
    }
}
