// Stand-in for the APM SDK class ProcedureGlobal: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor;

import java.util.HashMap;
import java.util.Map;

public class ProcedureGlobal {
    public static final Object PROCEDURE_MANAGER = null;
    private static final ProcedureGlobal INSTANCE = new ProcedureGlobal();

    public static ProcedureGlobal instance() {
        return INSTANCE;
    }

    private final Map<String, Object> values = new HashMap<>();

    public void setAbTestTraceIds(String value) {
        values.put("abTestTraceIds", value);
    }
}
