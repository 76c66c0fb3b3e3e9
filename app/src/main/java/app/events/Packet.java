/*
 * Event message with a numeric code, a string tag and a fastjson JSONObject payload, built through
 * create or the constructor and read through the getters. The three fields are final, so a
 * Packet's references cannot be reassigned after construction.
 */
package app.events;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class Packet {

    private static transient ISurgeon $surgeonFlag;
    public final int code;
    public final String tag;
    public final JSONObject payload;

    public Packet(int code, String tag, JSONObject payload) {
        this.code = code;
        this.tag = tag;
        this.payload = payload;
    }

    /**
     * Same result as the constructor; no argument is checked, so a null tag or payload is passed
     * through as is.
     */
    public static Packet create(int code, String tag, JSONObject payload) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (Packet) iSurgeon.surgeon$dispatch("1", new Object[]{code, tag, payload});
        }
        return new Packet(code, tag, payload);
    }

    public final String getTag() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (String) iSurgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return this.tag;
    }

    public final JSONObject getPayload() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (JSONObject) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.payload;
    }

    public final int getCode() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return ((Integer) iSurgeon.surgeon$dispatch("2", new Object[]{this})).intValue();
        }
        return this.code;
    }

}
