/*
 * Turns a tracking request, named by a type string, into calls on the UT analytics default
 * tracker. behavior chooses the call by type, pulls that call's fields out of the args map, and
 * then answers BridgeResponse.success. A known type and an unknown type are answered alike, and an
 * empty type gets no answer. Page calls pass the Context as the page object to the tracker, while
 * the next-page calls do not pass it. The boolean results of the helpers are not read by behavior.
 */
package com.alibaba.uniapi.usertrack;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.uniapi.ApiCallback;
import bridge.BridgeResponse;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UserTrackApi {

    public void behavior(Context context, String type, Map<String, Object> args, ApiCallback apiCallback) {

        // Returning before the callback means a null or empty type gets no reply.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // pageAppear reads the JSONObject under "args". customAdvance reads eventId, pageName,
        // arg1 to arg3 as Strings and "args" as a JSONObject. The four property and utparam types
        // send the whole map with each value stringified.
        if ("pageAppear".equals(type)) {
            pageAppear(context, (JSONObject)args.get("args"));
        } else if ("pageDisappear".equals(type)) {
            pageDisappear(context);
        } else if ("customAdvance".equals(type)) {
            customAdvance((String)args.get("eventId"), (String)args.get("pageName"), (String)args.get("arg1"), (String)args.get("arg2"),
                    (String)args.get("arg3"), jsonToMap((JSONObject)args.get("args"),new HashMap<String, String>()));
        } else if ("skipPage".equals(type)) {
            skipPage(context);
        } else if ("updatePageName".equals(type)) {
            updatePageName(context, (String)args.get("pageName"));
        } else if ("updatePageUrl".equals(type)) {
            updatePageUrl(context, (String)args.get("pageUrl"));
        } else if ("updatePageProperties".equals(type)) {
            updatePageProperties(context, makeMapCompatible(args));
        } else if ("updateNextPageProperties".equals(type)) {
            updateNextPageProperties(context, makeMapCompatible(args));
        } else if ("updatePageUtparam".equals(type)) {
            // The stringified map is sent as JSON text; for example, {"a":1} becomes a -> "1" and
            // then the text {"a":"1"}.
            updatePageUtparam(context, JSON.toJSONString(makeMapCompatible(args)));
        } else if ("updateNextPageUtparam".equals(type)) {
            updateNextPageUtparam(context, JSON.toJSONString(makeMapCompatible(args)));
        }
        apiCallback.sendBridgeResponse(BridgeResponse.success);

    }

    /**
     * Each value is turned into its toString form, so 1 becomes "1"; null args gives an empty map.
     */
    private HashMap<String, String> makeMapCompatible(Map<String, Object> args) {
        HashMap<String, String> formattedPros = new HashMap<String, String>();
        if (args == null) {
            return formattedPros;
        }
        Set<String> keys = args.keySet();
        for (String s : keys) {
            formattedPros.put(s, args.get(s).toString());
        }
        return formattedPros;
    }

    public boolean pageAppear(Object page, JSONObject properties) {

        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(page);
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(page, jsonToMap(properties, new HashMap<String, String>()));

        return true;
    }

    /**
     * When json is null or empty, the map passed in comes back as is. Otherwise a new HashMap is
     * filled, so the passed map is never written to. If a step throws, the entries copied so far
     * are kept.
     */
    private static <T> Map<String, T> jsonToMap(JSONObject json, Map<String, T> result) {
        if (json == null || json.isEmpty()) {
            return result;
        }
        result = new HashMap<String, T>();
        Iterator it = json.keySet().iterator();
        String key = null;
        try {
            while (it.hasNext()) {
                key = (String) it.next();
                result.put(key, (T) json.get(key));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return result;
    }

    public boolean pageDisappear(Object page) {
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(page);
        return true;
    }

    public boolean skipPage(Object page) {
        UTAnalytics.getInstance().getDefaultTracker().skipPage(page);
        return true;
    }

    public boolean updatePageName(Object page, String pageName) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(page, pageName);
        return true;
    }

    public boolean updatePageUrl(Object page, String pageUrl) {
        // Uri.parse turns the page URL text into a Uri for the tracker.
        UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(page, Uri.parse(pageUrl));
        return true;
    }

    public boolean updatePageProperties(Object page, Map<String, String> properties) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(page, properties);
        return true;
    }

    public boolean updateNextPageProperties(Object page, Map<String, String> properties) {
        // The page argument is not used; the tracker call takes only the properties.
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
        return true;
    }

    public boolean updatePageUtparam(Object page, String utParam) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageUtparam(page, utParam);
        return true;
    }

    public boolean updateNextPageUtparam(Object page, String utParam) {
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageUtparam(utParam);
        return true;
    }

    public boolean customAdvance(String eventId, String eventPage, String arg1, String arg2, String arg3, Map<String, String> args) {
        int id;
        try {
            // A null or non-numeric eventId returns false here, and behavior still answers
            // success.
            id = Integer.parseInt(eventId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
        // only these event ids are forwarded to the tracker
        if (id != 2101 && id != 2201 && id != 0x4E1F) {
            return false;
        }
        // eventPage carries the "pageName" field that behavior read from the args map.
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(eventPage, id, arg1, arg2, arg3, args);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        return true;
    }
}
