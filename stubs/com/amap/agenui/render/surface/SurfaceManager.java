// Stand-in for the AGenUI (A2UI renderer) SDK class SurfaceManager: reads the A2UI message stream (createSurface,
// updateComponents, updateDataModel, deleteSurface; one JSON object per chunk) and builds
// each surface's components with the registered factories, on the main thread. Property
// values bound to the data model ({"path": ...}) are looked up in it when the component is
// made.
package com.amap.agenui.render.surface;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.agenui.render.component.A2UIComponent;
import com.amap.agenui.render.component.ComponentRegistry;
import com.amap.agenui.render.utils.AGenUILogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SurfaceManager {
    public static final int ERROR_BAD_MESSAGE = 1001;
    public static final int ERROR_UNKNOWN_SURFACE = 1002;
    public static final int ERROR_UNKNOWN_COMPONENT = 1003;
    private static final String TAG = "SurfaceManager";

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<ISurfaceManagerListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, Surface> surfaces = new LinkedHashMap<>();
    private final List<String> pending = new ArrayList<>();
    private boolean streaming, destroyed;

    public SurfaceManager(Context context) { this.context = context; }

    public void addListener(ISurfaceManagerListener l) { if (l != null && !listeners.contains(l)) listeners.add(l); }
    public void removeListener(ISurfaceManagerListener l) { listeners.remove(l); }

    public synchronized void beginTextStream() { streaming = true; pending.clear(); }

    public synchronized void receiveTextChunk(String chunk) {
        if (chunk == null) return;
        if (streaming) pending.add(chunk);
        else post(java.util.Collections.singletonList(chunk));
    }

    public synchronized void endTextStream() {
        if (!streaming) return;
        streaming = false;
        post(new ArrayList<>(pending));
        pending.clear();
    }

    public Surface getSurface(String surfaceId) { return surfaces.get(surfaceId); }

    public void destroy() {
        destroyed = true;
        main.removeCallbacksAndMessages(null);
        for (Surface s : new ArrayList<>(surfaces.values())) if (s.root != null) s.root.destroy();
        surfaces.clear();
        listeners.clear();
    }

    private void post(final List<String> messages) {
        main.post(() -> { for (String m : messages) if (!destroyed) handle(m); });
    }

    private void handle(String text) {
        JSONObject msg;
        try {
            msg = new JSONObject(text);
        } catch (JSONException e) {
            error(null, ERROR_BAD_MESSAGE, "not a JSON message: " + e.getMessage());
            return;
        }
        try {
            if (msg.has("createSurface")) create(msg.getJSONObject("createSurface"));
            else if (msg.has("updateDataModel")) updateData(msg.getJSONObject("updateDataModel"));
            else if (msg.has("updateComponents")) updateComponents(msg.getJSONObject("updateComponents"));
            else if (msg.has("deleteSurface")) delete(msg.getJSONObject("deleteSurface").optString("surfaceId"));
            else error(null, ERROR_BAD_MESSAGE, "unknown message: " + text);
        } catch (JSONException e) {
            error(null, ERROR_BAD_MESSAGE, e.getMessage());
        }
    }

    private void create(JSONObject o) {
        String id = o.optString("surfaceId");
        if (surfaces.containsKey(id)) return;
        surfaces.put(id, new Surface(context, id));
    }

    private void delete(String id) {
        Surface s = surfaces.remove(id);
        if (s == null) return;
        if (s.root != null) s.root.destroy();
        for (ISurfaceManagerListener l : listeners) l.onDeleteSurface(s);
    }

    private void updateData(JSONObject o) throws JSONException {
        Surface s = surfaces.get(o.optString("surfaceId"));
        if (s == null) { error(null, ERROR_UNKNOWN_SURFACE, "no surface " + o.optString("surfaceId")); return; }
        Object value = o.opt("value");
        String path = o.optString("path", "/");
        if (value instanceof JSONObject && ("/".equals(path) || path.isEmpty())) s.dataModel.putAll(toMap((JSONObject) value));
        else s.dataModel.put(path.startsWith("/") ? path.substring(1) : path, plain(value));
    }

    private void updateComponents(JSONObject o) throws JSONException {
        Surface s = surfaces.get(o.optString("surfaceId"));
        if (s == null) { error(null, ERROR_UNKNOWN_SURFACE, "no surface " + o.optString("surfaceId")); return; }
        JSONArray list = o.getJSONArray("components");
        Map<String, JSONObject> defs = new LinkedHashMap<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject d = list.getJSONObject(i);
            defs.put(d.getString("id"), d);
        }
        String rootId = defs.containsKey("root") ? "root" : defs.isEmpty() ? null : defs.keySet().iterator().next();
        if (rootId == null) return;
        boolean first = s.root == null;
        if (s.root != null) s.root.destroy();
        s.components.clear();
        s.container.removeAllViews();
        s.root = build(s, rootId, defs, 0);
        if (s.root == null) return;
        s.container.addView(s.root.createView(s.container.getContext()));
        if (first) for (ISurfaceManagerListener l : listeners) l.onCreateSurface(s);
        for (A2UIComponent c : s.components.values()) {
            for (ISurfaceManagerListener l : listeners) l.onComponentAppeared(s, c.getId(), c.getType(), c.getProperties());
        }
    }

    /** v0.9 form {"id","component":"Text",...props,"children":[ids]} or v0.8 form {"id","component":{"Text":{...}}}. */
    private A2UIComponent build(Surface s, String id, Map<String, JSONObject> defs, int depth) throws JSONException {
        JSONObject d = defs.get(id);
        if (d == null || depth > 64) return null;
        String type;
        Map<String, Object> props;
        Object comp = d.opt("component");
        if (comp instanceof JSONObject) {
            JSONObject c = (JSONObject) comp;
            type = c.keys().hasNext() ? c.keys().next() : null;
            props = type == null ? new LinkedHashMap<>() : toMap(c.getJSONObject(type));
        } else {
            type = d.optString("component", null);
            props = toMap(d);
            props.remove("id");
            props.remove("component");
        }
        resolveBindings(s, props);
        A2UIComponent c = ComponentRegistry.createComponent(context, type, id, props);
        if (c == null) {
            error(s, ERROR_UNKNOWN_COMPONENT, "no factory for component type " + type);
            return null;
        }
        c.setSurfaceId(s.getSurfaceId());
        s.components.put(id, c);
        for (String childId : childIds(props)) {
            A2UIComponent child = build(s, childId, defs, depth + 1);
            if (child != null) c.addChild(child);
        }
        return c;
    }

    private static List<String> childIds(Map<String, Object> props) {
        List<String> ids = new ArrayList<>();
        Object children = props.get("children");
        if (children instanceof Map) children = ((Map<?, ?>) children).get("explicitList");
        if (children instanceof List) for (Object o : (List<?>) children) ids.add(String.valueOf(o));
        Object child = props.get("child");
        if (child instanceof String) ids.add((String) child);
        return ids;
    }

    private static void resolveBindings(Surface s, Map<String, Object> props) {
        for (Map.Entry<String, Object> e : props.entrySet()) {
            if (e.getValue() instanceof Map) {
                Map<?, ?> m = (Map<?, ?>) e.getValue();
                Object path = m.get("path");
                if (path instanceof String && m.size() == 1) {
                    String key = ((String) path).startsWith("/") ? ((String) path).substring(1) : (String) path;
                    Object v = lookup(s.dataModel, key);
                    if (v != null) e.setValue(v);
                }
            }
        }
    }

    private static Object lookup(Map<String, Object> model, String path) {
        Object cur = model;
        for (String part : path.split("/")) {
            if (!(cur instanceof Map)) return null;
            cur = ((Map<?, ?>) cur).get(part);
        }
        return cur;
    }

    private void error(Surface s, int code, String reason) {
        AGenUILogger.w(TAG, reason);
        for (ISurfaceManagerListener l : listeners) l.onError(s, code, reason);
    }

    static Map<String, Object> toMap(JSONObject o) throws JSONException {
        Map<String, Object> m = new LinkedHashMap<>();
        Iterator<String> keys = o.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            m.put(k, plain(o.get(k)));
        }
        return m;
    }

    static Object plain(Object v) throws JSONException {
        if (v instanceof JSONObject) return toMap((JSONObject) v);
        if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) l.add(plain(a.get(i)));
            return l;
        }
        return v == JSONObject.NULL ? null : v;
    }
}
