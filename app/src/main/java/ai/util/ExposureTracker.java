/*
 * Prepares exposure tracking data for chat components built from DXChatData by attaching a
 * parameter map, a unique name and a hash code to each component's View as tags. The tracker
 * observes the UT event center from construction until release, recording hash codes from events
 * of type 5000 so that later exposures of the same data can be flagged. trackExposure pulls fields
 * from the data's nested trackInfo object, and buildListText flattens expo texts from nested
 * lists. Each data hash's impression URL is handled once, either passed on through the tags or
 * requested directly through P4PHttpUtil.
 */
package ai.util;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.alibaba.wireless.ut.constants.TrackerConstants;
import com.alibaba.wireless.ut.event.UTEvent;
import com.alibaba.wireless.ut.event.UTEventCenter;
import com.alibaba.wireless.melvitro.data.DXChatData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class ExposureTracker implements UTEventCenter.IUTEventObserver {
    /**
     * Each method and helper step checks this hook first; a supported slot id routes that step's
     * arguments to surgeon$dispatch, and its result is used instead of the local logic.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * buildListText tries these keys in this order, and it flattens only the first one whose value
     * is a List.
     */
    public static final String[] LIST_KEYS = {"list", "data", "model", "rows", "items"};
    /**
     * Hash codes of chat data reported through UT events; trackExposure reads this set to decide
     * is_bk.
     */
    public final HashSet<Integer> exposedHashes = new HashSet<>();
    /**
     * Hash codes of chat data whose impression URL was already handled, so each URL is sent or
     * attached only once for the lifetime of this tracker.
     */
    public final HashSet<Integer> p4pSentHashes = new HashSet<>();

    /**
     * Registration happens at once, so the instance stays an observer until release is called.
     */
    public ExposureTracker() {
        UTEventCenter.getDefault().register(this);
    }

    public final void release() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        UTEventCenter.getDefault().unregister(this);
    }

    @Override // com.alibaba.wireless.ut.event.UTEventCenter.IUTEventObserver
    public void onEvent(UTEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, event});
        } else if (event.getType() == 5000 && (event.getData() instanceof Integer)) {
            this.exposedHashes.add((Integer) event.getData());
        }
    }

    public final String buildExpoData(JSONObject object) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this, object});
        }
        // The tested literal is empty, so the result is whatever buildListText produces for the
        // object.
        return TextUtils.isEmpty("") ? buildListText(object) : "";
    }

    public final String buildListText(JSONObject object) {
        ISurgeon surgeon = $surgeonFlag;
        String expoData = "";
        if (InstrumentAPI.support(surgeon, "8")) {
            return (String) surgeon.surgeon$dispatch("8", new Object[]{this, object});
        } else if (object == null) {
            return expoData;
        } else {
            StringBuilder sb = new StringBuilder();
            if (InstrumentAPI.support($surgeonFlag, "5")) {
                expoData = (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this, object});
            } else if (object.get("trackInfo") instanceof JSONObject) {
                JSONObject trackInfo = object.getJSONObject("trackInfo");
                if (trackInfo != null && (trackInfo.get("expoData") instanceof String)) {
                    expoData = trackInfo.getString("expoData");
                }
            }
            sb.append(expoData);
            List list = null;
            int i = 0;
            while (true) {
                String[] keys = LIST_KEYS;
                if (i >= keys.length) {
                    break;
                }
                try {
                    // An exception while reading a key is swallowed, and the search moves on to
                    // the next key.
                    if (object.get(keys[i]) instanceof List) {
                        list = (List) object.get(keys[i]);
                        break;
                    }
                } catch (Exception ignored) {
                }
                i++;
            }
            if (list != null) {
                for (int index = 0; index < list.size(); index++) {
                    String itemText = list.get(index) instanceof String ? (String) list.get(index) : list.get(index) instanceof JSONObject ? buildListText((JSONObject) list.get(index)) : null;
                    if (!TextUtils.isEmpty(itemText)) {
                        // The separator is written only when the builder already has text, so an
                        // empty expoData leaves no leading "@@".
                        if (sb.length() > 0) {
                            sb.append("@@");
                        }
                        sb.append(itemText);
                    }
                }
            }
            return sb.toString();
        }
    }

    /**
     * Tags view with the tracking data for chatData at list position i. Nothing happens when view
     * is null, or when chatData has no "data" object or no template; chatData itself must be
     * non-null because it is dereferenced without a check.
     */
    public final void trackExposure(View view, DXChatData chatData, int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view, chatData, Integer.valueOf(i)});
        } else if (view != null && chatData.getData().getJSONObject("data") != null && chatData.template != null) {
            String uniqueName;
            if (InstrumentAPI.support($surgeonFlag, "11")) {
                uniqueName = (String) $surgeonFlag.surgeon$dispatch("11", new Object[]{this, chatData});
            } else {
                // The default name is componentType_id, so type "card" with id "7" gives "card_7";
                // a non-empty string in trackInfo.arg1 replaces it.
                uniqueName = chatData.template.getComponentType() + "_" + chatData.template.getId();
                if (chatData.getData().getJSONObject("data") != null && chatData.getData().getJSONObject("data").getJSONObject("trackInfo") != null && (chatData.getData().getJSONObject("data").getJSONObject("trackInfo").get("arg1") instanceof String) && !TextUtils.isEmpty(chatData.getData().getJSONObject("data").getJSONObject("trackInfo").getString("arg1"))) {
                    uniqueName = chatData.getData().getJSONObject("data").getJSONObject("trackInfo").getString("arg1");
                }
            }
            view.setTag(TrackerConstants.VIEW_TAG_UNIQUE_NAME, uniqueName);
            // This hash decides is_bk and is also the value stored in the component hash code tag.
            int hashCode = chatData.hashCode();
            HashMap params;
            // Slot "2" supplies the whole base map; otherwise the map is built from the expo_data,
            // utLogMap, childExpoList, scm and spm values of the data object.
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                params = (HashMap) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, chatData});
            } else {
                params = new HashMap();
                JSONObject dataObject = chatData.getData().getJSONObject("data");
                if (dataObject != null) {
                    String expoData = buildExpoData(dataObject);
                    if (!TextUtils.isEmpty(expoData)) {
                        params.put("expo_data", expoData);
                    }
                    if (!TextUtils.isEmpty(dataObject.getString("utLogMap"))) {
                        params.put("utLogMap", dataObject.getString("utLogMap"));
                    }
                    JSONArray childExpoList;
                    if (InstrumentAPI.support($surgeonFlag, "10")) {
                        childExpoList = (JSONArray) $surgeonFlag.surgeon$dispatch("10", new Object[]{this, dataObject});
                    } else {
                        // The elements go into a fresh array, so building the params never changes
                        // the source trackInfo array itself.
                        childExpoList = new JSONArray();
                        if (dataObject.getJSONObject("trackInfo") != null && (dataObject.getJSONObject("trackInfo").get("childExpoList") instanceof JSONArray)) {
                            childExpoList.addAll(dataObject.getJSONObject("trackInfo").getJSONArray("childExpoList"));
                        }
                    }
                    if (!childExpoList.isEmpty()) {
                        params.put("childExpoList", childExpoList.toString());
                    }
                }
                if (dataObject != null) {
                    // scm is computed the same way as expo_data, so when present the two entries
                    // hold identical text.
                    String scm = buildExpoData(dataObject);
                    if (!TextUtils.isEmpty(scm)) {
                        params.put("scm", scm);
                    }
                }
                String spmCnt;
                if (dataObject != null) {
                    if (InstrumentAPI.support($surgeonFlag, "4")) {
                        spmCnt = (String) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, dataObject});
                    } else if (dataObject.get("trackInfo") instanceof JSONObject) {
                        JSONObject trackInfo = dataObject.getJSONObject("trackInfo");
                        if (trackInfo != null && (trackInfo.get("spmd") instanceof String)) {
                            spmCnt = trackInfo.getString("spmd");
                        } else {
                            spmCnt = "";
                        }
                    } else {
                        spmCnt = "";
                    }
                } else {
                    spmCnt = "";
                }
                // An empty or missing trackInfo.spmd falls back to the template's spmc; spm-cnt
                // and its source marker are added only if one of the two is non-empty.
                if (TextUtils.isEmpty(spmCnt)) {
                    spmCnt = chatData.template.getSpmc();
                }
                if (!TextUtils.isEmpty(spmCnt)) {
                    params.put("spm-cnt", spmCnt);
                    params.put("spm-cnt-source", "custom");
                }
                params.put("componentExpo", "1");
            }
            // indexOfList and is_bk are added even when the base map came from the hook.
            params.put("indexOfList", "" + i);
            // is_bk is "1" when a UT event of type 5000 has already reported this data's hash
            // code, and "0" otherwise.
            if (this.exposedHashes.contains(Integer.valueOf(hashCode))) {
                params.put("is_bk", "1");
            } else {
                params.put("is_bk", "0");
            }
            // Slot "12" replaces all of the impression URL handling below and returns the final
            // map.
            if (InstrumentAPI.support($surgeonFlag, "12")) {
                params = (HashMap) $surgeonFlag.surgeon$dispatch("12", new Object[]{this, chatData, params});
            } else {
                JSONObject trackData;
                if (InstrumentAPI.support($surgeonFlag, "3")) {
                    trackData = (JSONObject) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, chatData});
                } else if (chatData.getData().getJSONObject("data") != null) {
                    trackData = chatData.getData().getJSONObject("data");
                } else {
                    trackData = null;
                }
                String impressionEurl;
                if (InstrumentAPI.support($surgeonFlag, "7")) {
                    impressionEurl = (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this, trackData});
                } else if (trackData != null && (trackData.get("trackInfo") instanceof JSONObject)) {
                    JSONObject trackInfo = trackData.getJSONObject("trackInfo");
                    if (trackInfo != null && (trackInfo.get("impressionEurl") instanceof String)) {
                        impressionEurl = trackInfo.getString("impressionEurl");
                    } else {
                        impressionEurl = "";
                    }
                } else {
                    impressionEurl = "";
                }
                String offerId = "";
                if (InstrumentAPI.support($surgeonFlag, "6")) {
                    offerId = (String) $surgeonFlag.surgeon$dispatch("6", new Object[]{this, trackData});
                } else if (trackData != null) {
                    // offerId comes from data.offerId when a nested data object exists, and
                    // otherwise from a top-level string offerId. When the nested object exists but
                    // has no offerId, the top-level value is not used and the id stays empty.
                    if (trackData.containsKey("data") && (trackData.get("data") instanceof JSONObject)) {
                        JSONObject innerData = trackData.getJSONObject("data");
                        if (innerData != null && innerData.get("offerId") != null) {
                            offerId = innerData.getString("offerId");
                        }
                    } else if (trackData.containsKey("offerId") && (trackData.get("offerId") instanceof String)) {
                        offerId = trackData.getString("offerId");
                    }
                }
                int dataHash = chatData.hashCode();
                // An empty impression URL skips this block without marking the hash, so a later
                // call that has a URL for the same data can still send it.
                if (!TextUtils.isEmpty(impressionEurl) && !this.p4pSentHashes.contains(Integer.valueOf(dataHash))) {
                    boolean isLut = false;
                    if (InstrumentAPI.support($surgeonFlag, "13")) {
                        isLut = ((Boolean) $surgeonFlag.surgeon$dispatch("13", new Object[]{this, impressionEurl})).booleanValue();
                    } else if (!TextUtils.isEmpty(impressionEurl)) {
                        Uri parse = Uri.parse(impressionEurl);
                        if (parse != null) {
                            // Only a lut query parameter of exactly "1" counts; a missing
                            // parameter yields null and therefore false.
                            isLut = "1".equals(parse.getQueryParameter("lut"));
                        }
                    }
                    // With lut=1, the URL and offer id travel in the tags for later reporting;
                    // otherwise the URL is requested right away.
                    if (isLut) {
                        params.put("p4pImpressionEurl", impressionEurl);
                        params.put("p4pOfferId", offerId);
                    } else {
                        P4PHttpUtil.connectP4PUrl(offerId, impressionEurl);
                    }
                    // The hash is marked after either branch, so the same data hash never triggers
                    // a second request or attachment.
                    this.p4pSentHashes.add(Integer.valueOf(dataHash));
                }
            }
            // The param map is set after the P4P handling, so the tag also carries any P4P entries
            // added above.
            view.setTag(TrackerConstants.VIEW_TAG_PARAM, params);
            view.setTag(TrackerConstants.VIEW_TAG_COMPONENT_HASHCODE, Integer.valueOf(hashCode));
        }
    }
}
