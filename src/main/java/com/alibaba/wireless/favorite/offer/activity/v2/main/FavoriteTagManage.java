/*
 * Keeps the selected filter tags in selTags keyed by filter key, mirrors them into the host's
 * tagAdapter, and shows or hides the selected-tags RecyclerView. After each change, changeFilter
 * schedules a filtered reload on a single background thread that is static and shared by every
 * instance. A new schedule cancels a reload that has not finished, so a quick burst of tag changes
 * ends in one request. initTags copies the home-page filters into tagList only on the first
 * request, and it updates the bottom banner on every call.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.main;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.favorite.offer.activity.v2.data.AttributeMap;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavMergedData;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavSelFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FavoriteTagManage {
	private FavoriteV2Activity host;
	private FavoriteVM favoriteVM;
	private ArrayMap<String, FavSelFilter> selTags = new ArrayMap<>();
	
	/**
	 * One static thread runs the scheduled reloads one at a time, off the caller's thread.
	 */
	private static final ScheduledExecutorService pool = Executors.newSingleThreadScheduledExecutor();
	/**
	 * Delay in milliseconds that removeTag passes to changeFilter.
	 */
	public static final long TIME_INTERVAL = 500;
	/**
	 * The most recently scheduled reload, kept so that it can be cancelled when a newer one is
	 * scheduled.
	 */
	private Future lastTask;
	
	public FavoriteTagManage(FavoriteVM favoriteVM, FavoriteV2Activity favoriteV2Activity) {
		this.favoriteVM = favoriteVM;
		this.host = favoriteV2Activity;
	}

	public void initTags(FavMergedData mergedData) {
		if(mergedData.attributeMap != null) {
			AttributeMap attributeMap = mergedData.attributeMap;
			// Tags are replaced only on the first request, while the banner fields below are set
			// on every call.
			if(favoriteVM.getModel().isFirstRequest() && attributeMap.homePageFilters != null) {
				favoriteVM.tagList.clear();
				favoriteVM.tagList.addAll(attributeMap.homePageFilters);
			}
			favoriteVM.bottomBannerImg.set(attributeMap.bottomBannerImg);
			favoriteVM.bottomBannerUrl = attributeMap.bottomBannerUrl;
			if(TextUtils.isEmpty(favoriteVM.bottomBannerImg.get())) {
				favoriteVM.showBottomBannerImg.set(View.GONE);
			}else {
				favoriteVM.showBottomBannerImg.set(View.VISIBLE);
			}
		}
	}
	
	public void selectTags(List<FavSelFilter> filters, boolean immediately, long delay) {
		// A null list means clear all tags; if nothing is selected there is nothing to clear, so
		// no reload is scheduled.
		if((filters == null) && selTags.isEmpty()) {
			return;
		}
		
		if(filters == null) {
			selTags.clear();
			host.tagAdapter.updateData(null);
		}else {
			List<String> existNames = new ArrayList<>();
			for(FavSelFilter filter : filters) {
				existNames.add(filter.getKey());
			}
			
			// When immediately is true, filters replaces the selection; otherwise it only adds.
			// For example, with {a,b} selected and filters [b,c], immediately gives {b,c} and the
			// other mode gives {a,b,c}.
			if(immediately) {
				List<FavSelFilter> removeFilters = new ArrayList<>();
				Iterator<Map.Entry<String, FavSelFilter>> iterator = selTags.entrySet().iterator();
				while(iterator.hasNext()) {
					Map.Entry<String, FavSelFilter> entry = iterator.next();
					if(!existNames.contains(entry.getKey())) {
						removeFilters.add(selTags.get(entry.getKey()));
						// The entry is removed through the iterator, which deletes it while the
						// entry set is being walked.
						iterator.remove();
					}
				}
				host.tagAdapter.remove(removeFilters);
			}
			
			List<FavSelFilter> newFilters = new ArrayList<>();
			for(FavSelFilter filter : filters) {
				// Keys that are already selected are skipped, so the adapter never receives the
				// same key twice.
				if(!selTags.containsKey(filter.getKey())) {
					selTags.put(filter.getKey(), filter);
					newFilters.add(filter);
				}
			}
			host.tagAdapter.addAll(newFilters);
		}
		
		if(selTags.size() > 0) {
			host.mSelectedTagsRecyclerView.setVisibility(View.VISIBLE);
		}else {
			host.mSelectedTagsRecyclerView.setVisibility(View.GONE);
		}
		
		changeFilter(delay);
		host.mSelectedTagsRecyclerView.scrollToPosition(host.mSelectedTagsRecyclerView.getAdapter().getItemCount() - 1);
	}
	
	public void removeTag(FavSelFilter filter) {
		// Only removing a key that is present triggers a reload; the list is hidden once the last
		// tag is gone.
		if(selTags.containsKey(filter.getKey())) {
			FavSelFilter primitiveFilter = selTags.remove(filter.getKey());
			host.tagAdapter.remove(primitiveFilter);
			changeFilter(TIME_INTERVAL);
		}
		if(selTags.size() == 0) {
			host.mSelectedTagsRecyclerView.setVisibility(View.GONE);
		}
	}
	
	public void setEdit(boolean isEdit) {
		host.tagAdapter.edit(isEdit);
	}
	
	// Debounces filter requests: a pending request is cancelled before scheduling the new one
	private void changeFilter(long delay) {
		// The selection is copied when the reload is scheduled, so the delayed task uses the tags
		// as they were at that moment.
		final List<FavSelFilter> filters = new ArrayList<>();
		if(selTags.size() > 0) {
			filters.addAll(selTags.values());
		}
		favoriteVM.btnFilterSelected.set(filters.size() > 0);
		// A reload that is still pending or running is cancelled with interruption. With a 500 ms
		// delay and two changes 200 ms apart, only the second runs, 500 ms after it was made.
		if(lastTask != null && !lastTask.isDone()) {
			lastTask.cancel(true);
		}
		lastTask = pool.schedule(new Runnable() {
			
			@Override
			public void run() {
				Log.d("fav_tagMangae", "tagRequest begin");
				((FavoriteModel)favoriteVM.getModel()).setFilters(filters);
				favoriteVM.loadDataWithFilter();
				Log.d("fav_tagMangae", "tagRequest end");
			}
		}, delay, TimeUnit.MILLISECONDS);
	}
}
