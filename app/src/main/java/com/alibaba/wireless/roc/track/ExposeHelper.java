/*
 * Builds exposure-tracking parameters for ROC UI components from their JSON data and either stores
 * them on the component's View as tags or sends them at once through UTLog.viewExpose. Track
 * strings are collected recursively: getAllTrackInfo first follows the keys listed under
 * __aldTrack__.__trackKeyList__ and otherwise falls back to getTrackInfo, which reads the object's
 * own trackInfo and then descends into the first list it finds. Values are joined with "@@" for
 * expo_data and with "." for scm. p4pExpose either adds p4p fields to the parameter map or fires
 * the impression request directly. It keeps state only in the component's impressionEurlExpose
 * flag, which controls whether that impression runs again.
 */
package com.alibaba.wireless.roc.track;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.ut.constants.TrackerConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExposeHelper {
    /**
     * Key order matters: getTrackInfo descends only into the first of these keys whose value is a
     * List, so a "list" entry hides any "items" entry.
     */
    private static final String[] LIST_KEY = {"list", "data", "model", "rows", "items"};
    /**
     * Selector passed as action/type. Any value other than these two makes getTrackInfo return an
     * empty string at every level.
     */
    public static final int TRACKINFO_EXPODATA = 0;
    public static final int TRACKINFO_SCM = 1;

    /**
     * Returns the track string for one object as getTrackInfo builds it, or an empty string.
     * Joining it with neighbouring values is left to appendWithSeparator.
     */
    private static String appandExposeInfo(JSONObject data, int action) {
        StringBuilder builder = new StringBuilder();

        String trackInfo = getTrackInfo(data, action);
        if (!TextUtils.isEmpty(trackInfo)) {
            if (builder.length() > 0) {
                if (action == TRACKINFO_SCM) {
                    // 曝光的多值是以英文句点分隔
                    builder.append(".");
                } else {
                    // 曝光的多值是以两个@分隔
                    builder.append("@@");
                }
            }
            builder.append(trackInfo);
        }
        return builder.toString();
    }

    private static void appendWithSeparator(StringBuilder sb, String info, int action) {
        if (TextUtils.isEmpty(info)) {
            return;
        }
        if (sb.length() > 0) {
            sb.append(action == TRACKINFO_SCM ? "." : "@@");
        }
        sb.append(info);
    }

    /**
     * Short form that always marks the view as the end of its list.
     */
    public static void exposeComponent(View view, RocUIComponent rocUIComponent, int indexOfList) {
        exposeComponent(view, rocUIComponent, indexOfList, true);
    }

    /**
     * 立即触发一次曝光
     *
     * @param pageName
     * @param trackInfoDo
     */
    public static void exposeComponentImmediately(String pageName, TrackInfoDo trackInfoDo) {
        // A null trackInfoDo still sends an event, with an empty map. expo_data and scm are put
        // even when they are empty strings, but spm-cnt is put only for a non-empty spmd.
        HashMap<String, String> propertys = new HashMap<String, String>();
        if (trackInfoDo != null) {
            if (trackInfoDo.expoData != null) {
                propertys.put("expo_data", trackInfoDo.expoData);
            }
        }
        if (trackInfoDo != null) {
            if (trackInfoDo.scm != null) {
                propertys.put("scm", trackInfoDo.scm);
            }
        }
        if (trackInfoDo != null) {
            if (null != trackInfoDo.spmd && !TextUtils.isEmpty(trackInfoDo.spmd)) {
                propertys.put("spm-cnt", trackInfoDo.spmd);
                propertys.put("spm-cnt-source", "roc");
            }
        }
        UTLog.viewExpose(pageName, propertys);
    }

    /**
     * 获得曝光信息
     *
     * @param data
     * @param action
     * @return
     */
    public static String getAllTrackInfo(JSONObject data, int action) {
        // Returns an empty string for null data.
        String trackInfo = "";
        if (data == null) {
            return trackInfo;
        }

        //区块的数据需要外层包裹一下来获取数据
        StringBuilder sb = new StringBuilder();
        // Block path: each listed key whose value is an object is read directly. If that object
        // has no trackInfo but holds a nested "data" object, the nested one is read instead. Each
        // object element of an array value is read the same way. Example: keys ["a","b"], a with
        // expoData "x", b an array with "y" and "z", gives "x@@y@@z".
        if (data.getJSONObject("__aldTrack__") != null) {
            JSONArray jsonArray = data.getJSONObject("__aldTrack__").getJSONArray("__trackKeyList__");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    String key = jsonArray.getString(i);
                    if (data.get(key) instanceof JSONObject) {
                        JSONObject json = data.getJSONObject(key);
                        if (json != null) {
                            if (!json.containsKey("trackInfo") && json.get("data") instanceof JSONObject) {
                                json = json.getJSONObject("data");
                            }
                            appendWithSeparator(sb, appandExposeInfo(json, action), action);
                        }
                    } else if (data.get(key) instanceof JSONArray) {
                        JSONArray value = data.getJSONArray(key);
                        for (int j = 0; value != null && j < value.size(); j++) {
                            JSONObject json = value.getJSONObject(j);
                            if (json == null) {
                                continue;
                            }
                            appendWithSeparator(sb, appandExposeInfo(json, action), action);
                        }
                    }
                }
                trackInfo = sb.toString();
            }
        }

        // Falls back to the plain object when the block path produced nothing: no __aldTrack__, no
        // key list, or only empty values.
        if (TextUtils.isEmpty(trackInfo)) {
            trackInfo = getTrackInfo(data, action);
        }
        return trackInfo;
    }

    /**
     * Prefers the component's own data when it is a JSONObject, else the original data.
     * mRocComponent must be non-null in the second case.
     */
    private static JSONObject getData(RocUIComponent rocUIComponent) {
        JSONObject data = null;
        if (rocUIComponent.getData() != null && rocUIComponent.getData() instanceof JSONObject) {
            data = (JSONObject) rocUIComponent.getData();
        }
        if (data == null) {
            data = rocUIComponent.mRocComponent.getOriginalData();
        }

        return data;
    }

    /**
     * Parses trackInfo into TrackInfoDo through fastjson. A missing key, unparsable value or null
     * expoData yields "".
     */
    private static String getExpoDataFromJSON(JSONObject object) {
        if (object.containsKey("trackInfo")) {
            TrackInfoDo trackInfoDo = object.getObject("trackInfo", TrackInfoDo.class);
            if (trackInfoDo != null) {
                if (trackInfoDo.expoData != null) {
                    return trackInfoDo.expoData;
                }
            }
        }
        return "";
    }

    /**
     * 获取可以用于埋点的参数
     *
     * @param rocUIComponent
     * @return
     */
    public static HashMap<String, String> getExposeParams(RocUIComponent rocUIComponent) {
        // The order of puts decides overwrites: utCustomMap keys replace earlier entries, and scm,
        // spm-cnt and componentExpo written later replace those keys.
        HashMap<String, String> params = new HashMap<>();

        JSONObject data = getData(rocUIComponent);
        if (data != null) {
            String expoData = getAllTrackInfo(data, TRACKINFO_EXPODATA);
            if (!TextUtils.isEmpty(expoData)) {
                params.put("expo_data", expoData);
            }

            // Copied only when non-empty, as the string form of whatever value is stored.
            if (!TextUtils.isEmpty(data.getString("utLogMap"))) {
                params.put("utLogMap", data.getString("utLogMap"));
            }

            if (data.getJSONObject("utCustomMap") != null) {
                JSONObject jsonObject = data.getJSONObject("utCustomMap");
                Set<String> keySet = jsonObject.keySet();
                // Every value is stored as its toString(), so nested objects become JSON text. A
                // key with a null value is skipped. Keys here can overwrite "expo_data" or
                // "utLogMap" set above, and "scm" and "spm-cnt" set below can overwrite them in
                // turn.
                for (String key : keySet) {
                    Object value = jsonObject.get(key);
                    if (value != null) {
                        params.put(key, value.toString());
                    }
                }
            }
        }

        if (data != null) {
            String scm = getAllTrackInfo(data, TRACKINFO_SCM);
            if (!TextUtils.isEmpty(scm)) {
                params.put("scm", scm);
            }
        }

        // spm优先取__aldTrack__中的__trackSpm__，其次trackInfo，最后取组件的spmc
        String spm = "";
        // getSpm supplies trackInfo.spmd, then a non-empty __trackSpm__ overrides it.
        if (data != null) {
            spm = getSpm(data);
            if (null != data.getJSONObject("__aldTrack__")
                    && !TextUtils.isEmpty(data.getJSONObject("__aldTrack__").getString("__trackSpm__"))) {
                spm = data.getJSONObject("__aldTrack__").getString("__trackSpm__");
            }
        }
        // Reached with null data too, so mRocComponent must be non-null here.
        if (TextUtils.isEmpty(spm)) {
            spm = rocUIComponent.mRocComponent.getSpmc();
        }
        if (!TextUtils.isEmpty(spm)) {
            params.put("spm-cnt", spm);
            params.put("spm-cnt-source", "roc");
        }
        // Always present, so the map is never empty when handed to the tracker.
        params.put("componentExpo", "1");
        return params;
    }

    /**
     * Unlike the sibling getters this accepts null, because p4pExpose passes the getData result
     * unchecked.
     */
    private static String getImpressionEurlFromJSON(JSONObject object) {
        if (object != null && object.containsKey("trackInfo")) {
            TrackInfoDo trackInfoDo = object.getObject("trackInfo", TrackInfoDo.class);
            if (trackInfoDo != null) {
                if (trackInfoDo.impressionEurl != null) {
                    return trackInfoDo.impressionEurl;
                }
            }
        }
        return "";
    }

    /**
     * A nested "data" object takes precedence: its offerId, of any type, is returned and the
     * top-level offerId is ignored. The top-level value counts only when it is a String. Example:
     * {"data":{"offerId":123},"offerId":"9"} gives "123".
     */
    private static String getOfferIdFromJSON(JSONObject object) {
        if (object == null) {
            return "";
        }
        if (object.containsKey("data") && object.get("data") instanceof JSONObject) {
            JSONObject dataJson = object.getJSONObject("data");
            if (dataJson == null || dataJson.get("offerId") == null) {
                return "";
            }
            return dataJson.getString("offerId");
        }
        if (object.containsKey("offerId") && object.get("offerId") instanceof String) {
            return object.getString("offerId");
        }
        return "";
    }

    /**
     * Same lookup as getExpoDataFromJSON, reading scm.
     */
    private static String getScmFromJSON(JSONObject object) {
        if (object.containsKey("trackInfo")) {
            TrackInfoDo trackInfoDo = object.getObject("trackInfo", TrackInfoDo.class);
            if (trackInfoDo != null) {
                if (trackInfoDo.scm != null) {
                    return trackInfoDo.scm;
                }
            }
        }
        return "";
    }

    /**
     * Same lookup, reading spmd; used as the middle spm choice in getExposeParams.
     */
    private static String getSpm(JSONObject object) {
        if (object.containsKey("trackInfo")) {
            TrackInfoDo trackInfoDo = object.getObject("trackInfo", TrackInfoDo.class);
            if (trackInfoDo != null) {
                if (trackInfoDo.spmd != null) {
                    return trackInfoDo.spmd;
                }
            }
        }
        return "";
    }

    /**
     * Recursive: the object's own value comes first, then each JSONObject element of the first
     * matching list, each handled by this same method. Example with SCM: {trackInfo:{scm:"s1"},
     * items:[{trackInfo:{scm:"s2"}}, {}]} gives "s1.s2", because the empty element adds nothing.
     * Recursion depth follows the nesting depth of the data.
     */
    private static String getTrackInfo(JSONObject object, int type) {
        if (object == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        if (type == TRACKINFO_EXPODATA) {
            builder.append(getExpoDataFromJSON(object));
        } else if (type == TRACKINFO_SCM) {
            builder.append(getScmFromJSON(object));
        }

        List list = null;
        for (int i = 0; i < LIST_KEY.length; i++) {
            // An exception while reading one key is ignored and the next key is tried.
            try {
                if (object.get(LIST_KEY[i]) instanceof List) {
                    list = (List) object.get(LIST_KEY[i]);
                    break;
                }
            } catch (Exception e) {
            }
        }

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Only JSONObject elements are read. Any other element, including null, yields
                // "" and is skipped.
                Object item = list.get(i);
                String info = item instanceof JSONObject
                        ? getTrackInfo((JSONObject) item, type) : "";

                if (!TextUtils.isEmpty(info)) {
                    if (builder.length() > 0) {
                        if (type == TRACKINFO_SCM) {
                            // 曝光的多值是以英文句点分隔
                            builder.append(".");
                        } else {
                            // 曝光的多值是以两个@分隔
                            builder.append("@@");
                        }
                    }
                    builder.append(info);
                }
            }
        }

        return builder.toString();
    }

    /**
     * 是否是新的p4p曝光链接（链接参数lut为1）
     *
     * @param url p4p曝光链接
     * @return true新的p4p曝光链接，false非新的p4p曝光链接
     */
    private static boolean isNewP4PExpose(String url) {
        // True only when the query parameter lut equals exactly "1".
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return false;
        }
        String newUrlTag = uri.getQueryParameter("lut");
        return "1".equals(newUrlTag);
    }

    /**
     * 检查并执行p4p曝光。
     *
     * @param rocUIComponent
     * @param params
     * @return
     */
    public static Map<String, String> p4pExpose(RocUIComponent rocUIComponent, Map<String, String> params) {
        // Returns the same map it received, adding p4pImpressionEurl and p4pOfferId only for
        // new-style links.
        if (rocUIComponent == null) {
            return params;
        }
        JSONObject data = getData(rocUIComponent);
        String impressionEurl = getImpressionEurlFromJSON(data);
        String offerId = getOfferIdFromJSON(data);
        // No impression link, including when data is null, means nothing to expose.
        if (TextUtils.isEmpty(impressionEurl)) {
            return params;
        }
        // 已曝光过且组件未附着时不再重复曝光
        if (rocUIComponent.impressionEurlExpose && !rocUIComponent.isHasAttach()) {
            return params;
        }
        // New-style links are left to the tracker through params; any other link is requested
        // immediately via P4PHttpUtil.
        if (isNewP4PExpose(impressionEurl)) {
            params.put("p4pImpressionEurl", impressionEurl);
            params.put("p4pOfferId", offerId);
        } else {
            P4PHttpUtil.connectP4PUrl(offerId, impressionEurl);
        }
        // Set after either branch, so a later call while the component is not attached returns
        // early; an attached component is exposed again.
        rocUIComponent.impressionEurlExpose = true;
        return params;
    }

    /**
     * 组件曝光
     *
     * @param view
     * @param rocUIComponent
     * @param indexOfList
     * @param isEndOfList
     */
    public static void exposeComponent(View view, RocUIComponent rocUIComponent, int indexOfList,
                                       boolean isEndOfList) {
        // Silently does nothing without a view, component or inner ROC component.
        if (view == null || rocUIComponent == null || rocUIComponent.mRocComponent == null) {
            return;
        }
        if (isEndOfList) {
            // When isEndOfList is false, the tag is left as it is.
            view.setTag(TrackerConstants.VIEW_TAG_UNIQUE_END, true);
        }
        ComponentDO componentDO = rocUIComponent.mRocComponent.getComponentDO();
        // 给view设置唯一性名字
        String uniqueName = componentDO.getComponentType() + "_" + componentDO.getComponentId();
        view.setTag(TrackerConstants.VIEW_TAG_UNIQUE_NAME, uniqueName);
        Map<String, String> params = getExposeParams(rocUIComponent);
        // Stored as a decimal string, like every value in the map.
        params.put("indexOfList", indexOfList + "");
        // isExposed is only read here; is_bk is "1" when it is set.
        if (rocUIComponent.isExposed) {
            params.put("is_bk", "1");
        } else {
            params.put("is_bk", "0");
        }
        // Runs before the tag is set, so any p4p fields are included in the stored map.
        params = p4pExpose(rocUIComponent, params);
        view.setTag(TrackerConstants.VIEW_TAG_PARAM, params);
        // Lets the tracker tell which component instance last bound this view.
        view.setTag(TrackerConstants.VIEW_TAG_COMPONENT_HASHCODE, rocUIComponent.hashCode());
    }

    /**
     * 立即触发一次曝光
     *
     * @param rocUIComponent
     */
    public static void exposeComponentImmediately(RocUIComponent rocUIComponent) {
        // No null checks, unlike the tag-based path. The unique name serves as the page name.
        // indexOfList, is_bk and p4p handling are not added.
        ComponentDO componentDO = rocUIComponent.mRocComponent.getComponentDO();
        String uniqueName = componentDO.getComponentType() + "_" + componentDO.getComponentId();
        UTLog.viewExpose(uniqueName, getExposeParams(rocUIComponent));
    }
}
