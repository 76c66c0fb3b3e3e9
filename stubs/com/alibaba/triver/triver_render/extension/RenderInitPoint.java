// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.triver_render.extension.RenderInitPoint: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.triver_render.extension;

public class RenderInitPoint {
    public void onRenderInit(com.alibaba.ariver.app.api.App p0) {}
}
