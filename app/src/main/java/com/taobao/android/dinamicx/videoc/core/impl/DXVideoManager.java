/*
 * Keeps the list of exposed video items for a container, matching items only by their container
 * index and never by their other fields. Appends and deletes build a fresh list. An appended item
 * replaces any current entry with the same index and moves to the end. The refresh check compares
 * two lists by size and then by index at each position. The player queue is a DXKeyedQueue.
 * Finding old videos reads each queued listener's key as a position in the current list and
 * matches the item found there by index.
 */
package com.taobao.android.dinamicx.videoc.core.impl;

import com.taobao.android.dinamicx.videoc.adapter.ViewExposeData;
import com.taobao.android.dinamicx.videoc.core.AbstractDXVideoManager;
import com.taobao.android.dinamicx.videoc.core.IDXVideoFinder;
import com.taobao.android.dinamicx.videoc.core.IKeyedQueue;
import com.taobao.android.dinamicx.videoc.core.listener.IDXVideoListener;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class DXVideoManager extends AbstractDXVideoManager<ViewExposeData, IDXVideoListener> {
    public DXVideoManager(IDXVideoFinder<ViewExposeData, IDXVideoListener> videoFinder, Comparator<ViewExposeData> comparator, boolean disableFindCache, boolean disableListCache) {
        super(videoFinder, comparator, disableFindCache, disableListCache);
    }

    @Override
    protected boolean shouldRefreshItem(List<ViewExposeData> oldList, List<ViewExposeData> newList) {
        boolean hasChange = false;

        if (newList.size() != oldList.size()) {
            hasChange = true;
        } else {
            for (int i = 0; i < oldList.size(); i++) {
                ViewExposeData oldVideo = oldList.get(i);
                ViewExposeData newVideo = newList.get(i);
                if (oldVideo.getIndex() != newVideo.getIndex()) {
                    hasChange = true;
                    break;
                }
            }
        }

        return hasChange;
    }

    @Override
    protected IKeyedQueue<IDXVideoListener> onCreateVideoQueue() {
        return new DXKeyedQueue<>();
    }

    @Override
    protected List<ViewExposeData> onDeleteVideo(List<ViewExposeData> currentList, ViewExposeData deleteVideo) {
        // Builds a new list instead of removing in place, so the caller's list is untouched; every
        // entry with the deleted index is dropped, and an absent index just yields a copy.
        List<ViewExposeData> newList = new ArrayList<>();
        for (ViewExposeData currentVideo : currentList) {
            if (currentVideo.getIndex() == deleteVideo.getIndex()) {
                continue;
            }
            newList.add(currentVideo);
        }
        return newList;
    }

    @Override
    protected List<ViewExposeData> onAppendVideo(List<ViewExposeData> currentList, ViewExposeData appendVideo) {
        // Same-index entries are filtered out before the append, so the new item moves to the end:
        // indices [1,2,3] plus 2 give [1,3,2].
        List<ViewExposeData> filterList = new ArrayList<>();
        for (ViewExposeData currentVideo : currentList) {
            if (currentVideo.getIndex() == appendVideo.getIndex()) {
                continue;
            }
            filterList.add(currentVideo);
        }
        filterList.add(appendVideo);
        return filterList;
    }

    @Override
    protected List<ViewExposeData> onBatchAppendVideo(List<ViewExposeData> currentList, List<ViewExposeData> batchAppendVideoList) {
        if (batchAppendVideoList == null || batchAppendVideoList.isEmpty()) {
            // The same list instance is returned here, not a copy.
            return currentList;
        } else {
            List<ViewExposeData> filterList = new ArrayList<>();
            // Each current item is checked against the whole batch, so the cost grows with the
            // product of both sizes; kept items stay in order and the batch follows in its own
            // order, e.g. [1,2,3] with batch [3,4] gives [1,2,3,4], where 3 is now the batch's
            // item.
            for (ViewExposeData currentVideo : currentList) {
                boolean duplicate = false;
                for (ViewExposeData appendVideo : batchAppendVideoList) {
                    if (currentVideo.getIndex() == appendVideo.getIndex()) {
                        duplicate = true;
                        break;
                    }
                }
                if (!duplicate) {
                    filterList.add(currentVideo);
                }
            }
            filterList.addAll(batchAppendVideoList);
            return filterList;
        }
    }

    @Override
    protected List<IDXVideoListener> onFindOldVideos(ViewExposeData findVideo, List<ViewExposeData> currentList, IKeyedQueue<IDXVideoListener> videoQueue) {
        List<IDXVideoListener> oldVideoList = new ArrayList<>();
        for (IDXVideoListener oldVideo : videoQueue.toList()) {
            Integer index = videoQueue.keyOf(oldVideo);
            // A single key that is null or outside the current list ends the search with null,
            // which differs from an empty list meaning no listener matched.
            if (index == null || index < 0 || index > currentList.size() - 1) {
                return null;
            }
            ViewExposeData viewExposeData = currentList.get(index);
            // The queue key is a position in currentList, so the match compares the index of the
            // item at that position with the searched item's index.
            if (findVideo.getIndex() == viewExposeData.getIndex()) {
                oldVideoList.add(oldVideo);
            }
        }
        return oldVideoList;
    }

    @Override
    protected int onGetVideoIndexInContainer(ViewExposeData viewExposeData) {
        return viewExposeData.getIndex();
    }
}
