/*
 * Wraps one immutable string, which getValue returns unless the ISurgeon dispatcher accepts id
 * "1".
 */
package common;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class TokenHolder {
    private static transient ISurgeon $surgeonFlag;
    public final String value;

    public TokenHolder(String value) {
        this.value = value;
    }

    public final String getValue() {
        ISurgeon surgeon = $surgeonFlag;
        // When support passes, the dispatcher's result replaces the stored value entirely.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return value;
    }
}
