// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.alibaba.api.ErrorPageBridgeExtension: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.alibaba.api;

public class ErrorPageBridgeExtension {
}
