// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.triver_worker.v8worker.TriverV8ImportScriptErrorPoint: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.triver_worker.v8worker;

public class TriverV8ImportScriptErrorPoint {
}
