/*
 * Builds UT exposure parameters for list components and keeps track of which components were
 * already exposed. A call to exposeComponent or exposeComponentImmediately runs in a fixed order:
 * modifyA2UITrackInfo first, then getCustomArg1 for the event name, then getExposeParams, then
 * p4pExpose. getExposeParams joins the expoData and scm strings through getAllTrackInfo and
 * getTrackInfo, and adds spm, child exposure lists and custom UT entries. Two hash sets keyed by
 * component.hashCode() hold shared state: one sets the is_bk flag and the other limits repeated
 * P4P impressions. The constructor registers the instance with UTEventCenter, and release()
 * unregisters it.
 */
package com.alibaba.wireless.cyber.v2.datatrack;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.v2.common.CyberLog;
import com.alibaba.wireless.cyber.v2.config.CyberConfigCenter;
import com.alibaba.wireless.cyber.v2.model.Component;
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.ut.constants.TrackerConstants;
import com.alibaba.wireless.ut.event.UTEvent;
import com.alibaba.wireless.ut.event.UTEventCenter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Acts as a UT event observer so that events raised elsewhere can mark components as already
 * exposed.
 */
public class ExposeHelper implements UTEventCenter.IUTEventObserver {
    /**
     * Every method first asks InstrumentAPI.support whether this flag handles its id string. When
     * it does, the whole body is skipped and the result of surgeon$dispatch is returned instead.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * The order matters because getTrackInfo walks only the first key that holds a List. For
     * example, an object with both a "data" list and an "items" list contributes only its "data"
     * elements.
     */
    private static final String[] LIST_KEY = {"list", "data", "model", "rows", "items"};
    /**
     * The methods below compare against the literals 0 and 1 directly: type 0 joins parts with
     * "@@" and type 1 joins them with ".".
     */
    private static final int TRACKINFO_EXPODATA = 0;
    private static final int TRACKINFO_SCM = 1;
    /**
     * Holds hash codes of components already logged by exposeComponentImmediately or reported
     * through onEvent. A hit makes is_bk "1", and exposeComponentImmediately then skips
     * UTLog.viewExpose.
     */
    private HashSet<Integer> exposedComponentHashSet = new HashSet<>();
    /**
     * Holds hash codes of components whose impressionEurl has been handled. p4pExpose repeats the
     * impression for such a component only while component.isAttach() is true.
     */
    private HashSet<Integer> exposedP4pEurlHashSet = new HashSet<>();

    /**
     * Registering here means release() must be called later, or the event center keeps delivering
     * events to this instance.
     */
    public ExposeHelper() {
        UTEventCenter.getDefault().register(this);
    }

