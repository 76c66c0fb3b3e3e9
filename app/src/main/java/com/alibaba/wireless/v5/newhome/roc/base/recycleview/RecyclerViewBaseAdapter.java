/*
 * Shows a list of components in a RecyclerView, with each component supplying its own view.
 * setData flattens the list, expanding list components into their children, and notifyDataChanged
 * works out and caches a view type for each position. Components with the same non-empty scope
 * share one view type, and every other component gets a type of its own. onCreateViewHolder takes
 * a component of the requested type that is not in use and wraps its view. onBindViewHolder then
 * pushes the data at the position into that component. The isUsing flag, set on create and bind
 * and cleared on recycle, keeps two holders from sharing one component's view.
 */
package com.alibaba.wireless.v5.newhome.roc.base.recycleview;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.v5.newhome.roc.mvvm.IListComponent;
import com.alibaba.wireless.v5.roc.component.RocUIComponent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class RecyclerViewBaseAdapter extends RecyclerView.Adapter<RecyclerViewBaseAdapter.BaseViewHolder> {

    protected List<RocUIComponent> mComponents = new ArrayList<>();
    /**
     * Maps a view type to the scope that owns it; cleared on every notifyDataChanged.
     */
    protected SparseArray<String> mScopes = new SparseArray<>();

    /**
     * View types already handed out; setData clears it, and notifyDataChanged only adds to it.
     */
    protected HashSet<Integer> mAttachType = new HashSet<>();

    public void setData(List<RocUIComponent> data) {
        mComponents.clear();
        mAttachType.clear();
        for (RocUIComponent component : data) {
            // A list component with children shows its children in its place; with no children it
            // shows itself. Either way it gets a reference to this adapter.
            if (component instanceof IListComponent) {
                List<RocUIComponent> list = ((IListComponent) component).getComponents();
                if (list != null && list.size() > 0) {
                    mComponents.addAll(list);
                } else {
                    mComponents.add(component);
                }
                ((IListComponent) component).registerAdapter(this);
            } else {
                mComponents.add(component);
            }
        }
        // Clears the cached types so getItemViewType works them out again for the new list.
        for (RocUIComponent component : mComponents) {
            component.mViewType = 0;
        }
        notifyDataChanged();
    }

    /**
     * Calling getItemViewType for each position caches mViewType on every component before
     * RecyclerView asks. For example, scopes "a", "a" and none give types 0, 0 and 2.
     */
    public void notifyDataChanged() {
        mScopes.clear();
        for (int i = 0; i < mComponents.size(); i++) {
            mAttachType.add(getItemViewType(i));
        }
        notifyDataSetChanged();
    }

    public List<RocUIComponent> getData() {
        return mComponents;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RocUIComponent component = null;
        // Looks for a free component of this type; if all are in use, the last match found is
        // taken.
        for (int i = 0; i < getItemCount(); i++) {
            if (viewType == getItemViewType(i)) {
                component = mComponents.get(i);
                if (component.isUsing == false) {
                    break;
                }
            }
        }
        // Marked in use so the next holder of the same type picks another component.
        component.isUsing = true;
        View view = component.getView();
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);

        BaseViewHolder vh = new BaseViewHolder(view);
        vh.component = component;
        return vh;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // With a shared scope, the holder's component can differ from the one at this position;
        // the position's data is bound onto the holder's component view.
        RocUIComponent vm = holder.component;
        holder.component.isUsing = true;
        vm.bindData(mComponents.get(position).getData());
        vm.flushView();
    }

    @Override
    public int getItemViewType(int position) {
        RocUIComponent component = mComponents.get(position);
        // The cached type is reused until setData resets it to 0.
        if (component.mViewType > 0) {
            return component.mViewType;
        }
        int viewType = position;
        String scope = component.getScope();
        if (!TextUtils.isEmpty(scope)) {
            // components sharing a scope share one view type
            int index = -1;
            for (int i = 0; i < mScopes.size(); i++) {
                if (scope.equals(mScopes.valueAt(i))) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                viewType = mScopes.keyAt(index);
                component.mViewType = viewType;
                return viewType;
            } else {
                // A new scope takes the lowest type at or above its position that is neither owned
                // by another scope nor already handed out.
                while (mScopes.get(viewType) != null || mAttachType.contains(viewType)) {
                    viewType++;
                }
                mScopes.put(viewType, scope);
            }
        }
        // An unscoped component skips types already handed out, so it never shares a type with
        // another component.
        while (mAttachType.contains(viewType)) {
            viewType++;
        }
        component.mViewType = viewType;
        return viewType;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return mComponents.size();
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // Frees the component so onCreateViewHolder can hand its view to a new holder.
        holder.component.isUsing = false;
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        RocUIComponent component;

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
