// Stand-in for the AGenUI (A2UI renderer) SDK class A2UIComponent: one node of a rendered surface: its id, type, properties,
// children and Android view. Subclasses make the view (onCreateView) and apply properties. A tap on a Button whose action
// is {"functionCall": {"call": NAME, "args": {...}}} calls the app's function registered on AGenUI under NAME (see a()).
package com.amap.agenui.render.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.amap.agenui.AGenUI;
import com.amap.agenui.function.FunctionCallContext;
import com.amap.agenui.render.utils.AGenUILogger;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class A2UIComponent {
    protected final Map<String, Object> properties = new LinkedHashMap<>();
    private final String id;
    private final String type;
    private final List<A2UIComponent> children = new ArrayList<>();
    private A2UIComponent parent;
    private Context viewContext;
    private View view;
    private ComponentEventDispatcher eventDispatcher;
    private String surfaceId;

    protected A2UIComponent(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public String getId() { return id; }
    public String getType() { return type; }
    public A2UIComponent getParent() { return parent; }
    public List<A2UIComponent> getChildren() { return Collections.unmodifiableList(children); }
    public Map<String, Object> getProperties() { return properties; }
    public View getView() { return view; }
    public String getSurfaceId() { return surfaceId; }
    public void setSurfaceId(String surfaceId) { this.surfaceId = surfaceId; }
    public ComponentEventDispatcher getEventDispatcher() {
        return eventDispatcher != null ? eventDispatcher : parent != null ? parent.getEventDispatcher() : null;
    }
    public void setEventDispatcher(ComponentEventDispatcher d) { eventDispatcher = d; }

    /** Makes this component's view, then its children's. */
    public final View createView(Context context) {
        viewContext = context;
        view = onCreateView(context);
        for (A2UIComponent child : children) attachChildView(child);
        return view;
    }

    protected abstract View onCreateView(Context context);

    public void addChild(A2UIComponent child) {
        if (child == null || children.contains(child)) return;
        children.add(child);
        child.parent = this;
        if (view != null) attachChildView(child);
    }

    public void removeChild(A2UIComponent child) {
        if (child == null || !children.remove(child)) return;
        child.parent = null;
        View v = child.getView();
        if (v != null && v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
    }

    private void attachChildView(A2UIComponent child) {
        if (child.view == null) child.createView(viewContext);
        if (shouldAutoAddChildView() && view instanceof ViewGroup && child.view != null && child.view.getParent() == null) {
            ((ViewGroup) view).addView(child.view);
        }
        onChildViewCreated(child);
    }

    /** Whether children's views go into this component's view group by themselves. */
    public boolean shouldAutoAddChildView() { return true; }

    /** Whether the layout pass sizes this child; containers that page or scroll say no. */
    public boolean shouldApplyChildYogaLayout(A2UIComponent child) { return true; }

    public void onChildViewCreated(A2UIComponent child) { }

    /** New property values: kept, then handed to onUpdateProperties. */
    public final void updateProperties(Map<String, Object> changed) {
        if (changed == null) return;
        properties.putAll(changed);
        onUpdateProperties(changed);
    }

    public void onUpdateProperties(Map<String, Object> properties) { }

    public void destroy() {
        for (A2UIComponent c : new ArrayList<>(children)) c.destroy();
        onDestroy();
    }

    public void onDestroy() { }

    /**
     * A tap on the component's view: an action that calls a function, {"functionCall": {"call": NAME, "args": {...}}},
     * calls the function registered on AGenUI under NAME with the args as a JSON object; any other "action" goes to
     * the surface as a UI action.
     */
    public static void a(A2UIComponent component, View view) {
        Object action = component.properties.get("action");
        ComponentEventDispatcher d = component.getEventDispatcher();
        if (action == null) return;
        Object call = action instanceof Map ? ((Map<?, ?>) action).get("functionCall") : null;
        if (call instanceof Map) {
            Object args = ((Map<?, ?>) call).get("args");
            AGenUI.getInstance().callFunction(String.valueOf(((Map<?, ?>) call).get("call")),
                    new FunctionCallContext(0, component.surfaceId),
                    new JSONObject(args instanceof Map ? (Map<?, ?>) args : new LinkedHashMap<>()).toString());
            return;
        }
        if (d == null) {
            AGenUILogger.w("A2UIComponent", "action of " + component.id + " has no surface to go to");
            return;
        }
        d.submitUIAction(component.surfaceId, component.id, String.valueOf(action));
    }

    /** A property as text: plain strings, numbers, or {"literalString": ...}. */
    protected String textOf(String key) {
        Object v = properties.get(key);
        if (v instanceof Map) {
            Object lit = ((Map<?, ?>) v).get("literalString");
            return lit == null ? null : String.valueOf(lit);
        }
        return v == null ? null : String.valueOf(v);
    }

    protected boolean boolOf(String key, boolean dflt) {
        Object v = properties.get(key);
        if (v instanceof Map) v = ((Map<?, ?>) v).get("literalBoolean");
        if (v instanceof Boolean) return (Boolean) v;
        if (v instanceof String) return Boolean.parseBoolean((String) v);
        return dflt;
    }

    protected float numberOf(String key, float dflt) {
        Object v = properties.get(key);
        if (v instanceof Map) v = ((Map<?, ?>) v).get("literalNumber");
        if (v instanceof Number) return ((Number) v).floatValue();
        if (v instanceof String) {
            try { return Float.parseFloat((String) v); } catch (NumberFormatException ignored) { }
        }
        return dflt;
    }
}
