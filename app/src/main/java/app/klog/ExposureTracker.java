/*
 * Sends a view-exposure event through DataTrack.viewExpose with an empty string and 0L beside the
 * name, converting the argument map to strings and adding spm under spm-cnt when spm is non-blank.
 */
package app.klog;

import com.alibaba.wireless.ut.DataTrack;

import app.json.convert.MapConverter;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ExposureTracker {
    public static void trackExposure(@NotNull String exposeName, @Nullable String spm, @Nullable Map map) {
        Map args;
        if (spm == null || StringsKt.isBlank(spm)) {
            DataTrack.getInstance().viewExpose("", exposeName, 0L, MapConverter.toStringMap(map));
        } else {
            // The converted map is copied to a mutable map, or an empty one if conversion gives
            // null, before spm-cnt is put, replacing any existing entry.
            LinkedHashMap stringMap = MapConverter.toStringMap(map);
            if (stringMap != null) {
                args = MapsKt.toMutableMap(stringMap);
            } else {
                args = new LinkedHashMap();
            }
            args.put("spm-cnt", spm);
            DataTrack.getInstance().viewExpose("", exposeName, 0L, args);
        }

    }
}
