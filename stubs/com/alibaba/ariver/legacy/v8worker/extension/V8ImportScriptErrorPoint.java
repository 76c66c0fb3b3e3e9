// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.legacy.v8worker.extension.V8ImportScriptErrorPoint: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.legacy.v8worker.extension;

public class V8ImportScriptErrorPoint {
}
