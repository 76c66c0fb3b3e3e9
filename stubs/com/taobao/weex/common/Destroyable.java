// Stand-in for the Weex SDK interface com.taobao.weex.common.Destroyable. The engine itself is not here.
package com.taobao.weex.common;

public interface Destroyable {
}
