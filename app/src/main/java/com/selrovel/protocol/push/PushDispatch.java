/*
 * Routes a request by its URL to a registered receiver, trying an exact path match before any
 * regex pattern. The response goes to the static remote agent when the request carries the REMOTE
 * attribute, and otherwise to the request's own reply. Registries and the agent are static shared
 * state that register and setRemoteAgent fill before dispatch runs.
 */
package com.selrovel.protocol.push;

import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.Receive;
import com.selrovel.protocol.android.agent.RemoteAgent;
import com.selrovel.protocol.attribute.Attributes;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.lang.Callback;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class PushDispatch {

    static RemoteAgent remoteAgent;
    /**
     * Pattern keeps Object identity equality, so registering the same path twice leaves two
     * pattern entries. pathHandlers keeps only the latest receiver.
     */
    private static Map<Pattern, Receive<Request, Response>> handlers = new HashMap<Pattern, Receive<Request, Response>>();
    private static Map<String, Receive<Request, Response>> pathHandlers = new HashMap<String, Receive<Request, Response>>();

    public static void register(String path,
                                Receive<Request, Response> receive) {
        // An invalid regex throws PatternSyntaxException before either map is updated.
        handlers.put(Pattern.compile(path), receive);
        pathHandlers.put(path, receive);
    }

    public static void setRemoteAgent(RemoteAgent agent){
        remoteAgent = agent;
}

    public static void clear(){
        handlers.clear();
        pathHandlers.clear();
    }

    public static boolean dispatch(final Request request) {
        String uri = request.url();
        boolean succ = false;
        final Callback<Response> callback = new Callback<Response>() {
            @Override
            public void apply(Response response) {
                // Remote requests are replied to whatever the status. Local ones are delivered
                // only when startLine() is at least 200; lower values are dropped.
                if (request.booleanAttr(Attributes.REMOTE, false)) {
                    remoteAgent.reply(response);
                } else if(response.startLine() >= 200) {
                    request.getReply().on(response);
                }
            }
        };
        // An exact path hit skips the regex loop entirely.
        Receive<Request, Response> receive = pathHandlers.get(uri);
        if(receive != null){
            receive.apply(request, callback);
            succ = true;
        }else{
            // Every matching pattern receives the request, in HashMap order, so one request can
            // produce several responses.
            for (Pattern pattern : handlers.keySet()) {
                if (pattern.matcher(uri).matches()) {
                    succ = true;
                    handlers.get(pattern).apply(request, callback);
                }
            }
            // Locally, an unmatched URL gets BAD_REQUEST. When remote, no response is sent here.
            if (!succ && !LWP.remote) {
                callback.apply(Response.response(request, Constants.Status.BAD_REQUEST).build());
            }
        }
        // Returns false only when LWP.remote is set and nothing matched.
        return succ || !LWP.remote;
    }
}
