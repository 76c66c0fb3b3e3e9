/*
 * An immutable key, value and enabled triple. getKey, getValue and isEnabled return their fields
 * unless hook id "1", "5" or "3" respectively is accepted, in which case the dispatched result is
 * cast and returned.
 */
package app.event2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class KeyValueOption {
    private static transient ISurgeon $surgeonFlag;

    public final String key;
    public final String value;
    /**
     * The flag is only stored; nothing in this class acts on it.
     */
    public final boolean enabled;

    public KeyValueOption(String key, String value, boolean enabled) {
        this.key = key;
        this.value = value;
        this.enabled = enabled;
    }

    public String getValue() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return value;
    }

    public String getKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return key;
    }

    public boolean isEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return enabled;
    }
}
