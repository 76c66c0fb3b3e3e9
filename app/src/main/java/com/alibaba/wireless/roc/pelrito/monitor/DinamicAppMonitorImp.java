/*
 * Adapts the DinamicAppMonitor interface to AppMonitor across nine methods: two counter commits,
 * four alarm commits and the three Stat calls. Each method reads the static hook once, asks
 * InstrumentAPI whether it supports that method's own key (1 to 9, all distinct), and then either
 * dispatches or calls AppMonitor directly. No other state is kept. Nothing here checks call order,
 * such as stat_begin coming before stat_end.
 */
package com.alibaba.wireless.roc.pelrito.monitor;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.dinamic.dinamic.DinamicAppMonitor;

/**
 * Forwards each PelriTo monitoring call to the matching AppMonitor Counter, Alarm or Stat method
 * with the arguments unchanged. Every method first checks the surgeon hook under its own key and,
 * when that key is supported, dispatches there instead, so AppMonitor is not called.
 */
public class DinamicAppMonitorImp implements DinamicAppMonitor {
    /**
     * Static, so one hook serves every instance. Nothing in this class assigns it. Each method
     * copies it into a local so that the support check and the dispatch use the same reference.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override // com.taobao.android.dinamic.dinamic.DinamicAppMonitor
    public void counter_commit(String str, String str2, double d) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // Dispatch takes an Object array, so the double is boxed with Double.valueOf. Index 0
            // is the receiver and the arguments follow in declaration order, the same layout used
            // by every method here.
            surgeon.surgeon$dispatch("1", new Object[]{this, str, str2, Double.valueOf(d)});
        } else {
            AppMonitor.Counter.commit(str, str2, d);
        }
    }

    @Override // com.taobao.android.dinamic.dinamic.DinamicAppMonitor
    public void alarm_commitSuccess(String str, String str2, String str3) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, str, str2, str3});
        } else {
            AppMonitor.Alarm.commitSuccess(str, str2, str3);
        }
    }

    @Override // com.taobao.android.dinamic.dinamic.DinamicAppMonitor
    public void alarm_commitFail(String str, String str2, String str3, String str4) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            // The four-string alarm_commitFail uses key 5, while the five-string overload below
            // uses key 6, so a hook can replace one overload and leave the other on AppMonitor.
            surgeon.surgeon$dispatch("5", new Object[]{this, str, str2, str3, str4});
        } else {
            AppMonitor.Alarm.commitFail(str, str2, str3, str4);
        }
    }

    @Override // com.taobao.android.dinamic.dinamic.DinamicAppMonitor
    public void stat_begin(String str, String str2, String str3) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, str, str2, str3});
        } else {
            AppMonitor.Stat.begin(str, str2, str3);
        }
    }

    @Override // com.taobao.android.dinamic.dinamic.DinamicAppMonitor
    public void stat_commit(String str, String str2, double d) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, str, str2, Double.valueOf(d)});
        } else {
            AppMonitor.Stat.commit(str, str2, d);
        }
    }

    @Override // com.taobao.android.dinamic.dinamic.DinamicAppMonitor
    public void stat_end(String str, String str2, String str3) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, str, str2, str3});
        } else {
            AppMonitor.Stat.end(str, str2, str3);
        }
    }

    @Override // com.taobao.android.dinamic.dinamic.DinamicAppMonitor
    public void alarm_commitFail(String str, String str2, String str3, String str4, String str5) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            // The fifth string is forwarded to the five-argument AppMonitor.Alarm.commitFail
            // unchanged.
            surgeon.surgeon$dispatch("6", new Object[]{this, str, str2, str3, str4, str5});
        } else {
            AppMonitor.Alarm.commitFail(str, str2, str3, str4, str5);
        }
    }

    @Override // com.taobao.android.dinamic.dinamic.DinamicAppMonitor
    public void counter_commit(String str, String str2, String str3, double d) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // This overload takes an extra string before the value and uses key 2, distinct from
            // the three-argument counter_commit at key 1.
            surgeon.surgeon$dispatch("2", new Object[]{this, str, str2, str3, Double.valueOf(d)});
        } else {
            AppMonitor.Counter.commit(str, str2, str3, d);
        }
    }

    @Override // com.taobao.android.dinamic.dinamic.DinamicAppMonitor
    public void alarm_commitSuccess(String str, String str2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            // The two-string alarm_commitSuccess uses key 3, separate from the three-string form
            // at key 4.
            surgeon.surgeon$dispatch("3", new Object[]{this, str, str2});
        } else {
            AppMonitor.Alarm.commitSuccess(str, str2);
        }
    }
}
