package track;

import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks a step of the image search flow as a custom event of its page: the event name, a code
 * for the step and the step's arguments (extra, when given, is added as "extra").
 */
public final class TrackReporter {
    private TrackReporter() {
    }

    public static void report(String eventName, String code, String pageName, Object extra, Map<String, String> args) {
        Map<String, String> all = new HashMap<String, String>();
        if (args != null) {
            all.putAll(args);
        }
        all.put("code", code);
        if (extra != null) {
            all.put("extra", String.valueOf(extra));
        }
        DataTrack.getInstance().customEvent(pageName, eventName, all);
    }
}
