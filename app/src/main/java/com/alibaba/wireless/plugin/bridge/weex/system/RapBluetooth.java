/*
 * Exposes Bluetooth operations to the bridge, with every public entry point marked runOnUIThread =
 * true. Only open does its own work: it checks the device adapter, asks the user to switch
 * Bluetooth on when it is off, and finishes either at once or later in onActivityResult. Every
 * other method hands its raw param and callback to the RapBluetoothManager singleton, which holds
 * the state between calls. Failures reach the callback as a BridgeResult carrying the RAP_FAILURE
 * code.
 */
package com.alibaba.wireless.plugin.bridge.weex.system;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.alibaba.wireless.plugin.bridge.ApiPlugin;
import com.alibaba.wireless.plugin.bridge.BridgeResult;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.bridge.RapPluginAnno;

public class RapBluetooth extends ApiPlugin {

    private static final String TAG = "RapBluetooth";
    /**
     * Refreshed on each open call and used only there.
     */
    private BluetoothAdapter mBluetoothAdapter;
    public static final String OPEN_BLUETOOTH = "openBluetooth";
    public static final String CLASS_NAME = "Bluetooth";
    public static final String RAP_FAILED = "RAP_FAILURE";
    public static final String RAP_SUCCESS = "RAP_SUCCESS";

    @RapPluginAnno(runOnUIThread = true)
    public void open(String param, final CallbackContext callbackContext) {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null default adapter means the device has no Bluetooth, so the call fails at once.
        if (mBluetoothAdapter == null) {
            adapterNotAvailableCallback(callbackContext);
            return;
        }

        if (!mBluetoothAdapter.isEnabled()) {
            // The enable prompt needs an Activity to deliver its result; the request code comes
            // from saveRequest under the OPEN_BLUETOOTH action name, which onActivityResult later
            // matches.
            if (mContext instanceof Activity) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                ((Activity) mContext).startActivityForResult(enableBtIntent, saveRequest(OPEN_BLUETOOTH));
            } else {
                // Without an Activity, a disabled adapter is reported with the same error as a
                // missing one.
                adapterNotAvailableCallback(callbackContext);
            }
        } else {
            // Already on: the manager opens directly, keyed by this page's plugin id.
            RapBluetoothManager.getInstance().open(mPageContext.getPluginId(), mContext, param, callbackContext);
        }
    }

    @RapPluginAnno(runOnUIThread = true)
    public void close(String param, final CallbackContext callbackContext) {
        RapBluetoothManager.getInstance().close(mContext, param, callbackContext);
    }

    @RapPluginAnno(runOnUIThread = true)
    public void getState(String param, final CallbackContext callbackContext) {
        RapBluetoothManager.getInstance().getState(param, callbackContext);
    }


    /**
     * Discovery and connect also pass the plugin id, while the stop, disconnect, query and
     * characteristic calls pass only context and param, or just param.
     */
    @RapPluginAnno(runOnUIThread = true)
    public void startDiscovery(String param, final CallbackContext callbackContext) {
        RapBluetoothManager.getInstance().startDiscovery(mContext, param, callbackContext, mPageContext.getPluginId());
    }

    @RapPluginAnno(runOnUIThread = true)
    public void stopDiscovery(String param, final CallbackContext callbackContext) {
        RapBluetoothManager.getInstance().stopDiscovery(mContext, param, callbackContext);
    }

    @RapPluginAnno(runOnUIThread = true)
    public void getDevices(String param, final CallbackContext callbackContext) {
        RapBluetoothManager.getInstance().getDevices(param, callbackContext);
    }

    @RapPluginAnno(runOnUIThread = true)
    public void connect(String param, final CallbackContext callbackContext) {
        RapBluetoothManager.getInstance().connect(mContext, param, callbackContext, mPageContext.getPluginId());
    }

    @RapPluginAnno(runOnUIThread = true)
    public void disconnect(String param, final CallbackContext callbackContext) {
        RapBluetoothManager.getInstance().disconnect(mContext, param, callbackContext);
    }

    @RapPluginAnno(runOnUIThread = true)
    public void getServices(String param, final CallbackContext callbackContext) {
        RapBluetoothManager.getInstance().getServices(param, callbackContext);
    }

    @RapPluginAnno(runOnUIThread = true)
    public void getCharacteristics(String param, final CallbackContext callbackContext) {
        RapBluetoothManager.getInstance().getCharacteristics(param, callbackContext);
    }

    @RapPluginAnno(runOnUIThread = true)
    public void readCharacteristic(String param, final CallbackContext callbackContext) {
        RapBluetoothManager.getInstance().readCharacteristic(param, callbackContext);
    }

    @RapPluginAnno(runOnUIThread = true)
    public void writeCharacteristic(String param, final CallbackContext callbackContext) {
        RapBluetoothManager.getInstance().writeCharacteristic(param, callbackContext);
    }

    @RapPluginAnno(runOnUIThread = true)
    public void setCharacteristicNotify(String param, final CallbackContext callbackContext) {
        RapBluetoothManager.getInstance().setCharacteristicNotify(param, callbackContext);
    }

    @Override
    public void onActivityResult(final CallbackContext callbackMark, final String actionName, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(callbackMark, actionName, requestCode, resultCode, data);
        // Other action names get nothing beyond the super call.
        if (OPEN_BLUETOOTH.equals(actionName)) {
            if (resultCode == Activity.RESULT_OK) {
                // The user turned Bluetooth on, so the deferred open proceeds with a null param,
                // since open does not keep the param it was given.
                RapBluetoothManager.getInstance().open(mPageContext.getPluginId(), mContext, null, callbackMark);
            } else {
                // A refused or cancelled prompt fails the original open call, with data set to an
                // empty string.
                BridgeResult result = new BridgeResult();
                result.setErrorCode(RAP_FAILED);
                result.setData("");
                result.setErrorMsg("bluetooth open failed");
                callbackMark.fail(result);
            }
        }
    }

    /**
     * Unlike the refusal path, no data is set on this result.
     */
    private void adapterNotAvailableCallback(CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();
        result.setErrorCode(RAP_FAILED);
        result.setErrorMsg("adapter not available");
        callbackContext.fail(result);
    }
}
