/*
 * An immutable title and subtitle pair. getTitle and getSubtitle return their fields unless
 * InstrumentAPI.support accepts hook id "1" or "2" respectively, in which case the dispatched
 * String is returned.
 */
package app.event2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class TitleSubtitle {
    private static transient ISurgeon $surgeonFlag;

    public final String title;
    public final String subtitle;

    public TitleSubtitle(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return title;
    }

    public String getSubtitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return subtitle;
    }
}
