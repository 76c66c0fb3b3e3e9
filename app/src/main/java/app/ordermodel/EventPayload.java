/*
 * Immutable pair of an event name and its JSON payload object, fixed at construction.
 */
package app.ordermodel;

import com.alibaba.fastjson.JSONObject;

public final class EventPayload {
    public final String name;
    public final JSONObject payload;

    public EventPayload(String name, JSONObject payload) {
        this.name = name;
        this.payload = payload;
    }
}
