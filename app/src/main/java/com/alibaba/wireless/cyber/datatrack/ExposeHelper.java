/*
 * Builds exposure-tracking parameters for a list component and stores them on its View as tags.
 * exposeComponent is the entry point: it derives an arg1 name, has getExposeParams gather
 * expo_data, scm, spm, child exposure lists and custom map entries, marks repeat exposures, then
 * lets p4pExpose either add P4P impression fields or request the impression URL at once. Track
 * strings come from getAllTrackInfo, which follows __aldTrack__.__trackKeyList__ when present and
 * otherwise recurses through getTrackInfo. Apart from the view tags, the only state this code
 * changes is the model's impression-exposed flag.
 */
package com.alibaba.wireless.cyber.datatrack;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cyber.model.ItemModel;
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.alibaba.wireless.ut.constants.TrackerConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExposeHelper {
    /**
     * Order matters: getTrackInfo uses only the first of these keys whose value is a List, so when
     * both "data" and "items" hold lists, only "data" is walked.
     */
    private static final String[] LIST_KEY = {"list", "data", "model", "rows", "items"};
    /**
     * Type selectors for getTrackInfo and getAllTrackInfo: expoData pieces are joined with "@@",
     * scm pieces with ".".
     */
    public static final int TRACKINFO_EXPODATA = 0;
    public static final int TRACKINFO_SCM = 1;

    /**
     * Returns without setting any tag when the view, model, data or protocol is null, which also
     * guarantees getExposeParams a non-null protocol for its spm fallback.
     */
    public static void exposeComponent(View view, ItemModel componentModel, int adapterPos) {
        if (view == null || componentModel == null || componentModel.getData() == null || componentModel.getProtocol() == null) {
            return;
        }
        view.setTag(TrackerConstants.VIEW_TAG_UNIQUE_END, true);
        String arg1 = getCustomArg1(componentModel);
        view.setTag(TrackerConstants.VIEW_TAG_UNIQUE_NAME, arg1);
        Map<String, String> params = getExposeParams(componentModel);
        params.put("indexOfList", "" + adapterPos);
        // is_bk only reports the model's isExposed flag; nothing here sets that flag.
        if (componentModel.isExposed()) {
            params.put("is_bk", "1");
        } else {
            params.put("is_bk", "0");
        }
        // p4pExpose adds to and returns the same map, so the tag holds params plus any P4P fields.
        Map<String, String> params2 = p4pExpose(componentModel, params);
        view.setTag(TrackerConstants.VIEW_TAG_PARAM, params2);
        view.setTag(TrackerConstants.VIEW_TAG_COMPONENT_HASHCODE, componentModel.hashCode());
    }

    private static JSONArray getAllChildExpoList(JSONObject jsonObject) {
        JSONArray jsonArray = new JSONArray();
        // childExpoList is copied only when it is a JSONArray; any other value is ignored and an
        // empty array is returned, which the caller checks with isEmpty.
        if (jsonObject.getJSONObject("trackInfo") != null && ((jsonObject.getJSONObject("trackInfo").get("childExpoList")) instanceof JSONArray)) {
            jsonArray.addAll(jsonObject.getJSONObject("trackInfo").getJSONArray("childExpoList"));
        }
        return jsonArray;
    }

    private static String getCustomArg1(ItemModel componentModel) {
        if (componentModel == null || componentModel.getProtocol() == null) {
            return "";
        }
        // With componentType "banner" and id "12" the default is "banner_12"; it is used unless
        // trackInfo.arg1 is a String.
        String defaultArg1 = componentModel.getProtocol().getComponentType() + "_" + componentModel.getProtocol().getId();
        if (componentModel.getData() == null || componentModel.getData().getJSONObject("trackInfo") == null || !((componentModel.getData().getJSONObject("trackInfo").get("arg1")) instanceof String)) {
            return defaultArg1;
        } else {
            return componentModel.getData().getJSONObject("trackInfo").getString("arg1");
        }
    }

    /**
     * Needs a non-null protocol when the data yields no spm, because the spm fallback reads
     * getProtocol().getSpmc() without a check.
     */
    protected static HashMap<String, String> getExposeParams(ItemModel componentModel) {
        HashMap<String, String> params = new HashMap<>();
        JSONObject itemJSON = getData(componentModel);
        if (itemJSON != null) {
            String expoData = getAllTrackInfo(itemJSON, TRACKINFO_EXPODATA);
            if (!TextUtils.isEmpty(expoData)) {
                params.put("expo_data", expoData);
            }
            if (!TextUtils.isEmpty(itemJSON.getString("utLogMap"))) {
                params.put("utLogMap", itemJSON.getString("utLogMap"));
            }
            JSONArray childExpoList = getAllChildExpoList(itemJSON);
            if (!childExpoList.isEmpty()) {
                params.put("childExpoList", childExpoList.toString());
            }
        }
        if (itemJSON != null) {
            String scm = getAllTrackInfo(itemJSON, TRACKINFO_SCM);
            if (!TextUtils.isEmpty(scm)) {
                params.put("scm", scm);
            }
        }
        // spm
        String spm = "";
        // Precedence is __aldTrack__.__trackSpm__ over trackInfo.spmd over the protocol's spmc;
        // spm-cnt and its source are added only when one of them is non-empty.
        if (itemJSON != null) {
            spm = getSpm(itemJSON);
            if (itemJSON.getJSONObject("__aldTrack__") != null && !TextUtils.isEmpty(itemJSON.getJSONObject("__aldTrack__").getString("__trackSpm__"))) {
                spm = itemJSON.getJSONObject("__aldTrack__").getString("__trackSpm__");
            }
        }

        if (TextUtils.isEmpty(spm)) {
            spm = componentModel.getProtocol().getSpmc();
        }
        if (!TextUtils.isEmpty(spm)) {
            params.put("spm-cnt", spm);
            params.put("spm-cnt-source", "roc");
        }
        params.put("componentExpo", "1");
        // utCustomMap entries are copied last, so a key such as "spm-cnt" in that map replaces the
        // computed value; null values are skipped and others are stored via toString.
        if (itemJSON != null && itemJSON.getJSONObject("utCustomMap") != null) {
            JSONObject jsonObject = itemJSON.getJSONObject("utCustomMap");
            for (String k : jsonObject.keySet()) {
                Object v = jsonObject.get(k);
                if (v != null) {
                    params.put(k, v.toString());
                }
            }
        }
        return params;
    }

    private static JSONObject getData(ItemModel componentModel) {
        // Returns the model's data unchanged, which may be null; callers do their own null checks.
        return componentModel.getData() != null ? componentModel.getData() : null;
    }

    private static String getSpm(JSONObject itemJSON) {
        // Yields "" unless trackInfo is an object and its spmd is a String.
        if (itemJSON.get("trackInfo") instanceof JSONObject) {
            JSONObject trackInfo = itemJSON.getJSONObject("trackInfo");
            if (trackInfo != null && trackInfo.get("spmd") instanceof String) {
                return trackInfo.getString("spmd");
            }
        }
        return "";
    }

    private static String getExpoDataFromJSON(JSONObject jsonObject) {
        String trackInfoString = "";
        if (jsonObject.get("trackInfo") instanceof JSONObject) {
            JSONObject trackInfo = jsonObject.getJSONObject("trackInfo");
            if (trackInfo != null && trackInfo.get("expoData") instanceof String) {
                trackInfoString = trackInfo.getString("expoData");
            }
        }
        return trackInfoString;
    }

    private static String getScmFromJSON(JSONObject jsonObject) {
        String trackInfoString = "";
        if (jsonObject.get("trackInfo") instanceof JSONObject) {
            JSONObject trackInfo = jsonObject.getJSONObject("trackInfo");
            if (trackInfo != null && trackInfo.get("scm") instanceof String) {
                trackInfoString = trackInfo.getString("scm");
            }
        }
        return trackInfoString;
    }

    /**
     * Prefers data.offerId when data is an object, accepting any non-null value as a string;
     * otherwise reads a top-level offerId only if it is a String.
     */
    private static String getOfferIdFromJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return "";
        } else if (jsonObject.containsKey("data") && jsonObject.get("data") instanceof JSONObject) {
            JSONObject trackInfo = jsonObject.getJSONObject("data");
            return trackInfo != null && trackInfo.get("offerId") != null ? trackInfo.getString("offerId") : "";
        } else {
            return (jsonObject.containsKey("offerId")) && (jsonObject.get("offerId") instanceof String) ? jsonObject.getString("offerId") : "";
        }
    }

    private static String getImpressionEurlFromJSON(JSONObject jsonObject) {
        String trackInfoString = "";
        if (jsonObject == null) {
            return trackInfoString;
        } else {
            if (jsonObject.get("trackInfo") instanceof JSONObject) {
                JSONObject trackInfo = jsonObject.getJSONObject("trackInfo");
                if (trackInfo != null && trackInfo.get("impressionEurl") instanceof String) {
                    trackInfoString = trackInfo.getString("impressionEurl");
                }
            }
            return trackInfoString;
        }
    }

    private static String getTrackInfo(JSONObject jsonObject, int type) {
        if (jsonObject == null) {
            return "";
        } else {
            StringBuilder trackInfoStringBuilder = new StringBuilder();
            if (type == TRACKINFO_EXPODATA) {
                trackInfoStringBuilder.append(getExpoDataFromJSON(jsonObject));
            } else if (type == TRACKINFO_SCM) {
                trackInfoStringBuilder.append(getScmFromJSON(jsonObject));
            }
            List modelList = null;

            for (int i = 0; i < LIST_KEY.length; ++i) {
                try {
                    if (jsonObject.get(LIST_KEY[i]) instanceof List) {
                        modelList = (List) jsonObject.get(LIST_KEY[i]);
                        break;
                    }
                } catch (Exception e) {
                }
            }
            if (modelList != null) {
                for (int i = 0; i < modelList.size(); ++i) {
                    Object model = modelList.get(i);
                    String s = model instanceof JSONObject
                            ? getTrackInfo((JSONObject) model, type) : "";
                    if (!TextUtils.isEmpty(s)) {
                        // A separator goes in only after existing text, so the result never starts
                        // with one, even when this node's own piece is empty.
                        if (trackInfoStringBuilder.length() > 0) {
                            if (type == TRACKINFO_SCM) {
                                trackInfoStringBuilder.append(".");
                            } else {
                                trackInfoStringBuilder.append("@@");
                            }
                        }
                        trackInfoStringBuilder.append(s);
                    }
                }
            }
            return trackInfoStringBuilder.toString();
        }
    }

    /**
     * Collects track info from the keys listed in __aldTrack__.__trackKeyList__, in list order,
     * and joins the pieces with "@@", or "." for scm. If that list is missing or gives nothing, it
     * falls back to walking the object recursively with getTrackInfo.
     */
    public static String getAllTrackInfo(JSONObject jsonObject, int type) {
        String trackInfoString = "";
        if (jsonObject == null) {
            return trackInfoString;
        } else {
            if (jsonObject.getJSONObject("__aldTrack__") != null) {
                JSONArray jsonArray = jsonObject.getJSONObject("__aldTrack__").getJSONArray("__trackKeyList__");
                if (jsonArray != null) {
                    StringBuilder trackInfoBuilder = new StringBuilder();

                    // Keys are processed in list order; a key whose value is neither an object nor
                    // an array adds nothing.
                    for (int i = 0; i < jsonArray.size(); ++i) {
                        String key = jsonArray.getString(i);
                        if (jsonObject.get(key) instanceof JSONObject) {
                            JSONObject itemJSON = jsonObject.getJSONObject(key);
                            if (itemJSON != null) {
                                // An object with no trackInfo but with a data object is read
                                // through data instead, matching wrappers that hold the item under
                                // data.
                                if (!itemJSON.containsKey("trackInfo") && (itemJSON.get("data")) instanceof JSONObject) {
                                    itemJSON = itemJSON.getJSONObject("data");
                                }
                                appandExposeInfo(trackInfoBuilder, itemJSON, type);
                            }
                        } else if (jsonObject.get(key) instanceof JSONArray) {
                            JSONArray dataJSON = jsonObject.getJSONArray(key);
                            if (dataJSON != null) {
                                for (int j = 0; j < dataJSON.size(); ++j) {
                                    // If getJSONObject yields null for an element, getTrackInfo
                                    // returns "" and appandExposeInfo adds nothing.
                                    appandExposeInfo(trackInfoBuilder, dataJSON.getJSONObject(j), type);
                                }
                            }
                        }
                    }
                    trackInfoString = trackInfoBuilder.toString();
                }
            }
            // Falls back to the recursive walk both when the key list is absent and when every
            // listed key produced an empty string.
            if (TextUtils.isEmpty(trackInfoString)) {
                trackInfoString = getTrackInfo(jsonObject, type);
            }
            return trackInfoString;
        }
    }

    /**
     * Applies the same separator rule as getTrackInfo so pieces from listed keys join the same
     * way, with no leading separator.
     */
    private static void appandExposeInfo(StringBuilder stringBuilder, JSONObject item, int type) {
        String childExpoInfo = getTrackInfo(item, type);

        if (!TextUtils.isEmpty(childExpoInfo)) {
            if (stringBuilder.length() > 0) {
                if (type == TRACKINFO_SCM) {
                    stringBuilder.append(".");
                } else {
                    stringBuilder.append("@@");
                }
            }
            stringBuilder.append(childExpoInfo);
        }
    }

    public static Map<String, String> p4pExpose(ItemModel componentModel, Map<String, String> params) {
        if (componentModel == null) {
            return params;
        }
        JSONObject dataJSON = getData(componentModel);
        String impressionEurl = getImpressionEurlFromJSON(dataJSON);
        String offerId = getOfferIdFromJSON(dataJSON);
        // Proceeds when the impression has not yet been marked exposed, or whenever isAttach is
        // true even after an earlier exposure.
        if (!componentModel.isImpressionEurlExposed() || componentModel.isAttach()) {
            if (!TextUtils.isEmpty(impressionEurl)) {
                // With lut=1 the URL and offer id travel in params for later handling; otherwise
                // P4PHttpUtil requests the URL immediately. In both cases the flag is then set,
                // and it stays unset when the URL is empty.
                if (isNewP4PExpose(impressionEurl)) {
                    params.put("p4pImpressionEurl", impressionEurl);
                    params.put("p4pOfferId", offerId);
                } else
                    P4PHttpUtil.connectP4PUrl(offerId, impressionEurl);
                componentModel.setImpressionEurlExposed(true);
            }
        }
        return params;
    }

    /**
     * "…?lut=1" gives true; lut=0, a missing lut or an empty URL gives false.
     */
    private static boolean isNewP4PExpose(String impressionEurl) {
        if (TextUtils.isEmpty(impressionEurl))
            return false;
        Uri uri = Uri.parse(impressionEurl);
        if (uri == null)
            return false;
        String lut = uri.getQueryParameter("lut");
        return "1".equals(lut);
    }
}
