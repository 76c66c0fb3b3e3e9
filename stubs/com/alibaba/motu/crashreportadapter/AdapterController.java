// Stand-in for the crash-report SDK interface com.alibaba.motu.crashreportadapter.AdapterController: the source of the upload
// sampling config that AdapterConfig.setConfigListener takes; controllerConfig() answers the config text, or null for none.
package com.alibaba.motu.crashreportadapter;

public interface AdapterController {
    String controllerConfig();
}
