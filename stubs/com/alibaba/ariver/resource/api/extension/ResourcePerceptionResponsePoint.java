// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.resource.api.extension.ResourcePerceptionResponsePoint: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.extension;

public interface ResourcePerceptionResponsePoint extends com.alibaba.ariver.kernel.api.extension.Extension {
    default void onResourceResponse(String url, int statusCode, String date, java.util.Map<String, String> headers, long endDate, long contentLength) {}
}
