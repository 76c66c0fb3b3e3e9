/*
 * Inspector is a static hub between the debugging channel and in-app agents, handlers and
 * sessions. Agents are stored per scene, but their commands are copied into the per-method command
 * table only from the first connect onward, by setConnected or by registerAgent after that.
 * handleCommand looks up the method's queue and runs the first command whose canHandle accepts the
 * session's scenes, otherwise it replies with an error. Open sessions are announced as
 * Dev.pageOpen and replayed, with the client info, by sendClientInfo. All outgoing messages go to
 * Channel.current() and are silently dropped when it returns null.
 */
package com.taobao.android.riverlogger.inspector;

import android.text.TextUtils;

import com.taobao.android.riverlogger.NativeAdaptor;
import com.taobao.android.riverlogger.channel.Channel;
import com.taobao.android.riverlogger.channel.ChannelProtocol;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从这个类中可以对调试界面进行定制和扩展。
 * */
public class Inspector {
    /**
     * Event name used both for live info updates in registerInfo and for the replay in
     * sendClientInfo.
     */
    private static final String Dev_ClientInfo = "Dev.clientInfo";
    /**
     * Agents keyed by scene, with the empty string standing for a null scene; each key holds a
     * concurrent queue, so registering and iterating need no lock.
     */
    private static final ConcurrentHashMap<String, ConcurrentLinkedQueue<InspectorAgent>> _agents = new ConcurrentHashMap<>();
    /**
     * Flips to true once, on the first connect; until then agents are only stored and their
     * commands are not extracted.
     */
    private static final AtomicBoolean _agentRegistered = new AtomicBoolean(false);
    /**
     * Commands keyed by method name; several may share a name, and they are tried in insertion
     * order.
     */
    private static final ConcurrentHashMap<String, ConcurrentLinkedQueue<InspectorCommand>> _commands = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, InspectorSession> _sessions = new ConcurrentHashMap<>();
    /**
     * Serialises the parse-modify-serialise of _info so two concurrent registerInfo calls cannot
     * drop each other's key.
     */
    private static final Object _infoSync = new Object();
    /**
     * Serialised JSON object that gains one key per registerInfo call, e.g. after
     * registerInfo("server", "x") it holds both os and server.
     */
    private static String _info = "{\"os\":\"Android\"}";

    /**
     * Last connection state set by setConnected; only a change of this value notifies agents and
     * the native side.
     */
    private static boolean _connected = false;
    private static boolean _verifiedConnected = false;

    /**
     * 注册一些关于当前App的基础信息，比如服务器地址等。<br/>
     * 任意线程调用。
     * */
    public static void registerInfo(String key, String info) {
        // Null or empty keys and values are ignored rather than stored.
        if (key == null || key.length() == 0 || info == null || info.length() == 0) {
            return;
        }
        synchronized (_infoSync) {
            try {
                // A JSONException is swallowed here, which leaves _info as it was.
                JSONObject obj = new JSONObject(_info);
                obj.put(key, info);
                _info = obj.toString();
            } catch (JSONException e) {
            }
        }
        // The whole info object is pushed at once, so the remote side always receives the full set
        // of keys, not just the new one.
        Channel current = Channel.current();
        if (current != null) {
            current.sendMessage(Dev_ClientInfo, null, _info, MessagePriority.Normal, null);
        }
    }

    /**
     * 注册一个 InspectorAgent 到一个特定的场景中。<br/>
     * 这个方法会在任意线程调用。
     * */
    public static void registerAgent(InspectorAgent agent, String scene) {
        if (agent == null) {
            return;
        }
        if (scene == null) {
            scene = "";
        }
        ConcurrentHashMap<String, ConcurrentLinkedQueue<InspectorAgent>> agents = _agents;
        ConcurrentLinkedQueue<InspectorAgent> v1 = new ConcurrentLinkedQueue<>();
        // putIfAbsent returns the existing queue, or null when the new one was inserted; in that
        // case get fetches it, so racing threads end up sharing one queue.
        v1 = agents.putIfAbsent(scene, v1);
        if (v1 == null) {
            v1 = agents.get(scene);
        }
        v1.add(agent);
        // Before the first connect, setConnected extracts every stored agent; after it, a new
        // agent must be extracted here or its commands would never be reachable.
        if (_agentRegistered.get()) {
            extractAgent(agent, scene);
        }
    }

