/*
 * Keeps the selected filter tags of the favorites screen in step with its tag adapter, its
 * selected-tags row and the view model. updateTags and removeTag change selectedTags and the
 * adapter, then call scheduleTagSync. scheduleTagSync debounces the reload: each call cancels any
 * pending reload and schedules a new one on the shared scheduler thread, which sets the model's
 * filters to a snapshot of the tags and reloads. bindAttributes copies home filters and bottom
 * banner data from a page of results into the view model.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.main;

import android.text.TextUtils;
import android.util.ArrayMap;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import logging.AppLog;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.favorite.offer.activity.v2.data.AttributeMap;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavMergedData;

import app.favorite.model.TagItem2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class TagManager {
    private static transient ISurgeon $surgeonFlag;
    public final FavoriteV2Activity activity;
    /**
     * Last reload handed to the scheduler; kept so the next scheduleTagSync can cancel it if it
     * has not finished.
     */
    public ScheduledFuture scheduledRequest;
    /**
     * A single thread, shared by all screens, runs the scheduled tag reloads one at a time, after
     * the set delay.
     */
    public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    /**
     * Selected tags keyed by tag id, so the same id is never held twice.
     */
    public final ArrayMap<String, TagItem2> selectedTags = new ArrayMap<>();
    public final FavoriteViewModel viewModel;

    public TagManager(FavoriteViewModel favoriteViewModel, FavoriteV2Activity favoriteV2Activity) {
        this.viewModel = favoriteViewModel;
        this.activity = favoriteV2Activity;
    }

    public final void scheduleTagSync(long delayMs) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, new Long(delayMs)});
            return;
        }
        // Copy taken now, so tags changed after this call do not reach the pending reload; a later
        // call schedules its own copy.
        final ArrayList tags = new ArrayList();
        if (this.selectedTags.size() > 0) {
            tags.addAll(this.selectedTags.values());
        }
        this.viewModel.hasSelection.set(Boolean.valueOf(tags.size() > 0));
        Future future = this.scheduledRequest;
        // Cancelling with interruption also stops a reload that has already started. Together with
        // the new schedule, this folds calls made within the delay into one reload: three removals
        // 100 ms apart, each with a 500 ms delay, give one reload 500 ms after the last removal.
        if (future != null && !future.isDone()) {
            this.scheduledRequest.cancel(true);
        }
        Runnable runnable = new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void run() {
                ISurgeon runSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(runSurgeon, "1")) {
                    runSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                AppLog.logDebug("fav_tagMangae", "tagRequest begin");
                ((FavoriteModel) TagManager.this.viewModel.getModel()).setFilters(tags);
                TagManager.this.viewModel.reload2();
                AppLog.logDebug("fav_tagMangae", "tagRequest end");
            }
        };
        this.scheduledRequest = this.scheduler.schedule(runnable, delayMs, TimeUnit.MILLISECONDS);
    }

    public final void bindAttributes(FavMergedData favMergedData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, favMergedData});
            return;
        }
        AttributeMap attributeMap = favMergedData.attributeMap;
        // Without attribute data, the previous filters and banner are kept.
        if (attributeMap == null) {
            return;
        }
        FavoriteViewModel favoriteViewModel = this.viewModel;
        // Home filters are replaced only on the first page and only when the page sends them.
        if (((FavoriteModel) favoriteViewModel.getModel()).isFirstPage() && attributeMap.homePageFilters != null) {
            ArrayList filters = favoriteViewModel.homePageFilters;
            filters.clear();
            filters.addAll(attributeMap.homePageFilters);
        }
        favoriteViewModel.bottomBannerImg.set(attributeMap.bottomBannerImg);
        favoriteViewModel.bottomBannerUrl = attributeMap.bottomBannerUrl;
        // 8 is View.GONE and 0 is View.VISIBLE, so the banner shows only when the image value is
        // non-empty.
        if (TextUtils.isEmpty(favoriteViewModel.bottomBannerImg.get())) {
            favoriteViewModel.bottomBannerVisibility.set(8);
        } else {
            favoriteViewModel.bottomBannerVisibility.set(0);
        }
    }

    public final void removeTag(TagItem2 tagItem2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, tagItem2});
            return;
        }
        String id = tagItem2.getId();
        FavoriteV2Activity favoriteV2Activity = this.activity;
        // An id that is not selected changes nothing and schedules no reload.
        if (this.selectedTags.containsKey(id)) {
            TagItem2 removedTag = this.selectedTags.remove(tagItem2.getId());
            favoriteV2Activity.tagAdapter.removeTag(removedTag);
            scheduleTagSync(500L);
        }
        // Checked even when nothing was removed, so the row is hidden whenever the selection is
        // empty.
        if (this.selectedTags.size() == 0) {
            favoriteV2Activity.mSelectedTagsRecyclerView.setVisibility(View.GONE);
        }
    }

    public final void setEditMode(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, new Boolean(z)});
        } else {
            // The flag is passed straight to the adapter as its select-all state.
            this.activity.tagAdapter.setAllSelected(z);
        }
    }

    public final void updateTags(boolean z, List<TagItem2> list, long delayMs) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, list, new Boolean(z), new Long(delayMs)});
            return;
        }
        // A null list with no selection does nothing, and no reload is scheduled.
        if (list != null || !this.selectedTags.isEmpty()) {
            FavoriteV2Activity favoriteV2Activity = this.activity;
            // A null list clears the whole selection.
            if (list == null) {
                this.selectedTags.clear();
                favoriteV2Activity.tagAdapter.updateData(null);
            } else {
                ArrayList ids = new ArrayList();
                for (TagItem2 tagItem2 : list) {
                    ids.add(tagItem2.getId());
                }
                // When z is true the list replaces the selection; otherwise it is merged into it.
                // With {a, b} selected and the list [b, c], true gives {b, c} and false gives {a,
                // b, c}.
                if (z) {
                    // Drop selected tags that are no longer in the list
                    ArrayList removed = new ArrayList();
                    Iterator<Map.Entry<String, TagItem2>> it = this.selectedTags.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, TagItem2> entry = it.next();
                        if (!ids.contains(entry.getKey())) {
                            removed.add(this.selectedTags.get(entry.getKey()));
                            it.remove();
                        }
                    }
                    favoriteV2Activity.tagAdapter.removeTags(removed);
                }
                ArrayList added = new ArrayList();
                for (TagItem2 tag : list) {
                    // Tags already selected keep their existing object and are not sent to the
                    // adapter again.
                    if (!this.selectedTags.containsKey(tag.getId())) {
                        this.selectedTags.put(tag.getId(), tag);
                        added.add(tag);
                    }
                }
                favoriteV2Activity.tagAdapter.addTags(added);
            }
            if (this.selectedTags.size() > 0) {
                favoriteV2Activity.mSelectedTagsRecyclerView.setVisibility(View.VISIBLE);
            } else {
                favoriteV2Activity.mSelectedTagsRecyclerView.setVisibility(View.GONE);
            }
            scheduleTagSync(delayMs);
            // Scrolls to the last position so the end of the row is shown.
            RecyclerView recyclerView = favoriteV2Activity.mSelectedTagsRecyclerView;
            recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
        }
    }
}
