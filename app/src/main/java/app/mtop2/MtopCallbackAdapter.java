/*
 * Turns a bridge response into a plugin callback: an error response reports failure with its error
 * data, and anything else reports success with the response's payload.
 */
package app.mtop2;

import com.alibaba.mibezo.plugin.domain.IPluginCallback;
import com.alibaba.uniapi.ApiCallback;

import bridge.BridgeResponse;
import plugin.util.PluginMtopHelper;

public final class MtopCallbackAdapter implements ApiCallback {

    public final IPluginCallback callback;

    public MtopCallbackAdapter(IPluginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void sendBridgeResponse(BridgeResponse bridgeResponse) {
        // Only the BridgeErrorResponse subtype counts as failure; any other BridgeResponse goes to
        // the success path with whatever get() returns.
        if (bridgeResponse instanceof BridgeResponse.BridgeErrorResponse) {
            BridgeResponse.BridgeErrorResponse err = (BridgeResponse.BridgeErrorResponse) bridgeResponse;
            PluginMtopHelper.notifyFailed(err.errorData, callback);
        } else {
            PluginMtopHelper.notifySuccessWithData(callback, bridgeResponse.get());
        }
    }
}
