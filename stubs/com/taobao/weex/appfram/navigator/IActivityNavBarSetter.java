// Stand-in for the Weex SDK interface com.taobao.weex.appfram.navigator.IActivityNavBarSetter. The engine itself is not here.
package com.taobao.weex.appfram.navigator;

public interface IActivityNavBarSetter {
}
