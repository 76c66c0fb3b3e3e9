// Stand-in for the PopLayer (pop-up layer) SDK interface IABTestAdapter: the app's hook that rewrites a pop-layer
// config for its A/B test.
package com.alibaba.poplayer.norm;

public interface IABTestAdapter {
    /** The experiment's id and the config rewritten for it, or null to keep the config as it is. */
    android.util.Pair<String, com.alibaba.fastjson.JSONObject> reWriteConfigForABTest(String content);
}
