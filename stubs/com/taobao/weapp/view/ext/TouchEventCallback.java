// Stand-in for the WeApp SDK interface com.taobao.weapp.view.ext.TouchEventCallback. The engine itself is not here.
package com.taobao.weapp.view.ext;

public interface TouchEventCallback {
}
