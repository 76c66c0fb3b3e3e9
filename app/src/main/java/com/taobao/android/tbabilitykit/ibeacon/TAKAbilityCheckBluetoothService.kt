/*
 * Reports how ready the device is for Bluetooth LE as one integer code. onExecuteWithData gets the
 * code from isSupportBLE and returns it under "status", both to the callback with "success" and as
 * the returned finished result.
 */
package com.taobao.android.tbabilitykit.ibeacon

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilitykit.AKAbilityExecuteResult
import com.taobao.android.abilitykit.AKAbilityFinishedResult
import com.taobao.android.abilitykit.AKBaseAbility
import com.taobao.android.abilitykit.AKBaseAbilityData
import com.taobao.android.abilitykit.AKIAbilityCallback
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext

class TAKAbilityCheckBluetoothService :
    AKBaseAbility<AKUIAbilityRuntimeContext>() {

    override fun onExecuteWithData(
        abilityData: AKBaseAbilityData?,
        abilityRuntimeContext: AKUIAbilityRuntimeContext,
        callback: AKIAbilityCallback
    ): AKAbilityExecuteResult<*> {
        val res = JSONObject()
        val status = isSupportBLE(abilityRuntimeContext.context)
        res.put("status", status)
        return AKAbilityFinishedResult<JSONObject>(res).apply {
            callback.callback("success", this)
        }
    }

    // 2: no BLE feature, 3: no permission, 4: disabled, 5: enabled, 0: no adapter
    private fun isSupportBLE(context: Context): Int {
        // The checks run in a fixed order and the first one that fails decides the code, so a
        // device lacking both the LE feature and the permissions reports 2, not 3.
        if (!context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return 2
        }

        // -1 is PackageManager.PERMISSION_DENIED, and missing either of the two permissions yields
        // 3.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_ADMIN) == -1 ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH) == -1
        ) {
            return 3
        }

        val bluetoothManager =
            context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        // A null adapter skips the let block and falls through to 0.
        bluetoothManager.adapter?.let {
            return if (it.isEnabled) {
                5
            } else {
                4
            }
        }
        return 0
    }

    companion object {

        const val CHECKBLUETOOTHSERVICE = "8309474823798390938"
    }

}
