// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.engine.api.extensions.ResourceResponsePoint: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.engine.api.extensions;

public interface ResourceResponsePoint extends com.alibaba.ariver.kernel.api.extension.Extension {
    default void onResourceResponse(ResourceResponseInfo responseInfo) {}
}
