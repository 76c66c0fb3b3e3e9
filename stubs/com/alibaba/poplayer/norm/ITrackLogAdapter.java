// Stand-in for the PopLayer (pop-up layer) SDK interface ITrackLogAdapter: only what the app calls.
package com.alibaba.poplayer.norm;

public interface ITrackLogAdapter {
    void Loge(boolean enable, String traceId, String functionName, String detailFormat, String detail);
    void Loge(String message);
    void Logi(boolean enable, String traceId, String functionName, String detailFormat, String detail, Object[] params);
    void Logi(String format, Object[] obj);
}
