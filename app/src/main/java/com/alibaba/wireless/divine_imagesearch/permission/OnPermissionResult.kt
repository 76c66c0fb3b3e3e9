package com.alibaba.wireless.divine_imagesearch.permission

/**
 * Receives the outcome of a screen-capture permission request.
 */
interface OnPermissionResult {
    /**
     * 权限请求结果回调
     *
     * @param permissionResult 权限是否开启
     */
    fun permissionResult(permissionResult: Boolean)
}
