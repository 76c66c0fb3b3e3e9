/*
 * Declares a fetch step and a getter for a String-keyed map of OutFlowModel entries.
 */
package com.alibaba.wireless.valrilor.outflow;

import java.util.HashMap;

public interface IOutFlowConfigFetcher {

    void fetchData();

    HashMap<String, OutFlowModel> getOutFlowConfig();
}
