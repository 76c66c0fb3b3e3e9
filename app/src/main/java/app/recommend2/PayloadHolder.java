/*
 * Holds one mutable fastjson JSONObject; the no-argument constructor leaves payload null until it
 * is assigned.
 */
package app.recommend2;

import com.alibaba.fastjson.JSONObject;

public final class PayloadHolder {
    public JSONObject payload;

    public PayloadHolder() {
    }

    public PayloadHolder(JSONObject payload) {
        this.payload = payload;
    }
}
