/*
 * Tracks one inspector session: its id, url, type, title, status and scene set. The url, type,
 * title and status are mirrored into a JSON info object. Setters skip unchanged values; otherwise
 * they update that object under its lock and report the change through
 * Inspector.updateSessionInfo. Events go out through whatever Channel is current. Closing, whether
 * explicit or on finalization, is delegated to Inspector by session id.
 */
package com.taobao.android.riverlogger.inspector;

import android.text.TextUtils;

import com.taobao.android.riverlogger.channel.Channel;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class InspectorSession {

    private final String _sessionId;
    private String _status = null;
    private String _url;
    private String _title;
    private String _type;
    private Set<String> _scenes;
    private final JSONObject _info = new JSONObject();

    public InspectorSession(final String sessionId, final String url, final String type) {
        _sessionId = sessionId;
        _url = url;
        if (type == null) {
            _type = "page";
        } else {
            _type = type;
        }
        if (url != null) {
            try {
                _info.put("url", url);
            } catch (final JSONException e) {
            }
        }
        try {
            _info.put("type", type);
        } catch (final JSONException e) {
        }
    }

    public String getSessionId() {
        return _sessionId;
    }

    String getInfo() {
        synchronized (_info) {
            return _info.toString();
        }
    }

    Set<String> getScenes() {
        return _scenes;
    }

    /**
     * The comma-separated string is split without trimming, and duplicates collapse, so "a,b,a"
     * becomes {a, b} and "" becomes {""}; this replaces any earlier set.
     */
    void setScenes(final String scenes) {
        _scenes = new HashSet<>(Arrays.asList(scenes.split(",")));
    }

    public String getTitle() {
        return _title;
    }

    public void setTitle(final String title) {
        // TextUtils.equals treats two nulls as equal, so an unchanged value returns here without
        // touching the info or notifying Inspector.
        if (TextUtils.equals(title, _title)) return;
        _title = title;
        updateInfo("title", title);
    }

    public String getURL() {
        return _url;
    }

    public void setURL(final String url) {
        if (TextUtils.equals(url, _url)) return;
        _url = url;
        updateInfo("url", url);
    }

    public String getType() {
        return _type;
    }

    public void setType(final String type) {
        // Unlike the other setters, a null type is ignored rather than removing the key, so a
        // non-null type is kept.
        if (type == null) return;
        if (TextUtils.equals(type, _type)) return;
        _type = type;
        updateInfo("type", type);
    }

    public String getStatus() {
        return _status;
    }

    public void setStatus(final String status) {
        if (TextUtils.equals(status, _status)) return;
        _status = status;
        updateInfo("status", status);
    }

    public void emitEvent(final String type, final JSONObject event) {
        final Channel channel = Channel.current();
        // With no current channel the event is dropped silently; a null event is sent as an empty
        // JSON object "{}".
        if (channel != null) {
            channel.sendMessage(type, _sessionId, event == null ? "{}" : event.toString(), MessagePriority.Normal, null);
        }
    }

    public void emitEvent(final String type, final JSONObject event, final MessagePriority priority) {
        final Channel channel = Channel.current();
        if (channel != null) {
            channel.sendMessage(type, _sessionId, event == null ? "{}" : event.toString(), priority, null);
        }
    }

    public void close() {
        Inspector.closeSession(_sessionId, null);
    }

    public void close(final String reason) {
        Inspector.closeSession(_sessionId, reason);
    }

    void updateInfo(final String key, final String value) {
        // Locking _info keeps getInfo from serializing it mid-update; the Inspector notification
        // runs after the lock is released.
        synchronized (_info) {
            if (value == null) {
                _info.remove(key);
            } else {
                try {
                    _info.put(key, value);
                } catch (final JSONException e) {
                }
            }
        }
        Inspector.updateSessionInfo(this);
    }

    @Override
    protected void finalize() throws Throwable {
        Inspector.closeSession(_sessionId, null);
        super.finalize();
    }
}
