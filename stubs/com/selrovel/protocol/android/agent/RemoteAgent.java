// Stand-in for the LWP (long-link IM protocol) SDK class RemoteAgent: the app process's end of the link when the link runs as a service in its own process; requests go to that service as bundles and its responses come back to the requests' replies.
package com.selrovel.protocol.android.agent;

import android.os.RemoteException;

import com.selrovel.protocol.IAidlService;
import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.MessageFactory;
import com.selrovel.protocol.core.MessageID;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RemoteAgent {
    private volatile IAidlService service;
    private final Map<String, Request> pending = new ConcurrentHashMap<String, Request>();

    public void setService(IAidlService service) {
        this.service = service;
    }

    public boolean isBound() {
        return service != null;
    }

    /** Sends the request to the service; unbound or failing, its reply is told the network is unavailable. */
    public void ask(Request request, Reply<Response> reply) {
        request.setReply(reply);
        String key = key(request.getMessageID());
        IAidlService s = service;
        if (s != null && key != null) {
            pending.put(key, request);
            try {
                s.send(MessageFactory.toBundle(request));
                return;
            } catch (RemoteException e) {
                pending.remove(key);
            }
        }
        if (reply != null) {
            reply.on(Response.response(request, Constants.Status.NETWORK_UNAVAILABLE).build());
        }
    }

    /** Sends the app's answer to a request that the service pushed. */
    public void reply(Response response) {
        IAidlService s = service;
        if (s != null) {
            try {
                s.send(MessageFactory.toBundle(response));
            } catch (RemoteException ignore) {
            }
        }
    }

    /** Hands a response from the service to the reply of the request it answers. */
    public void dispatchResponse(Response response) {
        String key = key(response.getMessageID());
        Request request = key == null ? null : pending.remove(key);
        if (request != null && request.getReply() != null) {
            request.getReply().on(response);
        }
    }

    private static String key(MessageID mid) {
        return mid == null ? null : mid.getId() + "#" + mid.getSeq();
    }
}
