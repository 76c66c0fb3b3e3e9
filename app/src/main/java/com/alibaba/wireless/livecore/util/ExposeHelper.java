/*
 * Turns an offer's trackInfo into a map of tracking args and either reports it at once through
 * DataTrack.viewExpose or attaches it to a view as tags. The args are expo_data, plus spm-cnt and
 * its source when present. The hasExposed flag on trackInfo is the shared state: each exposure
 * method does nothing once it is true, and both exposeComponent overloads set it so an offer is
 * counted once. appendUriQuery stands apart and rewrites the spm query parameter of a URL.
 */
package com.alibaba.wireless.livecore.util;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.constants.TrackerConstants;

import java.util.HashMap;
import java.util.Set;

public class ExposeHelper {

    /**
     * Sends the exposure immediately under the name offerListItem; a null offer, a null trackInfo
     * or an offer already exposed makes it a no-op.
     */
    public static void exposeComponent(LiveOfferData.Offer item) {
        if (item != null && item.trackInfo != null && !item.trackInfo.hasExposed) {
            item.trackInfo.hasExposed = true;
            HashMap<String, String> utArgs = new HashMap<String, String>();
            String exposeData = item.trackInfo.expoData;
            // Null or empty values are left out of the map rather than sent as blank args.
            if (!TextUtils.isEmpty(exposeData)) {
                utArgs.put("expo_data", exposeData);
            }
            String spm = item.trackInfo.spmd;
            if (!TextUtils.isEmpty(spm)) {
                utArgs.put("spm-cnt", spm);
                utArgs.put("spm-cnt-source", "roc");
            }
            DataTrack.getInstance().viewExpose(null, "offerListItem", 0L, utArgs);
            item.trackInfo.hasExposed = true;
        }
    }

    /**
     * No event is sent here: the name offerListItem and the args are stored on the view as tags
     * instead. The view must be non-null once the guard passes.
     */
    public static void exposeComponent(View view, LiveOfferData.Offer item, int position) {
        if (item != null && item.trackInfo != null && !item.trackInfo.hasExposed) {
            item.trackInfo.hasExposed = true;
            HashMap<String, String> utArgs = new HashMap<String, String>();
            String exposeData = item.trackInfo.expoData;
            if (!TextUtils.isEmpty(exposeData)) {
                utArgs.put("expo_data", exposeData);
            }
            String spm = item.trackInfo.spmd;
            if (!TextUtils.isEmpty(spm)) {
                utArgs.put("spm-cnt", spm);
                utArgs.put("spm-cnt-source", "roc");
            }
            if (item.selection != null) {
                utArgs.put("hasTimeShifting", "true");
            } else {
                utArgs.put("hasTimeShifting", "false");
            }
            view.setTag(TrackerConstants.VIEW_TAG_UNIQUE_NAME, "offerListItem");
            // The position is stored as text, so item 3 gives indexOfList "3".
            utArgs.put("indexOfList", "" + position);
            view.setTag(TrackerConstants.VIEW_TAG_PARAM, utArgs);
        }
    }


    /**
     * Checks hasExposed but does not set it, so while the flag stays false each call sends another
     * liveOfferListItem_AddCartButton event.
     */
    public static void exposeAddCart(View view, LiveOfferData.Offer item, int position) {
        if (item != null && item.trackInfo != null && !item.trackInfo.hasExposed) {
            HashMap<String, String> utArgs = new HashMap<String, String>();
            String exposeData = item.trackInfo.expoData;
            if (!TextUtils.isEmpty(exposeData)) {
                utArgs.put("expo_data", exposeData);
            }
            String spm = item.trackInfo.spmd;
            if (!TextUtils.isEmpty(spm)) {
                utArgs.put("spm-cnt", spm);
                utArgs.put("spm-cnt-source", "roc");
            }
            DataTrack.getInstance().viewExpose(null, "liveOfferListItem_AddCartButton", 0L, utArgs);

        }
    }

    /**
     * Returns url unchanged when either argument is null or empty; otherwise sets spm to
     * appendQuery, adding it if absent.
     */
    public static String appendUriQuery(String url, String appendQuery) {
        if (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(appendQuery))) {
            Uri uri = Uri.parse(url);
            if (uri.getQueryParameter("spm") == null) {
                uri = uri.buildUpon().appendQueryParameter("spm", appendQuery).build();
            } else {
                // 替换已有spm字段
                Set<String> queryNames = uri.getQueryParameterNames();
                // Rebuilds the query from scratch, re-adding each distinct name with its first
                // value and giving spm the new value. A query a=1&spm=old with appendQuery new
                // becomes a=1&spm=new.
                Uri.Builder newUri = uri.buildUpon().clearQuery();
                for (String name : queryNames) {
                    if ("spm".equals(name)) {
                        newUri.appendQueryParameter(name, appendQuery);
                    } else {
                        newUri.appendQueryParameter(name, uri.getQueryParameter(name));
                    }
                }
                uri = newUri.build();
            }
            url = uri.toString();
        }

        return url;
    }
}