    /**
     * 直接注册一个命令处理 Handler<br/>
     * 这个方法会在任意线程调用。
     * */
    public static InspectorHandlerToken registerHandler(InspectorCommandHandler handler, String method, String sessionId) {
        // Invalid input yields the shared token without registering anything.
        if (handler == null || method == null) {
            return InspectorHandlerToken.instance;
        }
        // A direct handler has no scene and is bound only to the given session id.
        InspectorCommand command = new InspectorCommand(handler, method, null, sessionId);
        addCommand(command);
        return new InspectorHandlerToken(command);
    }

    /**
     * Copies an agent's commands into the command table under the agent's scene, with the empty
     * scene turned back into null, then reports the current connection to the agent.
     */
    private static void extractAgent(InspectorAgent agent, String scene) {
        if (scene.length() == 0) {
            scene = null;
        }
        // Native agents supply method names paired with Long values, and all other agents supply
        // handler objects; both become InspectorCommand entries.
        if (agent instanceof InspectorNativeAgent) {
            Map<String, Long> nativeCommands = ((InspectorNativeAgent) agent).getNativeCommands();
            if (nativeCommands != null) {
                for (Map.Entry<String, Long> it : nativeCommands.entrySet()) {
                    addCommand(new InspectorCommand(it.getValue(), it.getKey(), scene, null));
                }
            }
        } else {
            Map<String, InspectorCommandHandler> commands = agent.getCommands();
            for (Map.Entry<String, InspectorCommandHandler> it : commands.entrySet()) {
                addCommand(new InspectorCommand(it.getValue(), it.getKey(), scene, null));
            }
        }
        // Lets an agent registered after a connection receive the connectionChanged(true) that
        // earlier agents already got; on the first connect _connected is still false at this
        // point, so the notification comes from setConnected instead.
        if (_connected) {
            agent.connectionChanged(true);
        }
    }

    /**
     * Uses the same putIfAbsent pattern as registerAgent; the command goes to the end of the
     * queue, so earlier registrations for that name are tried first.
     */
    private static void addCommand(InspectorCommand command) {
        ConcurrentHashMap<String, ConcurrentLinkedQueue<InspectorCommand>> commands = _commands;
        ConcurrentLinkedQueue<InspectorCommand> v = new ConcurrentLinkedQueue<>();
        ConcurrentLinkedQueue<InspectorCommand> v1 = commands.putIfAbsent(command.name, v);
        if (v1 == null) {
            v1 = commands.get(command.name);
        }
        v1.add(command);
    }

    /**
     * 移除命令
     * */
    static void unregisterCommand(InspectorCommand command) {
        // Only that command instance is removed; an emptied queue stays in the map, and
        // handleCommand then finds no match and replies not-found.
        ConcurrentLinkedQueue<InspectorCommand> commands = _commands.get(command.name);
        if (commands != null) {
            commands.remove(command);
        }
    }

    /**
     * 当前是否有调试设备被连接
     * */
    public static boolean connected() {
        return _connected;
    }

    /**
     * 当前是否有已验证过的调试设备被连接
     * */
    public static boolean verifiedConnected() {
        return _verifiedConnected;
    }

    /**
     * 向 Channel 发送一个 Session 开启事件<br/>
     * 这个方法会在任意线程调用。
     * */
    public static void openSession(InspectorSession session, String scenes) {
        // Without a channel the session is not stored at all, so a later sendClientInfo will not
        // replay it.
        if (session == null || session.getSessionId() == null || scenes == null || scenes.length() <= 0) {
            return;
        }
        Channel current = Channel.current();
        if (current == null) {
            return;
        }
        session.setScenes(scenes);
        // A session with an id already in use replaces the earlier one.
        _sessions.put(session.getSessionId(), session);
        sendPageOpenEvent(session, current);
    }

