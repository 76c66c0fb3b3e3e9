/*
 * Holds one stage's key, detail, status and two flags, with public fields and getters that only
 * read them. The four-argument constructor sets both flags and leaves status "unfinished". The
 * two-argument form closes a stage: it forces succeeded true, started false and an empty detail,
 * and sets the status, such as the "succeed" or "failed" that PageLoadMonitor passes.
 */
package app.monitor2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * Attributes of a load stage: its key, detail, status and flags.
 */
public final class StageDetail {

    private static transient ISurgeon $surgeonFlag;

    public boolean succeeded = false;
    public boolean started = false;
    public String key = "";
    public String detail = "";
    /**
     * Stays "unfinished" unless the two-argument constructor sets it; no code in this class writes
     * it after that, though the field is public.
     */
    public String status = "unfinished";

    public StageDetail(String key, String detail, boolean succeeded, boolean started) {
        this.succeeded = succeeded;
        this.started = started;
        this.key = key;
        this.detail = detail;
    }

    public StageDetail(String key, String status) {
        this.succeeded = true;
        this.started = false;
        this.key = key;
        this.detail = "";
        this.status = status;
    }

    /**
     * Each getter dispatches through the ISurgeon flag when its id is supported and otherwise
     * returns its field.
     */
    public String getStatus() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return status;
    }

    public String getKey() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return key;
    }

    public String getDetail() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return detail;
    }

    public boolean isSucceeded() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return succeeded;
    }

    public boolean isStarted() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return started;
    }
}
