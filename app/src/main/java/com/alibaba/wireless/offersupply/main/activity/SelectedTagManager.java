/*
 * Keeps the tag labels the user has picked, keyed by label, in step with the activity's tagAdapter
 * and with whether mSelectedTagsRecyclerView is shown. Every change ends in scheduleTagRequest,
 * which cancels any pending task on a one-thread executor and schedules a new one. That task sets
 * the view model's item list to the selected labels and refreshes it. applyAttributeFilters
 * separately copies homePageFilters into pojoItemList.
 */
package com.alibaba.wireless.offersupply.main.activity;

import android.view.View;
import androidx.collection.ArrayMap;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.offersupply.main.data.AttributeMap;
import com.alibaba.wireless.offersupply.main.item.ForwardMergedData;
import forward.ForwardCountLabel;
import logging.AppLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class SelectedTagManager {
    private static transient ISurgeon $surgeonFlag;
    /**
     * The latest scheduled refresh, kept so that a newer call can cancel it before it runs.
     */
    public ScheduledFuture scheduledTask;
    public final ArrayMap<String, ForwardCountLabel> selectedTags = new ArrayMap<>();
    /**
     * Each manager creates its own executor.
     */
    public final ScheduledExecutorService executor = newExecutor();
    public final ForwardVM viewModel;
    public final ForwardOfferActivity activity;

    public SelectedTagManager(ForwardVM forwardVM, ForwardOfferActivity forwardOfferActivity) {
        this.viewModel = forwardVM;
        this.activity = forwardOfferActivity;
    }

    /**
     * One thread that ends once it has idled for 500 ms, so a closed screen leaves no thread
     * behind.
     */
    private static ScheduledExecutorService newExecutor() {
        ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(1);
        // allowCoreThreadTimeOut(true) rejects a non-positive keep-alive, so the 500 ms is set
        // first.
        pool.setKeepAliveTime(500, TimeUnit.MILLISECONDS);
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    /**
     * 执行任务安排，根据选择的标签
     */
    public final void scheduleTagRequest(long delayMillis) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, Long.valueOf(delayMillis)});
            return;
        }
        // The snapshot is taken on the calling thread, so later edits to selectedTags do not reach
        // a task that is already scheduled.
        final List selected = new ArrayList();
        if (selectedTags.size() > 0) {
            selected.addAll(selectedTags.values());
        }
        // True exactly when at least one tag is selected.
        viewModel.selectAllFlag.set(Boolean.valueOf(selected.size() > 0));
        Future future = scheduledTask;
        if (future != null && !future.isDone()) {
            // Debounce example: a call with 500 ms followed 200 ms later by another call with 500
            // ms cancels the first task, so only one refresh runs. cancel(true) also interrupts a
            // task that has already started.
            scheduledTask.cancel(true);
        }
        scheduledTask = executor.schedule(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                AppLog.logDebug("fav_tagMangae", "tagRequest begin");
                // Runs on the executor's thread, not the caller's.
                viewModel.getModel().setItemList(selected);
                viewModel.refresh();
                AppLog.logDebug("fav_tagMangae", "tagRequest end");
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }

    /**
     * 设置转发列表的综合过滤条件
     */
    public final void applyAttributeFilters(ForwardMergedData forwardMergedData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, forwardMergedData});
            return;
        }
        AttributeMap attributeMap = forwardMergedData.attributeMap;
        // If either value is null, pojoItemList is left as it is; otherwise it is replaced
        // wholesale.
        if (attributeMap != null && attributeMap.homePageFilters != null) {
            viewModel.pojoItemList.clear();
            viewModel.pojoItemList.addAll(attributeMap.homePageFilters);
        }
    }

    /**
     * 删除一个标签
     */
    public final void removeTag(ForwardCountLabel forwardCountLabel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, forwardCountLabel});
            return;
        }
        // An unknown label changes nothing and schedules no request, but the visibility check
        // below still runs.
        if (selectedTags.containsKey(forwardCountLabel.getLabel())) {
            // The adapter receives the stored label object returned by remove, which may be a
            // different instance from the argument with the same label.
            activity.tagAdapter.removeItem(selectedTags.remove(forwardCountLabel.getLabel()));
            scheduleTagRequest(500);
        }
        if (selectedTags.size() == 0) {
            activity.mSelectedTagsRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标签
     */
    public final void setTags(boolean doScheduleTagRequest, List list, long delayMillis) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, list, Boolean.valueOf(doScheduleTagRequest), Long.valueOf(delayMillis)});
            return;
        }
        // A null list with nothing selected returns before any request is scheduled.
        if (list == null && selectedTags.isEmpty()) {
            return;
        }
        if (list == null) {
            selectedTags.clear();
            activity.tagAdapter.updateData(null);
        } else {
            List labels = new ArrayList();
            for (Object next : list) {
                labels.add(((ForwardCountLabel) next).getLabel());
            }
            // The flag decides only whether tags missing from the list are dropped;
            // scheduleTagRequest at the end runs either way.
            if (doScheduleTagRequest) {
                // drop tags that are no longer in the given list
                ArrayList removedTags = new ArrayList();
                // Removing through the iterator keeps the map consistent while it is being walked.
                Iterator iterator = selectedTags.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    if (!labels.contains(entry.getKey())) {
                        removedTags.add(selectedTags.get(entry.getKey()));
                        iterator.remove();
                    }
                }
                activity.tagAdapter.removeItems(removedTags);
            }
            List addedTags = new ArrayList();
            // A label already present keeps its original object, and a label repeated in the list
            // is added once. For example, with {A,B} selected and list [B,C], the flag set to true
            // gives {B,C}, and false gives {A,B,C}.
            for (Object forwardCountLabel : list) {
                if (!selectedTags.containsKey(((ForwardCountLabel) forwardCountLabel).getLabel())) {
                    selectedTags.put(((ForwardCountLabel) forwardCountLabel).getLabel(), (ForwardCountLabel) forwardCountLabel);
                    addedTags.add((ForwardCountLabel) forwardCountLabel);
                }
            }
            activity.tagAdapter.addItems(addedTags);
        }
        if (selectedTags.size() > 0) {
            activity.mSelectedTagsRecyclerView.setVisibility(View.VISIBLE);
        } else {
            activity.mSelectedTagsRecyclerView.setVisibility(View.GONE);
        }
        scheduleTagRequest(delayMillis);
        // Scrolls to the adapter's last position after the adapter has been updated.
        activity.mSelectedTagsRecyclerView.scrollToPosition(activity.mSelectedTagsRecyclerView.getAdapter().getItemCount() - 1);
    }

    /**
     * 设置标签是否可编辑
     */
    public final void setEditable(boolean editable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, Boolean.valueOf(editable)});
            return;
        }
        // Forwarded unchanged to the adapter; the selected map is not touched.
        activity.tagAdapter.setAllSelected(editable);
    }
}
