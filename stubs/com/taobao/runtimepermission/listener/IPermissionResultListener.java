// Stand-in for the outside interface IPermissionResultListener (com.taobao.runtimepermission.listener, not served): the members that the app calls, with plain default answers.
package com.taobao.runtimepermission.listener;

public interface IPermissionResultListener {

}
