package tracking;

import org.json.JSONObject;

/** Where the behaviour nodes send their events: a named event with its arguments, and a page's scene events. */
public interface EventTracker {

    void sendEvent(String eventName, JSONObject args);

    void sendSceneEvents(String pageName, String event);
}