    /**
     * 向 Channel 发送一个 Session 开启事件<br/>
     * 这个方法会在任意线程调用。
     * */
    public static InspectorSession openSession(String sessionId, String title, String info, String scenes) {
        // The session is returned even when openSession rejected it, for example because scenes
        // was empty.
        InspectorSession session = new InspectorSession(sessionId, title, info);
        openSession(session, scenes);
        return session;
    }

    private static void sendPageOpenEvent(InspectorSession session, Channel channel) {
        channel.sendMessage("Dev.pageOpen", session.getSessionId(), session.getInfo(), MessagePriority.Normal, null);
    }

    static InspectorSession getSession(String sessionId) {
        return _sessions.get(sessionId);
    }

    /**
     * Re-sends Dev.pageOpen with the session's current info, but only for a session that is still
     * open.
     */
    static void updateSessionInfo(InspectorSession session) {
        Channel channel = Channel.current();
        if (channel == null) {
            return;
        }
        if (!_sessions.containsKey(session.getSessionId())) {
            return;
        }
        sendPageOpenEvent(session, channel);
    }

    /**
     * 向 Channel 发送一个 Session 关闭事件<br/>
     * 这个方法会在任意线程调用。
     * */
    static void closeSession(String sessionId, String info) {
        Channel channel = Channel.current();
        // Without a channel the session is still removed, but no pageClose is sent. Removal comes
        // first, so a second close sends nothing.
        InspectorSession session = _sessions.remove(sessionId);
        if (session == null) {
            return;
        }
        if (channel != null) {
            // A non-null info is wrapped as an error with code -100; a null info sends null
            // content.
            channel.sendMessage("Dev.pageClose", sessionId, info == null ? null : ChannelProtocol.getError(-100, info).toString(), MessagePriority.Normal, null);
        }
        // Every agent in each of the session's scenes is told; an agent registered under two of
        // those scenes is called twice.
        Set<String> scenes = session.getScenes();
        Iterator<String> it = scenes.iterator();
        while (it.hasNext()) {
            ConcurrentLinkedQueue<InspectorAgent> agents = _agents.get(it.next());
            if (agents != null) {
                for (InspectorAgent agent : agents) {
                    agent.sessionClosed(sessionId);
                }
            }
        }
    }

    /**
     * 向 Channel 发送一个消息<br/>
     * 这个方法会在任意线程调用。
     */
    public static void emitEvent(String event, JSONObject content) {
        // A null content object is sent as "{}"; the other JSONObject overloads below differ only
        // in session id and priority.
        Channel channel = Channel.current();
        if (channel != null) {
            channel.sendMessage(event, null, content == null ? "{}" : content.toString(), MessagePriority.Normal, null);
        }
    }

    /**
     * 向 Channel 发送一个消息<br/>
     * 这个方法会在任意线程调用。
     * */
    public static void emitEvent(String event, JSONObject content, MessagePriority priority) {
        Channel channel = Channel.current();
        if (channel != null) {
            channel.sendMessage(event, null, content == null ? "{}" : content.toString(), priority, null);
        }
    }

    /**
     * 向 Channel 发送一个消息<br/>
     * 这个方法会在任意线程调用。
     * */
    public static void emitEvent(String event, JSONObject content, String sessionId) {
        Channel channel = Channel.current();
        if (channel != null) {
            channel.sendMessage(event, sessionId, content == null ? "{}" : content.toString(), MessagePriority.Normal, null);
        }
    }

    /**
     * 向 Channel 发送一个消息<br/>
     * 这个方法会在任意线程调用。
     * */
    public static void emitEvent(String event, JSONObject content, String sessionId, MessagePriority priority) {
        Channel channel = Channel.current();
        if (channel != null) {
            channel.sendMessage(event, sessionId, content == null ? "{}" : content.toString(), priority, null);
        }
    }

    /**
     * String content is passed through unchanged, including null.
     */
    public static void emitEvent(String event, String content, String sessionId) {
        Channel channel = Channel.current();
        if (channel != null) {
            channel.sendMessage(event, sessionId, content, MessagePriority.Normal, null);
        }
    }

    public static void emitEvent(String event, String content, String sessionId, MessagePriority priority) {
        Channel channel = Channel.current();
        if (channel != null) {
            channel.sendMessage(event, sessionId, content, priority, null);
        }
    }

