/*
 * Immutable holder for one string. getValue returns it unless the surgeon dispatcher accepts id
 * "2", in which case it returns the dispatcher's result instead.
 */
package app.animation;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class TextHolder {
    private static transient ISurgeon $surgeonFlag;
    public final String value;

    public TextHolder(String value) {
        this.value = value;
    }

    public final String getValue() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.value;
    }
}
