/*
 * Routes a process name, reported from one of four sources, to a replaceable Reporter held in a
 * static field. Each static from* method first checks the class's ISurgeon flag for its own id;
 * when InstrumentAPI reports that id as supported, the name is dispatched there and the method
 * returns. Otherwise the name goes to the matching callback of the current reporter, if any.
 * setProcessReportImp swaps that reporter and uses the same check with id "1".
 */
package com.alibaba.wireless.cigsaw.core.common;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ProcessReport {
    /**
     * Class-level flag read at the start of every static method; the ids it is checked against
     * here are separate from those of the anonymous default reporter, which has its own flag.
     */
    private static transient ISurgeon $surgeonFlag;
    private final static String TAG = "ProcessReport";

    /**
     * One callback per source of the process name, each matched to one static from* method.
     */
    public interface Reporter{
        void onProcessNameFromActivityManager(String str);
        void onProcessNameFromApplication(String str);
        void onProcessNameSecure(String str);
        void onProcessNameFromActivityThread(String str);
    }

    /**
     * Fallback reporter: each callback checks only its own flag for ids "1" to "4" and, when
     * supported, dispatches itself and the name there; otherwise it does nothing.
     */
    private static Reporter sDefaultReporter = new Reporter() {
         private static transient ISurgeon $surgeonFlag;

    public void onProcessNameFromActivityManager(String processName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, processName});
        }
    }

            public void onProcessNameFromApplication(String processName) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, processName});
                }
            }

            public void onProcessNameSecure(String processName) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this, processName});
                }
            }

            public void onProcessNameFromActivityThread(String processName) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "4")) {
                    surgeon.surgeon$dispatch("4", new Object[]{this, processName});
                }
            }
    };

    /**
     * Starts as the default and is replaced only by setProcessReportImp; it may become null, so
     * every from* method checks it before calling.
     */
    private static Reporter sReporterImp = sDefaultReporter;

    public static void fromActivityManager(String processName) {
        ISurgeon surgeon = $surgeonFlag;

        if(InstrumentAPI.support(surgeon,"2")){
            surgeon.surgeon$dispatch("2",new Object[]{ processName });
            return;
        }

        if (sReporterImp != null) {
            sReporterImp.onProcessNameFromActivityManager(processName);
        }
    }

    public static void fromActivityThread(String processName) {
        ISurgeon surgeon = $surgeonFlag;

        if(InstrumentAPI.support(surgeon,"5")){
            surgeon.surgeon$dispatch("5",new Object[]{ processName });
            return;
        }

        if (sReporterImp != null) {
            sReporterImp.onProcessNameFromActivityThread(processName);
        }
    }

    public static void fromApplication(String processName) {
        ISurgeon surgeon = $surgeonFlag;

        if(InstrumentAPI.support(surgeon,"3")){
            surgeon.surgeon$dispatch("3",new Object[]{ processName });
            return;
        }

        if (sReporterImp != null) {
            sReporterImp.onProcessNameFromApplication(processName);
        }
    }

    public static void fromSecure(String processName) {
        ISurgeon surgeon = $surgeonFlag;

        if(InstrumentAPI.support(surgeon,"4")){
            surgeon.surgeon$dispatch("4",new Object[]{ processName });
            return;
        }

        if (sReporterImp != null) {
            sReporterImp.onProcessNameSecure(processName);
        }
    }

    /**
     * Accepts null, which turns all four from* methods into no-ops until another reporter is set;
     * the default is not restored automatically.
     */
    public static void setProcessReportImp(Reporter reporter) {
        ISurgeon surgeon = $surgeonFlag;

        if(InstrumentAPI.support(surgeon,"1")){
            surgeon.surgeon$dispatch("1",new Object[]{ reporter });
            return;
        }

        sReporterImp = reporter;
    }
}
