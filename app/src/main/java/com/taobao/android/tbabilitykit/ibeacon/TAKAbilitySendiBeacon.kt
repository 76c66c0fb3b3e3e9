/*
 * Broadcasts a Bluetooth LE beacon advertisement for a caller-given number of seconds.
 * onExecuteWithData checks the parameters and calls startAdvertise, which builds settings from
 * makeAdvertiseSetting and a payload from createIBeaconAdvertiseData. It then starts advertising
 * and posts a main-thread task that stops it after countDown seconds. The manager, the single
 * AdvertiseCallback and the handler are instance fields kept between calls, and the callback must
 * stay the same object because stopping is matched on it.
 */
package com.taobao.android.tbabilitykit.ibeacon

import android.bluetooth.BluetoothManager
import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilitykit.AKAbilityExecuteResult
import com.taobao.android.abilitykit.AKAbilityFinishedResult
import com.taobao.android.abilitykit.AKBaseAbility
import com.taobao.android.abilitykit.AKBaseAbilityData
import com.taobao.android.abilitykit.AKIAbilityCallback
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext
import com.taobao.android.abilitykit.utils.JsonUtil
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

class TAKAbilitySendiBeacon :
    AKBaseAbility<AKUIAbilityRuntimeContext>() {
    private var bm: BluetoothManager? = null

    private var callback: AdvertiseCallback? = null

    companion object {

        const val SENDIBEACON = "-3962292106007261114"
        const val DEFAULT_BLE_POWER = -50 //default
    }

    override fun onExecuteWithData(
        abilityData: AKBaseAbilityData,
        abilityRuntimeContext: AKUIAbilityRuntimeContext,
        callback: AKIAbilityCallback
    ): AKAbilityExecuteResult<*> {
        // Any exception is caught here, including UUID.fromString rejecting a malformed uuid.
        // The caller then gets errorInfo.
        try {
            val uuid = abilityData.getString("uuid")
            val major = abilityData.getInt("major")
            val minor = abilityData.getInt("minor")
            val countDown = abilityData.getInt("countDown")
            // Zero or negative durations return errorInfo at once, before any Bluetooth call.
            if (0 >= countDown) {
                return AKAbilityFinishedResult<JSONObject>(JSONObject().apply {
                    put(
                        "errorInfo",
                        " count <= 0"
                    )
                })
            }
            // The power comes from the raw params and falls back to -50 when it is absent.
            val ble_power = JsonUtil.getInt(
                abilityData.getParams(),
                "power",
                DEFAULT_BLE_POWER
            )
            startAdvertise(abilityRuntimeContext.context, uuid, major, minor, ble_power, countDown)

        } catch (t: Throwable) {
            return AKAbilityFinishedResult<JSONObject>(JSONObject().apply {
                put("errorInfo", t.message ?: t.toString())
            })
        }
        return AKAbilityFinishedResult<JSONObject>()
    }

    private var mHandler: Handler? = Handler(Looper.getMainLooper())

    private fun startAdvertise(
        context: Context,
        uuid: String,
        major: Int,
        minor: Int,
        power: Int,
        countDown: Int
    ) {
        if (bm == null) {
            bm = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        }

        // Created once and reused, since stopAdvertising must receive the same instance that was
        // passed to startAdvertising.
        if (callback == null) {
            callback = object : AdvertiseCallback() {
                override fun onStartSuccess(settingsInEffect: AdvertiseSettings) {
                    super.onStartSuccess(settingsInEffect)
                }
            }
        }

        bm?.let {
            it.adapter?.let { adapter ->
                adapter.bluetoothLeAdvertiser?.let {
                    val advertiseSetting = makeAdvertiseSetting()
                    val proximityUuid: UUID = UUID.fromString(uuid)
                    // power.toByte() keeps the low 8 bits, so -50 stays -50 while 200 becomes -56.
                    val advertiseData = createIBeaconAdvertiseData(
                        proximityUuid,
                        major,
                        minor,
                        power.toByte()
                    )
                    it.startAdvertising(advertiseSetting, advertiseData, callback)
                }
                // The stop is scheduled even when no advertiser is available, and a handler nulled
                // by an earlier run is rebuilt first.
                if (mHandler == null) mHandler = Handler(Looper.getMainLooper())
                mHandler?.postDelayed({
                    adapter.bluetoothLeAdvertiser?.stopAdvertising(callback)
                    mHandler = null
                }, ((countDown) * 1000).toLong())
            }
        }
    }


    private fun createIBeaconAdvertiseData(
        proximityUuid: UUID,
        major: Int,
        minor: Int,
        txPower: Byte
    ): AdvertiseData {
        // The 23 bytes are 2 header bytes, 16 UUID bytes, 2 for major, 2 for minor and 1 for tx
        // power, written big-endian in that order.
        val manufacturerData = ByteArray(23)
        val manData: ByteBuffer = ByteBuffer.wrap(manufacturerData)
        manData.order(ByteOrder.BIG_ENDIAN)
        manData.put(0x02.toByte()) // 数据类型，0x02代表iBeacon
        manData.put(0x15.toByte()) // 数据长度
        manData.putLong(proximityUuid.mostSignificantBits)
        manData.putLong(proximityUuid.leastSignificantBits)
        // toShort keeps the low 16 bits, so 70000 is sent as 4464.
        manData.putShort(major.toShort()) //Major
        manData.putShort(minor.toShort()) //Minor
        manData.put(txPower)
        val dataBuilder = AdvertiseData.Builder()
        // After the 0x004C manufacturer id, this layout matches the offsets that parseScanData
        // reads in the receiver: the 0x02 0x15 prefix, then UUID, major, minor and power.
        dataBuilder.addManufacturerData(0x004C, manufacturerData)
        return dataBuilder.build()
    }

    private fun makeAdvertiseSetting(): AdvertiseSettings {
        val settingBuilder = AdvertiseSettings.Builder()
        settingBuilder.setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
        settingBuilder.setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
        settingBuilder.setConnectable(true)
        // Timeout 0 means the platform never stops advertising on its own, so the delayed task in
        // startAdvertise is what ends it here.
        settingBuilder.setTimeout(0)
        return settingBuilder.build()
    }
}
