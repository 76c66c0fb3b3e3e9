// Stand-in for the Weex SDK interface com.taobao.weex.bridge.SimpleJSCallback. The engine itself is not here.
package com.taobao.weex.bridge;

public interface SimpleJSCallback {
}
