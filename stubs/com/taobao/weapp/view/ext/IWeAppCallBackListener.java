// Stand-in for the WeApp SDK interface com.taobao.weapp.view.ext.IWeAppCallBackListener. The engine itself is not here.
package com.taobao.weapp.view.ext;

public interface IWeAppCallBackListener {
    void callback(Object p0);
}
