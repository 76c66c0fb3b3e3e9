/*
 * Holds the shared editing state of one template: media and text layer lists, live collections of
 * selected goods, extras, editable texts and editable medias, plus a registry of processors that
 * can veto data. Goods enter only through addVideoGood, which checks them with passDataProcess
 * against the processors registered for their class. Each mutator is synchronized on the instance,
 * so calls through these methods are serialized against each other.
 */
package com.taobao.android.ugcvision.template.modules.templateeditor.template;

import com.taobao.ugcvision.liteeffect.facade.LayerObject;
import com.taobao.umipublish.framework.LiveList;
import com.taobao.umipublish.framework.LiveMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataContext {
    public String templateId;
    /**
     * Final, so setMediaLayerObjects refills this same list and holders of the reference see the
     * new layers.
     */
    public final List<LayerObject> mMediaLayerObjects = new ArrayList();
    public final List<LayerObject> mTextLayerObjects = new ArrayList();
    public final LiveList<Good> mVideoSelectGoods = new LiveList();
    public final LiveMap<String, Object> mExtras = new LiveMap<>();
    public final LiveMap<LayerObject, String> mEditableTexts = new LiveMap<>();
    public final LiveMap<LayerObject, LiteEffectCreator.LEModel.MediaModel> mEditableMedias = new LiveMap<>();
    /**
     * Maps an exact runtime class to its processors in registration order; a key's list is created
     * on first add and stays, possibly empty, after removals.
     */
    public HashMap<Class, List<IDataProcessor>> mDataProcessor = new HashMap<>();

    public static class Good implements Serializable {
        public static final String TYPE_ITEM_CARD = "itemcard";
        public static final String TYPE_ITEM_MATCH = "itemMatch";
        public long endTime;
        public List<BaseItemInfo> items;
        public long startTime;
        public String type;

        /**
         * items starts empty rather than null.
         */
        public Good() {
            ArrayList arrayList = new ArrayList();
            this.items = arrayList;
        }
    }

    public interface IDataProcessor<T> {
        boolean isIntercept(T t);
    }

    public static class BaseItemInfo implements Serializable {
        public String desc;
        public String itemId;
        public String itemUrl;
        public String picUrl;
        public String price;
        public String title;
    }

    /**
     * The same processor may be registered more than once and is then consulted once per
     * registration.
     */
    public synchronized void addDataProcessor(Class cls, IDataProcessor iDataProcessor) {
        List<IDataProcessor> list = this.mDataProcessor.get(cls);
        if (list == null) {
            list = new ArrayList<>();
            this.mDataProcessor.put(cls, list);
        }
        list.add(iDataProcessor);
    }

    public synchronized void removeDataProcessor(Class cls, IDataProcessor iDataProcessor) {
        List<IDataProcessor> list = this.mDataProcessor.get(cls);
        if (list != null) {
            // List.remove drops only the first matching registration; an unknown class or
            // processor is ignored.
            list.remove(iDataProcessor);
        }
    }

    public synchronized void addVideoGood(Good good) {
        // A good rejected by a processor is dropped with nothing reported to the caller.
        if (passDataProcess(good)) {
            this.mVideoSelectGoods.addItem(good);
        }
    }

    /**
     * Null is rejected. Lookup uses t.getClass(), so processors registered for a superclass or
     * interface are not consulted; the first processor returning true ends the check, and with no
     * processors the value passes.
     */
    private <T> boolean passDataProcess(T t) {
        if (t == null) {
            return false;
        }
        List<IDataProcessor> list = this.mDataProcessor.get(t.getClass());
        if (list != null && list.size() > 0) {
            for (IDataProcessor iDataProcessor : list) {
                if (iDataProcessor.isIntercept(t)) {
                    return false;
                }
            }
        }
        return true;
    }

    public synchronized void removeVideoGood(Good good) {
        // Removal bypasses the processors, so any non-null good can be removed.
        if (good != null) {
            this.mVideoSelectGoods.removeItem(good);
        }
    }

    public synchronized void putExtra(String str, Object obj) {
        this.mExtras.put(str, obj);
    }

    public synchronized void removeExtra(String str) {
        this.mExtras.remove(str);
    }

    public synchronized void setEditableTexts(Map<LayerObject, String> map) {
        this.mEditableTexts.setData(map);
    }

    public synchronized void putEditableText(LayerObject layerObject, String str) {
        LiveMap<LayerObject, String> liveMap = this.mEditableTexts;
        liveMap.put(layerObject, str);
    }

    public synchronized void setEditableMedias(Map<LayerObject, LiteEffectCreator.LEModel.MediaModel> map) {
        this.mEditableMedias.setData(map);
    }

    public synchronized void putEditableMedia(LayerObject layerObject, LiteEffectCreator.LEModel.MediaModel mediaModel) {
        LiveMap<LayerObject, LiteEffectCreator.LEModel.MediaModel> liveMap = this.mEditableMedias;
        liveMap.put(layerObject, mediaModel);
    }

    public synchronized void setMediaLayerObjects(List<LayerObject> list) {
        // Clearing first replaces the content instead of appending; a null list makes addAll throw
        // after the field is already emptied.
        this.mMediaLayerObjects.clear();
        this.mMediaLayerObjects.addAll(list);
    }

    public synchronized void setTextLayerObjects(List<LayerObject> list) {
        this.mTextLayerObjects.clear();
        this.mTextLayerObjects.addAll(list);
    }
}
