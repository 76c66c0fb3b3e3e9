/*
 * Handles the "requestPermission" ability call. It asks for the requested permissions and reports
 * a "result" object through the callback that maps each name to "authorized", "denied" or
 * "unsupport". execute takes one of two paths. A single permission found in manualPermissionMap
 * goes to showPermissionAlert, which asks needShowPermissionDialog whether a dialog is needed; the
 * dialog's primary button opens the intent from getTargetIntent. Every other request is prefixed
 * with PRE_PERMISSION and given to PermissionUtil. Both paths answer later through the callback,
 * so execute returns ExecutingResult unless it rejects the parameters up front.
 */
package com.taobao.android.tbabilitykit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.nfc.NfcManager
import android.provider.Settings
import com.alibaba.ability.IAbility
import com.alibaba.ability.MegaUtils
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.ExecutingResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.taobao.android.abilitykit.ability.view.AlertDialog
import com.taobao.android.abilitykit.ability.view.IAlertResultListener
import com.taobao.android.abilitykit.utils.MiuiUtils
import com.taobao.android.abilitykit.utils.NfcUtils
import com.taobao.runtimepermission.PermissionUtil
import com.taobao.runtimepermission.listener.IPermissionResultListener

open class PermissionAbility : IAbility {
    override fun execute(
        api: String,
        context: IAbilityContext,
        params: Map<String, Any?>,
        callback: AbilityCallback,
    ): ExecuteResult {
        // Any api name other than API_REQUEST is rejected at once with error "501".
        if (api != API_REQUEST) {
            return ErrorResult("501")
        }
        val permissions = MegaUtils.getListValue(params, "permissions")
        val rational = MegaUtils.getStringValue(params, "message", null)
        val bizName = MegaUtils.getStringValue(params, "bizName", null)
        // Both bizName and the permissions list are required. The message is optional and may stay
        // null.
        if (bizName == null || permissions == null) {
            return ErrorResult("400")
        }
        // Only a list with exactly one String element can take the manual path. For example,
        // ["NFC"] gives "NFC". But ["NFC","CAMERA"] gives "", so both go through the standard path
        // as "android.permission.NFC" and "android.permission.CAMERA".
        val permission = if (permissions.size == 1 && permissions[0] is String) permissions[0] as String else ""
        if (manualPermissionMap.containsKey(permission)) {
            //需手动开启的权限（如NFC）的实现
            val activity = context.abilityEnv.context as? Activity ?: return ErrorResult("400")
            showPermissionAlert(rational, permission, activity, callback)
        } else {
            //标准安卓的实现
            val permissionList = Array(permissions.size) { "" }
            for (index in permissions.indices) {
                // Callers pass short names, so "CAMERA" becomes "android.permission.CAMERA". Each
                // element goes through string concatenation, so a non-String element turns into
                // its string form.
                permissionList[index] = PRE_PERMISSION + permissions[index]
            }

            val ctx = context.abilityEnv.context ?: return ErrorResult("400", "no context")
            // Anything thrown while building or running the task is reported through errorCallback
            // as error "1" with the exception text. execute still returns ExecutingResult
            // afterwards.
            try {
                PermissionUtil.buildPermissionTask(ctx, permissionList)
                    .setShowRational(true)
                    .setBizName(bizName)
                    .setRationalStr(rational)
                    .setPermissionResultListener(object : IPermissionResultListener {
                        override fun onRequestPermissionResult(
                            permissionList: Array<out String>,
                            permissionStatus: IntArray,
                        ) {
                            val listResult = JSONObject()

                            for (index in permissionList.indices) {
                                // Strips the prefix again so result keys match what the caller
                                // sent. For example, status 0 for "android.permission.CAMERA"
                                // gives {"result":{"CAMERA":"authorized"}}. Statuses are read by
                                // the same index as permissionList.
                                val permissionResult = permissionList[index].replace(PRE_PERMISSION, "")
                                // -1：拒绝，0：已授权，其他：不支持
                                when (permissionStatus[index]) {
                                    -1 -> listResult[permissionResult] = "denied"
                                    0 -> listResult[permissionResult] = "authorized"
                                    else -> listResult[permissionResult] = "unsupport"
                                }
                            }
                            val resultData = JSONObject().apply {
                                this["result"] = listResult
                            }
                            callback.finishCallback(FinishResult(resultData, "success"))
                        }
                    }).execute()
            } catch (e: Throwable) {
                callback.errorCallback(ErrorResult("1", "$e"))
            }
        }
        // The outcome arrives through the callback, so this return only signals that work is in
        // progress.
        return ExecutingResult()
    }

