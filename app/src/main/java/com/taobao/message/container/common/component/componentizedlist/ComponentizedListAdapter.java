/*
 * RecyclerView adapter that hands each row to a component found by the name getItemName reads from
 * the row's data. getItemViewType resolves that component and leaves it in mCurrentItem, and
 * onCreateViewHolder and onBindViewHolder then use whatever item the latest type lookup left
 * there. View type numbers come from one counter that items draw from through allocateItemType. A
 * component not ready synchronously is requested asynchronously, a degraded item stands in
 * meanwhile, and the whole list is refreshed when it arrives.
 */
package com.taobao.message.container.common.component.componentizedlist;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.custom.appfrm.MainThreadScheduler;
import com.taobao.message.container.common.custom.exception.ExceptionReporter;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} supporting {@link IComponentizedListItem}'s feature.
 * An item in ComponentizedListAdapter must be an implementation of {@link IComponentizedListItem},
 * and recycled among items on demands.
 *
 * @param <VO> the data type in RecyclerView
 */
public abstract class ComponentizedListAdapter<VO> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements IComponentizedListItem.ItemViewTypeHelper {
    private static final String TAG = "CompListAdapter";
    /**
     * Starts at -1 so that the first allocated type is 0.
     */
    private int maxType = -1;
    private String mCurrentName;
    protected IComponentizedListItem mCurrentItem;
    protected List<VO> mData;
    protected final OpenContext mOpenContext;
    protected AbsComponentGroup mComponentGroup;

    public ComponentizedListAdapter(OpenContext context, AbsComponentGroup compGroup) {
        this.mData = new ArrayList<>();
        mOpenContext = context;
        mComponentGroup = compGroup;
    }

    @Override
    public int getItemViewType(int position) {
        // Cleared first so that a failed lookup never reuses the previous row's item.
        mCurrentItem = null;
        VO data = mData.get(position);
        String name = getItemName(data);
        // Scopes the memory lookup; null when the group's context carries no ComponentInfo.
        String bizId = mComponentGroup.getRuntimeContext().getComponentInfo() != null ? mComponentGroup.
                getRuntimeContext().getComponentInfo().bizId : null;
        mCurrentName = name;
        MessageLog.d(TAG, "[getItemViewType] name:" + name + " position:" + position);
        // a degraded item may return a negative type without being replaced again
        boolean degraded = true;
        if (mOpenContext != null && !TextUtils.isEmpty(name)) {
            //先找孩子
            mCurrentItem = (IComponentizedListItem) mComponentGroup.getComponentByName(name);
            //从内存中获取
            if (mCurrentItem == null) {
                mCurrentItem = (IComponentizedListItem) mOpenContext.pollComponentFromMemory(name, bizId);
                if (mCurrentItem == null) {
                    try {
                        //尝试同步加载
                        mCurrentItem = (IComponentizedListItem) mOpenContext.createComponent(name);
                    } catch (Exception e) {
                        ExceptionReporter.report(TAG, e.toString(), false, null);
                        MessageLog.e(TAG, e.toString());
                    }
                    if (mCurrentItem == null) {
                        // Nothing records a pending load, so a row asked for again before it
                        // finishes starts another; results are delivered on the main thread.
                        mOpenContext.getComponent(name).observeOn(MainThreadScheduler.create())
                                .subscribe(component -> {
                                            onComponentLoaded(name, component);
                                        },
                                throwable -> logComponentError(name, throwable));
                        // The row shows this placeholder until onComponentLoaded calls
                        // notifyDataSetChanged and the types are asked for again.
                        mCurrentItem = degradeItem(name, data);
                    } else {
                        // The subclass hook hears about a synchronously created item here; async
                        // ones reach it through onComponentLoaded.
                        onComponentCreated(mCurrentItem);
                        degraded = false;
                    }
                } else {
                    degraded = false;
                }
            } else {
                degraded = false;
            }
        } else {
            // lack of componentName
            mCurrentItem = degradeItem(null, data);
            MessageLog.e(TAG, "lack of name: " + name + " | " + data.toString());
            ExceptionReporter.report(TAG, "lack of name", false, null);
        }
        int type = IComponentizedListItem.UNKOWN_TYPE;
        try {
            // Failures in assembly or in reading the type, including a negative type from a
            // non-degraded item, all fall into the catch below.
            assembleItemIfNeed(mCurrentItem);
            type = mCurrentItem.getItemViewType(data, this);
            // For example, a real component returning UNKOWN_TYPE (-1) is replaced by degradeItem,
            // while a placeholder returning -1 is handed to RecyclerView as is.
            if (!degraded && type < 0) {
                throw new IllegalArgumentException("type < 0, try degradeItem");
            }
        } catch (Exception e) {
            //报错直接降级吧，下次来找孩子进行组装
            MessageLog.e(TAG, e.getMessage());
            // The degraded item is made the current item and its own type is returned.
            mCurrentItem = degradeItem(name, data);
            assembleItemIfNeed(mCurrentItem);
            if (mCurrentItem != null) {
                type = mCurrentItem.getItemViewType(data, this);
            }
        }
        return type;
    }


