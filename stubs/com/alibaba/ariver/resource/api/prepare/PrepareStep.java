// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.api.prepare.PrepareStep: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.prepare;

public class PrepareStep {
    /** The step this is; none when no preparation runs. */
    public StepType getType() { return null; }
}
