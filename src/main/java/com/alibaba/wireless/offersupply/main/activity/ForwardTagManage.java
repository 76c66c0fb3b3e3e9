/*
 * Keeps the selected filter tags keyed by filter key and mirrors them into the host activity's tag
 * adapter and selected-tags RecyclerView. Each change that reaches changeFilter updates the
 * filter-button state, cancels any pending reload, and schedules a new one on a single-thread
 * executor. That task passes the current filters to ForwardModel and calls forwardVM.loadData, so
 * several quick changes within the delay end in a single request.
 */
package com.alibaba.wireless.offersupply.main.activity;

import android.view.View;

import androidx.collection.ArrayMap;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.offersupply.main.item.ForwardMergedData;
import com.alibaba.wireless.offersupply.main.item.ForwardSelFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ForwardTagManage {
    private ForwardVM forwardVM;
    private ArrayMap<String, ForwardSelFilter> selTags = new ArrayMap<>();
    public static final long TIME_INTERVAL = 500;
    private ScheduledExecutorService pool = newPool();

    /**
     * A single thread runs the reloads in order, and because core threads may time out, the thread
     * ends after 500 ms idle.
     */
    private static ScheduledExecutorService newPool() {
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
        executor.setKeepAliveTime(TIME_INTERVAL, TimeUnit.MILLISECONDS);
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
    /**
     * The most recently scheduled reload, kept so the next change can cancel it.
     */
    private Future lastTask;

    private ForwardOfferActivity host;

    public ForwardTagManage(ForwardVM forwardVM, ForwardOfferActivity host) {
        this.forwardVM = forwardVM;
        this.host = host;
    }

    /**
     * The tag list is replaced only when the data carries home page filters; otherwise the current
     * tags stay.
     */
    public void initTags(ForwardMergedData data) {
        if (data.attributeMap != null && data.attributeMap.homePageFilters != null) {
            forwardVM.tagList.clear();
            forwardVM.tagList.addAll(data.attributeMap.homePageFilters);
        }
    }

    /**
     * Null filters clears all tags. With isClear, selected tags whose keys are absent from filters
     * are removed, and then unseen keys are added in order. For example, selected {a,b} with
     * filters [b,c] gives {b,c} when isClear is true and {a,b,c} when it is false.
     */
    public void selectTags(List<ForwardSelFilter> filters, boolean isClear, long timeInterval) {
        // With nothing selected and nothing passed there is no change, so no reload is scheduled.
        if (filters == null && selTags.isEmpty()) {
            return;
        }
        if (filters == null) {
            selTags.clear();
            host.tagAdapter.updateData(null);
        } else {
            List<String> keys = new ArrayList<>();
            for (ForwardSelFilter f : filters) {
                keys.add(f.getKey());
            }

            if (isClear) {
                List<ForwardSelFilter> removeTagList = new ArrayList<>();
                Iterator<Map.Entry<String, ForwardSelFilter>> it = this.selTags.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, ForwardSelFilter> entry = it.next();
                    if (!keys.contains(entry.getKey())) {
                        removeTagList.add(selTags.get(entry.getKey()));
                        it.remove();
                    }
                }
                host.tagAdapter.remove(removeTagList);
            }

            List<ForwardSelFilter> addTags = new ArrayList<>();
            for (ForwardSelFilter f : filters) {
                if (!this.selTags.containsKey(f.getKey())) {
                    this.selTags.put(f.getKey(), f);
                    addTags.add(f);
                }
            }
            host.tagAdapter.addAll(addTags);
        }

        if (selTags.size() > 0) {
            host.mSelectedTagsRecyclerView.setVisibility(View.VISIBLE);
        } else {
            host.mSelectedTagsRecyclerView.setVisibility(View.GONE);
        }

        changeFilter(timeInterval);
        // Scrolls to the last position so the most recently added tag is visible.
        host.mSelectedTagsRecyclerView.scrollToPosition(host.mSelectedTagsRecyclerView.getAdapter().getItemCount() - 1);
    }

    /**
     * A reload is scheduled only if the key was actually selected; the list is hidden once no tags
     * remain.
     */
    public void removeTag(ForwardSelFilter filter) {
        if (selTags.containsKey(filter.getKey())) {
            ForwardSelFilter ff = selTags.remove(filter.getKey());
            host.tagAdapter.remove(ff);
            changeFilter(TIME_INTERVAL);
        }
        if (selTags.size() == 0) {
            host.mSelectedTagsRecyclerView.setVisibility(View.GONE);
        }
    }

    public void setEdit(boolean isEdit) {
        host.tagAdapter.edit(isEdit);
    }

    private void changeFilter(long timeInterval) {
        // A snapshot of the selected tags, so the delayed task sends the filters as they were when
        // it was scheduled.
        final List<ForwardSelFilter> filters = new ArrayList<>();

        if (selTags.size() > 0) {
            filters.addAll(selTags.values());
        }

        forwardVM.btnFilterSelected.set(filters.size() > 0);

        // cancel(true) also interrupts a reload that has already started running.
        if (lastTask != null && !lastTask.isDone()) {
            lastTask.cancel(true);
        }

        lastTask = pool.schedule(new Runnable() {
            @Override
            public void run() {
                Log.d("fav_tagMangae", "tagRequest begin");
                ((ForwardModel) forwardVM.getModel()).setFilters(filters);
                forwardVM.loadData();
                Log.d("fav_tagMangae", "tagRequest end");
            }
        }, timeInterval, TimeUnit.MILLISECONDS);
    }
}
