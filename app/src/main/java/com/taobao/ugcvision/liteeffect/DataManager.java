/*
 * Holds the live data of one controller: bitmaps by external index, ImageMedia cached under typed
 * string keys, bind data with change listeners, data by resource id, a Config copy and a
 * transition list. A MediaModel becomes a cache key in two steps: getKeyFromMediaModel builds
 * seekTime-timeStretch-source, then getKey adds the DataType prefix. Replacing or removing cached
 * media recycles it, and putImage drops media cached for an index that gets a new bitmap. clear
 * recycles and empties everything except the transition list.
 */
package com.taobao.ugcvision.liteeffect;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.taobao.gpuviewx.base.ImageMedia;
import com.taobao.gpuviewx.view.trans.Transition;
import com.taobao.ugcvision.core.script.models.MediaModel;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 管理live动态数据, 包括从外部设置的data和从模板采集得到的数据
 * 生命周期：controller对象创建和销毁
 */

public final class DataManager {
    private List<Transition> mTransitionList;

    public List<Transition> getTransitionList() {
        return mTransitionList;
    }

    public void setTransitionList(List<Transition> transitionList) {
        mTransitionList = transitionList;
    }

    /**
     * Called synchronously from registerBindData with the same name, data and delayUpdate that
     * were passed in.
     */
    public interface OnBindDataUpdateListener {
        void onUpdate(String bindName, Object bindData, boolean delayUpdate);
    }

    public enum DataType {
        // externalWrap 传入的资源，按先后顺序索引
        EXTERNAL_INDEX_DATA,
        // 通过 bindDataName 绑定的资源
        BIND_DATA,
        // 模板中指定的 src
        SRC_DATA
    }


    /**
     * Keys look like "externalIndex-0-1.0-2" for a model with externalIndex 2, seekTime 0 and
     * timeStretch 1.0. ConcurrentHashMap refuses null keys and values, so the put paths check for
     * null first.
     */
    private final ConcurrentHashMap<String, ImageMedia> mKeyToImageMediaMap = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Integer, Bitmap> mIndexToBitmap = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Object> mBindDataMap = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Object> mResourceIdDataMap = new ConcurrentHashMap<>();

    /**
     * Copy-on-write iteration lets a listener add or remove listeners inside onUpdate without
     * disturbing the running notification loop.
     */
    private final List<OnBindDataUpdateListener> mOnBindDataUpdateListeners
            = new CopyOnWriteArrayList<>();

    /**
     * Never replaced: setConfig copies into this instance, so a reference taken from getConfig
     * stays current.
     */
    private final LiteEffectController.Config mConfig = new LiteEffectController.Config();


    public void addOnBindDataUpdateListener(OnBindDataUpdateListener listener) {
        // The contains check keeps a listener from being registered, and so notified, twice.
        if (listener != null && !mOnBindDataUpdateListeners.contains(listener)) {
            mOnBindDataUpdateListeners.add(listener);
        }
    }

    public void removeOnBindDataUpdateListener(OnBindDataUpdateListener listener) {
        if (listener != null) {
            mOnBindDataUpdateListeners.remove(listener);
        }
    }

    private String keyFromExternalIndex(String externalIndex) {
        return "externalIndex-" + externalIndex;
    }

    private String keyFromBindDataName(String bindDataName) {
        return "bindDataName-" + bindDataName;
    }

    private String keyFromSrc(String src) {
        return "fileSrc-" + src;
    }

    /**
     * String.valueOf turns null data into "null"; a null type throws NullPointerException in the
     * switch, which the private callers avoid by checking type first.
     */
    private String getKey(Object data, DataType type) {
        String key = String.valueOf(data);
        switch (type) {
            case BIND_DATA:
                key = keyFromBindDataName(key);
                break;
            case EXTERNAL_INDEX_DATA:
                key = keyFromExternalIndex(key);
                break;
            case SRC_DATA:
                key = keyFromSrc(key);
                break;
            default:
                break;
        }
        return key;
    }

    public void setConfig(LiteEffectController.Config config) {
        mConfig.copyFromConfig(config);
    }

    public LiteEffectController.Config getConfig() {
        return mConfig;
    }

    public Bitmap getBitmap(int index) {
        return mIndexToBitmap.get(index);
    }