    /**
     * 需手动打开的权限（如NFC）
     */
    private fun showPermissionAlert(
        message: String?,
        permission: String,
        activity: Activity,
        callback: AbilityCallback,
    ) {
        val intentAction = manualPermissionMap[permission]
        // A manual permission with no settings action answers "unsupport" right away and shows no
        // dialog.
        if (intentAction.isNullOrEmpty()) {
            val listResult = JSONObject().apply {
                this[permission] = "unsupport"
            }

            val resultData = JSONObject().apply {
                this["result"] = listResult
            }
            callback.finishCallback(FinishResult(resultData))
            return
        }
        //判断当前权限授权状态，是否需要手动打开权限，如果不需要则返回已授权。
        if (!needShowPermissionDialog(permission, activity)) {
            val listResult = JSONObject().apply {
                this[permission] = "authorized"
            }
            val resultData = JSONObject().apply {
                this["result"] = listResult
            }
            callback.finishCallback(FinishResult(resultData))
            return
        }
        //权限没开启且需要手动开启，则显示dialog
        val msgStr = message ?: manualPermissionReasonMap[permission]
        val dialog = AlertDialog(activity, object : IAlertResultListener {
            override fun onResult(isPrimaryBtn: Boolean) {
                val listResult = JSONObject()
                // The primary button opens a settings page and reports "authorized" right away,
                // without checking the state again; the other button reports "denied". The four
                // trailing arguments are the dialog's title, message and two button labels.
                val resultString = if (isPrimaryBtn) {
                    //跳转到系统设置页
                    val intent = getTargetIntent(permission, intentAction, activity)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    IntentPackageAdapter.startActivity(activity, intent)
                    "authorized"
                } else {
                    "denied"
                }
                listResult[permission] = resultString
                val resultData = JSONObject().apply {
                    this["result"] = listResult
                }
                callback.finishCallback(FinishResult(resultData))
            }
        }, "提示", msgStr, "知道了", "去设置")
        dialog.show()
    }

    private fun getTargetIntent(permission: String, intentAction: String, activity: Activity): Intent {
        return when (permission) {
            "NFC" -> {
                // On MIUI with NFC already on, the MIUI permission page is used; otherwise a plain
                // intent with the mapped settings action is built. The `and` operator evaluates
                // both calls.
                val intent = if (MiuiUtils.isMIUI() and NfcUtils.nfcIsOpen(activity)) {
                    MiuiUtils.getMIUIPermissionIntent(activity)
                } else {
                    Intent(intentAction)
                }
                // If the MIUI helper returns null, this falls back to the app's details page.
                intent ?: getDefaultIntent(activity, intentAction)
            }
            else -> getDefaultIntent(activity, intentAction)
        }
    }

    /**
     * Returns true only for "NFC" when access is off and the device supports NFC. Any other
     * permission name gives false.
     */
    private fun needShowPermissionDialog(permission: String, activity: Activity): Boolean {
        var result = false
        when (permission) {
            "NFC" -> {
                // On MIUI the answer depends on the MIUI NFC permission. Elsewhere the dialog is
                // needed when the default adapter is missing or disabled. A missing NfcManager
                // means no dialog.
                result = if (MiuiUtils.isMIUI()) {
                    !MiuiUtils.hasMIUINfcPermission(activity)
                } else {
                    val nfcManager = activity.getSystemService(Context.NFC_SERVICE) as? NfcManager
                    if (nfcManager != null) {
                        val adapter = nfcManager.defaultAdapter
                        val isSystemNfcOpen = adapter != null && adapter.isEnabled
                        !isSystemNfcOpen
                    } else {
                        false
                    }
                }
                // Devices without NFC support never get the dialog.
                result = result and NfcUtils.isSupportNfc(activity)
            }

        }
        return result
    }

    private fun getDefaultIntent(context: Activity, intentAction: String): Intent {
        // Builds the system app-details screen for this package, using a URI of the form
        // "package:" plus the package name.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", context.packageName, null)
        intent.data = uri
        return intent
    }

    /**
     * Keys are the short permission names that take the manual path. Values are the settings
     * actions used to build the intent.
     */
    private val manualPermissionMap = mutableMapOf(
        "NFC" to Settings.ACTION_NFC_SETTINGS
    )

    private val manualPermissionReasonMap = mutableMapOf(
        "NFC" to "淘宝想访问您的NFC 功能，为您提供商品溯源能力。"
    )

    companion object {
        const val API_REQUEST = "requestPermission"
        const val PRE_PERMISSION = "android.permission."
    }
}
