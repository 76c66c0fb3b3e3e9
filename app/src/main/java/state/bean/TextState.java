/*
 * Mutable string holder that starts empty. getText uses code "2" and setText uses code "1" with
 * the static ISurgeon, and each touches the field only when that object does not handle its code.
 */
package state.bean;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class TextState {
    private static transient ISurgeon $surgeonFlag;
    public String text = "";

    public final String getText() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (String) iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.text;
    }

    public final void setText(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, str});
        } else {
            this.text = str;
        }
    }
}
