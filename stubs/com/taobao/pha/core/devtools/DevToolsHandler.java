// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.devtools.DevToolsHandler. The engine itself is not here.
package com.taobao.pha.core.devtools;

public class DevToolsHandler {
    /** The script that joins a page to a devtools session; no devtools session is open here, so there is none to inject. */
    public String getBackEndJs() { return ""; }
}
