/*
 * Holds one flow at a time in shared state (the step list, the done flag, the finish code and the
 * Application). start() stores the Application, clears the state and adds a "start" step. step()
 * appends steps until finish() adds a final step and fixes the code. publish() then sends the flow
 * as an analytics event and clears it. snapshot() instead saves the flow through SnapshotStore,
 * and a later pushSnapshot() reads it back, reports it and deletes it. Every method first checks
 * its own instrumentation hook id and, if the hook takes it, skips its body.
 */
package selnetor;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.valrilor.selnetor.ISelneTor;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;
import com.taobao.tao.log.TLog;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import store.SnapshotStore;

/**
 * Records a flow as an ordered list of named steps that ends with a finish code, then reports it
 * or saves a snapshot to report later.
 */
public final class SelneTor implements ISelneTor {
    /**
     * A method whose id InstrumentAPI.support accepts for this hook hands its arguments to
     * surgeon$dispatch and returns its result instead of running its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Set only by start(); snapshot() and pushSnapshot() do nothing while it is null.
     */
    public Application app;
    /**
     * Once done is set, further steps and finishes are ignored until clear() runs.
     */
    public boolean done = false;
    /**
     * Stays 0 until finish() runs. It is reported as a string, so finish(3, "x") gives "3".
     */
    public int finishCode = 0;
    /**
     * Raw list whose elements are FlowStep objects in call order; describeSteps casts each element
     * back to FlowStep.
     */
    public final ArrayList steps = new ArrayList();

    /**
     * Immutable name/value pair for one recorded step.
     */
    public static final class FlowStep {
        private static transient ISurgeon $surgeonFlag;
        public final String name;
        public final String value;

        public FlowStep(String key, String v) {
            this.name = key;
            this.value = v;
        }

        /**
         * For example, a step made by of("start", "-") prints as "{start : -}".
         */
        @Override
        @NonNull
        public final String toString() {
            ISurgeon iSurgeon = $surgeonFlag;
            String str = "{%s : %s}";
            if (InstrumentAPI.support(iSurgeon, "1")) {
                return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return String.format(str, new Object[]{this.name, this.value});
        }

        /**
         * A null value is stored as "", so finish(1, null) records "{finish : }".
         */
        public static FlowStep of(String key, String v) {
            ISurgeon iSurgeon = $surgeonFlag;
            String str = "";
            if (InstrumentAPI.support(iSurgeon, "2")) {
                return (FlowStep) iSurgeon.surgeon$dispatch("2", new Object[]{key, v});
            } else if (v == null) {
                return new FlowStep(key, str);
            } else {
                return new FlowStep(key, v);
            }
        }
    }

    public static final SelneTor instance = new SelneTor();

    /**
     * Returns the eagerly created shared instance unless hook "1" supplies another.
     */
    public static SelneTor getInstance() {
        SelneTor selneTor;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (SelneTor) iSurgeon.surgeon$dispatch("1", new Object[0]);
        }
        selneTor = instance;
        return selneTor;
    }

