/*
 * Caps how often pop layers of each layer type can show on configured pages.
 * updatePageControlInfoList keeps only valid rules in memory and rebuilds the stored JSON keyed by
 * rule name. Stored display times carry over for rule names that are still present, and records
 * for other names are dropped. updatePageFreq stamps the current time under the matched rule, its
 * paramContains slot and the layer type. checkPageFreq later compares the elapsed seconds since
 * that stamp with the configured interval. Outside the main process, instance() hands out
 * PopPageControlSubAdapter, which forwards both frequency calls through PopAidlInfoManager.
 */
package com.alibaba.poplayer.info.pageControll;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.info.PopFileHelper;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.CommonConfigRule;
import com.alibaba.poplayer.trigger.Event;
import com.alibaba.poplayer.utils.PopLayerLog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PopPageControlManager extends PopFileHelper implements IPopPageControl {

    /**
     * In the main process the lazily created manager is returned; in any other process the sub
     * adapter is returned instead.
     */
    public static IPopPageControl instance() {
        if (!PopLayer.getReference().isMainProcess()) {
            return PopPageControlSubAdapter.instance();
        }

        return SingletonHolder.instance;
    }

    /**
     * The holder class is initialised on first access to instance, and JVM class initialisation
     * makes that creation happen once.
     */
    private static class SingletonHolder {
        private static IPopPageControl instance = new PopPageControlManager();
    }

    /**
     * One configured page rule. uris is matched by exact string equality against the event's page,
     * and paramContains optionally narrows the match by URL. freqIntervalSecs applies to every
     * layer type, while layers maps a layer type name to an object with its own freqIntervalSecs.
     * It is Parcelable so rules can be passed between processes.
     */
    public static class PageControlInfo implements Parcelable {
        public String name;

        public List<String> uris;

        public String paramContains; //非必填

        // + layer type独立配置
        public long freqIntervalSecs = 0; //单位秒

        public JSONObject layers;
        // - layer type独立配置

        /**
         * 检查是否符合格式限制
         */
        private boolean isValid() {
            // A rule needs a name, at least one uri, and either a positive rule-wide interval or a
            // non-empty layers object; for example, freqIntervalSecs 0 with layers {} is rejected.
            if (TextUtils.isEmpty(name) || uris == null || uris.isEmpty()) {
                return false;
            }

            //兼容只使用layers的情况
            if (freqIntervalSecs <= 0 && (layers == null || layers.isEmpty())) {
                return false;
            }

            return true;
        }

        /**
         * A rule hits only when both the page and URL checks pass and the layer type is covered.
         * Any type is covered when the rule-wide interval is positive; otherwise the type needs an
         * entry in layers with a positive freqIntervalSecs.
         */
        private boolean hitPage(BaseConfigItem baseConfigItem, String curPage, String curPageUrl) {
            try {
                boolean matchUriParamContains = uris != null && uris.contains(curPage);
                matchUriParamContains &= CommonConfigRule.paramContainsCheck(curPageUrl, null, paramContains);

                //兼容没有同时配置layer的情况
                boolean noSameLayerType = false;
                if (freqIntervalSecs > 0) {
                    noSameLayerType = true;
                } else {
                    String layerType = getLayerTypeName(baseConfigItem);
                    // layers is non-null here for rules stored by updatePageControlInfoList,
                    // because isValid rejects rules with neither a positive interval nor layers.
                    for (String key : layers.keySet()) {
                        if (!TextUtils.isEmpty(key)) {
                            if (key.equals(layerType)) {
                                JSONObject item = layers.getJSONObject(key);
                                if (item != null) {
                                    long value = item.getLongValue("freqIntervalSecs");
                                    if (value > 0) {
                                        //找到 layerType
                                        noSameLayerType = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                return matchUriParamContains && noSameLayerType;
            } catch (Throwable t) {
                PopLayerLog.dealException("PopPageControlManager.PageControlInfo.hitPage.error.", t);
            }

            return false;
        }

        /**
         * The per-type value wins over the rule-wide one. With freqIntervalSecs 60 and layers
         * {"float":{"freqIntervalSecs":300}}, type "float" gets 300 and type "default" gets 60. If
         * layers is null, the exception is logged and the rule-wide value is returned.
         */
        private long getFreqIntervalSecs(BaseConfigItem baseConfigItem) {
            //配置在 layer type中优先生效
            String layerType = getLayerTypeName(baseConfigItem);
            try {
                for (String key : layers.keySet()) {
                    if (!TextUtils.isEmpty(key)) {
                        if (key.equals(layerType)) {
                            JSONObject item = layers.getJSONObject(key);
                            if (item != null) {
                                long value = item.getLongValue("freqIntervalSecs");
                                if (value > 0) {
                                    return value;
                                }
                            }
                        }
                    }
                }

            } catch (Throwable t) {
                PopLayerLog.dealException("PopPageControlManager.PageControlInfo.getFreqIntervalSecs.error.", t);
            }
            return this.freqIntervalSecs;
        }

        public PageControlInfo() {

        }

        /**
         * Reads fields in exactly the order writeToParcel writes them. A layers string that fails
         * to parse is logged and leaves layers null.
         */
        public PageControlInfo(Parcel in) {
            name = in.readString();
            uris = in.createStringArrayList();
            paramContains = in.readString();
            freqIntervalSecs = in.readLong();
            try {
                String layerStr = in.readString();
                layers = JSON.parseObject(layerStr);
            } catch (Throwable t) {
                PopLayerLog.dealException("PopPageControlManager.PageControlInfo.constructor.error.", t);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeStringList(uris);
            dest.writeString(paramContains);
            dest.writeLong(freqIntervalSecs);
            // layers travels as JSON text, which the Parcel constructor parses back.
            dest.writeString(layers != null ? layers.toJSONString() : "");
        }

        public static final Creator<PageControlInfo> CREATOR = new Creator<PageControlInfo>() {
            @Override
            public PageControlInfo createFromParcel(Parcel in) {
                return new PageControlInfo(in);
            }

            @Override
            public PageControlInfo[] newArray(int size) {
                return new PageControlInfo[size];
            }
        };
    }

    /**
     * Stored record for one rule name. defaultControl serves rules without paramContains, and
     * paramContainsControl holds one slot per paramContains string.
     */
    public static class NativePageControlInfo implements Serializable {
        public NativePageLayerControlInfo defaultControl = new NativePageLayerControlInfo();
        public Map<String, NativePageLayerControlInfo> paramContainsControl = new HashMap<String, NativePageLayerControlInfo>();
    }

    /**
     * Maps a layer type name to the timestamp written by updatePageFreq; checkPageFreq divides
     * differences by 1000 to get seconds.
     */
    public static class NativePageLayerControlInfo implements Serializable {
        public Map<String, Long> layerDisplayTime = new HashMap<String, Long>();
    }

    /**
     * Copy-on-write lets getHitPageControlInfo iterate over a snapshot while
     * updatePageControlInfoList clears and refills the list.
     */
    private CopyOnWriteArrayList<PageControlInfo> mPageControlInfoList = new CopyOnWriteArrayList<PageControlInfo>();

    @Override
    protected String getFileName() {
        return "pop_control_page";
    }

    @Override
    public void updatePageControlInfoList(CopyOnWriteArrayList<PageControlInfo> uriPageInstanceList) {
        if (uriPageInstanceList == null) {
            return;
        }
        try {
            JSONObject oriJSONObj = getJsonObject();

            //重新初始化
            JSONObject fileJSONObj = new JSONObject();
            mPageControlInfoList.clear();
            for (PageControlInfo pageControlInfo : uriPageInstanceList) {
                if (!pageControlInfo.isValid()) {
                    //不满足格式限制
                    continue;
                }

                //符合限制
                mPageControlInfoList.add(pageControlInfo);

                NativePageControlInfo nativePageControlInfo = null;
                // Reusing the stored record keeps earlier display times across a config refresh;
                // only names put into fileJSONObj survive.
                if (!oriJSONObj.containsKey(pageControlInfo.name)) {
                    nativePageControlInfo = new NativePageControlInfo();
                } else {
                    nativePageControlInfo = oriJSONObj.getObject(pageControlInfo.name, NativePageControlInfo.class);

                }
                //有效判断
                if (!TextUtils.isEmpty(pageControlInfo.paramContains)) {
                    NativePageLayerControlInfo nativePageLayerControlInfo =
                            nativePageControlInfo.paramContainsControl.get(pageControlInfo.paramContains);
                    if (nativePageLayerControlInfo == null) {
                        nativePageLayerControlInfo = new NativePageLayerControlInfo();
                        nativePageControlInfo.paramContainsControl.put(pageControlInfo.paramContains, nativePageLayerControlInfo);
                    }
                } else {
                    if (nativePageControlInfo.defaultControl == null) {
                        nativePageControlInfo.defaultControl = new NativePageLayerControlInfo();
                    }
                }
                fileJSONObj.put(pageControlInfo.name, nativePageControlInfo);
            }

            //更新保留
            mFileJsonObject = fileJSONObj;
            saveToFile();

        } catch (Throwable t) {
            PopLayerLog.dealException("PopPageControlManager.updatePageControlInfoList.error.", t);
        }
    }

    /**
     * A hit that has paramContains is returned at once; otherwise the first hit without
     * paramContains is the fallback. For rules [A without paramContains, B with "x"] where both
     * hit, B is returned. On an exception, whatever fallback was found so far is returned.
     */
    private PageControlInfo getHitPageControlInfo(BaseConfigItem baseConfigItem, String curPage, String curPageUrl) {
        PageControlInfo defaultPageControlInfo = null;
        try {
            for (PageControlInfo pageControlInfo : mPageControlInfoList) {
                if (pageControlInfo.hitPage(baseConfigItem, curPage, curPageUrl)) {
                    if (!TextUtils.isEmpty(pageControlInfo.paramContains)) {
                        /**
                         * 匹配paramContains优先
                         */
                        return pageControlInfo;
                    } else if (defaultPageControlInfo == null) {
                        /**
                         * 否则 兜底
                         */
                        defaultPageControlInfo = pageControlInfo;
                    }
                }
            }
        } catch (Throwable t) {
            PopLayerLog.dealException("PopPageControlManager.getHitPageControlInfo.error.", t);
        }

        return defaultPageControlInfo;
    }

    @Override
    public void updatePageFreq(BaseConfigItem baseConfigItem, Event event) {
        if (baseConfigItem == null || event == null) {
            return;
        }
        try {
            String curPage = event.curPage;
            String curPageUrl = event.curPageUrl;
            // Without a page name no rule can match, so nothing is recorded.
            if (TextUtils.isEmpty(curPage)) {
                return;
            }

            PageControlInfo pageControlInfo = getHitPageControlInfo(baseConfigItem, curPage, curPageUrl);
            if (pageControlInfo == null) {
                return;
            }

            String layerType = getLayerTypeName(baseConfigItem);
            JSONObject oriJSONObj = getJsonObject();
            long now = PopLayer.getReference().getCurrentTimeStamp();

            NativePageControlInfo nativePageControlInfo = null;
            if (!oriJSONObj.containsKey(pageControlInfo.name)) {
                nativePageControlInfo = new NativePageControlInfo();
            } else {
                nativePageControlInfo = oriJSONObj.getObject(pageControlInfo.name, NativePageControlInfo.class);

            }

            //有效判断
            NativePageLayerControlInfo nativePageLayerControlInfo = null;
            if (!TextUtils.isEmpty(pageControlInfo.paramContains)) {
                nativePageLayerControlInfo =
                        nativePageControlInfo.paramContainsControl.get(pageControlInfo.paramContains);
                if (nativePageLayerControlInfo == null) {
                    nativePageLayerControlInfo = new NativePageLayerControlInfo();
                    nativePageControlInfo.paramContainsControl.put(pageControlInfo.paramContains, nativePageLayerControlInfo);
                }
            } else {
                if (nativePageControlInfo.defaultControl == null) {
                    nativePageControlInfo.defaultControl = new NativePageLayerControlInfo();
                }
                nativePageLayerControlInfo = nativePageControlInfo.defaultControl;
            }
            nativePageLayerControlInfo.layerDisplayTime.put(layerType, now);
            // Putting the record back under the rule name also covers records created just above
            // that were not yet stored.
            oriJSONObj.put(pageControlInfo.name, nativePageControlInfo);

            //更新保留
            saveToFile();

        } catch (Throwable t) {
            PopLayerLog.dealException("PopPageControlManager.updatePageFreq.error.", t);
        }


    }

    @Override
    public boolean checkPageFreq(BaseConfigItem baseConfigItem, Event event) {
        if (baseConfigItem == null || event == null) {
            return false;
        }

        try {
            if (baseConfigItem.pageFreqIntervalSecs == -1) {
                return true;
            }

            String curPage = event.curPage;
            String curPageUrl = event.curPageUrl;
            if (TextUtils.isEmpty(curPage)) {
                return false;
            }

            PageControlInfo pageControlInfo = getHitPageControlInfo(baseConfigItem, curPage, curPageUrl);
            if (pageControlInfo == null) {
                return true;
            }

            JSONObject oriJSONObj = getJsonObject();

            //获取数据
            NativePageControlInfo nativePageControlInfo = null;
            if (!oriJSONObj.containsKey(pageControlInfo.name)) {
                return true;
            }

            nativePageControlInfo = oriJSONObj.getObject(pageControlInfo.name, NativePageControlInfo.class);

            NativePageLayerControlInfo nativePageLayerControlInfo = null;
            //有效判断
            if (!TextUtils.isEmpty(pageControlInfo.paramContains)) {
                nativePageLayerControlInfo =
                        nativePageControlInfo.paramContainsControl.get(pageControlInfo.paramContains);
            } else {
                nativePageLayerControlInfo = nativePageControlInfo.defaultControl;
            }
            if (nativePageLayerControlInfo == null) {
                return true;
            }

            String layerType = getLayerTypeName(baseConfigItem);
            if (!nativePageLayerControlInfo.layerDisplayTime.containsKey(layerType)) {
                return true;
            }

            Long firstDisplayTimeStamp = nativePageLayerControlInfo.layerDisplayTime.get(layerType);
            firstDisplayTimeStamp = firstDisplayTimeStamp == null ? 0L : firstDisplayTimeStamp;
            if (firstDisplayTimeStamp <= 0) {
                return true;
            }

            long now = PopLayer.getReference().getCurrentTimeStamp();
            long intervalSecs = baseConfigItem.pageFreqIntervalSecs;
            // A positive interval on the config item overrides the page rule. Otherwise the rule's
            // per-type or rule-wide interval applies.
            if (intervalSecs <= 0) {
                /**
                 * 可兼容使用在 layers中，同时 baseConfigItem.pageFreqIntervalSecs 也有配置的情况进行判断
                 */
                intervalSecs = pageControlInfo.getFreqIntervalSecs(baseConfigItem);
            }
            // Elapsed time is truncated to whole seconds and must be strictly greater than the
            // interval. With a stamp of 1,000,000, an interval of 60 s and now at 1,061,000, 61 >
            // 60 allows the layer; at 1,060,999 the elapsed time truncates to 60 and the layer is
            // blocked.
            return (now - firstDisplayTimeStamp) / 1000 > intervalSecs;

        } catch (Throwable t) {
            PopLayerLog.dealException("PopPageControlManager.checkPageFreq.error.", t);

        }

        // Any exception allows the layer, so a failure only loses the frequency cap.
        return true;//返回true，不影响外面，拦截作用丢失罢了
    }

    /**
     * 默认layer名
     */
    private static String getLayerTypeName(BaseConfigItem baseConfigItem) {
        // Items without a layer type share the "default" key, both in stored display times and in
        // a rule's layers lookup.
        return TextUtils.isEmpty(baseConfigItem.layerType) ? "default" : baseConfigItem.layerType;
    }
}
