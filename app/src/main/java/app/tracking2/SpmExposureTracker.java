/*
 * Sends an exposure event for a dotted spm string, using the spm's third segment as the page name
 * and passing spm-cnt and a fixed expo_data value to DataTrack.viewExpose.
 */
package app.tracking2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.DataTrack;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

/**
 * 描述：
 * 根据 spm 上报曝光数据
 */
public final class SpmExposureTracker {
    // 热修复插桩入口，存在补丁时转发调用
    private static transient ISurgeon $surgeonFlag;

    public final void trackExposure(@NotNull String spm) {
        ISurgeon surgeon = $surgeonFlag;
        // When the patch supports key 1, it gets the call and the local reporting is skipped.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, spm, null, null});
            return;
        }
        Map<String, String> args = new LinkedHashMap<String, String>();
        // A limit of 0 keeps every segment, so "a.b.c.d" gives the page name "c", while "a.b.c" or
        // "a.b.c.d.e" give an empty page name.
        List<String> spmSplit = StringsKt.split(spm, new String[]{"."}, false, 0);
        String pageName;
        if (spmSplit.size() == 4) {
            pageName = spmSplit.get(2);
        } else {
            pageName = "";
        }
        args.put("spm-cnt", spm);
        args.put("expo_data", "spm_list@");
        DataTrack.getInstance().viewExpose("", pageName, 0L, args);
    }
}
