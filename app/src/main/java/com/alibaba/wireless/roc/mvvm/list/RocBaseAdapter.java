/*
 * Adapts a flat list of RocUIComponent objects into RecyclerView rows, where one component owns
 * each row's view and another supplies the data bound into it. setData flattens IListComponent
 * entries into their children and, when rows already exist, runs DiffUtil to send fine-grained
 * notifications. addData, replaceData, insert and remove edit the list in place and notify
 * explicit ranges. Every notified position is shifted by the header count of the attached
 * TRecyclerView. Removed components wait in a detached set until onDestroy destroys them. View
 * types come from each component's own view type or from a hash of its scope.
 */
package com.alibaba.wireless.roc.mvvm.list;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.debug.DataBoardManager;
import com.alibaba.wireless.roc.debug.DinamicSettings;
import com.alibaba.wireless.roc.monitor.RocTracing;
import com.alibaba.wireless.roc.monitor.RocTracingImpl;
import com.alibaba.wireless.roc.mvvm.IListComponent;
import com.alibaba.wireless.roc.mvvm.diff.DiffCallback;
import com.alibaba.wireless.roc.track.ExposeHelper;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.opentracing.api.SpanContext;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import logging.AppLog;

public class RocBaseAdapter extends RecyclerView.Adapter<RocBaseAdapter.BaseViewHolder> {

    private static final String TAG = "RocBaseAdapter";
    /**
     * Created in the constructor through initOpenTracing; the view callbacks still null-check it
     * before each tracking call.
     */
    protected RocTracing mTracing;
    private SpanContext spanContext;
    /**
     * When true, getBaseComponent and getSpanSize use a component's associated UI component
     * instead of the component itself; setLayoutType toggles it and onDestroy resets it.
     */
    private boolean switchLayout = false;
    /**
     * Holds the last IListComponent seen by setData; insert and remove forward their edits to it
     * so its own child list follows the adapter's rows.
     */
    protected IListComponent mListComponent;
    protected List<RocUIComponent> mComponents = new ArrayList<>();
    /**
     * Components taken out of the rows without being destroyed; onDestroy destroys them later, and
     * being a set, a component added twice is held once.
     */
    protected HashSet<RocUIComponent> mDetachedComponents = new HashSet<>();
    /**
     * Maps a scope string to its generated view type, so all components sharing a scope share one
     * view type and one pool of recycled holders.
     */
    protected Map<String, Integer> mScopeMap = new HashMap<>();
    private String layoutType;

    /**
     * Assigned only in onAttachedToRecyclerView, and only when the view is a TRecyclerView;
     * getHeaderCount falls back to 0 while it is null.
     */
    TRecyclerView mRecyclerView;

    /**
     * Returns early when tracing already exists, so a repeated call keeps the first span instead
     * of starting a new one.
     */
    private void initOpenTracing(SpanContext spanContext) {
        if(mTracing != null)
            return;

        mTracing = new RocTracingImpl();
        mTracing.initSpan("", spanContext);
    }

    public RocBaseAdapter() {
        this(null);
    }

    public RocBaseAdapter(SpanContext spanContext) {
        super();
        this.spanContext = spanContext;
        initOpenTracing(spanContext);
    }

    public void addDetachedComponent(RocUIComponent component) {
        mDetachedComponents.add(component);
    }

    /**
     * Destroys each detached component and empties the set, so a second call finds nothing left to
     * destroy.
     */
    private void clearDetachedComponents() {
        if (mDetachedComponents != null && mDetachedComponents.size() > 0) {
            for (RocUIComponent component : mDetachedComponents) {
                component.onDestroy();
            }
            mDetachedComponents.clear();
        }
    }


    /**
     * A position of -1 or one past the end appends; e.g. with 5 rows, position 9 becomes 5. Every
     * new component gets this adapter as mAdapter before any notification is sent.
     */
    public void addData(int position, List<RocUIComponent> components) {

        if (position == -1 || position > mComponents.size()) {
            position = mComponents.size();
        }
        int count = components.size();
        for (RocUIComponent component : components) {
            component.mAdapter = this;
        }

        // If the slot being filled holds an IListComponent placeholder, the placeholder is
        // detached and its row is rebound as the first new item; only count - 1 rows are announced
        // as inserted. An empty list leaves the placeholder in place.
        if (count > 0 && mComponents.size() > position
                && mComponents.get(position) instanceof IListComponent) {
            mDetachedComponents.add(mComponents.get(position));
            mComponents.remove(position);
            mComponents.addAll(position, components);
            // Worked case: header count 1, position 2, three components gives row 3 changed and
            // rows 4 to 5 inserted.
            notifyItemChanged(getHeaderCount() + position);
            notifyItemRangeInserted(getHeaderCount() + position + 1, count - 1);
        } else {
            mComponents.addAll(position, components);
            notifyItemRangeInserted(getHeaderCount() + position, count);
        }
    }

