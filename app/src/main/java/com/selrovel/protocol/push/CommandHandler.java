/*
 * Runs the commands registered for a request's "cmd" header, each as a separate task on the I/O
 * executor, and hands each the payload decoded as text. The command registry is static, so every
 * CommandHandler instance shares it. An unknown or missing cmd gets BAD_REQUEST at once. Each
 * command reports through one shared callback that wraps its string result as the payload of an OK
 * response.
 */
package com.selrovel.protocol.push;

import com.selrovel.protocol.android.Receive;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.lang.Callback;
import com.selrovel.protocol.thread.IoExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandHandler implements Receive {

    public static interface Command {

        void doExecute(String paramString, Callback<String> paramCallback);
    }

    /**
     * Shared by all instances and only ever appended to. Registering the same Command twice under
     * one cmd makes it run twice per request.
     */
    private static Map<String, List<Command>> commandMap = new HashMap<String, List<Command>>();
    IoExecutor ioExecutor;

    @Override
    public void apply(Object parameter, Callback callback) {
        // Bridge for the raw Receive interface: a parameter that is not a Request throws
        // ClassCastException here.
        this.apply((Request)parameter, callback);
    }

    public CommandHandler(IoExecutor ioExecutor) {
        this.ioExecutor = ioExecutor;
    }

    public void apply(final Request request, final Callback<Response> callback) {
        final String cmd = request.header("cmd");
        // A null payload becomes "". Bytes are decoded with the platform default charset.
        final String text = request.payload() != null ? new String(request.payload()) : "";
        // A missing header gives a null cmd, which HashMap accepts as a key, so it normally falls
        // into the BAD_REQUEST branch below.
        List<Command> commands = commandMap.get(cmd);
        if(commands == null) {
            callback.apply(Response.response(request, Constants.Status.BAD_REQUEST).build());
            return;
        }

        // Every command that calls this callback produces its own OK response. With two commands
        // registered, the caller's callback is invoked twice.
        final Callback<String> cb = new Callback<String>() {
            @Override
            public void apply(String paramT) {
                Response response = Response.response(request, Constants.Status.OK).build();
                response.payload(paramT.getBytes());
                callback.apply(response);
            }
        };

        for (final Command c : commands) {
            // Each command is submitted as its own task tagged with cmd. This method returns after
            // submitting them, without waiting for results.
            this.ioExecutor.execute(new IoExecutor.Task(cmd) {

                @Override
                public void run() {
                    c.doExecute(text, cb);
                }
            });
        }
    }

    /**
     * Creates the list on first use of a cmd, then appends.
     */
    public static void register(String cmd, Command cmdHandler) {
        List<Command> commands = commandMap.get(cmd);
        if(commands == null) {
            commands = new ArrayList<Command>();
            commandMap.put(cmd, commands);
        }
        commands.add(cmdHandler);
    }
}
