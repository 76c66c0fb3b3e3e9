/*
 * Turns a pushed message into a rendered interactive: the payload is wrapped in a hand-built
 * response, parsed into an interactive video object, stored on the controller, and rendered; JSON
 * parse errors are only printed.
 */
package com.taobao.avplayer.interactivelifecycle.display.msg;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.taobao.avplayer.common.IDWMessageListener;
import com.taobao.avplayer.core.model.DWPowerMessageObj;
import com.taobao.avplayer.core.model.DWResponse;
import com.taobao.avplayer.core.protocol.DWInteractiveVideoObject;
import com.taobao.avplayer.core.protocol.DWProtocolParser;

import org.json.JSONException;
import org.json.JSONObject;

class DWPushInteractiveController$1 implements IDWMessageListener
{
  DWPushInteractiveController controller;

  @Override
  public void onMSGReceived(String topic, DWPowerMessageObj powerMessageObj)
  {
    try
    {
      DWResponse response = new DWResponse();
      // Status 200 lets pushed data go through the same DWProtocolParser path as a fetched
      // response; a null message leaves data unset.
      response.httpCode = 200;
      if (powerMessageObj != null) {
        // Re-parses the payload's string form; malformed text throws JSONException, caught below.
        response.data = new JSONObject(powerMessageObj.data.toString());
      }
      DWInteractiveVideoObject interactiveVideoObject = DWProtocolParser.parser(response);
      if (interactiveVideoObject != null) {
        // The object must be set before render, which reads it.
        this.controller.setDWInteractiveVideoObject(interactiveVideoObject);
        this.controller.render();
      }
    }
    catch (JSONException e)
    {
      ThrowableExtension.printStackTrace(e);
    }
  }
}