    /**
     * Synchronized on the instance, like step, finish and describeSteps, so a reset cannot
     * interleave with them.
     */
    private synchronized void clear() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        this.steps.clear();
        this.done = false;
        this.finishCode = 0;
    }

    /**
     * Produces, for example, "->{start : -}->{finish : ok}".
     */
    public final synchronized String describeSteps() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            return (String) iSurgeon.surgeon$dispatch("11", new Object[]{this});
        }
        // With steps start, step("load") and finish(2, "err"), this gives "->{start : -}->{load :
        // }->{finish : err}". An empty list gives "".
        StringBuilder sb = new StringBuilder();
        Iterator it = this.steps.iterator();
        while (it.hasNext()) {
            sb.append("->" + ((FlowStep) it.next()));
        }
        return sb.toString();
    }

    /**
     * Only the first finish after start counts. finish(1, "a") followed by finish(2, "b") leaves
     * finishCode at 1 and adds a single finish step.
     */
    @Override
    public final synchronized void finish(int errorCode, String explain) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(errorCode), explain});
        } else if (!this.done) {
            this.steps.add(FlowStep.of("finish", explain));
            this.done = true;
            this.finishCode = errorCode;
        }
    }

    /**
     * Not synchronized; it reads the done flag directly.
     */
    @Override
    public final boolean finished() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue();
        }
        return this.done;
    }

    @Override
    public final void publish() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        // These two keys are the same ones snapshot() writes, so both report paths send a map of
        // the same shape.
        HashMap hashMap = new HashMap();
        hashMap.put("KEY_FINISH_CODE", String.valueOf(this.finishCode));
        hashMap.put("_info_", describeSteps());
        // When analytics is not initialized, the event is dropped and the steps are kept rather
        // than cleared.
        if (UTAnalytics.getInstance().isInit()) {
            // The finish code is passed both as the event argument and inside the map.
            DataTrack.getInstance().customEvent("", "_flow_dog", String.valueOf(this.finishCode), null, hashMap);
            TLog.loge("a", String.format("publish: finishCode = %s, _flow_dog = %s", new Object[]{Integer.valueOf(this.finishCode), describeSteps()}));
            // This formatted string is discarded.
            String.format("publish: finishCode = %s, _flow_dog = %s", new Object[]{Integer.valueOf(this.finishCode), describeSteps()});
            // Clearing after sending means the next flow starts from an empty list, code 0 and
            // done false.
            clear();
        }
    }

    @Override
    public final void pushSnapshot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this});
        } else if (this.app != null) {
            // The read and report run later in a Runnable posted to the handler from
            // Handler_.obtain(false), not in the caller.
            Handler_.obtain(false).post(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "1")) {
                        iSurgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    HashMap hashMap = new HashMap();
                    Application application = SelneTor.this.app;
                    String str2 = "KEY_FINISH_CODE";
                    String storedCode = SnapshotStore.read(application, str2);
                    // Reports only when a stored code exists, then removes both keys so the same
                    // snapshot is never sent twice.
                    if (!TextUtils.isEmpty(storedCode)) {
                        // If analytics is not ready yet, the stored snapshot is left in place for
                        // a later pushSnapshot() call.
                        if (UTAnalytics.getInstance().isInit()) {
                            Application application2 = SelneTor.this.app;
                            String str3 = "_info_";
                            String storedInfo = SnapshotStore.read(application2, str3);
                            hashMap.put(str2, storedCode);
                            hashMap.put(str3, storedInfo);
                            // The event code is the stored one, like the snapshot data in the map.
                            DataTrack.getInstance().customEvent("", "_flow_dog", storedCode, null, hashMap);
                            SelneTor selneTor = SelneTor.instance;
                            String.format("pushSnapshot: finishCode = %s, _flow_dog = %s", new Object[]{storedCode, storedInfo});
                            TLog.loge("a", String.format("publish: finishCode = %s, _flow_dog = %s", new Object[]{storedCode, storedInfo}));
                            // Both keys are removed only after the event has been sent.
                            SnapshotStore.remove(SelneTor.this.app, str2);
                            SnapshotStore.remove(SelneTor.this.app, str3);
                        }
                    }
                }
            });
        }
    }

    @Override
    public final void snapshot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this});
        } else if (this.app != null) {
            // The values are read when the Runnable runs, not when snapshot() is called, so steps
            // added in between are saved too.
            Handler_.obtain(false).post(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "1")) {
                        iSurgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    // Saves the code and the step list so pushSnapshot can report them later, then
                    // resets the current flow.
                    SnapshotStore.write(SelneTor.this.app, "KEY_FINISH_CODE", String.valueOf(SelneTor.this.finishCode));
                    SnapshotStore.write(SelneTor.this.app, "_info_", SelneTor.this.describeSteps());
                    TLog.loge("a", String.format("snapshot: finishCode = %s, _flow_dog = %s", new Object[]{Integer.valueOf(SelneTor.this.finishCode), SelneTor.this.describeSteps()}));
                    String.format("snapshot: finishCode = %s, _flow_dog = %s", new Object[]{Integer.valueOf(SelneTor.this.finishCode), SelneTor.this.describeSteps()});
                    // After this reset, describeSteps returns "" and finishCode is 0 until start()
                    // or step() adds new steps.
                    resetFlow(SelneTor.this);
                }
            });
        }
    }

    /**
     * Returns this, so calls can be chained after starting, for example start(app).step("x").
     */
    @Override
    public final ISelneTor start(Application application) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (ISelneTor) iSurgeon.surgeon$dispatch("2", new Object[]{this, application});
        }
        // Restarting discards any earlier steps and finish state.
        this.app = application;
        clear();
        // The "-" value marks the opening step. Every flow begun here therefore starts with
        // "{start : -}".
        this.steps.add(FlowStep.of("start", "-"));
        return this;
    }

    /**
     * Ignored once done is set; a null explanation is stored as "".
     */
    @Override
    public final synchronized void step(String name, String explain) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, name, explain});
        } else if (!this.done) {
            this.steps.add(FlowStep.of(name, explain));
        }
    }

    /**
     * Hook id "5" is checked here first, then the two-argument step checks its own hook "4".
     */
    @Override
    public final void step(String name) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, name});
            return;
        }
        // Records the step with an empty explanation.
        step(name, "");
    }

    /**
     * Static entry point to clear() for a given instance; the snapshot task calls it after saving.
     */
    public static void resetFlow(SelneTor instance2) {
        instance2.clear();
    }
}
