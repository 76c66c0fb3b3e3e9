/*
 * Fetches a URL synchronously through DegradableNetwork with the application context. It returns
 * the body as a string on status 200 and null on any other status; when InstrumentAPI.support
 * reports id "1", $surgeonFlag handles the call instead.
 */
package com.alibaba.wireless.container.util;

import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;

public class RemoteHelper {
    private static transient ISurgeon $surgeonFlag;

    public static String requestRemote(String url) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
           return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{url});
        }
        DegradableNetwork degradableNetwork = new DegradableNetwork(AppUtil.getApplication());
        RequestImpl request = new RequestImpl(url);
        Response response = degradableNetwork.syncSend(request, null);
        if (response.getStatusCode() == 200) {
            byte [] result = response.getBytedata();
            // The bytes are decoded with the platform default charset.
            return new String(result);
        }
        return null;
    }
}
