/*
 * Supplies a ViewPager with one inflated, bound page for each element of a list. instantiateItem
 * gives each page its own BindContext, xpath and BindItem, and chooses a layout through
 * getViewType. It attaches click listeners that post on the item's bus and then hands the element
 * to the binding. The page view is also the key object the pager keeps, so isViewFromObject and
 * destroyItem both work on that view.
 */
package com.alibaba.wireless.mvvm.sync.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.support.BindSupport;
import com.alibaba.wireless.mvvm.sync.SyncValueHelper;
import com.alibaba.wireless.mvvm.util.WrapperUtil;

import java.util.List;

import com.alibaba.wireless.mvvm.support.BindContext;
import binding.BindItem;
import com.alibaba.wireless.mvvm.support.PositionHolder;
import binding.ItemWrapper;

public final class MPagerAdapter extends PagerAdapter {
    /**
     * PagerListAdapter reads this field at call time, so pages already built see a list swapped in
     * by updateData.
     */
    public List data;
    public final Object itemKey;
    public final String keyPrefix;
    public final BindContext context;
    /**
     * Holds the layout resolved from an itemKey without "$"; 0 means not resolved yet, and
     * updateData does not reset it.
     */
    public int cachedViewType;

    public MPagerAdapter(List data, Object itemKey, BindContext context, String keyPrefix) {
        this.data = data;
        this.itemKey = itemKey;
        this.context = context;
        this.keyPrefix = keyPrefix;
    }

    public final void updateData(List data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // object is what instantiateItem returned, which is the page view itself.
        container.removeView((View) object);
    }

    @Override
    public final int getCount() {
        // A null list counts as an empty pager.
        return this.data == null ? 0 : this.data.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        BindItem binding = new BindItem();
        BindContext bindContext = new BindContext(this.context.viewHost, this.context.context);
        // The page path nests keyPrefix under the parent's path: parent "root" with prefix "items"
        // gives "root.items", and no parent path gives "items".
        if (this.context.currentXpath == null) {
            bindContext.currentXpath = this.keyPrefix;
        } else {
            bindContext.currentXpath = this.context.currentXpath + '.' + this.keyPrefix;
        }

        bindContext.position = new PositionHolder();
        bindContext.parentView = container;
        View view = BindSupport.getInstance().inflateAndBind(bindContext, this.getViewType(position), binding, false);
        PositionHolder listeners = bindContext.position;
        MViewHolder viewHolder = new MViewHolder(view);
        PagerListAdapter listAdapter = new PagerListAdapter(this, binding);
        // The holder created above is filled only after inflation, with an adapter that reports
        // this page's data and position.
        listeners.set(listAdapter);

        // click
        view.setOnClickListener(new PagerClickListener(container, listAdapter, bindContext, binding));
        view.setOnLongClickListener(new PagerLongClickListener(container, listAdapter, bindContext, binding));

        binding.setItem(this.data.get(position));
        // addView throws if the view already has a parent, so any earlier attachment to container
        // is dropped first.
        container.removeView(view);
        container.addView(view);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    private int getViewType(int position) {
        if (this.itemKey instanceof String) {
            String key;
            int viewType;
            // Once a layout is cached, every position gets it without the item being read.
            if (this.cachedViewType != 0) {
                viewType = this.cachedViewType;
            } else if ((key = (String) this.itemKey).indexOf("$") == -1) {
                // For example, itemKey "page_layout" is resolved once by name and then cached; a
                // result of 0 is not cached, so it is resolved again on later calls.
                viewType = this.cachedViewType = SyncValueHelper.resolveResourceId(this.context.context, key);
            } else {
                // a key containing "$" is looked up per item
                Object item = this.data.get(position);
                IObserableField field;
                if (!(item instanceof ItemWrapper)) {
                    field = WrapperUtil.wrap(item).getFields().get(key);
                } else {
                    field = ((ItemWrapper) item).getFields().get(key);
                }

                // An Integer value is used directly as the layout, a non-empty String is resolved
                // by name, and a missing, null or empty value gives 0.
                if (field != null && field.get() != null) {
                    Object value;
                    if ((value = field.get()) instanceof Integer) {
                        viewType = ((Integer) field.get()).intValue();
                    } else {
                        String name;
                        if (!TextUtils.isEmpty(name = (String) value)) {
                            viewType = SyncValueHelper.resolveResourceId(this.context.context, name);
                        } else {
                            viewType = 0;
                        }
                    }
                } else {
                    viewType = 0;
                }
            }

            return viewType;
        } else {
            return 0;
        }
    }

    public class MViewHolder extends RecyclerView.ViewHolder {

        public MViewHolder(View itemView) {
            super(itemView);
        }
    }

}
