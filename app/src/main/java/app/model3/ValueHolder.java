/*
 * Immutable wrapper for one String. Its getter returns the stored value unless the static flag
 * object supports key 1, in which case that object's result is returned instead.
 */
package app.model3;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class ValueHolder {
    private static transient ISurgeon $surgeonFlag;
    /**
     * The constructor stores the argument as given, so this may be null.
     */
    public final String value;

    public ValueHolder(String str) {
        this.value = str;
    }

    public final String getValue() {
        ISurgeon surgeon = $surgeonFlag;
        if (surgeon == null) {
            return this.value;
        }
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.value;
    }
}