    /**
     * Returns the getTrackInfo result for data, or an empty string when that result is empty.
     * getAllTrackInfo joins these pieces through appendWithSeparator.
     */
    private String appandExposeInfo(JSONObject data, int type) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            return (String) $surgeonFlag.surgeon$dispatch("14", new Object[]{this, data, Integer.valueOf(type)});
        }
        StringBuilder trackInfo = new StringBuilder();
        String info = getTrackInfo(data, type);
        if (!TextUtils.isEmpty(info)) {
            if (trackInfo.length() > 0) {
                if (type == 1) {
                    trackInfo.append(".");
                } else {
                    trackInfo.append("@@");
                }
            }
            trackInfo.append(info);
        }
        return trackInfo.toString();
    }

    private void appendWithSeparator(StringBuilder builder, String info, int type) {
        if (TextUtils.isEmpty(info)) {
            return;
        }
        if (builder.length() > 0) {
            builder.append(type == 1 ? "." : "@@");
        }
        builder.append(info);
    }

    /**
     * Returns a new array that is empty rather than null when trackInfo or its childExpoList array
     * is missing, so getExposeParams can call isEmpty directly. data must be non-null.
     */
    private JSONArray getAllChildExpoList(JSONObject data) {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return (JSONArray) $surgeonFlag.surgeon$dispatch("15", new Object[]{this, data});
        }
        JSONArray childExpoList = new JSONArray();
        if (!(data.getJSONObject("trackInfo") == null || !(data.getJSONObject("trackInfo").get("childExpoList") instanceof JSONArray))) {
            childExpoList.addAll(data.getJSONObject("trackInfo").getJSONArray("childExpoList"));
        }
        return childExpoList;
    }

    /**
     * Defaults to componentType + "_" + template id, for example "card_123". A non-empty String
     * trackInfo.arg1 replaces it. The template must be non-null, which both callers check first.
     */
    private String getCustomArg1(Component component) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            return (String) $surgeonFlag.surgeon$dispatch("16", new Object[]{this, component});
        }
        String customArg1 = component.getTemplate().getComponentType() + "_" + component.getTemplate().getId();
        if (!(component.getData() == null || component.getData().getJSONObject("trackInfo") == null || !(component.getData().getJSONObject("trackInfo").get("arg1") instanceof String) || TextUtils.isEmpty(component.getData().getJSONObject("trackInfo").getString("arg1")))) {
            customArg1 = component.getData().getJSONObject("trackInfo").getString("arg1");
        }
        return customArg1;
    }

    /**
     * Returns null when the component has no data; the extractors p4pExpose passes it to treat
     * null as empty.
     */
    private JSONObject getData(Component component) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("6", new Object[]{this, component});
        }
        if (component.getData() != null) {
            return component.getData();
        }
        return null;
    }

    /**
     * Gives "" unless trackInfo is an object with a String expoData. Unlike
     * getImpressionEurlFromJSON, data must not be null here; getTrackInfo checks it first.
     */
    private String getExpoDataFromJSON(JSONObject data) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (String) $surgeonFlag.surgeon$dispatch("8", new Object[]{this, data});
        }
        if (data.get("trackInfo") instanceof JSONObject) {
            JSONObject trackInfo = data.getJSONObject("trackInfo");
            if (!(trackInfo == null || !(trackInfo.get("expoData") instanceof String))) {
                return trackInfo.getString("expoData");
            }
        }
        return "";
    }

    /**
     * Tolerates null data because p4pExpose passes the possibly-null result of getData.
     */
    private String getImpressionEurlFromJSON(JSONObject data) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (String) $surgeonFlag.surgeon$dispatch("11", new Object[]{this, data});
        }
        if (!(data == null || !(data.get("trackInfo") instanceof JSONObject))) {
            JSONObject trackInfo = data.getJSONObject("trackInfo");
            if (!(trackInfo == null || !(trackInfo.get("impressionEurl") instanceof String))) {
                return trackInfo.getString("impressionEurl");
            }
        }
        return "";
    }

    /**
     * Accepts two shapes: a nested data.offerId holding any non-null value, or a top-level String
     * offerId. When "data" is an object without offerId, the top-level key is not consulted and
     * the result is "".
     */
    private String getOfferIdFromJSON(JSONObject data) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return (String) $surgeonFlag.surgeon$dispatch("10", new Object[]{this, data});
        } else if (data == null) {
            return "";
        } else {
            if (data.containsKey("data") && (data.get("data") instanceof JSONObject)) {
                JSONObject HomeComponentData = data.getJSONObject("data");
                if (!(HomeComponentData == null || HomeComponentData.get("offerId") == null)) {
                    return HomeComponentData.getString("offerId");
                }
            } else if (data.containsKey("offerId") && (data.get("offerId") instanceof String)) {
                return data.getString("offerId");
            }
            return "";
        }
    }

    /**
     * Gives "" unless trackInfo is an object with a String scm; data must not be null.
     */
    private String getScmFromJSON(JSONObject data) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this, data});
        }
        if (data.get("trackInfo") instanceof JSONObject) {
            JSONObject trackInfo = data.getJSONObject("trackInfo");
            if (!(trackInfo == null || !(trackInfo.get("scm") instanceof String))) {
                return trackInfo.getString("scm");
            }
        }
        return "";
    }

    /**
     * Reads trackInfo.spmd, which getExposeParams uses as its second choice for spm-cnt; data must
     * not be null.
     */
    private String getSpm(JSONObject data) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this, data});
        }
        if (data.get("trackInfo") instanceof JSONObject) {
            JSONObject trackInfo = data.getJSONObject("trackInfo");
            if (!(trackInfo == null || !(trackInfo.get("spmd") instanceof String))) {
                return trackInfo.getString("spmd");
            }
        }
        return "";
    }

    // type 0 collects expoData, type 1 collects scm, recursing into the first list found under LIST_KEY
    private String getTrackInfo(JSONObject data, int type) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            return (String) $surgeonFlag.surgeon$dispatch("12", new Object[]{this, data, Integer.valueOf(type)});
        } else if (data == null) {
            return "";
        } else {
            // Starts with the object's own expoData or scm, then appends each element of the first
            // LIST_KEY list. String elements go in as they are, JSONObject elements are handled by
            // recursion, and other elements are skipped. For type 1, {trackInfo:{scm:"a"},
            // items:["b",{trackInfo:{scm:"c"}}]} gives "a.b.c".
            StringBuilder builder = new StringBuilder();
            if (type == 0) {
                builder.append(getExpoDataFromJSON(data));
            } else if (type == 1) {
                builder.append(getScmFromJSON(data));
            }
            List list = null;
            int index = 0;
            while (true) {
                String[] strArr = LIST_KEY;
                if (index >= strArr.length) {
                    break;
                }
                // Any exception while reading a key is swallowed, and the search moves on to the
                // next key.
                try {
                    if (data.get(strArr[index]) instanceof List) {
                        list = (List) data.get(strArr[index]);
                        break;
                    }
                } catch (Exception e) {
                }
                index++;
            }
            if (list != null) {
                int i = 0;
                while (i < list.size()) {
                    String tmp;
                    if (list.get(i) instanceof String) {
                        tmp = (String) list.get(i);
                    } else if (list.get(i) instanceof JSONObject) {
                        tmp = getTrackInfo((JSONObject) list.get(i), type);
                    } else {
                        tmp = null;
                    }
                    // The separator is added only once the builder holds text, so an empty own
                    // value leaves no leading "." or "@@".
                    if (!TextUtils.isEmpty(tmp)) {
                        if (builder.length() > 0) {
                            if (type == 1) {
                                builder.append(".");
                            } else {
                                builder.append("@@");
                            }
                        }
                        builder.append(tmp);
                    }
                    i++;
                }
            }
            return builder.toString();
        }
    }

    /**
     * Returns true only when the URL's lut query parameter equals "1". For example, "...?lut=1"
     * gives true, while lut=0 or a missing lut gives false.
     */
    private boolean isNewP4PExpose(String p4pImpressionEurl) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("18", new Object[]{this, p4pImpressionEurl})).booleanValue();
        } else if (TextUtils.isEmpty(p4pImpressionEurl)) {
            return false;
        } else {
            Uri uri = Uri.parse(p4pImpressionEurl);
            if (uri == null) {
                return false;
            }
            return "1".equals(uri.getQueryParameter("lut"));
        }
    }

    /**
     * For renderType "a2ui", copies updateDataModel.value.trackInfo up to data.trackInfo, so
     * getCustomArg1 and getExposeParams find it at the usual place. It must therefore run before
     * them. A missing intermediate object throws; the exception is logged and the data keeps its
     * old trackInfo.
     */
    private void modifyA2UITrackInfo(Component component) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, component});
            return;
        }
        try {
            if (component.getTemplate() != null && component.getData() != null && component.getTemplate().getRenderType() != null && component.getTemplate().getRenderType().equals("a2ui")) {
                component.getData().put("trackInfo", component.getData().getJSONObject("updateDataModel").getJSONObject("value").getJSONObject("trackInfo"));
            }
        } catch (Exception e) {
            CyberLog.INSTANCE.e("[ExposeHelper] modifyA2UITrackInfo error:" + e);
        }
    }

    /**
     * Delegates with isUnique set to true.
     */
    public void exposeComponent(View target, Component component, int position) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, target, component, Integer.valueOf(position)});
        } else {
            exposeComponent(target, component, position, true);
        }
    }

    /**
     * Logs the exposure at once instead of storing it on a view. is_bk is read before this
     * component's hash is added, so the first call reports "0" and logs. A later call with the
     * same hash sends no UT event, although p4pExpose still runs and may repeat the impression
     * while the component is attached.
     */
    public void exposeComponentImmediately(Component component, int indexOfList) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, component, Integer.valueOf(indexOfList)});
        } else if (component != null && component.getData() != null && component.getTemplate() != null) {
            modifyA2UITrackInfo(component);
            String uniqueName = getCustomArg1(component);
            HashMap<String, String> params = getExposeParams(component);
            params.put("indexOfList", indexOfList + "");
            int hashCode = component.hashCode();
            if (this.exposedComponentHashSet.contains(Integer.valueOf(hashCode))) {
                params.put("is_bk", "1");
            } else {
                params.put("is_bk", "0");
            }
            HashMap<String, String> params2 = p4pExpose(component, params);
            if (!this.exposedComponentHashSet.contains(Integer.valueOf(hashCode))) {
                UTLog.viewExpose(uniqueName, params2);
            }
            this.exposedComponentHashSet.add(Integer.valueOf(hashCode));
        }
    }

    /**
     * When data.__aldTrack__.__trackKeyList__ exists, it collects track info from each listed key.
     * An object value contributes its own result, and each element of an array value contributes
     * one part. When the config switch is on, the object's own result is placed first. Whenever
     * the key list yields nothing, the method falls back to getTrackInfo(data, type).
     */
    public String getAllTrackInfo(JSONObject data, int type) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (String) $surgeonFlag.surgeon$dispatch("13", new Object[]{this, data, Integer.valueOf(type)});
        } else if (data == null) {
            return "";
        } else {
            StringBuilder builder = new StringBuilder();
            if (data.getJSONObject("__aldTrack__") != null) {
                JSONArray aldtrackKeyList = data.getJSONObject("__aldTrack__").getJSONArray("__trackKeyList__");
                if (aldtrackKeyList != null) {
                    for (int i = 0; i < aldtrackKeyList.size(); i++) {
                        String aldtrackKey = aldtrackKeyList.getString(i);
                        if (data.get(aldtrackKey) instanceof JSONObject) {
                            JSONObject aldtrackValue = data.getJSONObject(aldtrackKey);
                            if (aldtrackValue != null) {
                                // A keyed object without its own trackInfo but with a nested data
                                // object is read through that nested object instead.
                                if (!aldtrackValue.containsKey("trackInfo") && (aldtrackValue.get("data") instanceof JSONObject)) {
                                    aldtrackValue = aldtrackValue.getJSONObject("data");
                                }
                                appendWithSeparator(builder, appandExposeInfo(aldtrackValue, type),
                                        type);
                            }
                        } else if (data.get(aldtrackKey) instanceof JSONArray) {
                            JSONArray aldtrackValuelist = data.getJSONArray(aldtrackKey);
                            if (aldtrackValuelist != null) {
                                for (int j = 0; j < aldtrackValuelist.size(); j++) {
                                    // A null element gives "" from getTrackInfo, and
                                    // appendWithSeparator then skips it.
                                    appendWithSeparator(builder, appandExposeInfo(
                                            aldtrackValuelist.getJSONObject(j), type), type);
                                }
                            }
                        }
                    }
                    String aldtracks = builder.toString();
                    // With the config switch on, the object's own track info comes first and the
                    // __aldTrack__ parts follow after the type's separator. For example, expoData
                    // "a" and "b@@c" become "a@@b@@c". If the own track info is empty, the aldtrack
                    // result falls through unchanged.
                    if (CyberConfigCenter.INSTANCE.isAldMoreTrackData()) {
                        String traceinfo = getTrackInfo(data, type);
                        if (!TextUtils.isEmpty(traceinfo)) {
                            StringBuilder tmp = new StringBuilder(traceinfo);
                            if (!TextUtils.isEmpty(aldtracks)) {
                                aldtracks = (type == 1 ? "." : "@@") + aldtracks;
                            }
                            return tmp.append(aldtracks).toString();
                        }
                    }
                    // Covers a key list whose keys are missing or empty, so the plain getTrackInfo
                    // result is used instead of nothing.
                    if (TextUtils.isEmpty(builder.toString())) {
                        return getTrackInfo(data, type);
                    }
                    return builder.toString();
                }
            }
            // Reached only when __aldTrack__ or its key list is missing. The builder is still
            // empty at this point, so the result always comes from getTrackInfo.
            String s = builder.toString();
            if (TextUtils.isEmpty(s)) {
                return getTrackInfo(data, type);
            }
            return s;
        }
    }

    /**
     * Returns a new map on every call; the callers add indexOfList and is_bk to it before
     * p4pExpose. expo_data and scm come from getAllTrackInfo with types 0 and 1.
     */
    public HashMap<String, String> getExposeParams(Component component) {
        String spmcnt;
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (HashMap) $surgeonFlag.surgeon$dispatch("5", new Object[]{this, component});
        }
        HashMap<String, String> retMap = new HashMap<>();
        JSONObject data = component.getData();
        if (data != null) {
            String expodata = getAllTrackInfo(data, 0);
            if (!TextUtils.isEmpty(expodata)) {
                retMap.put("expo_data", expodata);
            }
            // utLogMap is copied only when it reads as a non-empty string.
            if (!TextUtils.isEmpty(data.getString("utLogMap"))) {
                retMap.put("utLogMap", data.getString("utLogMap"));
            }
            JSONArray childExpoList = getAllChildExpoList(data);
            if (!childExpoList.isEmpty()) {
                retMap.put("childExpoList", childExpoList.toString());
            }
        }
        if (data != null) {
            String scmdata = getAllTrackInfo(data, 1);
            if (!TextUtils.isEmpty(scmdata)) {
                retMap.put("scm", scmdata);
            }
        }
        // Sets the priority for spm-cnt: __aldTrack__.__trackSpm__ comes first, then
        // trackInfo.spmd, then the template's spmc. For example, spmd "x" and __trackSpm__ "y"
        // give spm-cnt "y".
        if (data != null) {
            spmcnt = getSpm(data);
            if (!(data.getJSONObject("__aldTrack__") == null || TextUtils.isEmpty(data.getJSONObject("__aldTrack__").getString("__trackSpm__")))) {
                spmcnt = data.getJSONObject("__aldTrack__").getString("__trackSpm__");
            }
        } else {
            spmcnt = "";
        }
        // This fallback needs a non-null template, which both expose methods check before calling.
        if (TextUtils.isEmpty(spmcnt)) {
            spmcnt = component.getTemplate().getSpmc();
        }
        // spm-cnt-source is added only together with a non-empty spm-cnt.
        if (!TextUtils.isEmpty(spmcnt)) {
            retMap.put("spm-cnt", spmcnt);
            retMap.put("spm-cnt-source", "roc");
        }
        // Every map returned by the normal path carries componentExpo "1", even when the data is
        // null.
        retMap.put("componentExpo", "1");
        if (!(data == null || data.getJSONObject("utCustomMap") == null)) {
            JSONObject utCustomMap = data.getJSONObject("utCustomMap");
            // utCustomMap entries are copied last, so they override any earlier key of the same
            // name, including expo_data, scm and spm-cnt. A key with a null value is skipped.
            for (String key : utCustomMap.keySet()) {
                Object value = utCustomMap.get(key);
                if (value != null) {
                    retMap.put(key, value.toString());
                }
            }
        }
        return retMap;
    }

    @Override
    public void onEvent(UTEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            $surgeonFlag.surgeon$dispatch("19", new Object[]{this, event});
        } else if (event.getType() == 5000 && (event.getData() instanceof Integer)) {
            this.exposedComponentHashSet.add((Integer) event.getData());
        }
    }

    /**
     * Changes params in place and returns the same map. It does nothing when impressionEurl is
     * empty, or when the hash was already handled and the component is not attached. A URL with
     * lut=1 is added to params as p4pImpressionEurl and p4pOfferId to travel with the exposure.
     * Any other URL is requested at once through P4PHttpUtil.connectP4PUrl. Either way, the hash
     * is then recorded.
     */
    public HashMap<String, String> p4pExpose(Component component, HashMap<String, String> params) {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            return (HashMap) $surgeonFlag.surgeon$dispatch("17", new Object[]{this, component, params});
        } else if (component == null) {
            return params;
        } else {
            JSONObject data = getData(component);
            String impselVal = getImpressionEurlFromJSON(data);
            String offerIdVal = getOfferIdFromJSON(data);
            int hashCode = component.hashCode();
            if (!(TextUtils.isEmpty(impselVal) || (this.exposedP4pEurlHashSet.contains(Integer.valueOf(hashCode)) && !component.isAttach()))) {
                if (isNewP4PExpose(impselVal)) {
                    params.put("p4pImpressionEurl", impselVal);
                    params.put("p4pOfferId", offerIdVal);
                } else {
                    P4PHttpUtil.connectP4PUrl(offerIdVal, impselVal);
                }
                this.exposedP4pEurlHashSet.add(Integer.valueOf(hashCode));
            }
            return params;
        }
    }

    /**
     * Unregisters the observer that the constructor registered, so onEvent stops receiving events.
     */
    public void release() {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            $surgeonFlag.surgeon$dispatch("20", new Object[]{this});
        } else {
            UTEventCenter.getDefault().unregister(this);
        }
    }

    /**
     * Sends nothing itself. It attaches the event name, the parameters and the component hash to
     * target through setTag, and marks the view with the unique-end tag when isUnique is true. It
     * never adds to exposedComponentHashSet, so is_bk here depends only on hashes added by
     * exposeComponentImmediately or onEvent.
     */
    public void exposeComponent(View target, Component component, int position, boolean isUnique) {
        HashMap<String, String> p4pExpose;
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, target, component, Integer.valueOf(position), Boolean.valueOf(isUnique)});
        } else if (target != null && component != null && component.getData() != null && component.getTemplate() != null) {
            if (isUnique) {
                target.setTag(TrackerConstants.VIEW_TAG_UNIQUE_END, true);
            }
            // The a2ui trackInfo copy must happen before the event name and the parameters are
            // read from the data.
            modifyA2UITrackInfo(component);
            String uniqueName = getCustomArg1(component);
            target.setTag(TrackerConstants.VIEW_TAG_UNIQUE_NAME, uniqueName);
            HashMap<String, String> params = getExposeParams(component);
            params.put("indexOfList", position + "");
            int hashCode = component.hashCode();
            if (this.exposedComponentHashSet.contains(Integer.valueOf(hashCode))) {
                params.put("is_bk", "1");
                p4pExpose = p4pExpose(component, params);
            } else {
                params.put("is_bk", "0");
                p4pExpose = p4pExpose(component, params);
            }
            target.setTag(TrackerConstants.VIEW_TAG_PARAM, p4pExpose);
            target.setTag(TrackerConstants.VIEW_TAG_COMPONENT_HASHCODE, Integer.valueOf(hashCode));
        }
    }
}
