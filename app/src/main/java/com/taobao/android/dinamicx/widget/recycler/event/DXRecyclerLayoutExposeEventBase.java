/*
 * Carries an exposure event for one recycler-layout item: its index, data object and duration,
 * kept both as fields for Java callers and as named expression arguments for the event.
 */
package com.taobao.android.dinamicx.widget.recycler.event;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprVar;

import java.util.HashMap;

/**
 * DXRecyclerLayout曝光事件基类
 */
public class DXRecyclerLayoutExposeEventBase extends DXEvent {
    protected Object data;
    protected int index;
    protected long duration;

    public DXRecyclerLayoutExposeEventBase(long eventId, int index, Object data, long duration) {
        super(eventId);

        this.index = index;
        this.data = data;
        this.duration = duration;

        HashMap<String, DXExprVar> args = new HashMap<>();
        args.put("index", DXExprVar.ofInt(index));
        // JSON object data goes in as an object value, any other non-null data is wrapped as a
        // Java object, and null data leaves no data argument at all.
        if (this.data instanceof JSONObject) {
            args.put("data", DXExprVar.ofObject((JSONObject) this.data));
        } else if (this.data instanceof Object) {
            args.put("data", DXExprVar.ofJavaObject(this.data));
        }
        args.put("duration", DXExprVar.ofInt(duration));

        setArgs(args);
    }

    /**
     * Leaves the data out: index 3 with duration 800 gives
     * DXRecyclerLayoutExposeEventBase{index=3, duration=800}.
     */
    public String toStr() {
        return new StringBuilder("DXRecyclerLayoutExposeEventBase{index=").append(index).append(", duration=")
                .append(duration).append('}').toString();
    }

    public Object getData() {
        return this.data;
    }

    public long getDuration() {
        return this.duration;
    }

    public int getIndex() {
        return this.index;
    }
}
