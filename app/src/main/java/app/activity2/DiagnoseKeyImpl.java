/*
 * Implements DiagnoseKey and adds nothing locally; its constructor only forwards to the surgeon
 * dispatch when key 2 is supported.
 */
package app.activity2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;

import java.util.HashMap;

public final class DiagnoseKeyImpl implements DiagnoseKey {
    private static transient ISurgeon $surgeonFlag;

    static {
        new HashMap<>();
    }

    public DiagnoseKeyImpl() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
    }
}
