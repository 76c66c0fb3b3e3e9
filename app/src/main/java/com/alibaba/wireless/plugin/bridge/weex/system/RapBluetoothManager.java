/*
 * Exposes Bluetooth LE central operations to script-side bridge calls. These cover opening and
 * closing an adapter session, LE scanning, connecting to a scanned device by address, listing
 * services and characteristics, and reading, writing or toggling notification on a characteristic.
 * One shared instance holds the adapter, a map of scanned devices keyed by address, a single GATT
 * client and one pending callback slot per asynchronous operation. A bridge method starts an
 * operation and parks its callback. GATT and scan callbacks then hop to the main looper and go
 * through resolveBLEAction, which answers the parked callback and clears the slot. State changes
 * leave as in-process local broadcasts, either global or scoped to a plugin id, and scan and
 * connect calls fail until open has set the adapter.
 */
package com.alibaba.wireless.plugin.bridge.weex.system;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.plugin.bridge.BridgeResult;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.bridge.RapPluginAnno;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class RapBluetoothManager {

    private static final String TAG = "QAPBluetoothManager";
    /**
     * Values written by setErrorCode on each BridgeResult. Success paths use the first and most
     * failure paths use the second. The code is set independently of whether success() or fail()
     * is called on the callback.
     */
    public static final String QAP_SUCCESS = "RAP_SUCCESS";
    public static final String QAP_FAILED = "RAP_FAILURE";

    public static final String OPEN_BLUETOOTH = "openBluetooth";
    /**
     * Keys that pick a branch in the two resolveBLEAction overloads. They are only compared with
     * equals and are never sent as Intent actions. The first three go to the status-string
     * overload and the last three to the characteristic overload.
     */
    public static final String ACTION_GATT_CONNECTED = "com.rap.bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.rap.bluetooth.le" +
            ".ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.rap.bluetooth.le" +
            ".ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_GATT_CHARACTERISTICS_CHANGED = "com.rap.bluetooth.le" +
            ".ACTION_GATT_CHARACTERISTICS_CHANGED";
    public static final String ACTION_DATA_AVAILABLE = "com.rap.bluetooth.le.ACTION_DATA_AVAILABLE";
    public static final String ACTION_DATA_WRITE_SUCCESS = "com.rap.bluetooth.le" +
            ".ACTION_DATA_WRITE_SUCCESS";

    public static final String EXTRA_DATA = "com.rap.bluetooth.le.EXTRA_DATA";

    /**
     * Set by open and nulled by releaseResource. close, getState, startDiscovery, stopDiscovery,
     * getDevices and connect all branch on whether it is null.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Devices seen in the current scan, keyed by MAC address. The scan callback fills it on the
     * main looper, startDiscovery and releaseResource clear it, and connect and getDevices search
     * it. Being a HashMap, it yields devices in no fixed order.
     */
    private HashMap<String, RSSIBluetoothDevice> mScannedDeviceList = new HashMap<>();

    /**
     * Non-null exactly while the state receiver is registered. Both register and unregister decide
     * what to do from this field alone.
     */
    private BluetoothStateChangedReceiver mBluetoothStateChangedReceiver;
    /**
     * Pending answer for a connect request, together with its retry count. It is cleared when the
     * link comes up, when the connect finally fails, or when doConnect cannot start an attempt.
     */
    private BLECallbackContextWrapper mConnectCallbackContext;
    /**
     * One slot per asynchronous operation. The bridge method that starts the operation sets its
     * slot, and the matching GATT callback answers it and sets it back to null. A later result for
     * the same operation then finds nothing to answer and is only logged or dropped.
     */
    private CallbackContext mDisConnectCallbackContext;
    private CallbackContext mGetServiceCallbackContext;
    private CallbackContext mWriteCharacteristicCallback;
    private CallbackContext mReadCharacteristicCallback;

    /**
     * The only GATT client. doConnect opens it. A disconnect event, releaseResource, or the start
     * of a new doConnect closes it and sets it to null. Every service and characteristic method
     * requires it to be non-null.
     */
    private BluetoothGatt mBluetoothGatt;
    /**
     * Every GATT and scan callback is posted here, so the pending callback fields are read and
     * written on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Scan flag kept by this class. It is true after a successful startLeScan and false after
     * stopDiscovery or releaseResource.
     */
    private boolean isDiscovering = false;

    /**
     * Held as Object and cast to LeScanCallback wherever it is handed to the adapter. The instance
     * passed to startLeScan must also be the one passed to stopLeScan.
     */
    private Object mBLEScanCallback;
    /**
     * The device of the current or pending connection. connect sets it. The connection events,
     * disconnect, close and the delayed retry read it.
     */
    private RSSIBluetoothDevice mConnectBluetoothDevice;

    /**
     * Built once by doConnect and reused by every later connect until releaseResource sets it to
     * null.
     */
    private BluetoothGattCallback bluetoothGattCallback;

    /**
     * Plugin that owns the current session. open and onDestroy compare their argument with it.
     */
    private String currentPluginId;

    /**
     * Private, so the instance field below is the only object of this class.
     */
    private RapBluetoothManager() {
    }

    /**
     * Eager singleton. All bridge calls share one adapter, one GATT connection and one set of
     * pending callbacks.
     */
    private static final RapBluetoothManager instance = new RapBluetoothManager();

    public static RapBluetoothManager getInstance() {
        return instance;
    }

    /**
     * Starts a session for pluginId, or continues it if the same plugin calls again. It answers
     * success on every path except when the device has no Bluetooth adapter at all. It does not
     * check whether Bluetooth is switched on.
     */
    public void open(String pluginId, Context mContext, String params, CallbackContext
            callbackContext) {
        // All state lives in a process-wide singleton. A call from a different pluginId first
        // tears down the previous owner's scan, GATT connection and receiver, so one plugin never
        // inherits another's session.
        if (!TextUtils.equals(currentPluginId, pluginId)) {
            releaseResource(mContext);
            currentPluginId = pluginId;
        }
        // The adapter is looked up and the receiver registered only on the first open of a
        // session. Later opens from the same plugin just answer success.
        if (mBluetoothAdapter == null) {
            // getDefaultAdapter returns null on hardware without Bluetooth. The field then stays
            // null, so the next open looks the adapter up again.
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null) {
                adapterNotAvailableCallback(callbackContext);
                return;
            }
            // Registration is guarded by the null check inside, so repeated calls add one receiver
            // at most.
            registerBluetoothStateChangedReceiver(mContext);

            // The event reports available as true without asking isEnabled. getState is the call
            // that reports the adapter's real enabled state.
            JSONObject temp = new JSONObject();
            temp.put("available", true);
            temp.put("discovering", false);
            temp.put("eventName", "BluetoothStateChange");
            sendGlobalEventBroadcast(mContext, "BluetoothStateChange", temp);
        }
        BridgeResult bridgeResult = new BridgeResult();
        bridgeResult.setData("");
        bridgeResult.setErrorMsg("");
        bridgeResult.setErrorCode(QAP_SUCCESS);
        callbackContext.success(bridgeResult);
    }

    /**
     * Ends the session. It answers success in both branches, and when already closed only the
     * message differs, the code is still RAP_SUCCESS. A null callbackContext is accepted here and
     * simply skipped.
     */
    @RapPluginAnno
    public void close(Context mContext, String params, CallbackContext callbackContext) {

        if (mBluetoothAdapter != null) {
            // Resources are released before the callback and events fire, so a caller reacting to
            // them already sees the closed state.
            releaseResource(mContext);
            if (callbackContext != null) {
                BridgeResult bridgeResult = new BridgeResult();
                bridgeResult.setData("");
                bridgeResult.setErrorCode(QAP_SUCCESS);
                callbackContext.success(bridgeResult);
            }

            // available is false here because the session's adapter reference is gone, not because
            // the radio was switched off.
            JSONObject temp = new JSONObject();
            temp.put("available", false);
            temp.put("discovering", false);
            temp.put("eventName", "BluetoothStateChange");
            sendGlobalEventBroadcast(mContext, "BluetoothStateChange", temp);
            // The disconnect event reuses the state payload with a "device" entry added. Its
            // eventName stays "BluetoothStateChange".
            if (mConnectBluetoothDevice != null) {
                JSONObject device = new JSONObject();
                device.put("uuid", mConnectBluetoothDevice.bluetoothDevice.getAddress());
                device.put("name", mConnectBluetoothDevice.bluetoothDevice.getName());
                device.put("type", "peripheral");
                device.put("rssi", mConnectBluetoothDevice.rssi);
                temp.put("device", device);

                sendGlobalEventBroadcast(mContext, "BluetoothConnectionChange", temp);
                // Cleared here because the GATT client was already closed in releaseResource, so
                // no later event will clear it. A following disconnect call then answers "already
                // disconnect or not connected".
                mConnectBluetoothDevice = null;
            }
        } else {
            if (callbackContext != null) {

                BridgeResult bridgeResult = new BridgeResult();
                bridgeResult.setData("");
                bridgeResult.setErrorMsg("bluetooth already closed");
                bridgeResult.setErrorCode(QAP_SUCCESS);
                callbackContext.success(bridgeResult);
            }
        }
    }

    /**
     * Tears down the session in a fixed order: stop the scan, drop the adapter, clear the device
     * map, disconnect and close GATT, drop both callbacks, then unregister the receiver. open
     * calls it when the plugin changes, and close and onDestroy call it too. The pending callback
     * slots and currentPluginId are left as they are.
     */
    private void releaseResource(Context mContext) {
        if (mBluetoothAdapter != null) {
            // The local flag is ORed in because isDiscovering() on the adapter may not reflect an
            // LE scan started with startLeScan.
            boolean discovering = mBluetoothAdapter.isDiscovering() || isDiscovering;
            if (discovering) {
                // Below API 18, startDiscovery returns before starting any scan, so only the LE
                // scan path needs a stop call.
                if (Build.VERSION.SDK_INT >= 18) {
                    // The same callback instance passed to startLeScan must be passed here, or the
                    // scan is not stopped. mBLEScanCallback is therefore nulled only afterwards.
                    mBluetoothAdapter.stopLeScan((BluetoothAdapter.LeScanCallback) mBLEScanCallback);
                }
            }
        }
        // The adapter is nulled after scanning stops, because stopLeScan needs the adapter. A null
        // adapter is what marks the manager as closed for every other call.
        mBluetoothAdapter = null;
        isDiscovering = false;
        // Emptied so that connect cannot pick a device from the ended session.
        mScannedDeviceList.clear();
        if (mBluetoothGatt != null) {
            // disconnect() is called before close(). After close() the GATT callback no longer
            // receives the disconnect event.
            if (Build.VERSION.SDK_INT >= 18) {
                mBluetoothGatt.disconnect();
                mBluetoothGatt.close();
            }
            mBluetoothGatt = null;
        }
        // The next startDiscovery builds a fresh scan callback bound to its own caller's context
        // and pluginId.
        if (mBLEScanCallback != null) {
            mBLEScanCallback = null;
        }
        // Dropping the GATT callback makes the next doConnect build one that carries the new
        // caller's pluginId.
        if (bluetoothGattCallback != null) {
            bluetoothGattCallback = null;
        }
        // The state receiver is removed last. It reads mBluetoothAdapter, which is already null at
        // this point, so a late state broadcast reports discovering as false.
        unregisterBluetoothStateChangedReceiver(mContext);
    }

    /**
     * The field is nulled whether the unregister succeeds or throws. A receiver that this context
     * never registered therefore cannot block a later registration. The exception is logged, not
     * rethrown.
     */
    private void unregisterBluetoothStateChangedReceiver(Context mContext) {
        if (mBluetoothStateChangedReceiver != null) {
            try {
                mContext.unregisterReceiver(mBluetoothStateChangedReceiver);
                mBluetoothStateChangedReceiver = null;
            } catch (Exception e) {
                Log.e(TAG, "unregisterBluetoothStateChangedReceiver: ", e);
                mBluetoothStateChangedReceiver = null;
            }
        }
    }

    /**
     * Answers synchronously and never fails. With no session both flags are false. Unlike open's
     * event, "available" here is the adapter's isEnabled.
     */
    public void getState(String params, CallbackContext callbackContext) {
        if (mBluetoothAdapter != null) {
            JSONObject state = new JSONObject();
            state.put("available", mBluetoothAdapter.isEnabled());
            // The same "discovering" rule as releaseResource: an adapter discovery or our own LE
            // scan.
            boolean discovering = mBluetoothAdapter.isDiscovering() || isDiscovering;
            state.put("discovering", discovering);
            BridgeResult bridgeResult = new BridgeResult();
            bridgeResult.setErrorCode(QAP_SUCCESS);
            bridgeResult.setData(state);
            bridgeResult.setErrorMsg("");
            callbackContext.success(bridgeResult);
        } else {
            JSONObject state = new JSONObject();
            state.put("available", false);
            state.put("discovering", false);
            BridgeResult bridgeResult = new BridgeResult();
            bridgeResult.setErrorCode(QAP_SUCCESS);
            bridgeResult.setData(state);
            bridgeResult.setErrorMsg("");
            callbackContext.success(bridgeResult);
        }
    }

    /**
     * Starts an LE scan through the adapter's startLeScan, optionally filtered to advertised
     * service UUIDs. Results do not come back in this callback. Each newly seen address arrives
     * later as its own BluetoothDevicesFound event to the plugin bound into the scan callback.
     */
    @RapPluginAnno
    public void startDiscovery(Context mContext, String params, CallbackContext callbackContext, String pluginId) {

        if (mBluetoothAdapter == null || Build.VERSION.SDK_INT < 18) {
            adapterNotAvailableCallback(callbackContext);
            return;
        }
        // The scan cache is cleared on every start, so getDevices and connect only see devices
        // found in the current scan.
        mScannedDeviceList.clear();

        // Parsing fails if params is not JSON; there is no catch here. A missing or empty
        // "services" array means an unfiltered scan.
        JSONArray serviceArray = JSONObject.parseObject(params).getJSONArray("services");
        // The scan callback is created once and kept with its first context and pluginId.
        // Found-device events keep going to that plugin until releaseResource clears it.
        if (mBLEScanCallback == null) {
            mBLEScanCallback = new BLEScanCallback(mContext, pluginId);
        }
        boolean scanFlag;
        if (serviceArray != null && serviceArray.size() > 0) {
            UUID[] UUIDs = new UUID[serviceArray.size()];
            for (int i = 0; i < serviceArray.size(); i++) {
                // Each entry must be a full UUID string. A short 16-bit form makes UUID.fromString
                // throw.
                UUIDs[i] = UUID.fromString(serviceArray.getString(i));
            }
            scanFlag = mBluetoothAdapter.startLeScan
                    (UUIDs, (BluetoothAdapter.LeScanCallback) mBLEScanCallback);
        } else {
            scanFlag = mBluetoothAdapter.startLeScan((BluetoothAdapter.LeScanCallback)
                    mBLEScanCallback);
        }
        // scanFlag is the return of startLeScan. On false, isDiscovering keeps its previous value
        // and the device map, already cleared above, stays empty.
        if (scanFlag) {
            isDiscovering = true;

            BridgeResult bridgeResult = new BridgeResult();
            bridgeResult.setErrorCode(QAP_SUCCESS);
            bridgeResult.setErrorMsg("");
            bridgeResult.setData("");
            callbackContext.success(bridgeResult);

            // The event follows the success callback, the same order used by stopDiscovery.
            JSONObject temp = new JSONObject();
            temp.put("available", true);
            temp.put("discovering", true);
            temp.put("eventName", "BluetoothStateChange");
            sendGlobalEventBroadcast(mContext, "BluetoothStateChange", temp);

        } else {
            BridgeResult bridgeResult = new BridgeResult();
            bridgeResult.setErrorCode(QAP_FAILED);
            bridgeResult.setErrorMsg("start discovery failed");
            bridgeResult.setData("");
            callbackContext.fail(bridgeResult);
        }

    }

    /**
     * Stops the LE scan and, on success, sends a BluetoothStateChange event with discovering
     * false. It leaves mScannedDeviceList intact, so getDevices and connect still see the devices
     * found before the stop.
     */
    public void stopDiscovery(Context mContext, String params, CallbackContext callbackContext) {
        // A missing scan callback is reported first, because after close() both the adapter and
        // the callback are null.
        if (mBluetoothAdapter == null || mBLEScanCallback == null) {
            if (mBLEScanCallback == null) {
                BridgeResult bridgeResult = new BridgeResult();
                bridgeResult.setErrorCode(QAP_FAILED);
                bridgeResult.setErrorMsg("call startDiscovery() first");
                bridgeResult.setData("");
                callbackContext.fail(bridgeResult);
            } else {
                adapterNotAvailableCallback(callbackContext);
            }

        } else {
            if (Build.VERSION.SDK_INT >= 18) {
                mBluetoothAdapter.stopLeScan((BluetoothAdapter.LeScanCallback) mBLEScanCallback);
            }

            isDiscovering = false;

            BridgeResult bridgeResult = new BridgeResult();
            bridgeResult.setErrorCode(QAP_SUCCESS);
            bridgeResult.setErrorMsg("");
            bridgeResult.setData("");
            callbackContext.success(bridgeResult);

            JSONObject temp = new JSONObject();
            temp.put("available", true);
            temp.put("discovering", false);
            temp.put("eventName", "BluetoothStateChange");
            sendGlobalEventBroadcast(mContext, "BluetoothStateChange", temp);
        }

    }


    /**
     * Returns the cached scan results under "devices", each entry shaped like a
     * BluetoothDevicesFound entry including advertisData. A scan that found nothing still answers
     * success with an empty array.
     */
    @RapPluginAnno
    public void getDevices(String params, CallbackContext callbackContext) {
        // A scan must have been started in this session, or the call fails even if the adapter is
        // open.
        if (mBluetoothAdapter == null || mBLEScanCallback == null) {
            adapterNotAvailableCallback(callbackContext);
            return;
        }
        JSONArray deviceArray = new JSONArray();
        Iterator<RSSIBluetoothDevice> iterator = mScannedDeviceList.values().iterator();
        while (iterator.hasNext()) {
            RSSIBluetoothDevice device = iterator.next();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uuid", device.bluetoothDevice.getAddress());
            jsonObject.put("name", device.bluetoothDevice.getName());
            jsonObject.put("type", "peripheral");
            jsonObject.put("rssi", device.rssi);
            // "advertisData" carries the address, the same value as "uuid".
            jsonObject.put("advertisData", device.bluetoothDevice.getAddress());
            deviceArray.add(jsonObject);
        }

        JSONObject devices = new JSONObject();
        devices.put("devices", deviceArray);
        BridgeResult bridgeResult = new BridgeResult();
        bridgeResult.setErrorCode(QAP_SUCCESS);
        bridgeResult.setErrorMsg("");
        bridgeResult.setData(devices);
        callbackContext.success(bridgeResult);
    }


    /**
     * param is JSON whose "uuid" holds a device address. The target must be in mScannedDeviceList,
     * so startDiscovery has to run first in this session. A stopped scan still counts, because
     * stopDiscovery keeps the map. The success answer is deferred until the link reports
     * connected.
     */
    public void connect(Context mContext, String param, CallbackContext callbackContext, String
            pluginId) {
        Log.d(TAG, "connect() called with: " + "mContext = [" + mContext + "], " + "param = [" +
                param + "], callbackContext = [" + callbackContext + "], pluginId = [" + pluginId +
                "]");
        if (mBluetoothAdapter != null) {
            // A missing "uuid" key gives null. Null matches no address, so the call ends in
            // "device not found 2" when the map is not empty.
            String uuid =
                    JSONObject.parseObject(param).getString("uuid");

            if (Build.VERSION.SDK_INT >= 18) {
                // "device not found 1" means nothing was scanned. "device not found 2" means the
                // scan ran but this address was not among its results.
                if (mScannedDeviceList != null && !mScannedDeviceList.isEmpty()) {
                    Iterator<RSSIBluetoothDevice> bluetoothDeviceIterator =
                            mScannedDeviceList.values().iterator();
                    while (bluetoothDeviceIterator.hasNext()) {
                        RSSIBluetoothDevice bluetoothDevice = bluetoothDeviceIterator.next();
                        // The "uuid" the script passes for a device is its MAC address, the same
                        // value reported as "uuid" in found-device events.
                        if (TextUtils.equals(uuid, bluetoothDevice.bluetoothDevice.getAddress()
                        )) {
                            // The target is recorded before connecting, because both connection
                            // events and the 133 retry read mConnectBluetoothDevice rather than
                            // the argument.
                            mConnectBluetoothDevice = bluetoothDevice;
                            doConnect(mContext, callbackContext, bluetoothDevice, pluginId);
                            return;
                        }
                    }
                    BridgeResult bridgeResult = new BridgeResult();
                    bridgeResult.setErrorCode(QAP_FAILED);
                    bridgeResult.setErrorMsg("device not found 2");
                    callbackContext.fail(bridgeResult);
                    // Cleared on each failure path, so a failed lookup is never treated as a
                    // connection by disconnect or close.
                    mConnectBluetoothDevice = null;
                } else {
                    BridgeResult bridgeResult = new BridgeResult();
                    bridgeResult.setErrorCode(QAP_FAILED);
                    bridgeResult.setErrorMsg("device not found 1");
                    callbackContext.fail(bridgeResult);
                    mConnectBluetoothDevice = null;
                }
            }else {
                BridgeResult bridgeResult = new BridgeResult();
                bridgeResult.setErrorCode(QAP_FAILED);
                bridgeResult.setErrorMsg("android api not support , current api is " + Build
                        .VERSION.SDK_INT);
                callbackContext.fail(bridgeResult);
                mConnectBluetoothDevice = null;
            }
        } else {
            adapterNotAvailableCallback(callbackContext);
        }
    }

    /**
     * Opens a fresh GATT client to the device and leaves the outcome to the GATT callback. It
     * fails the caller synchronously only when no client can be created. connect calls it for a
     * user request, and the delayed retry in resolveBLEAction calls it with the stored callback
     * and device.
     */
    private void doConnect(Context mContext, CallbackContext callbackContext,
            RSSIBluetoothDevice bluetoothDevice, String pluginId) {
        Log.d(TAG, "doConnect() called with: mContext = [" + mContext + "], callbackContext = [" +
                callbackContext + "], bluetoothDevice = [" + bluetoothDevice + "], pluginId = [" +
                pluginId + "]");

        // The GATT callback is built once per session, with the context and pluginId of the first
        // connect. Later connects reuse it until releaseResource clears it.
        if (bluetoothGattCallback == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                bluetoothGattCallback = new MyBluetoothGattCallback(mContext, pluginId);
            }
        }
        if (bluetoothGattCallback != null) {
            if (mConnectCallbackContext == null) {
                // A new wrapper starts at retryTimes 0. It is nulled on final success or failure,
                // so the next user-initiated connect gets a fresh retry budget.
                mConnectCallbackContext = new BLECallbackContextWrapper(callbackContext);
            } else {
                // The wrapper is reused rather than replaced, so its retryTimes survives across
                // the 133 retries. Only the callback to answer is swapped in.
                mConnectCallbackContext.callbackContext = callbackContext;
            }
            Log.d(TAG, "doConnect: " + bluetoothDevice.bluetoothDevice.getAddress());
            // Any previous client is disconnected and closed first, so at most one GATT client is
            // held at a time.
            if (mBluetoothGatt != null) {
                mBluetoothGatt.disconnect();
                mBluetoothGatt.close();
                mBluetoothGatt = null;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // autoConnect is false, so the connection attempt is direct. TRANSPORT_LE forces
                // LE on dual-mode devices.
                mBluetoothGatt = bluetoothDevice.bluetoothDevice.connectGatt
                        (mContext, false, bluetoothGattCallback, BluetoothDevice
                                .TRANSPORT_LE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // request the LE transport through reflection, fall back to the plain call
                Method m = null;
                try {
                    m = bluetoothDevice.bluetoothDevice.getClass().getMethod("connectGatt",
                            Context.class, boolean.class, BluetoothGattCallback.class,
                            int.class);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
                try {
                    mBluetoothGatt = (BluetoothGatt) m.invoke(bluetoothDevice.bluetoothDevice,
                            mContext, false, bluetoothGattCallback, BluetoothDevice
                                    .TRANSPORT_LE);
                } catch (IllegalAccessException e) {
                    // Each reflective failure falls back to the three-argument connectGatt, which
                    // does not name a transport.
                    mBluetoothGatt = bluetoothDevice.bluetoothDevice.connectGatt(mContext,
                            false, bluetoothGattCallback);
                    Log.e(TAG, "doConnect: ", e);
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    mBluetoothGatt = bluetoothDevice.bluetoothDevice.connectGatt(mContext, false,
                            bluetoothGattCallback);
                    e.printStackTrace();
                    Log.e(TAG, "doConnect: ", e);
                } catch (InvocationTargetException e) {
                    mBluetoothGatt = bluetoothDevice.bluetoothDevice.connectGatt(mContext, false,
                            bluetoothGattCallback);
                    e.printStackTrace();
                    Log.e(TAG, "doConnect: ", e);
                }

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // API 18 to 20 use the three-argument form directly.
                mBluetoothGatt = bluetoothDevice.bluetoothDevice.connectGatt(mContext,
                        false, bluetoothGattCallback);
            } else {
                mBluetoothGatt = null;
                BridgeResult bridgeResult = new BridgeResult();
                bridgeResult.setErrorCode(QAP_FAILED);
                bridgeResult.setErrorMsg("connect required api level 18 ,but current is "+Build.VERSION.SDK_INT);
                callbackContext.fail(bridgeResult);
                mConnectCallbackContext = null;
                return;
            }
            // A null handle means the stack refused to start the attempt. No connection event will
            // follow, so the caller must be failed now.
            if (mBluetoothGatt == null) {
                BridgeResult bridgeResult = new BridgeResult();
                bridgeResult.setErrorCode(QAP_FAILED);
                bridgeResult.setErrorMsg("device connect failed");
                callbackContext.fail(bridgeResult);
                mConnectCallbackContext = null;
            }

        } else {
            BridgeResult bridgeResult = new BridgeResult();
            bridgeResult.setErrorCode(QAP_FAILED);
            bridgeResult.setErrorMsg("device connect failed");
            callbackContext.fail(bridgeResult);
            mConnectCallbackContext = null;
        }
    }


    /**
     * Requests a disconnect and defers the answer until the disconnected event. When a device is
     * recorded but the GATT handle is already null, it answers success at once.
     */
    public void disconnect(Context context, String param, CallbackContext callbackContext) {
        Log.d(TAG, "disconnect() called with: " + "context = [" + context + "], param = [" +
                param + "], callbackContext = [" + callbackContext + "]");
        // Connection state is judged by mConnectBluetoothDevice, not by mBluetoothGatt. The device
        // stays set from connect until a disconnect event or close().
        if (mConnectBluetoothDevice == null) {
            BridgeResult bridgeResult = new BridgeResult();
            bridgeResult.setErrorCode(QAP_SUCCESS);
            bridgeResult.setErrorMsg("already disconnect or  not connected");
            callbackContext.success(bridgeResult);
        } else {
            if (mBluetoothGatt != null) {
                if (Build.VERSION.SDK_INT >= 18) {
                    // The callback is kept and answered later, from onConnectionStateChange when
                    // STATE_DISCONNECTED arrives.
                    mDisConnectCallbackContext = callbackContext;
                    mBluetoothGatt.disconnect();
                } else {
                    mBluetoothGatt = null;
                }
            } else {
                BridgeResult bridgeResult = new BridgeResult();
                bridgeResult.setErrorCode(QAP_SUCCESS);
                callbackContext.success(bridgeResult);
            }
        }
    }


    /**
     * Triggers service discovery and answers later from onServicesDiscovered with a "services"
     * array. A successful discovery also emits BluetoothServiceFound and
     * BluetoothCharacteristicFound app events, so the script receives the same data both as an
     * answer and as events.
     */
    public void getServices(String param, CallbackContext callbackContext) {
        Log.d(TAG, "getServices() called with: " + "param = [" + param + "], callbackContext = [" +
                callbackContext + "]");
        if (mBluetoothGatt != null && Build.VERSION.SDK_INT >= 18) {
            // The result is delivered from onServicesDiscovered. A second call before that
            // replaces the pending callback, and the first one is never answered.
            mGetServiceCallbackContext = callbackContext;
            if (!mBluetoothGatt.discoverServices()) {
                BridgeResult bridgeResult = new BridgeResult();
                bridgeResult.setErrorCode(QAP_FAILED);
                bridgeResult.setErrorMsg("getServiceFailed ");
                callbackContext.fail(bridgeResult);
            }
        } else {
            BridgeResult bridgeResult = new BridgeResult();
            bridgeResult.setErrorCode(QAP_FAILED);
            bridgeResult.setErrorMsg("cannot get services with no connection ");
            callbackContext.fail(bridgeResult);
        }
    }

    /**
     * Builds one object per discovered service with uuid, type "service" and isPrimary. isPrimary
     * compares getType with SERVICE_TYPE_PRIMARY, so a secondary service gives false.
     */
    private void onServicesCallback(CallbackContext callbackContext) {
        JSONObject servicesObject = new JSONObject();
        JSONArray array = new JSONArray();
        if (Build.VERSION.SDK_INT >= 18) {
            // This is called only from onServicesDiscovered after a null check on mBluetoothGatt,
            // so the list reflects the completed discovery.
            List<BluetoothGattService> bluetoothGattServiceList = mBluetoothGatt.getServices();
            for (BluetoothGattService bluetoothGattService : bluetoothGattServiceList) {
                JSONObject service = new JSONObject();
                service.put("uuid", bluetoothGattService.getUuid());
                service.put("type", "service");
                service.put("isPrimary", bluetoothGattService.getType() == BluetoothGattService
                        .SERVICE_TYPE_PRIMARY);
                array.add(service);
            }
        }

        servicesObject.put("services", array);
        BridgeResult bridgeResult = new BridgeResult();
        bridgeResult.setErrorCode(QAP_SUCCESS);
        bridgeResult.setData(servicesObject);
        callbackContext.success(bridgeResult);

    }


    /**
     * Lists characteristics from the GATT client's cached discovery results and does not start a
     * discovery itself. Before getServices has completed, the client holds no services, so the
     * list comes back empty.
     */
    public void getCharacteristics(String param, CallbackContext callbackContext) {
        Log.d(TAG, "getCharacteristics() called with: " + "param = [" + param + "], " +
                "callbackContext = [" + callbackContext + "]");
        JSONObject jsonObject = JSONObject.parseObject(param);
        String serviceId = null;
        // A missing or empty serviceId selects the branch below that lists every service.
        if (jsonObject.containsKey("serviceId")) {
            serviceId = jsonObject.getString("serviceId");
        }
        if (mBluetoothGatt != null && Build.VERSION.SDK_INT >= 18) {
            JSONObject characteristics = new JSONObject();
            JSONArray array = new JSONArray();

            // Without serviceId, every characteristic of every discovered service is listed, each
            // tagged with its parent service.
            if (TextUtils.isEmpty(serviceId)) {
                List<BluetoothGattService> gattServiceList = mBluetoothGatt.getServices();
                for (BluetoothGattService gattService : gattServiceList) {
                    List<BluetoothGattCharacteristic> bluetoothGattCharacteristics =
                            gattService.getCharacteristics();
                    for (BluetoothGattCharacteristic bluetoothGattCharacteristic :
                            bluetoothGattCharacteristics) {
                        JSONObject character = new JSONObject();
                        character.put("uuid", bluetoothGattCharacteristic.getUuid());
                        character.put("type", "characteristic");
                        // Each flag is a bit test on the properties mask. For example, properties
                        // 0x0A (READ | WRITE) gives readable and writable true, and notifiable
                        // false.
                        character.put("readable", ((bluetoothGattCharacteristic.getProperties() &
                                BluetoothGattCharacteristic.PROPERTY_READ) > 0));
                        // "writable" counts both acknowledged writes and writes without response.
                        character.put("writable",
                                ((bluetoothGattCharacteristic.getProperties() &
                                BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) ||
                                ((bluetoothGattCharacteristic.getProperties() &
                                        BluetoothGattCharacteristic
                                                .PROPERTY_WRITE_NO_RESPONSE) > 0));

                        character.put("notifiable", ((bluetoothGattCharacteristic.getProperties()
                                & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0));
                        character.put("broadcast", ((bluetoothGattCharacteristic.getProperties() &
                                BluetoothGattCharacteristic.PROPERTY_BROADCAST) > 0));

                        JSONObject service = new JSONObject();
                        service.put("uuid", gattService.getUuid());
                        service.put("type", "service");
                        service.put("isPrimary", gattService.getType() == BluetoothGattService
                                .SERVICE_TYPE_PRIMARY);

                        character.put("service", service);
                        array.add(character);
                    }
                }
            } else {
                // getService returns null when the id is not among the discovered services, and
                // the caller is then failed.
                BluetoothGattService gattService = mBluetoothGatt.getService(UUID.fromString
                        (serviceId));
                if (gattService == null) {
                    BridgeResult bridgeResult = new BridgeResult();
                    bridgeResult.setErrorCode(QAP_FAILED);
                    bridgeResult.setErrorMsg("can not find service with uuid " + serviceId);
                    callbackContext.fail(bridgeResult);
                    return;
                }
                List<BluetoothGattCharacteristic> bluetoothGattCharacteristics =
                        gattService.getCharacteristics();
                for (BluetoothGattCharacteristic bluetoothGattCharacteristic :
                        bluetoothGattCharacteristics) {
                    JSONObject character = new JSONObject();
                    character.put("uuid", bluetoothGattCharacteristic.getUuid());
                    character.put("type", "characteristic");
                    character.put("readable", ((bluetoothGattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) > 0));
                    character.put("writable",
                            ((bluetoothGattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) || ((bluetoothGattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0));

                    character.put("notifiable", ((bluetoothGattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0));
                    character.put("broadcast", ((bluetoothGattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_BROADCAST) > 0));

                    JSONObject service = new JSONObject();
                    // These nested fields describe the same service as gattService above, looked
                    // up again by the same UUID.
                    service.put("uuid", mBluetoothGatt.getService(UUID.fromString(serviceId)).getUuid());
                    service.put("type", "service");
                    service.put("isPrimary", mBluetoothGatt.getService(UUID.fromString(serviceId)).getType() == BluetoothGattService.SERVICE_TYPE_PRIMARY);
                    character.put("service", service);
                    array.add(character);
                }
            }


            // Both branches return the array under "characteristics". A service with no
            // characteristics answers success with an empty array.
            characteristics.put("characteristics", array);
            BridgeResult bridgeResult = new BridgeResult();
            bridgeResult.setErrorCode(QAP_SUCCESS);
            bridgeResult.setData(characteristics);
            callbackContext.success(bridgeResult);
            Log.d(TAG, "getCharacteristics: success  " + array);
        } else {
            BridgeResult bridgeResult = new BridgeResult();
            bridgeResult.setErrorCode(QAP_FAILED);
            bridgeResult.setErrorMsg("cannot get services with no connection ");
            callbackContext.fail(bridgeResult);
        }
    }

    /**
     * Finds the characteristic by UUID across all discovered services and starts a GATT read. The
     * value comes back later through onCharacteristicRead. Any exception inside, such as an
     * invalid UUID string in UUID.fromString or a missing "characteristic" object, fails the
     * callback with the exception text.
     */
    public void readCharacteristic(String param, CallbackContext callbackContext) {
        try {
            JSONObject characteristicObject =
                    JSONObject.parseObject(param).getJSONObject("characteristic");

            String uuid = characteristicObject.getString("uuid");

            if (mBluetoothGatt != null && Build.VERSION.SDK_INT >= 18) {
                if (!TextUtils.isEmpty(uuid)) {
                    // The first service that contains a characteristic with this UUID wins. The
                    // same UUID under a later service is never reached.
                    List<BluetoothGattService> gattServiceList = mBluetoothGatt.getServices();
                    for (BluetoothGattService gattService : gattServiceList) {
                        BluetoothGattCharacteristic bluetoothGattCharacteristic = gattService
                                .getCharacteristic(UUID.fromString(uuid));
                        if (bluetoothGattCharacteristic != null) {
                            // The callback is stored before the read is issued, so a fast
                            // onCharacteristicRead finds it. It is cleared again if the stack
                            // refuses the read.
                            mReadCharacteristicCallback = callbackContext;
                            // A false return means the read was not started, so no
                            // onCharacteristicRead will follow for it.
                            if (mBluetoothGatt.readCharacteristic(bluetoothGattCharacteristic)) {

                            } else {
                                mReadCharacteristicCallback = null;
                                BridgeResult bridgeResult = new BridgeResult();
                                bridgeResult.setErrorCode(QAP_FAILED);
                                bridgeResult.setErrorMsg("readCharacteristic failed : " + uuid);
                                callbackContext.fail(bridgeResult);
                            }
                            // The read result arrives through onCharacteristicRead and then
                            // resolveBLEAction. This method only reports failures to start the
                            // read.
                            return;
                        }
                    }

                    // Reached when no discovered service holds the UUID, including every call made
                    // before discovery has run.
                    BridgeResult bridgeResult = new BridgeResult();
                    bridgeResult.setErrorCode(QAP_FAILED);
                    bridgeResult.setErrorMsg("can not find characteristic with uuid " + uuid);
                    callbackContext.fail(bridgeResult);
                } else {
                    BridgeResult bridgeResult = new BridgeResult();
                    bridgeResult.setErrorCode(QAP_FAILED);
                    bridgeResult.setErrorMsg("characteristic uuid is necessary");
                    callbackContext.fail(bridgeResult);
                }

            } else {
                BridgeResult bridgeResult = new BridgeResult();
                bridgeResult.setErrorCode(QAP_FAILED);
                bridgeResult.setErrorMsg("cannot read characteristic with no connection or low api");
                callbackContext.fail(bridgeResult);
            }
        } catch (Exception e) {
            BridgeResult bridgeResult = new BridgeResult();
            bridgeResult.setErrorCode(QAP_FAILED);
            bridgeResult.setErrorMsg("cannot read characteristic with exception " + e);
            callbackContext.fail(bridgeResult);
        }
    }


    /**
     * Expects param shaped as {"characteristic":{"uuid":...},"value":...,"type":...}. It writes
     * the text value to the first characteristic found with that UUID. The answer comes later from
     * onCharacteristicWrite. Exceptions, including an unknown charset or a bad UUID, fail the
     * callback with their text.
     */
    public void writeCharacteristic(String param, CallbackContext callbackContext) {
        Log.d(TAG, "writeCharacteristic() called with: " + "param = [" + param + "], " +
                "callbackContext = [" + callbackContext + "]");
        // Start time for the cost logged after writeCharacteristic returns. It measures only the
        // synchronous queuing step, not the device's acknowledgement.
        long currentTime = System.currentTimeMillis();
        try {
            JSONObject param1 = JSONObject.parseObject(param);
            JSONObject characteristicObject = param1.getJSONObject("characteristic");
            String uuid = characteristicObject.getString("uuid");
            // The value is a string. For example, "AB" is sent as the two bytes 0x41 0x42, because
            // GBK encodes ASCII characters as single bytes.
            String value = param1.getString("value");
            // The "type" value is read but not used. Encoding is always GBK.
            param1.getString("type");

            // An empty value is rejected, so a zero-length write cannot be sent.
            if (!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(value)) {
                if (mBluetoothGatt != null && Build.VERSION.SDK_INT >= 18) {
                    List<BluetoothGattService> gattServiceList = mBluetoothGatt.getServices();
                    for (BluetoothGattService gattService : gattServiceList) {
                        BluetoothGattCharacteristic bluetoothGattCharacteristic = gattService
                                .getCharacteristic(UUID.fromString(uuid));

                        // A match in any service ends the search, and the write goes to that one
                        // characteristic only.
                        if (bluetoothGattCharacteristic != null) {
                            // The string is encoded as GBK. Reads and notifications decode with
                            // GBK too, so text round-trips only within that charset. Binary
                            // payloads are not supported.
                            bluetoothGattCharacteristic.setValue
                                    (value.getBytes("GBK"));

                            // Only one write may be in flight. A second write before the first
                            // callback replaces the pending callback, and the first is never
                            // answered.
                            mWriteCharacteristicCallback = callbackContext;
                            boolean result = mBluetoothGatt.writeCharacteristic
                                    (bluetoothGattCharacteristic);

                            Log.d(TAG, "write :" + bluetoothGattCharacteristic.getUuid() + " time" +
                                    " cost" + (System.currentTimeMillis() - currentTime) + "result " +
                                    "= " + result);

                            // A true result only means the write was queued. The caller's answer
                            // waits for onCharacteristicWrite.
                            if (result) {

                            } else {
                                mWriteCharacteristicCallback = null;
                                BridgeResult bridgeResult = new BridgeResult();
                                bridgeResult.setErrorCode(QAP_FAILED);
                                bridgeResult.setErrorMsg("write failed " + uuid);
                                callbackContext.fail(bridgeResult);
                            }
                            return;
                        }
                    }
                    BridgeResult bridgeResult = new BridgeResult();
                    bridgeResult.setErrorCode(QAP_FAILED);
                    bridgeResult.setErrorMsg("can not find characteristic with uuid " + uuid);
                    callbackContext.fail(bridgeResult);
                } else {
                    BridgeResult bridgeResult = new BridgeResult();
                    bridgeResult.setErrorCode(QAP_FAILED);
                    bridgeResult.setErrorMsg("write characteristic requires api level 18 but " +
                            "current is  " + Build.VERSION.SDK_INT);
                    callbackContext.fail(bridgeResult);
                }
            } else {
                BridgeResult bridgeResult = new BridgeResult();
                bridgeResult.setErrorCode(QAP_FAILED);
                bridgeResult.setErrorMsg("both uuid and " + "value are necessary ");
                callbackContext.fail(bridgeResult);

            }
        } catch (Exception e) {
            BridgeResult bridgeResult = new BridgeResult();
            bridgeResult.setErrorCode(QAP_FAILED);
            bridgeResult.setErrorMsg("write characteristic with exception  " + e);
            callbackContext.fail(bridgeResult);
        }
    }

    /**
     * Turns notifications on or off on the client with setCharacteristicNotification. It then
     * writes the matching value into the configuration descriptor so the device starts or stops
     * sending. Changed values arrive afterwards as BluetoothCharacteristicChange app events,
     * decoded as GBK.
     */
    public void setCharacteristicNotify(String param, CallbackContext callbackContext) {
        Log.d(TAG, "setCharacteristicNotify() called with: " + "param = [" + param + "], " +
                "callbackContext = [" + callbackContext + "]");
        try {
            JSONObject param1 = JSONObject.parseObject(param);
            JSONObject characteristicObject = param1.getJSONObject("characteristic");
            String uuid = characteristicObject.getString("uuid");
            // fastjson's getString turns a JSON boolean into its text, so both true and "true"
            // reach parseBoolean as "true".
            String enable = param1.getString("enable");

            if (!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(enable)) {
                if (mBluetoothGatt != null && Build.VERSION.SDK_INT >= 18) {
                    List<BluetoothGattService> gattServiceList = mBluetoothGatt.getServices();
                    for (BluetoothGattService gattService : gattServiceList) {
                        BluetoothGattCharacteristic bluetoothGattCharacteristic = gattService
                                .getCharacteristic(UUID.fromString(uuid));
                        if (bluetoothGattCharacteristic != null) {
                            // The "enable" string goes through Boolean.parseBoolean, so anything
                            // other than a case-insensitive "true" turns notification off.
                            boolean result = mBluetoothGatt.setCharacteristicNotification
                                    (bluetoothGattCharacteristic, Boolean.parseBoolean(enable));
                            if (result) {
                                List<BluetoothGattDescriptor> bluetoothGattDescriptorList =
                                        bluetoothGattCharacteristic.getDescriptors();
                                // A characteristic with no descriptors still answers success, with
                                // only the client-side notification flag changed.
                                if (bluetoothGattDescriptorList != null &&
                                        bluetoothGattDescriptorList.size() > 0) {
                                    for (BluetoothGattDescriptor bluetoothGattDescriptor :
                                            bluetoothGattDescriptorList) {
                                        // Only the client characteristic configuration
                                        // descriptor is written, with the enable or disable value.
                                        if (!UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
                                                .equals(bluetoothGattDescriptor.getUuid())) {
                                            continue;
                                        }
                                        bluetoothGattDescriptor.setValue
                                                (Boolean.parseBoolean(enable)
                                                        ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                                                        : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                                        mBluetoothGatt.writeDescriptor(bluetoothGattDescriptor);
                                    }
                                }
                            }
                            // Success reflects only setCharacteristicNotification. The outcome of
                            // the descriptor writes is not checked.
                            if (result) {
                                BridgeResult bridgeResult = new BridgeResult();
                                bridgeResult.setErrorCode(QAP_SUCCESS);
                                callbackContext.success(bridgeResult);
                            } else {
                                BridgeResult bridgeResult = new BridgeResult();
                                bridgeResult.setErrorCode(QAP_FAILED);
                                bridgeResult.setErrorMsg("can not set characteristic with uuid " +
                                        uuid + " to value " + enable);
                                callbackContext.fail(bridgeResult);
                            }
                            return;
                        }
                    }
                    BridgeResult bridgeResult = new BridgeResult();
                    bridgeResult.setErrorCode(QAP_FAILED);
                    bridgeResult.setErrorMsg("can not find characteristic with uuid " + uuid);
                    callbackContext.fail(bridgeResult);
                } else {
                    BridgeResult bridgeResult = new BridgeResult();
                    bridgeResult.setErrorCode(QAP_FAILED);
                    bridgeResult.setErrorMsg("setCharacteristicNotify requires api level 18 but " +
                            "current is  " + Build.VERSION.SDK_INT);
                    callbackContext.fail(bridgeResult);
                }
            } else {
                BridgeResult bridgeResult = new BridgeResult();
                bridgeResult.setErrorCode(QAP_FAILED);
                bridgeResult.setErrorMsg("both uuid and enable are necessary ");
                callbackContext.fail(bridgeResult);

            }
        } catch (Exception e) {
            BridgeResult bridgeResult = new BridgeResult();
            bridgeResult.setErrorCode(QAP_FAILED);
            bridgeResult.setErrorMsg("setCharacteristicNotify with exception  " + e);
            callbackContext.fail(bridgeResult);
        }

    }

    /**
     * Registers with Context.registerReceiver for the system adapter-state broadcast. This differs
     * from the events this class sends, which go through LocalBroadcastManager.
     */
    private void registerBluetoothStateChangedReceiver(Context mContext) {
        if (mBluetoothStateChangedReceiver == null) {
            mBluetoothStateChangedReceiver = new BluetoothStateChangedReceiver();
            IntentFilter intentFilter = new IntentFilter(BluetoothAdapter
                    .ACTION_STATE_CHANGED);
            mContext.registerReceiver(mBluetoothStateChangedReceiver, intentFilter);
        }

    }

    /**
     * Relays the system's adapter on and off changes as BluetoothStateChange global events. It
     * uses the same payload keys as open, close and the discovery calls.
     */
    public class BluetoothStateChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // A missing extra defaults to STATE_OFF, so it is reported as unavailable.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter
                        .STATE_OFF);
                // Only the settled ON and OFF states are forwarded. The TURNING_ON and TURNING_OFF
                // states are ignored.
                if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                    JSONObject stateChange = new JSONObject();
                    stateChange.put("available", state == BluetoothAdapter.STATE_ON);
                    // Example: STATE_ON while this class's scan runs gives discovering true.
                    // STATE_OFF gives false even if isDiscovering is still set. After
                    // releaseResource the null adapter also forces false.
                    boolean discovering = (state == BluetoothAdapter.STATE_ON) && (mBluetoothAdapter
                            != null && (mBluetoothAdapter.isDiscovering() ||
                            isDiscovering));
                    stateChange.put("discovering", discovering);
                    stateChange.put("eventName", "BluetoothStateChange");
                    sendGlobalEventBroadcast(context, "BluetoothStateChange", stateChange);
                }
            }
        }
    }

    /**
     * Holds the context and pluginId of the startDiscovery call that created it. Every
     * found-device event it sends uses those two values.
     */
    public class BLEScanCallback implements BluetoothAdapter.LeScanCallback {
        private Context context;
        private String pluginid;

        BLEScanCallback(Context context, String pluginid) {
            this.context = context;
            this.pluginid = pluginid;
        }

        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
            // The duplicate check runs on the scan thread, but the put happens later on the main
            // thread. A device seen twice before the first post runs can be reported twice. After
            // that, later sightings are ignored, so the stored rssi is the one from the first
            // sighting.
            if (!mScannedDeviceList.containsKey(device.getAddress())) {
                // The map and the broadcast are touched only from the main looper, matching the
                // bridge calls that read mScannedDeviceList.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each event carries a one-element "devices" array, so the script gets one
                        // event per newly stored address.
                        RSSIBluetoothDevice rssiBluetoothDevice = new RSSIBluetoothDevice(device,
                                rssi);
                        mScannedDeviceList.put(device.getAddress(), rssiBluetoothDevice);
                        JSONObject deviceObject = new JSONObject();
                        deviceObject.put("uuid", device.getAddress());
                        deviceObject.put("name", device.getName());
                        deviceObject.put("type", "peripheral");
                        deviceObject.put("rssi", rssi);
                        deviceObject.put("advertisData", device.getAddress());
                        JSONArray array = new JSONArray();
                        array.add(deviceObject);
                        JSONObject temp = new JSONObject();
                        temp.put("devices", array);
                        temp.put("eventName", "BluetoothDevicesFound");
                        sendAppEventBroadcast(context, "BluetoothDevicesFound", temp, pluginid);
                    }
                });
            }
        }
    }

    /**
     * Every override except onDescriptorWrite forwards its work through mHandler. The context and
     * pluginId it carries route app events to the plugin of the first connect of the session.
     */
    public class MyBluetoothGattCallback extends BluetoothGattCallback {
        private final Context context;
        private final String pluginId;

        public MyBluetoothGattCallback(Context context, String pluginId) {
            this.context = context;
            this.pluginId = pluginId;
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int
                newState) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "onConnectionStateChange() called with: " + "gatt = [" + gatt +
                            "], status = [" + status + "], newState = [" + newState + "]");
                    // status is passed on as text. resolveBLEAction compares it with "133" to
                    // decide whether to retry.
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        resolveBLEAction(context, ACTION_GATT_CONNECTED, pluginId, "" + status);
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        resolveBLEAction(context, ACTION_GATT_DISCONNECTED, pluginId, "" + status);
                    } else {
                        // Any other state is reported as an error to whichever connect or
                        // disconnect call is pending.
                        if (mConnectCallbackContext != null) {
                            BridgeResult bridgeResult = new BridgeResult();
                            bridgeResult.setData("connect error with status code " + status);
                            bridgeResult.setErrorCode(QAP_FAILED);
                            mConnectCallbackContext.callbackContext.fail(bridgeResult);
                            mConnectCallbackContext = null;
                        }
                        if (mDisConnectCallbackContext != null) {
                            BridgeResult bridgeResult = new BridgeResult();
                            bridgeResult.setData("connect error with status code " + status);
                            // The disconnect caller receives fail() while the error code says
                            // success.
                            bridgeResult.setErrorCode(QAP_SUCCESS);
                            mDisConnectCallbackContext.fail(bridgeResult);
                            mDisConnectCallbackContext = null;
                        }

                    }
                }
            });
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, final
        BluetoothGattCharacteristic characteristic) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "onCharacteristicChanged() called with: " + "gatt = [" + gatt + "]," +
                            " characteristic = [" + characteristic + "]");
                    // Notifications have no pending callback. They only produce an app event.
                    resolveBLEAction(context, ACTION_GATT_CHARACTERISTICS_CHANGED, characteristic,
                            pluginId);
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "onServicesDiscovered() called with: " + "gatt = [" + gatt + "], " +
                            "status = [" + status + "]");
                    switch (status) {
                        case BluetoothGatt.GATT_SUCCESS:
                            // The pending services callback is answered before the service and
                            // characteristic events are broadcast. The broadcast fires even when
                            // no callback is waiting.
                            if (mGetServiceCallbackContext != null && mBluetoothGatt != null) {
                                // mBluetoothGatt is checked because onServicesCallback reads the
                                // field directly rather than the gatt argument.
                                onServicesCallback(mGetServiceCallbackContext);
                                mGetServiceCallbackContext = null;
                            }
                            // The broadcast reads the services from mBluetoothGatt itself. If the
                            // client is gone by the time this posted runnable runs, only a log
                            // line is written.
                            resolveBLEAction(context, ACTION_GATT_SERVICES_DISCOVERED, pluginId,
                                    "" + status);
                            break;
                        // Statuses 129 and 133 are handled like any other failure except that they
                        // are also logged.
                        case 129:
                        case 133:
                            if (mGetServiceCallbackContext != null) {
                                BridgeResult bridgeResult = new BridgeResult();
                                bridgeResult.setData("read error with status code " + status);
                                bridgeResult.setErrorCode(QAP_FAILED);
                                mGetServiceCallbackContext.fail(bridgeResult);
                                mGetServiceCallbackContext = null;
                            }
                            Log.e(TAG, "onServicesDiscovered + status" + status);
                            break;
                        default:
                            if (mGetServiceCallbackContext != null) {
                                BridgeResult bridgeResult = new BridgeResult();
                                bridgeResult.setData("read error with status code " + status);
                                bridgeResult.setErrorCode(QAP_FAILED);
                                mGetServiceCallbackContext.fail(bridgeResult);
                                mGetServiceCallbackContext = null;
                            }
                            break;
                    }
                }
            });
        }

        @Override
        public void onCharacteristicRead(final BluetoothGatt gatt, final
        BluetoothGattCharacteristic characteristic, final int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "onCharacteristicRead() called with: " + "gatt = [" + gatt + "]," +
                            " characteristic = [" + characteristic + "], status = [" + status +
                            "]");
                    // On success, the value is read from characteristic.getValue inside
                    // resolveBLEAction and handed to the pending read.
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        resolveBLEAction(context, ACTION_DATA_AVAILABLE, characteristic, pluginId);
                    } else {
                        if (mReadCharacteristicCallback != null) {
                            BridgeResult bridgeResult = new BridgeResult();
                            bridgeResult.setData("read error with status code " + status);
                            bridgeResult.setErrorCode(QAP_FAILED);
                            mReadCharacteristicCallback.fail(bridgeResult);
                            mReadCharacteristicCallback = null;
                        }
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, final
        BluetoothGattCharacteristic characteristic, final int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "onCharacteristicWrite() called with: " + "gatt = [" + gatt + "], " +
                            "characteristic = [" + characteristic + "], status = [" + status + "]");
                    // Write success answers with an empty result. The written bytes are not echoed
                    // back.
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        resolveBLEAction(context, ACTION_DATA_WRITE_SUCCESS, characteristic,
                                pluginId);
                    } else {
                        if (mWriteCharacteristicCallback != null) {
                            BridgeResult bridgeResult = new BridgeResult();
                            bridgeResult.setErrorCode(QAP_FAILED);
                            bridgeResult.setData("write error with status code " + status);
                            mWriteCharacteristicCallback.fail(bridgeResult);
                            mWriteCharacteristicCallback = null;
                        }
                    }
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int
                status) {
            Log.d(TAG, "onDescriptorWrite() called with: " + "gatt = [" + gatt + "], descriptor = [" + descriptor + "], status = [" + status + "]");
            // Descriptor results are only logged. setCharacteristicNotify has already answered its
            // caller.
            super.onDescriptorWrite(gatt, descriptor, status);

        }
    }

    /**
     * Pairs a scanned device with the rssi reported when it was stored. getDevices and every
     * connection payload repeat that same number.
     */
    class RSSIBluetoothDevice {
        public BluetoothDevice bluetoothDevice;
        public int rssi;

        public RSSIBluetoothDevice(BluetoothDevice bluetoothDevice, int rssi) {
            this.bluetoothDevice = bluetoothDevice;
            this.rssi = rssi;
        }
    }

    /**
     * Holds the connect callback together with its retry count. The retry scheduler reads
     * retryTimes both to choose the delay and to decide whether another retry is allowed.
     */
    class BLECallbackContextWrapper {
        public CallbackContext callbackContext;
        /**
         * volatile, but it is only read and written on the main looper.
         */
        public volatile int retryTimes=0;

        BLECallbackContextWrapper(CallbackContext callbackContext) {
            this.callbackContext = callbackContext;
            retryTimes=0;
        }
    }

    /**
     * Only the owning plugin's teardown releases resources. Other plugins' destroy calls are
     * ignored.
     */
    public void onDestroy(Context context, String appId) {
        if (TextUtils.equals(currentPluginId, appId)) {
            releaseResource(context);
        }
    }


    /**
     * Handles connection and discovery outcomes on the main looper. It answers the pending connect
     * or disconnect, schedules status 133 retries, and broadcasts the global
     * BluetoothConnectionChange and the per-plugin BluetoothServiceFound and
     * BluetoothCharacteristicFound events.
     */
    private void resolveBLEAction(final Context context, final String action, final String pluginid,
                                  final String status) {
        if (ACTION_GATT_CONNECTED.equals(action)) {

            // The device fields come from the scan record, not from the GATT client. The connected
            // event is sent before the connect callback is answered.
            if (mConnectBluetoothDevice != null) {
                JSONObject stateChange = new JSONObject();
                stateChange.put("connected", true);
                stateChange.put("eventName", "BluetoothConnectionChange");
                JSONObject device = new JSONObject();
                device.put("uuid", mConnectBluetoothDevice.bluetoothDevice.getAddress());
                device.put("name", mConnectBluetoothDevice.bluetoothDevice.getName());
                device.put("type", "peripheral");
                device.put("rssi", mConnectBluetoothDevice.rssi);
                stateChange.put("device", device);
                sendGlobalEventBroadcast(context, "BluetoothConnectionChange", stateChange);
            }
            // The connect callback is answered only on STATE_CONNECTED. Until then, the script's
            // connect call stays pending.
            if (mConnectCallbackContext != null) {
                BridgeResult bridgeResult = new BridgeResult();
                bridgeResult.setErrorCode(QAP_SUCCESS);
                mConnectCallbackContext.callbackContext.success(bridgeResult);
                mConnectCallbackContext = null;
            }
        }else if (ACTION_GATT_DISCONNECTED.equals(action)) {
            if (mBluetoothGatt != null) {
                if (Build.VERSION.SDK_INT >= 18) {
                    // The handle is closed and nulled on every disconnect, so a retry or a new
                    // connect always opens a fresh GATT client through doConnect.
                    mBluetoothGatt.close();
                    mBluetoothGatt = null;
                }
            }
            if (mConnectCallbackContext != null) {
                // status 133: retry the connection with a growing delay
                if (TextUtils.equals(status, "133") && mConnectCallbackContext.retryTimes <= 2) {
                    Log.d(TAG, "resolveBLEAction: 133 retry times =  " + mConnectCallbackContext.retryTimes);
                    // Trace: the first 133 sees retryTimes 0 and posts with delay 0, and the
                    // runnable raises it to 1. The next 133 posts after 200 ms and raises it to 2.
                    // The third posts after 400 ms and raises it to 3. A fourth 133 finds 3, which
                    // is above 2, and fails the caller. So at most three retries follow the first
                    // attempt.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mConnectCallbackContext.retryTimes++;
                                // This runs later on the main looper and reads the fields at that
                                // time, not the values captured when the retry was scheduled.
                                doConnect(context, mConnectCallbackContext.callbackContext, mConnectBluetoothDevice, pluginid);
                            } catch (Exception e) {
                                e.printStackTrace();
                                BridgeResult bridgeResult = new BridgeResult();

                                bridgeResult.setData("connect error with status code " + status + " and retry failed " + e.getMessage());
                                bridgeResult.setErrorCode(QAP_FAILED);
                                mConnectCallbackContext.callbackContext.fail(bridgeResult);
                                mConnectCallbackContext = null;

                                if (mConnectBluetoothDevice != null) {
                                    JSONObject stateChange = new JSONObject();
                                    stateChange.put("connected", false);
                                    stateChange.put("eventName", "BluetoothConnectionChange");
                                    JSONObject device = new JSONObject();
                                    device.put("uuid", mConnectBluetoothDevice.bluetoothDevice
                                            .getAddress());
                                    device.put("name", mConnectBluetoothDevice.bluetoothDevice
                                            .getName());
                                    device.put("type", "peripheral");
                                    device.put("rssi", mConnectBluetoothDevice.rssi);
                                    stateChange.put("device", device);
                                    // The device is cleared before the broadcast, so after a
                                    // failed retry, disconnect() reports "already disconnect or
                                    // not connected".
                                    mConnectBluetoothDevice = null;
                                    sendGlobalEventBroadcast(context, "BluetoothConnectionChange",
                                            stateChange);
                                }
                            }
                        }
                    }, mConnectCallbackContext.retryTimes * 200);
                    // Returning here skips the disconnect event and leaves mConnectBluetoothDevice
                    // set, because the retried doConnect needs that device.
                    return;
                } else {
                    // Any other status, or a 133 after the retry budget is spent, fails the
                    // pending connect with the status in the data field. It then falls through to
                    // the disconnected event below.
                    BridgeResult bridgeResult = new BridgeResult();
                    bridgeResult.setData("connect error with status code " + status);
                    bridgeResult.setErrorCode(QAP_FAILED);
                    mConnectCallbackContext.callbackContext.fail(bridgeResult);
                    mConnectCallbackContext = null;
                }
            }
            // This also runs when an established link drops with no connect pending, so the script
            // learns of disconnects it did not request.
            if (mConnectBluetoothDevice != null) {
                JSONObject stateChange = new JSONObject();
                stateChange.put("connected", false);
                stateChange.put("eventName", "BluetoothConnectionChange");
                JSONObject device = new JSONObject();
                device.put("uuid", mConnectBluetoothDevice.bluetoothDevice.getAddress());
                device.put("name", mConnectBluetoothDevice.bluetoothDevice.getName());
                device.put("type", "peripheral");
                device.put("rssi", mConnectBluetoothDevice.rssi);
                stateChange.put("device", device);
                mConnectBluetoothDevice = null;
                sendGlobalEventBroadcast(context, "BluetoothConnectionChange", stateChange);
            }
            // A pending disconnect call is answered here, from the actual disconnect event, not
            // from disconnect() itself.
            if (mDisConnectCallbackContext != null) {
                BridgeResult bridgeResult = new BridgeResult();
                bridgeResult.setErrorCode(QAP_SUCCESS);
                mDisConnectCallbackContext.success(bridgeResult);
                mDisConnectCallbackContext = null;
            }
        } else if (ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
            // Builds both payloads in one pass. Each service goes into services, and each of its
            // characteristics goes into characters with that service object nested.
            if (Build.VERSION.SDK_INT >= 18 && mBluetoothGatt != null) {
                List<BluetoothGattService> gattServiceList = mBluetoothGatt.getServices();
                JSONArray services = new JSONArray();
                JSONArray characters = new JSONArray();
                for (BluetoothGattService bluetoothGattService : gattServiceList) {

                    JSONObject service = new JSONObject();
                    service.put("uuid", bluetoothGattService.getUuid());
                    service.put("type", "service");
                    service.put("isPrimary",
                            bluetoothGattService.getType() == BluetoothGattService.SERVICE_TYPE_PRIMARY);
                    services.add(service);
                    List<BluetoothGattCharacteristic> bluetoothGattCharacteristics =
                            bluetoothGattService.getCharacteristics();
                    for (BluetoothGattCharacteristic bluetoothGattCharacteristic :
                            bluetoothGattCharacteristics) {
                        JSONObject character = new JSONObject();
                        character.put("uuid", bluetoothGattCharacteristic.getUuid());
                        character.put("type", "characteristic");
                        character.put("readable", ((bluetoothGattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) > 0));
                        character.put("writable",
                                ((bluetoothGattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) || ((bluetoothGattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0));

                        character.put("notifiable", ((bluetoothGattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0));
                        character.put("broadcast", ((bluetoothGattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_BROADCAST) > 0));
                        character.put("service", service);
                        characters.add(character);
                    }
                }
                // Sent as two separate app events, services first and then characteristics, both
                // to the plugin bound into the GATT callback.
                JSONObject temp = new JSONObject();
                temp.put("services", services);
                temp.put("eventName", "BluetoothServiceFound");
                sendAppEventBroadcast(context, "BluetoothServiceFound", temp, pluginid);

                JSONObject temp2 = new JSONObject();
                temp2.put("characteristics", characters);
                temp2.put("eventName", "BluetoothCharacteristicFound");
                sendAppEventBroadcast(context, "BluetoothCharacteristicFound", temp2, pluginid);

            }else{
                Log.d(TAG, "ACTION GATT SERVICE FOUND BUT API IS TOO LOW");
            }
        }


    }

    /**
     * Turns a characteristic outcome into either an app event, for a notification, or the answer
     * to the pending read or write. Below API 18, reads and writes are failed with "android api
     * not support" and notifications are only logged.
     */
    private void resolveBLEAction(Context context, final String action,
            final BluetoothGattCharacteristic characteristic, String pluginId) {
        if (Build.VERSION.SDK_INT >= 18) {
            if (ACTION_GATT_CHARACTERISTICS_CHANGED.equals(action)) {
                JSONObject jsonObject = new JSONObject();
                byte[] value;
                value = characteristic.getValue();
                // An empty or null value leaves the "value" key out of the event, whereas the read
                // path answers with an empty string.
                if (value != null && value.length > 0) {
                    // Notification bytes are decoded as GBK, matching the encoding used in
                    // writeCharacteristic.
                    jsonObject.put("value", new String(value, Charset.forName("GBK")));
                }
                jsonObject.put("eventName", "BluetoothCharacteristicChange");

                JSONObject character = new JSONObject();
                character.put("uuid", characteristic.getUuid());
                character.put("type", "characteristic");
                character.put("readable", ((characteristic.getProperties() &
                        BluetoothGattCharacteristic.PROPERTY_READ) > 0));
                character.put("writable",
                        ((characteristic.getProperties() & BluetoothGattCharacteristic
                                .PROPERTY_WRITE) > 0) ||
                                ((characteristic.getProperties() &
                                        BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) >
                                        0));

                character.put("notifiable", ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0));
                character.put("broadcast", ((characteristic.getProperties() &
                        BluetoothGattCharacteristic.PROPERTY_BROADCAST) > 0));

                JSONObject service = new JSONObject();
                // getService() on a characteristic from a live GATT gives its owning service, used
                // here for the nested "service" object.
                service.put("uuid", characteristic.getService().getUuid());
                service.put("type", "service");
                service.put("isPrimary", characteristic.getService().getType() ==
                        BluetoothGattService.SERVICE_TYPE_PRIMARY);

                character.put("service", service);
                jsonObject.put("characteristic", character);

                jsonObject.put("eventName", "BluetoothCharacteristicChange");
                sendAppEventBroadcast(context, "BluetoothCharacteristicChange", jsonObject,
                        pluginId);
            } else if (ACTION_DATA_AVAILABLE.equals(action)) {
                String data2;
                byte[] value2;
                value2 = characteristic.getValue();
                // An empty or null value is answered with an empty string.
                if (value2 != null && value2.length > 0) {
                    // Example: bytes 0x48 0x69 decode to "Hi", which is answered as
                    // {"value":"Hi"}.
                    data2 = value2 != null && value2.length > 0 ? new String(value2, Charset.forName
                            ("GBK")) : null;
                    if (mReadCharacteristicCallback != null) {
                        JSONObject jsonObject2 = new JSONObject();
                        jsonObject2.put("value", data2);
                        BridgeResult bridgeResult = new BridgeResult();
                        bridgeResult.setData(jsonObject2);
                        bridgeResult.setErrorCode(QAP_SUCCESS);
                        mReadCharacteristicCallback.success(bridgeResult);
                        mReadCharacteristicCallback = null;
                    } else {
                        // Without a pending read, a non-empty result is logged and dropped. An
                        // empty result in the same situation is dropped silently by the else-if
                        // below.
                        Log.e(TAG, "resolveBLEAction: mReadCharacteristicCallback is null");
                    }
                } else if (mReadCharacteristicCallback != null) {
                    JSONObject jsonObject2 = new JSONObject();
                    jsonObject2.put("value", "");
                    BridgeResult bridgeResult = new BridgeResult();
                    bridgeResult.setData(jsonObject2);
                    bridgeResult.setErrorCode(QAP_SUCCESS);
                    mReadCharacteristicCallback.success(bridgeResult);
                    mReadCharacteristicCallback = null;
                }

            } else if (ACTION_DATA_WRITE_SUCCESS.equals(action)) {
                if (mWriteCharacteristicCallback != null) {
                    Log.d(TAG, "write success callback " + characteristic.getUuid());
                    BridgeResult bridgeResult = new BridgeResult();
                    bridgeResult.setErrorCode(QAP_SUCCESS);
                    mWriteCharacteristicCallback.success(bridgeResult);
                    mWriteCharacteristicCallback = null;
                } else {
                    Log.e(TAG, "resolveBLEAction: mWriteCharacteristicCallback is null");
                }

            }
        }else{
            if (ACTION_GATT_CHARACTERISTICS_CHANGED.equals(action)) {
                Log.d(TAG, "resolveBLEAction: android api not support" +
                        action);
            } else if (ACTION_DATA_AVAILABLE.equals(action)) {

                if (mReadCharacteristicCallback != null) {
                    BridgeResult bridgeResult = new BridgeResult();
                    bridgeResult.setErrorCode(QAP_FAILED);
                    bridgeResult.setErrorMsg("android api not support");
                    mReadCharacteristicCallback.fail(bridgeResult);
                    mReadCharacteristicCallback = null;
                }

            } else if (ACTION_DATA_WRITE_SUCCESS.equals(action)) {
                if (mWriteCharacteristicCallback != null) {
                    BridgeResult bridgeResult = new BridgeResult();
                    bridgeResult.setErrorCode(QAP_FAILED);
                    bridgeResult.setErrorMsg("android api not support");
                    mWriteCharacteristicCallback.fail(bridgeResult);
                    mWriteCharacteristicCallback = null;
                }

            }
        }

    }


    /**
     * Example: eventName BluetoothStateChange with {"available":true} puts the event name under
     * the key extra and the text {"info":{"available":true}} under the value extra.
     */
    private void sendGlobalEventBroadcast(Context context, String eventName, JSONObject object) {
        Log.d(TAG, "sendGlobalEventBroadcast() called with: " + "mContext = [" + context + "]," +
                " key = [" + eventName + "], object = [" + object + "]");
        // Global events go to every listener on one fixed action. The payload is wrapped as
        // {"info": object} and sent as a JSON string.
        Intent intent = new Intent("com.alibaba.wireless.rap.broadcast.action_global");

        intent.putExtra("com.alibaba.wireless.rap.broadcast.key", eventName);
        JSONObject object1 = new JSONObject();
        object1.put("info", object);
        intent.putExtra("com.alibaba.wireless.rap.broadcast.value", object1.toJSONString());
        // LocalBroadcastManager delivers within this process only.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.sendBroadcast(intent);
    }

    /**
     * Uses the same wrapping as sendGlobalEventBroadcast, plus a type extra of 0. The action is
     * the app action prefix followed directly by pluginId.
     */
    private void sendAppEventBroadcast(Context context, String eventName, JSONObject object,
                                       String pluginId) {
        Log.d(TAG, "sendAppEventBroadcast() called with: " + "mContext = [" + context + "], " +
                "key = [" + eventName + "], object = [" + object + "], pluginId = [" +
                pluginId + "]");
        // App events are scoped by appending the pluginId to the action, so only that plugin's
        // receiver gets them.
        Intent intent = new Intent("com.alibaba.wireless.rap.broadcast.action_app_" + pluginId);
        intent.putExtra("com.alibaba.wireless.rap.broadcast.key", eventName);
        intent.putExtra("com.alibaba.wireless.rap.broadcast.type", 0);
        JSONObject object1 = new JSONObject();
        object1.put("info", object);
        intent.putExtra("com.alibaba.wireless.rap.broadcast.value", object1.toJSONString());
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.sendBroadcast(intent);
    }

    /**
     * Shared failure for calls made while no session is open. Its message tells the script to call
     * open first.
     */
    private void adapterNotAvailableCallback(CallbackContext callbackContext) {
        BridgeResult bridgeResult = new BridgeResult();
        // The code is the literal string "QAP_FAILED", not the QAP_FAILED constant, whose value is
        // "RAP_FAILURE".
        bridgeResult.setErrorCode("QAP_FAILED");
        bridgeResult.setErrorMsg("adapter not available, call open() first ");
        callbackContext.fail(bridgeResult);
    }

    private void adapterNotAvailableCallback(CallbackContext callbackContext, String text) {
        BridgeResult bridgeResult = new BridgeResult();
        bridgeResult.setErrorCode("QAP_FAILED");
        bridgeResult.setErrorMsg(text);
        callbackContext.fail(bridgeResult);
    }
}
