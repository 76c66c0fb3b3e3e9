/*
 * Feeds a RecyclerView in which each item is a component that builds its own view and binds its
 * own data. The item count and view types come from the components list. onCreateViewHolder wraps
 * the view of the first component whose type matches in a BaseViewHolder, and onBindViewHolder
 * only asks that component to finish initializing.
 */
package com.alibaba.wireless.detail.core.component;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import detail.component.BaseComponent2;
import detail.component.OfferComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个组件对应RecyclerView中的一个item，组件自己创建View并负责绑定数据
 */
public final class BaseOfferAdapter extends RecyclerView.Adapter {

    /**
     * Keeps the component next to the view it produced, so binding can reach the component without
     * looking in the list again.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public final BaseComponent2 component;

        public BaseViewHolder(BaseComponent2 baseComoponent, View itemView) {
            super(itemView);
            this.component = baseComoponent;

        }

        public final BaseComponent2 getComponent() {
            return component;
        }
    }

    public List<BaseComponent2> components;

    public BaseOfferAdapter() {
        if (this.components != null) {
            ArrayList<OfferComponent> arrayList = new ArrayList<>();
            this.components = null;
            for (OfferComponent cmp: arrayList) {
                cmp.bindAdapter(this);
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * 获取组件列表
     *
     * @return
     */
    public final List<BaseComponent2> getComponents() {
        return this.components;
    }

    @Override
    public final int getItemCount() {
        return (components == null) ? 0 : components.size();
    }

    @Override
    public final int getItemViewType(int position) {
        BaseComponent2 cmp = null;
        if (0 <= position && position < getItemCount()) {
            cmp = this.components.get(position);
        }
        // A position outside 0 to getItemCount()-1, or a null entry, gives -1; for example, with
        // two components, position 2 gives -1.
        return cmp == null ? -1 : cmp.getViewType();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder bvh = (BaseViewHolder) holder;
        // The position is not used, because the component already holds its own data and view.
        bvh.getComponent().ensureInitialized();
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseComponent2 cmp = null;
        if (components != null && components.size() != 0) {
            // This is a linear scan in which the first match wins, so if two components both
            // report type 5, every holder for type 5 is built from the earlier one.
            for (BaseComponent2 cp : components) {
                if (viewType == cp.getViewType()) {
                    cmp = cp;
                    break;
                }
            }
        }
        // The helper is cleared before the view is taken, so views created here get no
        // ItemViewHelper.
        cmp.setViewHelper(null);
        BaseViewHolder bvh = new BaseViewHolder(cmp, cmp.getView());
        return bvh;
    }
}
