/*
 * Forwards each BridgeResponse that setStorage produces to the caller's plugin callback, acting as
 * the ApiCallback for that action.
 */
package plugin.storage;

import com.alibaba.mibezo.plugin.domain.IPluginCallback;
import com.alibaba.uniapi.ApiCallback;

import bridge.BridgeResponse;
import bridge.BridgeResponse.BridgeErrorResponse;
import plugin.util.PluginMtopHelper;

public final class SetStorageCallback implements ApiCallback {
   public final IPluginCallback callback;

   public SetStorageCallback(IPluginCallback callback) {
      this.callback = callback;
   }

   @Override
   public final void sendBridgeResponse(BridgeResponse response) {
      IPluginCallback target;
      // Branches on the runtime type: error responses report errorData as a failure, and every
      // other response reports get() as success data.
      if(response instanceof BridgeErrorResponse) {
         target = this.callback;
         PluginMtopHelper.notifyFailed(((BridgeErrorResponse)response).errorData, target);
      } else {
         target = this.callback;
         PluginMtopHelper.notifySuccessWithData(target, response.get());
      }
   }
}
