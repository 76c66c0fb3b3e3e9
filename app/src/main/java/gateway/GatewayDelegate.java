package gateway;

import android.util.Log;

import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;
import java.util.Map;

/**
 * The growth gateway's side of the landing page: the landing started, the landing page was shown
 * (event 2001), an offer on it was shown (event 2201). Each step is logged and sent to the app's
 * tracking; the offers seen are counted per landing.
 */
public class GatewayDelegate {
    private static final String TAG = "GatewayDelegate";
    private static final String PAGE = "GrowthGateway";

    private boolean started;
    private int pageViews;
    private int offerViews;
    private Object lastOffer;

    public synchronized void start() {
        started = true;
        pageViews = 0;
        offerViews = 0;
        lastOffer = null;
        track("landing_start", null);
    }

    public synchronized void onPage2001() {
        pageViews++;
        Map<String, String> args = new HashMap<>();
        args.put("pageViews", String.valueOf(pageViews));
        track("page_2001", args);
    }

    public synchronized void onOffer2201(Object data) {
        offerViews++;
        lastOffer = data;
        Map<String, String> args = new HashMap<>();
        args.put("offerViews", String.valueOf(offerViews));
        if (data != null) {
            args.put("data", String.valueOf(data));
        }
        track("offer_2201", args);
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized int getOfferViews() {
        return offerViews;
    }

    public synchronized Object getLastOffer() {
        return lastOffer;
    }

    private static void track(String step, Map<String, String> args) {
        Log.d(TAG, step + (args == null ? "" : " " + args));
        try {
            DataTrack.getInstance().customEvent(PAGE, step, args == null ? new HashMap<String, String>() : args);
        } catch (RuntimeException e) {
            Log.w(TAG, "tracking " + step + " failed", e);
        }
    }
}
