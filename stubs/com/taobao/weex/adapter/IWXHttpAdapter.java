// Stand-in for the Weex SDK interface com.taobao.weex.adapter.IWXHttpAdapter. The engine itself is not here.
package com.taobao.weex.adapter;

public interface IWXHttpAdapter {
}
