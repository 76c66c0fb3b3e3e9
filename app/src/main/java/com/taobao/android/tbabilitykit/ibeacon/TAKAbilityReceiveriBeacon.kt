/*
 * Scans for Bluetooth LE beacon advertisements for a caller-given number of seconds and reports
 * them sorted by signal strength. onExecuteWithData returns an empty result at once, and
 * collectBLE starts the scan. The scan callback runs each record through parseScanData and stores
 * hits in collectedBeaconMap. A main-thread handler later delivers the list through the ability
 * callback and calls stopBeaconScan, which clears or nulls the shared map, handler, adapter and
 * scan callback.
 */
package com.taobao.android.tbabilitykit.ibeacon

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilitykit.AKAbilityExecuteResult
import com.taobao.android.abilitykit.AKAbilityFinishedResult
import com.taobao.android.abilitykit.AKBaseAbility
import com.taobao.android.abilitykit.AKBaseAbilityData
import com.taobao.android.abilitykit.AKIAbilityCallback
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext
import java.util.Collections
import java.util.Locale

class TAKAbilityReceiveriBeacon : AKBaseAbility<AKUIAbilityRuntimeContext>() {

    private var bm: BluetoothManager? = null

    private val jsonArray = JSONArray()

    private var mBleAdapter: BluetoothAdapter? = null

    /**
     * Keyed by uuid-major-minor, so a beacon seen many times keeps one entry holding its latest
     * reading: hits at -70 and then -60 leave only the -60 one.
     */
    private val collectedBeaconMap: MutableMap<String, Beacon> = HashMap()
    private var leScanCallback: BluetoothAdapter.LeScanCallback? =
        object : BluetoothAdapter.LeScanCallback {
            override fun onLeScan(device: BluetoothDevice?, rssi: Int, scanRecord: ByteArray) {
                val beacon =
                    parseScanData(scanRecord, rssi)
                if (beacon != null) {
                    val key: String = String.format(
                        Locale.CHINA, "%s-%d-%d", beacon.uuid,
                        beacon.major, beacon.minor
                    )
                    collectedBeaconMap[key] = beacon
                }
            }
        }

    override fun onExecuteWithData(
        abilityData: AKBaseAbilityData,
        abilityRuntimeContext: AKUIAbilityRuntimeContext,
        callback: AKIAbilityCallback
    ): AKAbilityExecuteResult<*> {

        jsonArray.clear()
        abilityData.getString("uuid")
        val countDown = abilityData.getInt("countDown")
        collectBLE(abilityRuntimeContext.context, countDown, callback)
        // The real outcome arrives later through callback, so this result carries no data.
        return AKAbilityFinishedResult<JSONObject>()
    }

    private val hex = "0123456789ABCDEF".toByteArray()

    private fun BytesToHexString(b: ByteArray): String {

        val bytes = ByteArray(2 * b.size)
        for (i in b.indices) {
            // Bytes are signed, so masking with 0x0f after the shift keeps the index in 0..15. For
            // example, 0xA5 is -91, shr 4 gives -6, and masking gives 10, which picks 'A'; the low
            // nibble gives 5.
            bytes[i * 2] = hex[b[i].toInt() shr 4 and 0x0f]
            bytes[i * 2 + 1] = hex[b[i].toInt() and 0x0f]
        }
        return String(bytes)
    }

    // Big-endian unsigned 16-bit value from two bytes
    private fun buildUint16(hi: Byte, lo: Byte): Int {
        // Infix and binds looser than +, so the mask applies to the sum. Hi 0x80 (-128) gives
        // -32768, plus lo 0x00, masked to 32768; hi 0x12 with lo 0xAB gives 4779.
        return (hi.toInt() shl 8) + (lo.toInt() and 0xff) and 0xffff
    }

    fun parseScanData(scanData: ByteArray, scanRssi: Int): Beacon? {
        // Records too short for the offsets up to 29 throw index errors, which the catch turns
        // into null, so the scan callback ignores them.
        return try {
            //苹果的固定标志：
            if (scanData[5].toInt() == 0x4c && scanData[6].toInt() == 0x00 && scanData[7].toInt() == 0x02 && scanData[8].toInt() == 0x15) {
                val proximityUUID = ByteArray(16)
                System.arraycopy(scanData, 9, proximityUUID, 0, 16)
                var proximityUuidStr = BytesToHexString(proximityUUID)
                // Splits the 32 hex characters into 8-4-4-4-12 groups, giving the usual dashed
                // UUID text.
                proximityUuidStr =
                    (proximityUuidStr.substring(0, 8) + "-" + proximityUuidStr.substring(
                        8,
                        12
                    ) + "-" + proximityUuidStr.substring(
                        12,
                        16
                    ) + "-" + proximityUuidStr.substring(
                        16,
                        20
                    ) + "-" + proximityUuidStr.substring(20, 32))
                val major = buildUint16(scanData[25], scanData[26])
                val minor = buildUint16(scanData[27], scanData[28])

                //解析发射功率
                val power: Byte = scanData[29]
                // 接收到的广播强度
                Beacon(proximityUuidStr, major, minor, power.toInt(), scanRssi)
            } else {
                null
            }
        } catch (t: Throwable) {
            null
        }
    }

    private fun collectBLE(
        context: Context,
        countDown: Int,
        callback: AKIAbilityCallback
    ) {
        if (bm == null) {
            bm = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        }
        if (mBleAdapter == null) {
            mBleAdapter = bm?.adapter
        }
        mBleAdapter?.startLeScan(leScanCallback)

        if ((countDown) > 0) {
            // Fires on the main looper after countDown seconds, so 5 gives 5000 ms. The beacons
            // are copied into a list before stopBeaconScan clears the map.
            mHandler?.postDelayed({
                val beaconList: MutableList<Beacon> =
                    ArrayList(collectedBeaconMap.values)
                if (!beaconList.isEmpty()) {
                    // Sorts by rssi in descending order, so -40 comes before -70.
                    Collections.sort(beaconList) { o1: Beacon, o2: Beacon -> o2.rssi - o1.rssi }
                }
                callback.callback<Any?>(
                    "success", AKAbilityFinishedResult<JSONObject>(
                        JSONObject().apply {
                            put("content", beaconList)
                        }
                    )
                )
                stopBeaconScan()
            }, ((countDown) * 1000).toLong())
        } else {
            callback.callback(
                "failure", AKAbilityFinishedResult<JSONObject>(
                    JSONObject().apply {
                        put("errorInfo", "countDown <=0  ")
                    }
                )
            )
        }
    }

    private var mHandler: Handler? = Handler(Looper.getMainLooper())

    /**
     * Runs after delivery. It clears the collected results, drops the handler, stops the scan with
     * the same callback instance that started it, then forgets the adapter and the callback.
     */
    fun stopBeaconScan() {
        collectedBeaconMap.clear()
        if (mHandler != null) {
            mHandler = null
        }

        if (null != leScanCallback) {
            mBleAdapter?.stopLeScan(leScanCallback)
            mBleAdapter = null
            leScanCallback = null
        }
    }

    companion object {

        const val RECEIVERIBEACON = "-7403735168927518475"
    }

}
