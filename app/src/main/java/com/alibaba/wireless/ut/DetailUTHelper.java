/*
 * Sends user-tracking events for clicks, exposures and custom actions to DataTrack. The overloads
 * call each other, filling in a null map and then a null context, until the three-argument click,
 * exposure and custom forms pass their own event code to commitEvent, which picks the DataTrack
 * call. commitExposureOnceEvent keeps the set of keys already exposed for each context hash code,
 * and ActivityDestroy drops that set. Each method first checks InstrumentAPI for a replacement
 * under its own id and forwards its arguments to surgeon$dispatch if one is found.
 */
package com.alibaba.wireless.ut;

import android.content.Context;
import android.taobao.windvane.file.a_2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DetailUTHelper {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Keyed by Context.hashCode(); each value holds the keys already reported by
     * commitExposureOnceEvent for that context, and an entry stays until ActivityDestroy removes
     * it.
     */
    private static final Map<Integer, Set<String>> onceRecordMap = new HashMap();

    public static void ActivityDestroy(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{context});
            return;
        }
        // After removal, the next commitExposureOnceEvent for the same hash code starts with an
        // empty set, so every key is treated as new again.
        onceRecordMap.remove(Integer.valueOf(context.hashCode()));
    }

    public static void commitClickEvent(@NonNull String str) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{str});
            return;
        }
        // Adds a null map, and the two-argument form then adds a null context before reaching the
        // three-argument form.
        commitClickEvent(str, null);
    }

    public static void commitCustomEvent(@NonNull String str) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{str});
            return;
        }
        commitCustomEvent(str, null);
    }

    private static void commitEvent(@Nullable Context context, int i, @NonNull String str, @Nullable Map<String, String> map) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{context, Integer.valueOf(i), str, map});
            return;
        }
        // A null map is replaced so the scrollType entry can always be added; a map passed in by
        // the caller is changed in place and keeps that entry after the call.
        if (map == null) {
            map = new HashMap();
        }
        map.put("scrollType", "UpDown");
        // Code 2101 goes to viewClick and 2201 goes to viewExpose with 0L as its third argument.
        // Any other code, such as 19999, goes to customEvent, and each call gets an empty string
        // as its first argument.
        if (i != 2101) {
            if (i != 2201) {
                DataTrack.getInstance().customEvent("", str, map);
            } else {
                DataTrack.getInstance().viewExpose("", str, 0L, map);
            }
        } else {
            DataTrack.getInstance().viewClick("", str, map);
        }
    }

    public static void commitExposureEvent(@NonNull String str) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{str});
            return;
        }
        commitExposureEvent(str, null);
    }

    public static void commitExposureOnceEvent(@NonNull Context context, String str, String spmCnt, boolean isBack) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{context, str, spmCnt, Boolean.valueOf(isBack)});
            return;
        }
        // Reuses the context's set or creates it on first use, so each key is tracked separately
        // per context.
        int hashCode = context.hashCode();
        Map<Integer, Set<String>> map = onceRecordMap;
        Set<String> set = map.get(Integer.valueOf(hashCode));
        if (set == null) {
            set = new HashSet<>();
            map.put(Integer.valueOf(hashCode), set);
        }
        // On the first exposure of a key, the key is recorded and sent with spm-cnt, plus is_bk
        // "0" when isBack is true. For example, key A sent with isBack false carries only spm-cnt,
        // and later calls for A in the same context send nothing unless isBack is true.
        if (!set.contains(str)) {
            set.add(str);
            HashMap hashMap = new HashMap();
            hashMap.put("spm-cnt", spmCnt);
            if (isBack) {
                hashMap.put("is_bk", "0");
            }
            commitExposureEvent(context, str, hashMap);
        } else if (isBack) {
            commitExposureEvent(context, str, a_2.c("spm-cnt", spmCnt, "is_bk", "1"));
        }
    }

    public static void commitClickEvent(@NonNull String str, @Nullable Map<String, String> map) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{str, map});
            return;
        }
        commitClickEvent((Context) null, str, map);
    }

    public static void commitCustomEvent(@NonNull String str, @Nullable Map<String, String> map) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{str, map});
            return;
        }
        commitCustomEvent((Context) null, str, map);
    }

    public static void commitExposureEvent(@NonNull String str, @Nullable Map<String, String> map) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{str, map});
            return;
        }
        commitExposureEvent((Context) null, str, map);
    }

    public static void commitClickEvent(@Nullable Context context, @NonNull String str) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{context, str});
            return;
        }
        commitClickEvent(context, str, null);
    }

    public static void commitCustomEvent(@Nullable Context context, @NonNull String str) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{context, str});
            return;
        }
        commitCustomEvent(context, str, null);
    }

    public static void commitExposureEvent(@Nullable Context context, @NonNull String str) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{context, str});
            return;
        }
        commitExposureEvent(context, str, null);
    }

    public static void commitClickEvent(String str, @NonNull String spmCnt, Context context) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{str, spmCnt, context});
            return;
        }
        // Wraps spmCnt in a new map under spm-cnt. This overload takes context as its last
        // argument, unlike the other overloads.
        HashMap hashMap = new HashMap();
        hashMap.put("spm-cnt", spmCnt);
        commitClickEvent(context, str, hashMap);
    }

    /**
     * Custom events use code 19999, so they are sent through customEvent.
     */
    public static void commitCustomEvent(@Nullable Context context, @NonNull String str, @Nullable Map<String, String> map) {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{context, str, map});
            return;
        }
        commitEvent(context, 19999, str, map);
    }

    public static void commitExposureEvent(@Nullable Context context, @NonNull String str, @Nullable Map<String, String> map) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{context, str, map});
            return;
        }
        // Code 2201 makes commitEvent call viewExpose.
        commitEvent(context, 2201, str, map);
    }

    public static void commitClickEvent(@Nullable Context context, @NonNull String str, @Nullable Map<String, String> map) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{context, str, map});
            return;
        }
        // Code 2101 makes commitEvent call viewClick.
        commitEvent(context, 2101, str, map);
    }
}
