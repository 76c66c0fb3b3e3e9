/*
 * Binds a command name to either a Java handler or a native handler value, optionally limited to
 * one scene or one session. canHandle decides whether the command applies to the current scenes
 * and session. handle then sends it to native code as a JSON string, or to the Java handler
 * together with a new context.
 */
package com.taobao.android.riverlogger.inspector;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Set;

import org.json.JSONObject;

class InspectorCommand {
    private final InspectorCommandHandler _handler;
    private final long _nativeHandler;

    final String name;
    private final String _scene;
    private final String _sessionId;

    public InspectorCommand(@NonNull InspectorCommandHandler handler, @NonNull String name, @Nullable String scene, @Nullable String sessionId) {
        _handler = handler;
        // Zero marks the Java-handler case; handle checks _handler for null rather than this
        // value.
        _nativeHandler = 0;
        this.name = name;
        _scene = scene;
        _sessionId = sessionId;
    }

    public InspectorCommand(@NonNull Long handler, @NonNull String name, @Nullable String scene, @Nullable String sessionId) {
        _handler = null;
        _nativeHandler = handler;
        this.name = name;
        _scene = scene;
        _sessionId = sessionId;
    }

    public boolean canHandle(@Nullable Set<String> scenes, @Nullable String sessionId) {
        // A session binding wins: once set, scenes are ignored and only an equal session id
        // matches, so a null argument never matches.
        if (_sessionId != null) {
            return _sessionId.equals(sessionId);
        }

        // The scene filter applies only when both sides are set; scene "a" with scenes {"b"}
        // fails, while null scenes accept.
        if (scenes != null && _scene != null) {
            return scenes.contains(_scene);
        }

        return true;
    }

    public void handle(int id, @Nullable String sessionId, @NonNull JSONObject command) {
        if (_handler == null) {
            InspectorNativeAgent.handleCommandNative(_nativeHandler, id, sessionId, command.toString());
        } else {
            // Each call gets its own context carrying the name, id and session.
            InspectorCommandContext context = new InspectorCommandContext(name, id, sessionId, command);
            _handler.handle(command, context);
        }
    }
}
