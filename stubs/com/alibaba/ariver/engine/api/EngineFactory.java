// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.engine.api.EngineFactory: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.engine.api;

public interface EngineFactory {
    default Object createEngine(String p0, com.alibaba.ariver.kernel.api.node.Node p1, String p2) { return null; }
    default Object getEngineType(String p0) { return null; }
}
