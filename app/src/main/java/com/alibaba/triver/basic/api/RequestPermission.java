/*
 * Constant strings naming a permission-result broadcast action, a camera filter action, and the
 * keys for request code, permissions, grant results and result code.
 */
package com.alibaba.triver.basic.api;

public interface RequestPermission {

    /**
     * 权限申请回调 广播标识
     */
    String ACTION_REQUEST_PERMISSIONS_RESULT = "actionRequestPermissionsResult";
    String REQUEST_CODE = "requestCode";
    String PERMISSIONS = "permissions";
    String GRANT_RESULTS = "grantResults";
    String ACTION_WV_CAMERA_FILTER = "WVCameraFilter";
    String RESULT_CODE = "resultCode";
}
