// Stand-in for the Weex SDK interface com.taobao.weex.IWXActivityStateListener. The engine itself is not here.
package com.taobao.weex;

public interface IWXActivityStateListener {
}
