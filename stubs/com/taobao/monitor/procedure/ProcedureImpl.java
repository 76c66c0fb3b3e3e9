// Stand-in for the APM SDK class ProcedureImpl: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.procedure;

import java.util.HashMap;
import java.util.Map;

public class ProcedureImpl {
    private final Map<String, Object> values = new HashMap<>();

    public ProcedureImpl(String value, IProcedure iProcedure, boolean flag, boolean flag2) {
        values.put("value", value);
        values.put("iProcedure", iProcedure);
        values.put("flag", flag);
        values.put("flag2", flag2);
    }

    public Object value() {
        return null;
    }
}
