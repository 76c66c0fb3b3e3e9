package event;

import com.alibaba.fastjson.JSONObject;

/** Posted on the EventBus when an AI tips push arrives: its payload as JSON. */
public class AiTipsPushEvent {
    public final JSONObject data;

    public AiTipsPushEvent(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }
}
