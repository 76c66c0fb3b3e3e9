// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.engine.api.extensions.ResourceResponseInfo: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.engine.api.extensions;

public class ResourceResponseInfo {
    public boolean mIsMainDoc;
    public Object mMimeType;
    public Object mStatusCode;
    public String mUrl;
}
