// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.triver.kit.api.render.ITRRender: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.render;

public interface ITRRender {
}
