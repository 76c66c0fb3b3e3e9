// Stand-in for the LWP (long-link IM protocol) SDK class LWP: the app's entry to the long link (start, ask, subscribe, log out, listeners). There is no link server here: a request that no link service in another process takes is answered "network unavailable", and nothing is pushed.
package com.selrovel.protocol.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.selrovel.protocol.android.agent.RemoteAgent;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.thread.IoExecutor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LWP {
    /** Whether the link runs as a service in another process (reached through the RemoteAgent). */
    public static volatile boolean remote;

    private static volatile Context context;
    private static volatile RemoteAgent agent;
    private static volatile TokenListener extension;
    private static final List<NetworkListener> listeners = new CopyOnWriteArrayList<NetworkListener>();
    private static final IoExecutor executor = new IoExecutor("lwp");

    private LWP() {}

    /** What the link's process tells the app's ReceiveService (the intent's action). */
    public enum Action {
        MESSAGE, TOKEN_REQUIRED, TOKEN_INVALID;

        public static Action of(String action) {
            for (Action a : values()) {
                if (a.name().equals(action) || action.endsWith("." + a.name())) return a;
            }
            return MESSAGE;
        }
    }

    /** Starts the link with the link's service in its own process. */
    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        remote = true;
    }

    /** Starts the link in this process, with the given extension (sign-in token and parameters). */
    public static void initializeWithoutService(Context ctx, TokenListener ext) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        extension = ext;
        remote = false;
    }

    public static void setAgent(RemoteAgent remoteAgent) {
        agent = remoteAgent;
        remote = remoteAgent != null;
    }

    public static void addNetworkListener(NetworkListener listener) {
        if (listener != null) listeners.add(listener);
    }

    /**
     * Has pushed requests of the path handed to the receive. The push table is the tree's
     * PushDispatch, reached by name because it is built apart from this stand-in.
     */
    public static void subscribe(String path, Receive<Request, Response> receive) {
        try {
            Class.forName("com.selrovel.protocol.push.PushDispatch")
                    .getMethod("register", String.class, Receive.class)
                    .invoke(null, path, receive);
        } catch (Exception e) {
            Log.w("lwp", "subscribe " + path + ": no push table", e);
        }
    }

    /** Sends the request; its answer goes to the reply. */
    public static void ask(final Request request, final Reply<Response> reply) {
        byte[] payload = request.payload();
        for (NetworkListener l : listeners) {
            l.onRequest(System.currentTimeMillis(), payload == null ? 0 : payload.length, request.url());
        }
        RemoteAgent a = agent;
        if (remote && a != null) {
            a.ask(request, reply);
            return;
        }
        request.setReply(reply);
        executor.execute(new IoExecutor.Task(request.url()) {
            @Override
            public void run() {
                for (NetworkListener l : listeners) l.onNetworkUnavailable();
                if (reply != null) {
                    reply.on(Response.response(request, Constants.Status.NETWORK_UNAVAILABLE).build());
                }
            }
        });
    }

    /** Tells the app's ReceiveService of the action, with the extras given (may be null). */
    public static void send(Action action, Bundle extras) {
        Context ctx = context;
        if (ctx == null) return;
        Intent intent = new Intent(action.name());
        intent.setClassName(ctx, LWP.class.getPackage().getName() + ".ReceiveService");
        if (extras != null) intent.putExtras(extras);
        try {
            ctx.startService(intent);
        } catch (RuntimeException e) {
            Log.w("lwp", "send " + action + " failed", e);
        }
    }

    /** Ends the signed-in session on the link: the extension is let go. */
    public static void logout() {
        extension = null;
    }
}