    /**
     * Replaces the half-open range [positionStart, positionEnd) with components. The overlap is
     * reported as changed and the difference as inserted or removed. E.g. with no headers,
     * replacing rows 2..5 (three rows) by five components reports rows 2 to 4 changed and two rows
     * inserted at 5; replacing them by one reports row 2 changed and two rows removed starting at
     * 3.
     */
    public void replaceData(int positionStart, int positionEnd, List<RocUIComponent> components) {
        int newComponentCount = components.size();
        int oldComponentCount = positionEnd - positionStart;
        // remove from the end so earlier indices stay valid
        for (int i = positionEnd - 1; i >= positionStart; i--) {
            addDetachedComponent(mComponents.get(i));
            mComponents.remove(i);
        }
        for (RocUIComponent component : components) {
            component.mAdapter = this;
        }
        mComponents.addAll(positionStart, components);

        if (newComponentCount > oldComponentCount) {
            notifyItemRangeChanged(getHeaderCount() + positionStart, oldComponentCount);
            notifyItemRangeInserted(getHeaderCount() + positionEnd, newComponentCount - oldComponentCount);
        } else {
            notifyItemRangeChanged(getHeaderCount() + positionStart, newComponentCount);
            notifyItemRangeRemoved(getHeaderCount() + positionStart + newComponentCount, oldComponentCount - newComponentCount);
        }

    }

