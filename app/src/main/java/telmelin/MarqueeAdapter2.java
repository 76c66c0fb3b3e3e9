package telmelin;

import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;

/**
 * Reports that the app stayed active for the configured number of seconds; posted with that
 * delay at start-up.
 */
public final class MarqueeAdapter2 implements Runnable {

    private final String activityTime;

    public MarqueeAdapter2(String activityTime) {
        this.activityTime = activityTime;
    }

    @Override
    public void run() {
        HashMap<String, String> args = new HashMap<>();
        args.put("activityTime", activityTime);
        DataTrack.getInstance().customEvent("", "amug_app_activity_time", args);
    }
}
