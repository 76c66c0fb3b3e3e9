// Stand-in for the outside interface IPermissionResultListener (com.taobao.runtimepermission.listener, not served): told of the outcome of a runtime permission request.
package com.taobao.runtimepermission.listener;

public interface IPermissionResultListener {
    void onRequestPermissionResult(String[] permissions, int[] grantResults);
}