    /**
     * Null or recycled bitmaps are ignored. A new bitmap at an index drops every cached ImageMedia
     * stored for that index, whatever seekTime-timeStretch form getKeyFromMediaModel built.
     */
    public void putImage(int index, Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            mIndexToBitmap.put(index, bitmap);
            for (Map.Entry<String, ImageMedia> entry : mKeyToImageMediaMap.entrySet()) {
                String key = entry.getKey();
                // keyFromExternalIndex("") is just the prefix "externalIndex-"; the dash before
                // the index keeps index 2 from matching a key ending in -12.
                if (key.startsWith(keyFromExternalIndex("")) && key.endsWith("-" + index)
                        && mKeyToImageMediaMap.remove(key, entry.getValue())) {
                    // The two-argument remove succeeds only while the key still maps to this
                    // value, so only the call that took the entry out recycles it here.
                    entry.getValue().recycle();
                }
            }
        }
    }

    /**
     * Bitmaps are emptied first so indexes past the end of the new list disappear; media cached
     * for those indexes stays, since only putImage for indexes 0 to size-1 drops cached media.
     */
    public void setImages(final List<Bitmap> bitmaps) {
        mIndexToBitmap.clear();
        if (bitmaps != null) {
            for (int i = 0; i < bitmaps.size(); i++) {
                this.putImage(i, bitmaps.get(i));
            }
        }
    }

    private ImageMedia getImageMedia(String key, DataType type) {
        if (!TextUtils.isEmpty(key) && type != null) {
            return mKeyToImageMediaMap.get(getKey(key, type));
        }
        return null;
    }


    public ImageMedia getImageMedia(MediaModel model) {
        if (model == null) return null;
        DataType type = getDataTypeFromModel(model);
        return getImageMedia(getKeyFromMediaModel(model), type);
    }

    // 使用视频元素的裁剪参数(seekTime/timeStretch)区分Key
    // 有 bindName 时用 bindName，否则为 externalWrap 插入的素材时用 externalWrap index，其余使用 src
    public String getKeyFromMediaModel(MediaModel model) {
        StringBuilder keyBase = new StringBuilder();
        String bindData = model.src;
        if (!TextUtils.isEmpty(model.bindDataName)) {
            //用bindName作为key
            bindData = model.bindDataName;
        } else if (model.externalIndex >= 0) {
            bindData = String.valueOf(model.externalIndex);
        }
        keyBase.append(model.seekTime).append("-").append(model.timeStretch).append("-").append(bindData);
        return keyBase.toString();
    }

    /**
     * Follows the same priority as getKeyFromMediaModel, so the prefix and the source part of a
     * key refer to the same kind of source.
     */
    private DataType getDataTypeFromModel(MediaModel model) {
        DataType type = DataType.SRC_DATA;
        if (!TextUtils.isEmpty(model.bindDataName)) {
            type = DataType.BIND_DATA;
            //模板绑定资源
        } else if (model.externalIndex >= 0) {
            type = DataType.EXTERNAL_INDEX_DATA;
            //外部传入
        }
        return type;
    }

    private void putImageMedia(String key, ImageMedia imageMedia, DataType type) {
        if (!TextUtils.isEmpty(key) && type != null && imageMedia != null) {
            // Whatever is already stored under the key is recycled and removed before the new
            // media is stored.
            removeImageMedia(key, type);
            mKeyToImageMediaMap.put(getKey(key, type), imageMedia);
        }
    }

    public void putImageMedia(MediaModel model, ImageMedia imageMedia) {
        DataType type = getDataTypeFromModel(model);
        putImageMedia(getKeyFromMediaModel(model), imageMedia, type);
    }

    public void removeImageMedia(String key, DataType type) {
        final String finalKey = getKey(key, type);
        // The entry is recycled, then removed; a caller still holding that ImageMedia keeps a
        // recycled object.
        if (mKeyToImageMediaMap.get(finalKey) != null) {
            mKeyToImageMediaMap.get(finalKey).recycle();
            mKeyToImageMediaMap.remove(finalKey);
        }
    }

    public void removeImageMedia(MediaModel model) {
        removeImageMedia(getKeyFromMediaModel(model), getDataTypeFromModel(model));
    }

    /**
     * Returns the map's live values view, not a copy: later puts and removes show through it.
     */
    public Collection<ImageMedia> getImageMedias() {
        return mKeyToImageMediaMap.values();
    }

    public void registerBindData(String bindName, Object bindData, boolean delayUpdate) {
        // An empty name or null data is dropped with no error and no listener call.
        if (!TextUtils.isEmpty(bindName) && bindData != null) {
            mBindDataMap.put(bindName, bindData);
            for (OnBindDataUpdateListener listener : mOnBindDataUpdateListeners) {
                listener.onUpdate(bindName, bindData, delayUpdate);
            }
        }
    }

    public void registerBindData(Map<String, Object> bindDataMap, boolean delayUpdate) {
        if (bindDataMap == null) return;
        for (Map.Entry<String, Object> entry : bindDataMap.entrySet()) {
            if (entry != null) {
                registerBindData(entry.getKey(), entry.getValue(), delayUpdate);
            }
        }
    }

    public Object getBindData(String bindName) {
        if (TextUtils.isEmpty(bindName)) return null;
        String realBindName = bindName;
        int index = -1;
        // A name with an underscore after its first character is split: "photo_2" looks up "photo"
        // and, when that holds a String[], Bitmap[] or List, returns its element 2 via
        // Utils.safeGet; other data is returned whole. A leading underscore means no split.
        int startIndex = bindName.indexOf("_");
        if (startIndex > 0) {
            realBindName = bindName.substring(0, startIndex);
        }
        // Only the prefix is looked up, so data registered under the full name "photo_2" is not
        // found here.
        Object bindData = mBindDataMap.get(realBindName);
        if (startIndex > 0 && bindData != null) {
            // A suffix that is not an integer, as in "photo_a", makes parseInt throw
            // NumberFormatException once "photo" has data.
            index = Integer.parseInt(bindName.substring(startIndex + 1));
            if (bindData instanceof String[]) {
                return Utils.safeGet((String[]) bindData, index);
            } else if (bindData instanceof Bitmap[]) {
                return Utils.safeGet((Bitmap[]) bindData, index);
            } else if (bindData instanceof List) {
                return Utils.safeGet((List) bindData, index);
            }
        }
        return bindData;
    }

    public void registerResourceIdData(String resourceId, Object data) {
        // ConcurrentHashMap throws NullPointerException on a null resourceId or null data.
        mResourceIdDataMap.put(resourceId, data);
    }

    public Object getResourceIdData(String resourceId) {
        return mResourceIdDataMap.get(resourceId);
    }

    /**
     * Listeners are dropped and the Config reset as well; the transition list is kept.
     */
    public void clear() {
        clearImageMediaMap();
        mIndexToBitmap.clear();
        mBindDataMap.clear();
        mOnBindDataUpdateListeners.clear();
        mResourceIdDataMap.clear();
        mConfig.reset();
    }

    private void clearImageMediaMap() {
        for (Map.Entry<String, ImageMedia> entry : mKeyToImageMediaMap.entrySet()) {
            entry.getValue().recycle();
        }
        mKeyToImageMediaMap.clear();
    }
}
