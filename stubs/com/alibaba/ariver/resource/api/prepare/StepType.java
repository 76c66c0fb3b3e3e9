// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.api.prepare.StepType: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.prepare;

/** The steps a mini-app's launch preparation passes through. */
public enum StepType {
    OFFLINE,
    SETUP,
    START,
    UPDATE
}
