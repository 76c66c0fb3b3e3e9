// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.appinfo;

public class UpdateAppCallback {
    public void onSuccess(java.util.List<com.alibaba.ariver.resource.api.models.AppModel> p0) {}
    public void onError(com.alibaba.ariver.resource.api.appinfo.UpdateAppException p0) {}
}
