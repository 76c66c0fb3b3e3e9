package cyberevent;

import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * Hands behavior events to the Cyber pages: each one is posted on the app-wide event bus as an
 * {@link Event} with its name and arguments, for the pages subscribed there.
 */
public final class EventDispatcher {

    private EventDispatcher() {
    }

    public static void dispatch(String eventName, JSONObject args) {
        EventBus.getDefault().post(new Event(eventName, args));
    }

    /** One dispatched event: its name and its arguments. */
    public static final class Event {
        public final String name;
        public final JSONObject args;

        public Event(String name, JSONObject args) {
            this.name = name;
            this.args = args;
        }
    }
}
