/*
 * Immutable holder for an optional JSON payload paired with a fixed scroll method name. The getter
 * always returns "setScrollable", whatever the payload is.
 */
package scroll;

import com.alibaba.fastjson.JSONObject;

import org.jetbrains.annotations.Nullable;

public final class ScrollableEvent {

    @Nullable
    public final JSONObject payload;

    public ScrollableEvent(@Nullable JSONObject payload) {
        this.payload = payload;
    }

    @Nullable
    public final JSONObject getPayload() {
        return this.payload;
    }

    @Nullable
    public final String getScrollMethod() {
        return "setScrollable";
    }
}
