/*
 * Callbacks a worker uses to report per-algorithm results and a failure to initialise the engine.
 */
package com.taobao.taopai.business.comalgo;

public interface CommonAlgorithmListener {
    void onAlgorithmResult(String key, int code, String result);

    void onAlgorithmFail(int code, String reason);
}