    /**
     * Runs on the main thread because of the observeOn above; the full refresh makes every row
     * resolve its item again.
     */
    private void onComponentLoaded(String name, IComponentized component) throws Exception {
        MessageLog.d(TAG, "[switch view] name:" + name);
        onComponentCreated((IComponentizedListItem) component);
        notifyDataSetChanged();
    }

    public void onComponentCreated(IComponentizedListItem item) {

    }

    public void assembleItemIfNeed(IComponentizedListItem item) {
        // && binds tighter than ||: an AbsComponent whose parent is not this group is assembled,
        // as is any non-null item the group can't find by name; null is skipped.
        if(item instanceof AbsComponent && mComponentGroup != ((AbsComponent) item).getParent()
                || item != null && mComponentGroup.getComponentByName(item.getName()) == null) {
            mComponentGroup.assembleComponent(item);
        }
    }

    public static void logComponentError(String name, Throwable e) {
        MessageLog.e(TAG, "[getComponent] name:" + name + " failed");
    }

    public abstract @Nullable String getItemName(VO data);

    /**
     * Called with null name and data from onCreateViewHolder when no item was resolved, and with
     * the failed or missing name from getItemViewType.
     */
    public abstract @NonNull IComponentizedListItem degradeItem(@Nullable String failedName, @Nullable VO data);

    @Override
    public int getItemCount() {
        MessageLog.d(TAG, "[getItemCount] :" + mData.size());
        return mData.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageLog.d(TAG, "[onBindViewHolder] type:" + holder.getItemViewType() + " position:" + position);
        try {
            // Binds with the item left by the latest getItemViewType, not one looked up by
            // position.
            mCurrentItem.onBindViewHolder(holder, mData.get(position), position);
        } catch (Exception e) {
            MessageLog.e(TAG, e.getMessage());
            if (Env.isDebug()) {
                // Debug builds rethrow; release builds only log.
                throw e;
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MessageLog.d(TAG, "[onCreateViewHolder] type:" + viewType);
        // When no item was resolved, a placeholder made without name or data creates the holder.
        if (mCurrentItem == null) {
            mCurrentItem = degradeItem(null, null);
            if(null == mCurrentItem) {
                MessageLog.e(TAG, "degrade item fail" + " name: " + mCurrentName);
                ExceptionReporter.report(TAG, "degrade item fail", false,null);
            }
            else{
                MessageLog.e(TAG, "degrade item success" + " name: " + mCurrentName);
                ExceptionReporter.report(TAG, "degrade item success", false,null);
            }

        }
        return mCurrentItem.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int allocateItemType() {
        // Pre-increment: calls return 0, 1, 2 and so on, each number unique within this adapter.
        return ++maxType;
    }

    public void setData(List<VO> data) {
        if (data != null) {
            // A null list is ignored; the list is kept by reference, and no notify call is made
            // here.
            mData = data;
        }
    }

    public List<VO> getData() {
        return mData;
    }

    @Override
    public int getItemType() {
        return maxType;
    }


}
