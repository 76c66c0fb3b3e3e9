// Stand-in for the mini-app container SDK (ariver/triver) enum com.alibaba.ariver.resource.api.models.AppInfoScene: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.models;

public enum AppInfoScene {
    DEBUG, ONLINE, TRIAL;
    public static com.alibaba.ariver.resource.api.models.AppInfoScene extractScene(android.os.Bundle p0) { return null; }
}
