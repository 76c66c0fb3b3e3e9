/*
 * Process-wide registry of the request codes still outstanding for each Activity, keyed by the
 * Activity's hashCode. Callers add a code, later remove it, and ask hasIds whether any remain;
 * getInstance returns the single static instance. Every method first lets the static $surgeonFlag
 * hook take the call, and a null Activity is ignored or reported as having no codes.
 */
package request;

import android.app.Activity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class RequestCodeRegistry {
    private static transient ISurgeon $surgeonFlag;
    public static final RequestCodeRegistry instance = new RequestCodeRegistry();
    // activity hash code -> set of request codes registered for it
    public final ConcurrentHashMap requestCodes = new ConcurrentHashMap();

    public static RequestCodeRegistry getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (RequestCodeRegistry) iSurgeon.surgeon$dispatch("1", new Object[0]);
        }
        return instance;
    }

    public final boolean hasIds(Activity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("4", new Object[]{this, activity})).booleanValue();
        }
        if (activity == null) {
            return false;
        }
        int hashCode = activity.hashCode();
        ConcurrentHashMap concurrentHashMap = this.requestCodes;
        // True only when a set exists for this hash and holds at least one code. A set emptied by
        // removeRequestCode stays in the map and reads as false here.
        return (concurrentHashMap.get(Integer.valueOf(hashCode)) == null || ((Set) concurrentHashMap.get(Integer.valueOf(hashCode))).size() <= 0) ? false : true;
    }

    public final void removeRequestCode(Activity activity, int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, activity, Integer.valueOf(i)});
        } else {
            if (activity == null) {
                return;
            }
            int hashCode = activity.hashCode();
            ConcurrentHashMap concurrentHashMap = this.requestCodes;
            // An unknown Activity or a code not in its set leaves everything unchanged; the
            // emptied set is never removed from the map.
            if (concurrentHashMap.get(Integer.valueOf(hashCode)) != null) {
                ((Set) concurrentHashMap.get(Integer.valueOf(hashCode))).remove(Integer.valueOf(i));
            }
        }
    }

    public final void addRequestCode(Activity activity, int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, activity, Integer.valueOf(i)});
        } else {
            if (activity == null) {
                return;
            }
            int hashCode = activity.hashCode();
            ConcurrentHashMap concurrentHashMap = this.requestCodes;
            // The first code for an Activity creates its set; later codes join it, and a duplicate
            // is absorbed. For example, adding 7 twice leaves {7}, and one removal of 7 then makes
            // hasIds false.
            if (concurrentHashMap.get(Integer.valueOf(hashCode)) != null) {
                ((Set) concurrentHashMap.get(Integer.valueOf(hashCode))).add(Integer.valueOf(i));
            } else {
                HashSet hashSet = new HashSet();
                hashSet.add(Integer.valueOf(i));
                concurrentHashMap.put(Integer.valueOf(hashCode), hashSet);
            }
        }
    }
}
