// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.api.models.AppInfoScene: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.models;

public class AppInfoScene {
    public static final String DEBUG = "DEBUG";
    public static final String ONLINE = "ONLINE";
    public static final boolean TRIAL = false;
    public String name() { return null; }
    public static com.alibaba.ariver.resource.api.models.AppInfoScene extractScene(android.os.Bundle p0) { return null; }
    public Object ordinal() { return null; }
}
