// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.basic.keyboard.KeyboardBridgeExtension: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.basic.keyboard;

public class KeyboardBridgeExtension {
}
