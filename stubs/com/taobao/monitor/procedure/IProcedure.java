// Stand-in for the APM SDK interface IProcedure: one measured procedure (a page load, a launch)
// with its stages, properties and sub-tasks.
package com.taobao.monitor.procedure;

import java.util.Map;

public interface IProcedure {
    // The procedure that stands for "none": it keeps nothing.
    IProcedure DEFAULT = new ProcedureImpl("default", null, false, false);

    String topic();

    IProcedure begin();

    IProcedure end(boolean mandatory);

    IProcedure stage(String stage, long timestamp);

    IProcedure addProperty(String key, Object value);

    IProcedure onSubTaskBegin(String name, long timestamp);

    IProcedure onSubTaskSuccess(String name, long timestamp, Map<String, Object> properties);

    boolean isAlive();
}
