/*
 * An immutable item holding a name, url and count. Each getter returns its field unless its hook
 * id is accepted: "1" for name, "2" for url, "3" for selectable and "4" for count.
 */
package app.event2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class ItemInfo {
    private static transient ISurgeon $surgeonFlag;

    public final String name;
    public final String url;
    /**
     * The count is stored as given, with no range check.
     */
    public final int count;

    public ItemInfo(String name, String url, int count) {
        this.name = name;
        this.url = url;
        this.count = count;
    }

    public int getCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Integer) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return count;
    }

    public String getName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return name;
    }

    public String getUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return url;
    }


    /**
     * Selectability is not stored: every item answers true unless hook "3" supplies another value.
     */
    public boolean isSelectable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return true;
    }

}
