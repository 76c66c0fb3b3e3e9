package ua;

import com.alibaba.wireless.ut.DataTrack;

import java.util.Map;

/** Exposure tracking of a search page element: one exposure event with its arguments. */
public final class g {

    private g() {
    }

    public static void b(String eventId, Map<String, String> args) {
        DataTrack.getInstance().viewExpose("", eventId, 0L, args);
    }
}
