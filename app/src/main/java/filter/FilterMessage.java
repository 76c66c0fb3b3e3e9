package filter;

import com.alibaba.fastjson.JSONObject;

/**
 * A filter choice sent over the EventBus to a result page: the hash code of the page it is for,
 * its kind (such as "PRICE_FILTER") and its parameters.
 */
public class FilterMessage {
    private final int hostHash;
    private final String type;
    private final JSONObject data;

    public FilterMessage(int hostHash, String type, JSONObject data) {
        this.hostHash = hostHash;
        this.type = type;
        this.data = data;
    }

    public int getHostHash() {
        return hostHash;
    }

    public String getType() {
        return type;
    }

    public JSONObject getData() {
        return data;
    }
}
