// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.engine.api.bridge.model.CreateParams: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.engine.api.bridge.model;

public class CreateParams {
    public int containerHeight;
    public int containerWidth;
    public android.os.Bundle startParams;
    public Object useForEmbed;
}
