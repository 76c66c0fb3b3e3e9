// Stand-in for the DinamicX template-rendering SDK interface OnPermissionResult: only what the app calls.
package com.taobao.android.dinamicx.devtools.floatview.interfaces;

public interface OnPermissionResult {
    void permissionResult(boolean permission);
}
