/*
 * Holds a title, label and count for display, plus a mode number set from an expanded state. Each
 * method first offers its call to the surgeon hook, and runs its own body only when the hook does
 * not support that id.
 */
package forward;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class ForwardCountLabel {
    private static transient ISurgeon $surgeonFlag;

    public final String title;
    public final String label;
    public final String count;
    /**
     * Defaults to 3, the same value that setMode(false) sets.
     */
    public int mode = 3;

    public ForwardCountLabel(String title, String label, String count) {
        this.title = title;
        this.label = label;
        this.count = count;
    }

    public void setMode(boolean expanded) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, expanded});
            return;
        }
        if( expanded ) {
            mode = 1;
        }
        else {
            mode = 3;
        }
    }

    public String getCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // A null or empty count reads as "0", so a missing count still shows a number.
        return TextUtils.isEmpty(count) ? "0" : count;
    }

    public String getLabel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return label;
    }
}
