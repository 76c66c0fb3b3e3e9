/*
 * Holds one footprint item together with an int status and a display time string. Setting the item
 * also sets the time text by formatting the item's actionTime with TimeFormatUtil, keeping the two
 * in step; setTimeText can override it afterwards. Each accessor first checks the shared
 * $surgeonFlag dispatcher for its string id and, when supported, returns or delegates through it
 * instead of touching the field.
 */
package footprint;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.footprint.data.FootprintItem;
import com.alibaba.wireless.util.TimeFormatUtil;

public final class FootprintRecord {
    private static transient ISurgeon $surgeonFlag;
    public FootprintItem item;
    /**
     * Starts at 0 until setStatus is called; no particular values are interpreted in this class.
     */
    public int status = 0;
    public String timeText;

    public final int getStatus() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Integer) iSurgeon.surgeon$dispatch("1", new Object[]{this})).intValue();
        }
        return this.status;
    }

    public final FootprintItem getItem() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return (FootprintItem) iSurgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.item;
    }

    public final String getTimeText() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return (String) iSurgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return this.timeText;
    }

    public final void setStatus(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        this.status = i;
    }

    public final void setItem(FootprintItem footprintItem) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, footprintItem});
            return;
        }
        // The item must not be null, since its actionTime is read right away through getItem,
        // which itself passes through the dispatcher check.
        this.item = footprintItem;
        setTimeText(TimeFormatUtil.format(getItem().actionTime));
    }

    public final void setTimeText(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, str});
            return;
        }
        this.timeText = str;
    }
}
