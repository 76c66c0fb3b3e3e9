// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.resource.api.extension.ResourcePerceptionRequestPoint: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.extension;

public interface ResourcePerceptionRequestPoint extends com.alibaba.ariver.kernel.api.extension.Extension {
    default void onResourceRequest(String url, String resourceType, java.util.Map<String, String> headers, long startTime) {}
}
