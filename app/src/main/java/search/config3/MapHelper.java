/*
 * Returns the given map itself, unchanged, unless the surgeon flag supports id "1", in which case
 * the dispatched map is returned.
 */
package search.config3;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;

public final class MapHelper {
    private static transient ISurgeon $surgeonFlag;

    public static HashMap wrapMap(@NonNull HashMap hashMap) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (HashMap) iSurgeon.surgeon$dispatch("1", new Object[]{hashMap, null});
        }
        return hashMap;
    }
}
