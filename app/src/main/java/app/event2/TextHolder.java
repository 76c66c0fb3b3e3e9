/*
 * An immutable string holder. getText returns the stored text, or the dispatched String when hook
 * id "1" is accepted.
 */
package app.event2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class TextHolder {
    private static transient ISurgeon $surgeonFlag;

    public final String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return text;
    }
}
