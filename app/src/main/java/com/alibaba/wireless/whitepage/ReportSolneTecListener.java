/*
 * Flattens each SolneTecCase into a string map, logs it, then adds a tag and a code and sends the
 * map as a custom UT event through DataTrack under a fixed event id and page name.
 */
package com.alibaba.wireless.whitepage;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 上报
 */
public class ReportSolneTecListener implements ISolneTecListener {
    private static final String TAG = "WhitePageErrorLogger";
    private static final int EVENTID = 19999;
    private static final String PAGE_NAME = "white_screen";

    @Override
    public void onSolneTecHappen(SolneTecCase solneTecCase) {
        Map<String, String> map = new HashMap<>();
        // Numbers become strings; a pixel ratio that was never set is reported as "0.0", and a
        // screenshot URL that was never set goes in as null.
        map.put("timestamp", Float.toString(solneTecCase.getTimestamp()));
        map.put("pageUrl", solneTecCase.getPageUrl());
        map.put("duration", String.valueOf(solneTecCase.getDuration()));
        map.put("screenshotUrl", solneTecCase.getScreenshotUrl());
        map.put("samePixelRatio", String.valueOf(solneTecCase.getPixelRatio()));
        map.put("hasWeakNet", String.valueOf(solneTecCase.isHasWeakNet()));

        // The log is written before tag and code are added, so the logged map lacks those two
        // keys.
        Log.d(TAG, map.toString());
        map.put("tag", TAG);
        map.put("code", "11000");
        DataTrack.getInstance().customEvent("UT", EVENTID, PAGE_NAME, null, null, map);
    }
}
