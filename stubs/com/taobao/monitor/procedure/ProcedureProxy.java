// Stand-in for the APM SDK class ProcedureProxy: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.procedure;

import java.util.HashMap;
import java.util.Map;

public class ProcedureProxy {
    private final Map<String, Object> values = new HashMap<>();

    public ProcedureProxy(ProcedureImpl procedureImpl) {
        values.put("procedureImpl", procedureImpl);
    }

    public Object base() {
        return null;
    }
}
