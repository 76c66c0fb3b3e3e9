// Stand-in for the telescope performance SDK class ITelescopeContext: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ali.telescope.base.plugin;

import com.ali.telescope.base.report.IBeanReport;
import java.util.HashMap;
import java.util.Map;

public class ITelescopeContext {
    private final Map<String, Object> values = new HashMap<>();

    public IBeanReport getBeanReport() {
        Object v = values.get("beanReport");
        return v instanceof IBeanReport ? (IBeanReport) v : null;
    }
}
