// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.triver_worker.v8worker.V8Worker: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.triver_worker.v8worker;

public class V8Worker {
}
