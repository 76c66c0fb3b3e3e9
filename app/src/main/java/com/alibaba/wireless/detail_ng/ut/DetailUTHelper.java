/*
 * Builds parameters for detail-page click, exposure and custom tracking events and sends them
 * through DataTrack. Each public overload turns its input into a string map and ends in
 * commitEvent. When the context resolves to a DetailContextProvider, commitEvent adds page
 * defaults from its DetailPageState. It also adds fixed keys and picks the DataTrack call from the
 * event id. A static map, keyed by context hash code, records which exposures
 * commitExposureOnceEvent has already sent. That record stays until ActivityDestroy is called with
 * the same context.
 */
package com.alibaba.wireless.detail_ng.ut;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import app.detail4.DetailPageState;
import com.alibaba.wireless.detail_ng.context.DetailContextProvider;
import com.alibaba.wireless.detail_ng.utils.ODUtils;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DetailUTHelper {

    // Per-context record of events already exposed through commitExposureOnceEvent
    private final static Map<Integer, Set<String>> onceRecordMap = new HashMap<>();

    /**
     * A non-null args map is changed in place, so the caller's map gains every key added here.
     * Keys the caller set themselves win over the page defaults, with offer_id as the exception
     * handled below.
     */
    private static void commitEvent(Context context, int eventId, String eventName, Map<String, String> args){
        if(args == null){
            args = new HashMap<>();
        }

        // Page data is merged only when the resolved activity implements DetailContextProvider;
        // any other context still sends the event with the fixed keys. A provider whose page state
        // is null drops the event entirely.
        Object opt = ODUtils.INSTANCE.findActivity(context);
        if (opt instanceof DetailContextProvider) {
            DetailPageState detailContext = ((DetailContextProvider) opt).getDetailContext();
            if(detailContext == null){
                return;
            }

            JSONObject detailData = detailContext.model;

            if (detailData != null) {
                // The model's SK value becomes detailScene unless the caller supplied one; a null
                // SK adds nothing.
                if(!args.containsKey("detailScene") && detailData.getString("SK") != null){
                    args.put("detailScene", detailData.getString("SK"));
                }

                // Without an offerId from the caller, offer_id is set from the page's offerKey,
                // replacing any offer_id the caller passed.
                if (!args.containsKey("offerId")) {
                    args.put("offer_id", detailContext.offerKey);
                }
            }
        }

        args.put("arg1_none_prefix", "1");

        // An explicit offerId is copied to offer_id after the page default, so it takes precedence
        // over offerKey.
        if(args.containsKey("offerId")){
            args.put("offer_id", args.get("offerId"));
        }

        // Derive a default spm-cnt from the detail page event path
        if(!args.containsKey("spm-cnt") && eventName.startsWith("/1688.od_offerdetail")){
            // Example: eventName /1688.od_offerdetail/buy gives spm-cnt a262eq.8239380/24V2/buy. A
            // caller-supplied spm-cnt is never overwritten.
            args.put("spm-cnt", "a262eq.8239380/24V2" + eventName.replace("/1688.od_offerdetail", ""));
        }

        // 2101 goes to viewClick and 2201 to viewExpose; any other id, including 19999 from
        // commitCustomEvent, goes to customEvent.
        switch (eventId){
            case 2101:
                DataTrack.getInstance().viewClick("", eventName, args);
                break;

            case 2201:
                DataTrack.getInstance().viewExpose("", eventName, 0L, args);
                break;

            default:
                DataTrack.getInstance().customEvent("", eventName, args);
        }
    }

    public static void commitClickEvent(Context context, final String name) {
        commitClickEvent(context, name, null);
    }

    /**
     * Copies the entries of uiTrackInfo.<name> directly as args. The JSONObject-first overload
     * differs: it reads the nested args object through getClickArgs.
     */
    public static void commitClickEvent(final String name, JSONObject data, Context context) {
        Map<String, String> args = new HashMap<>();

        if (data != null && data.getJSONObject("uiTrackInfo") != null) {
            JSONObject uiTrackInfo = data.getJSONObject("uiTrackInfo");

            JSONObject dataMap = uiTrackInfo.getJSONObject(name);

            if (dataMap != null) {
                for (String key : dataMap.keySet()) {
                    args.put(key, dataMap.getString(key));
                }
            }
        }

        commitClickEvent(context, name, args);
    }

    public static void commitClickEvent(final String name, String arg, Context context) {
        Map<String, String> args = new HashMap<>();

        // Supplying spm-cnt here stops commitEvent from deriving one from the event name.
        args.put("spm-cnt", arg);

        commitClickEvent(context, name, args);
    }

    public static void commitClickEvent(Context context, final String name, Map<String, String> args) {
        commitEvent(context, 2101, name, args);
    }

    public static void commitClickEvent(JSONObject data, String name, Context context) {
        commitEvent(context, 2101, name, getClickArgs(name, data));
    }

    /**
     * Starts from data.utCustomMap, then lets entries of args overwrite matching keys. When name
     * is empty, the event name is taken from data's arg1.
     */
    public static void commitExposureEvent(final String name, JSONObject data, Context context, JSONObject args) {
        HashMap<String, String> dataMap = getExposureArgs(data);

        String trackName = name;
        if (TextUtils.isEmpty(trackName)) {
            trackName = data.getString("arg1");
        }

        if (args != null) {
            for (String key : args.keySet()) {
                dataMap.put(key, args.getString(key));
            }
        }

        commitEvent(context, 2201, trackName, dataMap);
    }

    /**
     * Reads data.uiTrackInfo.<eventName>.args, skipping null values and converting the rest with
     * toString. If any level is missing, the result is an empty map.
     */
    private static HashMap<String, String> getClickArgs(final String eventName, JSONObject data) {
        HashMap<String, String> dataMap = new HashMap<>();

        if (data.getJSONObject("uiTrackInfo") == null) {
            return dataMap;
        }

        JSONObject uiTrackInfo = data.getJSONObject("uiTrackInfo"), trackInfo = null, args = null;

        if (uiTrackInfo != null) {
            trackInfo = uiTrackInfo.getJSONObject(eventName);
        }

        if (trackInfo != null) {
            args = trackInfo.getJSONObject("args");
        }

        if (args != null) {
            for (String key : args.keySet()) {
                Object value = args.get(key);
                if (value == null) {
                    continue;
                }

                dataMap.put(key, value.toString());
            }
        }

        return dataMap;
    }

    /**
     * Converts data.utCustomMap values to strings, skipping nulls; returns an empty map when
     * utCustomMap is absent.
     */
    private static HashMap<String, String> getExposureArgs(JSONObject data) {
        HashMap<String, String> dataMap = new HashMap<>();

        if (data.getJSONObject("utCustomMap") == null) {
            return dataMap;
        }

        JSONObject args = data.getJSONObject("utCustomMap");

        if (args != null) {
            for (String key : args.keySet()) {
                Object value = args.get(key);
                if (value == null) {
                    continue;
                }

                dataMap.put(key, value.toString());
            }
        }

        return dataMap;
    }

    public static void commitExposureEvent(final String name) {
        commitExposureEvent(name, null);
    }

    public static void commitExposureEvent(final String name, Map<String, String> args) {
        // These context-less overloads pass a null context through to commitEvent.
        commitExposureEvent(null, name, args);
    }

    public static void commitExposureEvent(Context context, final String name) {
        commitExposureEvent(context, name, null);
    }

    public static void commitExposureEvent(Context context, final String name, Map<String, String> args) {
        commitEvent(context, 2201, name, args);
    }

    public static void commitExposureEvent(final String name, String arg, Context context) {
        Map<String, String> args = new HashMap<>();

        args.put("spm-cnt", arg);

        commitExposureEvent(context, name, args);
    }

    // Exposes an event once per context; when repeatable, later calls are still sent, flagged with is_bk=1
    public static void commitExposureOnceEvent(Context context, final String name, Map<String, String> args, boolean repeatable) {
        if (args == null) {
            args = new HashMap<>();
        }
        // The record is keyed by the context's hash code, the same key ActivityDestroy removes.
        int hashCode = context.hashCode();
        Set<String> record = onceRecordMap.get(hashCode);
        if (record == null) {
            record = new HashSet<>();
            onceRecordMap.put(hashCode, record);
        }
        // Example: with repeatable true, the first call for a name sends is_bk=0 and every later
        // call sends is_bk=1. With repeatable false, later calls send nothing.
        if (!record.contains(name)) {
            record.add(name);
            if (repeatable) {
                args.put("is_bk", "0");
            }
            commitExposureEvent(context, name, args);
        } else if (repeatable) {
            args.put("is_bk", "1");
            commitExposureEvent(context, name, args);
        }
    }

    public static void commitCustomEvent(final String name) {
        commitCustomEvent(name, null);
    }

    public static void commitCustomEvent(final String name, Map<String, String> args) {
        commitCustomEvent(null, name, args);
    }

    public static void commitCustomEvent(Context context, final String name) {
        commitCustomEvent(context, name, null);
    }

    public static void commitCustomEvent(Context context, final String name, Map<String, String> args) {
        commitEvent(context, 19999, name, args);
    }

    /**
     * Dropping the record lets a later commitExposureOnceEvent for this context expose every name
     * again.
     */
    public static void ActivityDestroy(Context activity){
        int hashCode = activity.hashCode();
        onceRecordMap.remove(hashCode);
    }
}
