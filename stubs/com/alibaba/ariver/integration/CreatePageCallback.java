// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.integration.CreatePageCallback: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.integration;

public class CreatePageCallback {
    public void onPageCreate(com.alibaba.ariver.app.api.Page p0) {}
}
