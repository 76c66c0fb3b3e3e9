/*
 * Turns one scene tab entry from a fastjson JSONObject into a model that carries the tab's keys,
 * image URLs for the selected and normal states, title, selection and exposure flags, and tracking
 * data. parser() reads the whole entry in one pass and delegates the "trackInfo" sub-object to
 * TrackInfo.parser(). Each accessor first asks InstrumentAPI whether $surgeonFlag handles its own
 * string id and, if so, returns or applies the dispatched result instead of touching the field.
 * Selection and exposure are the only plain state meant to change after parsing, through setSelect
 * and setExpose.
 */
package com.alibaba.wireless.home.dinamic.homemroscenetab;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class HomeMroSceneTabModel {
    // 热修复分发入口，按名称注入
    private static transient ISurgeon $surgeonFlag;

    /**
     * parser() never reads this flag, so it starts false and changes only through setExpose.
     */
    private boolean isExpose;

    // 场景key
    private String typeKey;
    // 场景zid
    private String zid;
    // 场景tid
    private String tid;

    // 选中背景
    private String selectBgImage;

    // 选中图片
    private String selectImageUrl;

    // 非选中图片
    private String imageUrl;


    // 非选中背景
    private String bgImage;

    // 标题
    private String title;

    // 是否选中
    private boolean isSelect;

    /**
     * Holds the exposure data and spmd read from the nested "trackInfo" object.
     */
    private TrackInfo trackInfo;

    /**
     * JSON keys do not always match field names: "sceneZid" fills zid and "sceneTid" fills tid.
     * Every other key matches its field.
     */
    public static HomeMroSceneTabModel parser(JSONObject json) {
        // Id "23" is the parser's dispatch id. Every method in this class has its own id, from "1"
        // to "23".
        if (InstrumentAPI.support($surgeonFlag, "23")) {
            return (HomeMroSceneTabModel)$surgeonFlag.surgeon$dispatch("23", new Object[]{json});
        }
        HomeMroSceneTabModel model = new HomeMroSceneTabModel();
        // Reads happen in order, and any exception skips the reads after it. The model is still
        // returned with those fields at their defaults. A null json, for example, gives a model
        // with every field null or false.
        try {
            model.typeKey = json.getString("typeKey");
            model.zid = json.getString("sceneZid");
            model.tid = json.getString("sceneTid");
            model.selectBgImage = json.getString("selectBgImage");
            model.selectImageUrl = json.getString("selectImageUrl");
            model.imageUrl = json.getString("imageUrl");
            model.bgImage = json.getString("bgImage");
            model.title = json.getString("title");
            // With fastjson, a missing "isSelect" reads as false, and the trackInfo read below still
            // runs.
            model.isSelect = json.getBooleanValue("isSelect");
            // If "trackInfo" is absent, fastjson gives null, and TrackInfo.parser still returns an
            // empty TrackInfo. So trackInfo is non-null whenever this line is reached.
            model.trackInfo = TrackInfo.parser(json.getJSONObject("trackInfo"));
        }catch (Exception e) {

        }
        return model;
    }

    public String getBgImage() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String)$surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return bgImage;
    }

    public String getImageUrl() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String)$surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return imageUrl;
    }

    public String getSelectBgImage() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return (String)$surgeonFlag.surgeon$dispatch("15", new Object[]{this});
        }
        return selectBgImage;
    }

    public String getSelectImageUrl() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (String)$surgeonFlag.surgeon$dispatch("13", new Object[]{this});
        }
        return selectImageUrl;
    }

    public String getTid() {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            return (String)$surgeonFlag.surgeon$dispatch("19", new Object[]{this});
        }
        return tid;
    }

    public String getTitle() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (String)$surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        return title;
    }

    public TrackInfo getTrackInfo() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (TrackInfo)$surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return trackInfo;
    }

    public String getTypeKey() {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            return (String)$surgeonFlag.surgeon$dispatch("21", new Object[]{this});
        }
        return typeKey;
    }

    public String getZid() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            return (String)$surgeonFlag.surgeon$dispatch("17", new Object[]{this});
        }
        return zid;
    }

    /**
     * Returns false until setExpose(true) is called, because parsing does not set it.
     */
    public boolean isExpose() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return ((Boolean)$surgeonFlag.surgeon$dispatch("3", new Object[]{this})).booleanValue();
        }
        return isExpose;
    }

    /**
     * Starts as the parsed "isSelect" value and can later be changed through setSelect.
     */
    public boolean isSelect() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return ((Boolean)$surgeonFlag.surgeon$dispatch("5", new Object[]{this})).booleanValue();
        }
        return isSelect;
    }

    public void setBgImage(String bgImage) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, bgImage});
            return;
        }
        this.bgImage = bgImage;
    }

    public void setExpose(boolean expose) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, Boolean.valueOf(expose)});
            return;
        }
        isExpose = expose;
    }

    public void setImageUrl(String imageUrl) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, imageUrl});
            return;
        }
        this.imageUrl = imageUrl;
    }

    /**
     * Only this instance changes; other tab models keep their own flag, so a caller that moves the
     * selection must clear the old tab as well.
     */
    public void setSelect(boolean select) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(select)});
            return;
        }
        isSelect = select;
    }

    public void setSelectBgImage(String selectBgImage) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, selectBgImage});
            return;
        }
        this.selectBgImage = selectBgImage;
    }

    public void setSelectImageUrl(String selectImageUrl) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, selectImageUrl});
            return;
        }
        this.selectImageUrl = selectImageUrl;
    }

    public void setTid(String tid) {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            $surgeonFlag.surgeon$dispatch("20", new Object[]{this, tid});
            return;
        }
        this.tid = tid;
    }

    public void setTitle(String title) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, title});
            return;
        }
        this.title = title;
    }

    public void setTrackInfo(TrackInfo trackInfo) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, trackInfo});
            return;
        }
        this.trackInfo = trackInfo;
    }

    public void setTypeKey(String typeKey) {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            $surgeonFlag.surgeon$dispatch("22", new Object[]{this, typeKey});
            return;
        }
        this.typeKey = typeKey;
    }

    public void setZid(String zid) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this, zid});
            return;
        }
        this.zid = zid;
    }
    /**
     * Uses its own $surgeonFlag, so its dispatch ids "1" to "5" are separate from the same ids in
     * the outer class.
     */
    public static class TrackInfo {
        private static transient ISurgeon $surgeonFlag;
        private String expoData;
        private String spmd;

        /**
         * If json is null, the first getString throws and the exception is caught, so the result
         * is a TrackInfo with both fields null, never null itself.
         */
        public static TrackInfo parser(JSONObject json) {
            if (InstrumentAPI.support($surgeonFlag, "5")) {
                return (TrackInfo)$surgeonFlag.surgeon$dispatch("5", new Object[]{json});
            }
            TrackInfo info = new TrackInfo();
            try {
                // Any exception here leaves spmd unread, because it is read second.
                info.expoData = json.getString("expoData");
                info.spmd = json.getString("spmd");
            } catch (Exception e) {

            }

            return info;
        }

        /**
         * Returns null when the tracking object lacked "expoData" or could not be read.
         */
        public String getExpoData() {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (String)$surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            }
            return expoData;
        }

        /**
         * Returns null when "spmd" was absent, or when reading stopped before it.
         */
        public String getSpmd() {
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                return (String)$surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            }
            return spmd;
        }

        /**
         * Dispatch id "2" goes to the nested class's own $surgeonFlag, not the outer one.
         */
        public void setExpoData(String expoData) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this, expoData});
                return;
            }
            this.expoData = expoData;
        }

        /**
         * Overwrites the parsed value; no check is made on the new string, so null is accepted.
         */
        public void setSpmd(String spmd) {
            if (InstrumentAPI.support($surgeonFlag, "4")) {
                $surgeonFlag.surgeon$dispatch("4", new Object[]{this, spmd});
                return;
            }
            this.spmd = spmd;
        }
    }




}
