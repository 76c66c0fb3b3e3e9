// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.api.prepare.StepType: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.prepare;

public class StepType {
    public static final String OFFLINE = "OFFLINE";
    public static final String SETUP = "SETUP";
    public static final String START = "START";
    public static final String UPDATE = "UPDATE";
}
