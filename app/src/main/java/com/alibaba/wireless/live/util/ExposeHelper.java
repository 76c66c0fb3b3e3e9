/*
 * Records exposure tracking for live-stream offer items and rewrites the spm query parameter of
 * URIs. Both exposeComponent overloads build the same parameter map from an offer's trackInfo and
 * set its hasExposed flag first, so each offer is handled at most once. The first overload reports
 * straight to DataTrack, while the second only stores the name and parameters in the view's tags.
 * appendUriQuery does not touch the tracking state.
 */
package com.alibaba.wireless.live.util;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.constants.TrackerConstants;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ExposeHelper {
    public static void exposeComponent(LiveOfferData.Offer item) {
        if (item == null || item.trackInfo == null) return;
        // Once hasExposed is set, later calls for the same offer return here, from either
        // overload.
        if (item.trackInfo.hasExposed) return;
        item.trackInfo.hasExposed = true;
        HashMap<String, String> param = new HashMap();
        String expoData = item.trackInfo.expoData;
        // Null or empty values are left out of the map rather than sent as blank strings.
        if (!TextUtils.isEmpty(expoData)) {
            param.put("expo_data", expoData);
        }

        String spm = item.trackInfo.spmd;
        if (!TextUtils.isEmpty(spm)) {
            param.put("spm-cnt", spm);
            param.put("spm-cnt-source", "roc");
        }
        // Reports with a null first argument, the fixed name offerListItem and index 0, whatever
        // the item's list position.
        DataTrack.getInstance().viewExpose(null, "offerListItem", 0, param);
        item.trackInfo.hasExposed = true;
    }

    public static void exposeComponent(View view, LiveOfferData.Offer item, int position) {
        if (item == null || item.trackInfo == null) return;
        if (item.trackInfo.hasExposed) return;
        item.trackInfo.hasExposed = true;
        HashMap<String, String> param = new HashMap();
        String expoData = item.trackInfo.expoData;
        if (!TextUtils.isEmpty(expoData)) {
            param.put("expo_data", expoData);
        }

        String spm = item.trackInfo.spmd;
        if (!TextUtils.isEmpty(spm)) {
            param.put("spm-cnt", spm);
            param.put("spm-cnt-source", "roc");
        }
        String viewName = "offerListItem";
        // Nothing is reported here. The tags hold the name and the map, whose indexOfList is the
        // position as text, so position 3 becomes "3".
        view.setTag(TrackerConstants.VIEW_TAG_UNIQUE_NAME, viewName);
        param.put("indexOfList", position + "");
        view.setTag(TrackerConstants.VIEW_TAG_PARAM, param);
    }
    public static String appendUriQuery(String uriStr, String key){
        // Null or empty input returns uriStr unchanged, so a null uriStr yields null.
        if(TextUtils.isEmpty(uriStr)||TextUtils.isEmpty(key)){
            return uriStr;
        }else{
            Uri oldUri=Uri.parse(uriStr);
            Uri newUri;
            // A present but empty spm value returns "" rather than null, so it takes the replacing
            // branch.
            if(oldUri.getQueryParameter("spm") == null){
                newUri= oldUri.buildUpon().
                        appendQueryParameter("spm", key).build();
            }else{
                Set<String> queryNames=oldUri.getQueryParameterNames();
                // The query is cleared and rebuilt with key in place of spm, so ?spm=old&b=1 with
                // key new gives ?spm=new&b=1. A repeated parameter keeps only its first value.
                Uri.Builder builder=oldUri.buildUpon().clearQuery();
                Iterator<String> iterator = queryNames.iterator();
                while (iterator.hasNext()) {
                    String queryName = iterator.next();
                    if("spm".equals(queryName)){
                        builder.appendQueryParameter(queryName, key);
                    }else{
                        builder.appendQueryParameter(queryName, oldUri.getQueryParameter(queryName));
                    }
                }
                newUri=builder.build();
            }
            return newUri.toString();
        }
    }
}
