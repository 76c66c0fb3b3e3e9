/*
 * Process-wide cache that maps, per group, each image URL to an id in GImagePool, with every
 * method synchronized. put pools the bitmaps of freshly loaded results and records their ids, get
 * and its helpers look an image up by URL or id and read its size back from the pool, and
 * removeGroup frees a group's pool entries and forgets the group.
 */
package com.alibaba.triver.triver_render.view.canvas.misc;

import android.text.TextUtils;

import com.alibaba.triver.triver_render.view.canvas.util.CanvasUtil;
import com.alibaba.triver.triver_render.view.canvas.util.LogUtils;
import com.taobao.gcanvas.view.GImagePool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageLocalCache {
    private static ImageLocalCache instance;
    /**
     * Ids come from incrementing this first, so the first generated id is 10001.
     */
    private int currentId = 10000;
    private Map<String, Map<String, Integer>> imagePoolMap;


    private ImageLocalCache() {
        imagePoolMap = new HashMap<String, Map<String, Integer>>();
    }

    public synchronized static ImageLocalCache getInstance() {
        if (instance == null) {
            instance = new ImageLocalCache();
        }
        return instance;
    }

    public synchronized ImageCacheData get(String group, Object keyOrId) {
        ImageCacheData result = null;
        if (null == keyOrId) {
            return result;
        }

        // Integer keys, and strings that CanvasUtil.isDigit accepts, are treated as pool ids, so
        // the key "42" looks up id 42 rather than a URL named 42; anything else is looked up as a
        // URL.
        if (keyOrId instanceof Integer) {
            int id = (int) keyOrId;
            result = getById(group, id);
        } else {
            String key = CanvasUtil.toStr(keyOrId);
            if (CanvasUtil.isDigit(key)) {
                //digit string, use id
                int id = Integer.valueOf(key);
                result = getById(group, id);
            } else {
                result = getByKey(group, key);
            }
        }
        return result;
    }

    public synchronized ImageCacheData getById(String group, int id) {
        ImageCacheData result = null;

        if (TextUtils.isEmpty(group) || id < 0) {
            return result;
        }

        Map<String, Integer> m = imagePoolMap.get(group);
        if (null != m) {
            // Scans the group's URLs for one mapped to this id; if none matches, the empty URL
            // makes getByKey return null.
            String url = "";
            for (String s : m.keySet()) {
                if (m.get(s) == id) {
                    url = s;
                    break;
                }
            }
            result = getByKey(group, url);
        }
        return result;
    }

    public synchronized ImageCacheData getByKey(String group, String key) {
        ImageCacheData result = null;

        if (TextUtils.isEmpty(group) || TextUtils.isEmpty(key)) {
            return result;
        }

        Map<String, Integer> m = imagePoolMap.get(group);
        if (null != m && (m.containsKey(key))) {
            int id = m.get(key);
            // Width and height are read from GImagePool at lookup time, not stored in this cache.
            result = new ImageCacheData(id, GImagePool.getInstance().getImageWidth(id), GImagePool.getInstance().getImageHeight(id));
        }
        return result;
    }

    public synchronized void removeGroup(String group) {
        if (TextUtils.isEmpty(group)) {
            return;
        }

        Map<String, Integer> imagePoolIds = imagePoolMap.get(group);
        if (null != imagePoolIds) {
            LogUtils.i("NCanvas", "ImageLocalCache removeGroup:" + group);
            Object[] rids = imagePoolIds.values().toArray();
            if (rids.length > 0) {
                int[] ids = new int[rids.length];
                for (int i = 0; i < rids.length; i++) {
                    ids[i] = (int) rids[i];
                }
                LogUtils.i("NCanvas", "ImageLocalCache GImagePoll remove ids:" + ids.length);
                // Pool entries are freed before the group's mapping is dropped; a group with an
                // empty map is only removed.
                GImagePool.getInstance().remove(ids);
            }
            imagePoolMap.remove(group);
        }
    }

    public synchronized void put(String group, List<ImageLoadResult> list) {
        // A group map is created even if the list is empty or every item is skipped.
        Map<String, Integer> imagePoolIds = imagePoolMap.get(group);
        if (null == imagePoolIds) {
            imagePoolIds = new HashMap<String, Integer>();
            imagePoolMap.put(group, imagePoolIds);
        }

        for (int i = 0; i < list.size(); i++) {
            ImageLoadResult item = list.get(i);
            //check if cached
            if (item.bitmap == null || item.id > 0) {
                // Results with no bitmap are skipped, as are results with a positive id, such as
                // cache hits built from ImageCacheData.
                continue;
            }
            // A URL already in the group reuses its id without pooling the bitmap again.
            Integer id = imagePoolIds.get(item.url);
            if (id == null) {
                // An id is used up even when putImage fails; for example, a failure on 10001
                // leaves the next image with 10002 and marks this result -1.
                id = generateId();
                boolean result = GImagePool.getInstance().putImage(id, item.bitmap);
                if (result) {
                    imagePoolIds.put(item.url, id);
                    result = true;
                } else {
                    result = false;
                }

                if (result) {
                    item.id = id;
                } else {
                    item.id = -1;//mark invalid
                }
            } else {
                item.id = id;
            }
        }
    }

    public synchronized int generateId() {
        return ++currentId;
    }
}
