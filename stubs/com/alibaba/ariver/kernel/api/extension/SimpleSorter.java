// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.kernel.api.extension.SimpleSorter: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.api.extension;

public interface SimpleSorter {
}
