package solnetec;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.whitepage.ISolneTecListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports every white-screen event as a custom tracking event, in the same form as
 * ReportSolneTecListener.
 */
public class DefaultSolneTecListener implements ISolneTecListener {
    private static final String TAG = "WhitePageErrorLogger";
    private static final int EVENTID = 19999;
    private static final String PAGE_NAME = "white_screen";

    @Override
    public void onSolneTecHappen(SolneTecEvent event) {
        Map<String, String> map = new HashMap<>();
        map.put("timestamp", String.valueOf(event.getTimestamp()));
        map.put("pageUrl", event.getPage());
        map.put("duration", String.valueOf(event.getDuration()));
        // Null when the screenshot was not uploaded.
        map.put("screenshotUrl", event.getImageUrl());
        map.put("samePixelRatio", String.valueOf(event.getPixelRatio()));
        Log.d(TAG, map.toString());
        map.put("tag", TAG);
        map.put("code", "11000");
        DataTrack.getInstance().customEvent("UT", EVENTID, PAGE_NAME, null, null, map);
    }
}
