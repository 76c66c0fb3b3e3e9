/*
 * Keeps a newest-first list of image-search history entries, loaded from a persistent cache when
 * the singleton is created and written back after each add. Adding first drops entries with the
 * same URL, trims the last entry when the list is full, then puts a timestamped entry with its
 * strategy at the front.
 */
package com.alibaba.wireless.divine_imagesearch.history;

import com.alibaba.wireless.container.cache.ContainerCache;
import com.alibaba.wireless.divine_imagesearch.base.ImageHandleStrategy;
import com.alibaba.wireless.divine_imagesearch.history.model.ImageHistoryModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * 图搜历史记录管理器
 */
public class ImageHistoryManager {
    private final ContainerCache containerCache;
    private static final ImageHistoryManager instance = new ImageHistoryManager();

    private LinkedList<ImageHistoryModel> imageHistoryModels;
    public static final String CACHE_KEY = "image_search_history";
    public static final int MAX_SIZE = 20;

    private ImageHistoryManager() {
        containerCache = new ContainerCache("ImageSearch");
        // The stored list is cast back to a LinkedList; a null result means nothing was cached, so
        // an empty list is used.
        imageHistoryModels = (LinkedList<ImageHistoryModel>) containerCache.getAsObject(CACHE_KEY);
        if (imageHistoryModels == null) {
            imageHistoryModels = new LinkedList<ImageHistoryModel>();
        }
        // Sorts by descending time, so index 0 is the newest and removeLast drops the oldest;
        // times 5 and 9 sort as 9, 5.
        Collections.sort(imageHistoryModels, new Comparator<ImageHistoryModel>() {
            @Override
            public int compare(ImageHistoryModel o1, ImageHistoryModel o2) {
                if (o1.getTime() < o2.getTime()) {
                    return 1;
                } else if (o1.getTime() == o2.getTime()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    public static ImageHistoryManager getInstance() {
        return instance;
    }

    public void addHistory(String historyUrl) {
        removeDuplicates(historyUrl);
        // Duplicates are removed first, so re-adding a stored URL with 20 entries shrinks to 19
        // and nothing else is trimmed.
        if (imageHistoryModels.size() == MAX_SIZE) {
            imageHistoryModels.removeLast();
        }
        ImageHistoryModel imageHistoryModel = new ImageHistoryModel();
        imageHistoryModel.setTime(System.currentTimeMillis());
        imageHistoryModel.setUrl(historyUrl);
        // The strategy is read from the shared ImageHandleStrategy at the moment of adding.
        imageHistoryModel.setStrategy(ImageHandleStrategy.INSTANCE.getFinalStrategy());
        imageHistoryModels.addFirst(imageHistoryModel);
        // The whole list is stored again after every add.
        containerCache.put(CACHE_KEY, imageHistoryModels);
    }

    public void addHistory(String historyUrl, String strategy) {
        removeDuplicates(historyUrl);
        if (imageHistoryModels.size() == MAX_SIZE) {
            imageHistoryModels.removeLast();
        }
        ImageHistoryModel imageHistoryModel = new ImageHistoryModel();
        imageHistoryModel.setTime(System.currentTimeMillis());
        imageHistoryModel.setUrl(historyUrl);
        imageHistoryModel.setStrategy(strategy);
        imageHistoryModels.addFirst(imageHistoryModel);
        containerCache.put(CACHE_KEY, imageHistoryModels);
    }

    private void removeDuplicates(String historyUrl) {
        // A null or empty URL skips removal, so such entries can appear more than once.
        if (historyUrl == null || historyUrl.isEmpty() || imageHistoryModels == null || imageHistoryModels.isEmpty()) {
            return;
        }
        Iterator<ImageHistoryModel> iterator = imageHistoryModels.iterator();
        while (iterator.hasNext()) {
            ImageHistoryModel next = iterator.next();
            if (next != null && Objects.equals(next.getUrl(), historyUrl)) {
                iterator.remove();
            }
        }
    }

    public List<ImageHistoryModel> getHistoryData() {
        // Returns the manager's own list, so callers see later adds and clears.
        return imageHistoryModels;
    }

    public void deleteAllHistory() {
        imageHistoryModels.clear();
        // Clears both the in-memory list and the cached copy.
        containerCache.remove(CACHE_KEY);
    }
}