    /**
     * Builds a new flattened list. An IListComponent with children is replaced by those children,
     * and one without children stays as a single placeholder row that addData can later fill.
     * registerAdapter receives the index in the input list, not in the flattened list. Only plain
     * components get mAdapter set here.
     */
    public void setData(List<RocUIComponent> components) {
        List<RocUIComponent> list = new ArrayList<>();
        for (int rowIndex = 0; rowIndex < components.size(); rowIndex++) {
            RocUIComponent component = components.get(rowIndex);
            if (component instanceof IListComponent) {
                mListComponent = (IListComponent) component;
                List<RocUIComponent> list2 = mListComponent.getComponents();
                if (list2 != null && list2.size() > 0) {
                    list.addAll(list2);
                } else {
                    list.add(component);
                }
                mListComponent.registerAdapter(this, rowIndex);
            } else {
                list.add(component);
                component.mAdapter = this;
            }
        }
        if (mComponents != null && mComponents.size() > 0) {
            // The second argument turns on move detection. The updates are dispatched while
            // mComponents still holds the old rows, and each callback adds the header count to the
            // positions DiffUtil reports.
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback(mComponents, list), true);
            result.dispatchUpdatesTo(new ListUpdateCallback() {
                @Override
                public void onInserted(int position, int count) {
                    notifyItemRangeInserted(getHeaderCount() + position, count);
                }

                @Override
                public void onRemoved(int position, int count) {
                    notifyItemRangeRemoved(getHeaderCount() + position, count);
                }

                @Override
                public void onMoved(int fromPosition, int toPosition) {
                    notifyItemMoved(getHeaderCount() + fromPosition, getHeaderCount() + toPosition);
                }

                @Override
                public void onChanged(int position, int count, Object payload) {
                    notifyItemRangeChanged(getHeaderCount() + position, count, payload);
                }
            });
            // The old list object is emptied before being swapped out, so any caller still holding
            // the list from getComponents sees it empty.
            mComponents.clear();
            mComponents = list;
        } else {
            // With no previous rows there is nothing to diff, so a full refresh is sent instead.
            mComponents = list;
            notifyDataChanged();
        }
    }

    /**
     * Returns -1 for a null component or an empty list; otherwise the lookup follows List.indexOf
     * and its equals matching.
     */
    public int indexOf(RocUIComponent component) {
        if (mComponents != null && !mComponents.isEmpty() && component != null) {
            return mComponents.indexOf(component);
        }
        return -1;
    }

    /**
     * The list component is told about the insert first, with negative indexes mapped to the end
     * of its own list, while addData treats -1 as append.
     */
    public void insert(int index, List<RocUIComponent> components) {
        if (mListComponent != null) {
            if (index < 0) {
                List<RocUIComponent> listItems = mListComponent.getComponents();
                mListComponent.insert(listItems != null ? listItems.size() : 0,components);
            }else{
                mListComponent.insert(index,components);
            }
        }
        addData(index,components);
    }

    public boolean remove(RocUIComponent component) {
        return remove(component, false);
    }

    /**
     * The list component is told to remove the component even when it is not among this adapter's
     * rows; in that case the method returns false and sends no notification. With destroy false
     * the component is parked in the detached set and destroyed later by onDestroy.
     */
    public boolean remove(RocUIComponent component, boolean destroy) {
        if(mListComponent != null){
            mListComponent.remove(component);
        }
        int index = indexOf(component);
        if (index == -1) {
            return false;
        } else {
            mComponents.remove(index);
            notifyItemRemoved(getHeaderCount() + index);
            if (destroy) {
                component.onDestroy();
            } else {
                addDetachedComponent(component);
            }
            return true;
        }
    }

    public int getHeaderCount() {
        if (mRecyclerView != null) {
            return mRecyclerView.getHeaderViewsCount();
        }

        return 0;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * RecyclerView passes only a view type, so the rows are scanned from the start for the first
     * component of that type that is not in use, and that component's own view becomes the
     * holder's view. If every match is in use, the last match is taken. setUsing(true) marks it as
     * owning a view until onViewRecycled clears the flag. Any exception is logged, passed to
     * monitorLog, and answered with an empty View holder that has no component.
     */
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(mTracing != null)
            mTracing.trackCreateView();

        RocUIComponent component = null;
        String componentType = null;
        try {
            for (int i = 0; i < getItemCount(); i++) {
                if (viewType == getItemViewType(i)) {
                    component = getBaseComponent(i);
                    if (!component.isUsing()) {
                        break;
                    }
                }
            }

            if(component != null){
                componentType = component.getComponentType(); //  不然crash
            }

            component.setUsing(true);
            View componentView = component.getView();

            componentView.setLayoutParams(generateLayoutParams(component));

            BaseViewHolder baseViewHolder = new BaseViewHolder(componentView);
            baseViewHolder.component = component;

            AppLog.logDebug(TAG,"onCreateViewHolder " + component.getComponentType());
            return baseViewHolder;
        } catch (Exception e) {

            AppLog.errorText(TAG,"onCreateViewHolder \u7ec4\u4ef6\u6302\u4e86:"+e.getMessage());
            monitorLog("CreateView" + e.toString(),componentType);
        }

        return new BaseViewHolder(new View(AppUtil.getApplication()));
    }

    /**
     * Does nothing here; being public and non-final, a subclass can override it to report create
     * and bind failures with the component type.
     */
    public void monitorLog(String log, String componentType) {
    }

    /**
     * The holder's component owns the view, while the row at position supplies the data: the row
     * component is attached to it, its data is bound and the view is flushed. position indexes
     * mComponents directly. trackEnd runs in finally, so tracing is closed even when binding
     * throws.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if(mTracing != null)
            mTracing.trackBindView();

        try {
             RocUIComponent component = holder.component;
             RocUIComponent viewComponent = mComponents.get(position);
             viewComponent.onBindView(component);
             // Recording the row component makes attach and detach callbacks reach the component
             // whose data is shown, not the one that owns the view.
             holder.setAttachComponent(viewComponent);

             component.setUsing(true);
            // 同步各种属性
             component.attachComponent(viewComponent);
             component.bindData(viewComponent.getData());
             component.flushView();

             // Exposure is tracked only when both flags are set; the last argument is false for
             // container components and true for all others.
             if(viewComponent.shouldExpose && viewComponent.useNewExpose) {
                 ExposeHelper.exposeComponent(component.getView(), viewComponent, position, viewComponent.isContainer ? false : true);
             }

             AppLog.logDebug(TAG,"onBindViewHolder "+component.getComponentType());

             if(DinamicSettings.isDinamicToolOpen) {
                 component.initDebugTool();
             }

            if(DataBoardManager.INSTANCE.isDataBoardOpen()) {
                component.initDataBoard();
            }
        } catch (Exception e) {
            AppLog.errorText(TAG,"onBindViewHolder \u7ec4\u4ef6\u6302\u4e86:"+e.getMessage());
            if(holder != null && holder.component != null) {
                monitorLog("BindView" + e.toString(), holder.component.getComponentType());
            }
        }
        finally {
            if(mTracing != null)
                mTracing.trackEnd();
        }
    }

    /**
     * Forwards the window attach to the component last bound to the holder, or to the view owner
     * if nothing was bound yet; detach below follows the same rule.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.getAttachComponent() != null) {
            holder.getAttachComponent().onAttached();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.getAttachComponent() != null) {
            holder.getAttachComponent().onDetached();
        }
    }

    @Override
    public int getItemCount() {
        return mComponents.size();
    }

    public List<RocUIComponent> getComponents() {
        return mComponents;
    }

    public List<RocUIComponent> getData() {
        return mComponents;
    }

    /**
     * Any other RecyclerView type clears the reference, so header offsets drop to 0 for it.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if(recyclerView instanceof TRecyclerView) {
            mRecyclerView = (TRecyclerView) recyclerView;
        } else {
            mRecyclerView = null;
        }
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        RocUIComponent component = mComponents.get(position);
        return getComponentType(component);
    }

    /**
     * Clearing the in-use flag lets onCreateViewHolder hand this component's view to a new holder
     * again.
     */
    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder.component != null) {
            holder.component.setUsing(false);
            AppLog.logDebug(TAG,"onViewRecycled "+holder.component.getComponentType());
        }
    }

    /**
     * An explicit view type other than -1 wins. Otherwise components with an empty scope all share
     * type -1. A new scope takes its hashCode and counts upward while another scope already holds
     * that value; e.g. a hash of 100 with 100 and 101 taken yields 102. The result is stored on
     * the component through setViewType, so later calls return it from the first check.
     */
    private int getComponentType(RocUIComponent component) {
        if (component.getViewType() != -1) {
            return component.getViewType();
        }
        String scope = component.getScope();
        if (TextUtils.isEmpty(scope)) {
            return -1;
        }
        if (mScopeMap.containsKey(scope)) {
            // 如果已有，那么和之前的un_id相同
            return mScopeMap.get(scope);
        } else {
            // 如果没有，那么生成一个新的un_id，注意可能会重复(字符串重复)
            int un_id = scope.hashCode();
            // 需要检查一遍是否和之前的scope有重复
            if (mScopeMap.containsValue(un_id) && !mScopeMap.containsKey(scope)) {
                do {
                    un_id++;
                } while (mScopeMap.containsValue(un_id));
            }
            component.setViewType(un_id);
            mScopeMap.put(scope, un_id);
            return un_id;
        }
    }

    /**
     * component is the one whose view this holder shows, set in onCreateViewHolder;
     * attachComponent is the row component last bound into it, and getAttachComponent falls back
     * to component when none was bound.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public RocUIComponent component;
        public RocUIComponent attachComponent;

        public RocUIComponent getAttachComponent() {
            if (attachComponent != null) {
                return attachComponent;
            }
            return component;
        }

        public void setAttachComponent(RocUIComponent attachComponent) {
            this.attachComponent = attachComponent;
        }

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Width always matches the parent; a positive component height fixes the row height, and
     * otherwise the row wraps its content.
     */
    public RecyclerView.LayoutParams generateLayoutParams(RocUIComponent component) {
        if(component != null && component.getHeight() > 0){
            return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, component.getHeight());
        }

        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Destroys every current row and every detached component but leaves mComponents itself
     * filled; the layout switch flag is reset first.
     */
    public void onDestroy() {
        switchLayout = false;
        if (mComponents != null && mComponents.size() > 0) {
            for (RocUIComponent component : mComponents) {
                component.onDestroy();
            }
        }
        clearDetachedComponents();
    }


    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }


    //  grid 部分 s
    private RocUIComponent getBaseComponent(int position){
        RocUIComponent component = mComponents.get(position);
        if(switchLayout && component.getAssociatedUIComponent() != null){
            return component.getAssociatedUIComponent();
        }
        return component;
    }

    /**
     * Returns 1 for a cell type of 2 and 2 for any other cell type, and also 2 for a position
     * outside the rows. It picks the associated component under the same rule as getBaseComponent.
     */
    public int getSpanSize(int inPosition) {
        if (inPosition >= 0 && inPosition < mComponents.size()) {
            RocUIComponent component = mComponents.get(inPosition);
            if(switchLayout && component.getAssociatedUIComponent() != null){
                component = component.getAssociatedUIComponent();
            }
            int spanCount = component.getCellType();
            if (spanCount == 2) {
                return 1;
            } else {
                return 2;
            }
        } else {
            return 2;
        }
    }


    public String getLayoutType(){
        return layoutType;
    }

    /**
     * Each call with isSwitch flips switchLayout, so two such calls restore the original mode; the
     * type is stored either way and no rows are notified here.
     */
    public void setLayoutType(String type, boolean isSwitch){
        if(isSwitch) {
            switchLayout = !switchLayout;
        }
        this.layoutType = type;
    }
    //  grid 部分 e
}
