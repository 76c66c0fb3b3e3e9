// Stand-in for the mini-app container SDK (ariver/triver) enum com.alibaba.triver.preload.annotation.PreloadExecutorType: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.preload.annotation;

public enum PreloadExecutorType {
    DEFAULT, UI;
}