    /**
     * 处理一个命令
     * */
    public static void handleCommand(String method, int msgId, String sessionId, JSONObject params) {
        ConcurrentLinkedQueue<InspectorCommand> commands = _commands.get(method);
        if (commands == null) {
            // 找不到 handler 处理这条消息
            callbackMethodNotFound(method, msgId, sessionId);
            return;
        }
        // Scenes are used only for a known session; for no session or an unknown id, canHandle
        // receives null.
        Set<String> currentScenes = null;
        if (!TextUtils.isEmpty(sessionId)) {
            InspectorSession session = _sessions.get(sessionId);
            if (session != null) {
                currentScenes = session.getScenes();
            }
        }
        InspectorCommand command = null;
        // The first accepting command wins, so with two handlers for one method, the one
        // registered earlier handles it.
        for (InspectorCommand it : commands) {
            if (it.canHandle(currentScenes, sessionId)) {
                command = it;
                break;
            }
        }
        if (command == null) {
            // 找不到 handler 处理这条消息
            callbackMethodNotFound(method, msgId, sessionId);
        } else {
            command.handle(msgId, sessionId, params);
        }
    }

    private static void callbackMethodNotFound(String method, int msgId, String sessionId) {
        // The error text embeds the method, e.g. 'Page.reload' wasn't found.
        JSONObject error = ChannelProtocol.getError(-32601, String.format("'%s' wasn't found", method));
        Channel.current().callbackMethod(msgId, sessionId, error, MessagePriority.Normal);
    }

    /**
     * 向指定 Channel 发送 ClientInfo<br/>
     * 这个方法会在任意线程调用。
     * */
    public static void sendClientInfo(Channel channel) {
        // Replays the client info and then one Dev.pageOpen per open session, so a newly attached
        // channel learns the state built up earlier.
        channel.sendMessage(Dev_ClientInfo, null, _info, MessagePriority.Normal, null);
        Enumeration<InspectorSession> e = _sessions.elements();
        while (e.hasMoreElements()) {
            sendPageOpenEvent(e.nextElement(), channel);
        }
    }

    /**
     * 标记一个调试设备已连接/断开
     * */
    public static void setConnected(boolean connected, boolean verified) {
        // compareAndSet ensures the bulk extraction runs once, even if connects race; later agents
        // are extracted in registerAgent.
        if (connected && _agentRegistered.compareAndSet(false, true)) {
            for (Map.Entry<String, ConcurrentLinkedQueue<InspectorAgent>> it1 : _agents.entrySet()) {
                String k = it1.getKey();
                ConcurrentLinkedQueue<InspectorAgent> v = it1.getValue();
                for (InspectorAgent agent : v) {
                    extractAgent(agent, k);
                }
            }
        }
        // The verified flag is updated on every call, even when the connected state is unchanged.
        _verifiedConnected = verified;
        // Repeated calls with the same state notify nobody; a change is mirrored to the native
        // side, then to every agent in every scene, once per scene that an agent is registered
        // under.
        if (connected != _connected) {
            _connected = connected;
            NativeAdaptor.syncConnected(connected);
            Iterator<ConcurrentLinkedQueue<InspectorAgent>> iterator = _agents.values().iterator();
            while (iterator.hasNext()) {
                ConcurrentLinkedQueue<InspectorAgent> next = iterator.next();
                for (InspectorAgent it : next) {
                    it.connectionChanged(connected);
                }
            }
        }
    }

    /**
     * Kept only for API compatibility; it does nothing.
     */
    @Deprecated
    public static void registerConnectionListener(Object listener) {
    }

    @Deprecated
    public static void openSession(InspectorSession session, Set<String> scenes) {
        // Converts the scene set into the comma-joined string form that the current overload
        // expects.
        openSession(session, TextUtils.join(",", scenes));
    }

    @Deprecated
    public static InspectorSession openSession(String sessionId, String title, String info, Set<String> scenes) {
        InspectorSession session = new InspectorSession(sessionId, title, info);
        openSession(session, scenes);
        return session;
    }

    @Deprecated
    public static interface IConnectionListener {
        public void connected(boolean connected);
    }
}
