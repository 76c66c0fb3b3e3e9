package event;

import com.alibaba.fastjson.JSONObject;

/** An event of the search result page with its data (a filter change: the new request and the tab). */
public class Event {
    private final JSONObject data;

    public Event(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }

    public JSONObject getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Event" + data;
    }
}
