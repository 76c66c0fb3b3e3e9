/*
 * Attribute setters fill the node's state. onSetObjAttribute copies the menu data,
 * onSetStringAttribute keeps the show-menu string, and onClone carries both to a cloned node.
 * onCreateView creates a MessageMenuComponent. onRenderView pushes the stored data, the string and
 * the node itself into that view and keeps a weak reference to it, so closeMenuFloatingLayer can
 * later close the view's pop layer without holding it alive. The node sizes itself from its
 * parent's first child, and each bound event is reposted as a prepare-bind DXEvent.
 */
package com.alibaba.wireless.cbumessage.widget.chat.menu;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * PelriTo node that stores menu data and the showMenu string and passes both to its
 * MessageMenuComponent on render.
 */
public class DXCBUMessageMenuComponentWidgetNode extends DXWidgetNode {
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "CBUMessageMenu";

    /**
     * Typed as Object because it may hold a cloned JSONObject, a HashMap copy or any other value
     * passed in. onClone shares this reference with the clone rather than copying it again.
     */
    private Object menuData;

    private String showMenu;

    /**
     * Weak, so the node does not keep a detached view alive. It is set on both create and render,
     * and can read back null once the view has been collected.
     */
    private WeakReference<MessageMenuComponent> menuComponentRef;

    //该WidgetNode的唯一名字
    public static final long DXWIDGET_CBUMESSAGEMENUCOMPONENT = -6934706788842178306L;
    /**
     * onSetObjAttribute and onSetStringAttribute compare incoming keys with these two values. Any
     * other key falls through to the superclass handler.
     */
    public static final long DXCBUMESSAGEMENUCOMPONENT_MENUDATA = 4689598503387057975L; //属性绑定：将要展示的数据
    public static final long DXCBUMESSAGEMENUCOMPONENT_SHOWMENU = 6459922334355381342L; //属性绑定：是否显示菜单状态

    @Override
    public DXWidgetNode build(Object tag) {
        // Surgeon flag template
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "2")) {
            return (DXWidgetNode) $ipChange.surgeon$dispatch("2", new Object[]{this, tag});
        }
        // Returns a fresh node with menuData and showMenu still null. Copying state is left to
        // onClone.
        return new DXCBUMessageMenuComponentWidgetNode();
    }


    public void closeMenuFloatingLayer() {
        // Surgeon flag template
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "1")) {
            $ipChange.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        MessageMenuComponent menuComponent = null;
        // Either the reference or its target may be null, because no view has been created yet or
        // the view has been collected. In both cases the call does nothing.
        if (menuComponentRef != null) {
            menuComponent = menuComponentRef.get();
        }
        if (menuComponent != null) {
            menuComponent.closePopLayer();
        }
    }

    private void prePareBindEvent(long eventId) {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "8")) {
            $ipChange.surgeon$dispatch("8", new Object[]{this, Long.valueOf(eventId)});
            return;
        }
        // Marking the event as prepare-bind and posting it hands the bind request on through
        // postEvent instead of handling it in this node.
        DXEvent event = new DXEvent(eventId);
        event.setPrepareBind(true);
        postEvent(event);
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        // Surgeon flag template
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "7")) {
            $ipChange.surgeon$dispatch("7", new Object[]{this, context, view, Long.valueOf(eventId)});
            return;
        }
        prePareBindEvent(eventId);
    }

    @Override
    public void onClone(DXWidgetNode src, boolean isAsync) {
        // Surgeon flag template
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "3")) {
            $ipChange.surgeon$dispatch("3", new Object[]{this, src, Boolean.valueOf(isAsync)});
            return;
        }
        super.onClone(src, isAsync);
        // A source of another type gets only the superclass copy. The menu data is shared by
        // reference, so the clone and the source point to the same object.
        if (src instanceof DXCBUMessageMenuComponentWidgetNode) {
            DXCBUMessageMenuComponentWidgetNode widgetNode = (DXCBUMessageMenuComponentWidgetNode) src;
            this.menuData = ((DXCBUMessageMenuComponentWidgetNode) src).menuData;
            this.showMenu = widgetNode.showMenu;
        }
    }

    @Override
    public View onCreateView(Context context) {
        // Surgeon flag template
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "5")) {
            return (View) $ipChange.surgeon$dispatch("5", new Object[]{this, context});
        }
        MessageMenuComponent view = new MessageMenuComponent(context);
        // Recording the view at creation lets closeMenuFloatingLayer reach it even before the
        // first render.
        menuComponentRef = new WeakReference<>(view);
        return view;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Surgeon flag template
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "4")) {
            $ipChange.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        // Size comes from the parent's first child, measured with the same specs: if that child
        // measures 300x80, this node reports 300x80. With no parent or no children,
        // setMeasuredDimension is not called here.
        DXWidgetNode parentWidget = getParentWidget();
        if (parentWidget != null && parentWidget.getVirtualChildCount() > 0) {
            DXWidgetNode childAt = parentWidget.getChildAt(0);
            if (childAt != null) {
                childAt.measure(widthMeasureSpec, heightMeasureSpec);
                int measureWidth = childAt.getMeasuredWidth();
                int measureHeight = childAt.getMeasuredHeight();
                setMeasuredDimension(measureWidth, measureHeight);
            }
        }
    }

    @Override
    public void onRenderView(Context context, View view) {
        // Surgeon flag template
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "6")) {
            $ipChange.surgeon$dispatch("6", new Object[]{this, context, view});
            return;
        }
        // A view of any other type is left untouched, and super.onRenderView is skipped for it.
        if (!(view instanceof MessageMenuComponent)) {
            return;
        }
        MessageMenuComponent menuComponent = (MessageMenuComponent) view;
        // The reference is refreshed before super runs, so it points at the view being rendered
        // now, which can be a different instance from the one made in onCreateView.
        menuComponentRef = new WeakReference<>(menuComponent);
        super.onRenderView(context, view);
        ((MessageMenuComponent) view).setMenuData(menuData);
        ((MessageMenuComponent) view).setShowMenu(showMenu);
        ((MessageMenuComponent) view).setWidgetNode(DXCBUMessageMenuComponentWidgetNode.this);
    }

    @Override
    public void onSetObjAttribute(long key, Object value) {
        // Surgeon flag template
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "10")) {
            $ipChange.surgeon$dispatch("10", new Object[]{this, Long.valueOf(key), value});
            return;
        }
        Objects.toString(value);
        // A JSONObject is cloned and a Map is copied into a new HashMap, so later changes to the
        // caller's top-level map do not reach the stored data. The HashMap copy is shallow, so
        // nested values stay shared. Any other value, null included, is stored as given.
        if (key == DXCBUMESSAGEMENUCOMPONENT_MENUDATA) {
            if (value instanceof JSONObject) {
                this.menuData = ((JSONObject) value).clone();
            } else if (value instanceof Map) {
                this.menuData = new HashMap<String, Object>((Map<String, Object>) value);
            } else {
                this.menuData = value;
            }
        } else {
            super.onSetObjAttribute(key, value);
        }
    }

    @Override
    public void onSetStringAttribute(long key, String valueStr) {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "9")) {
            $ipChange.surgeon$dispatch("9", new Object[]{this, Long.valueOf(key), valueStr});
            return;
        }
        if (key == DXCBUMESSAGEMENUCOMPONENT_SHOWMENU) {
            // Stored as given, null included. It reaches the view only on the next onRenderView.
            this.showMenu = valueStr;
        } else {
            super.onSetStringAttribute(key, valueStr);
        }
    }

    //IDXBuilderWidgetNode
    public static class Builder implements IDXBuilderWidgetNode {
        private static transient ISurgeon $surgeonFlag;

        /**
         * Gives the same result as the node's own build method, a fresh node with no state. The
         * tag is not read.
         */
        @Override
        public DXWidgetNode build(Object tag) {
            // Surgeon flag template
            ISurgeon $ipChange = $surgeonFlag;
            if (InstrumentAPI.support($ipChange, "1")) {
                return (DXWidgetNode) $ipChange.surgeon$dispatch("1", new Object[]{this, tag});
            }
            return new DXCBUMessageMenuComponentWidgetNode();
        }
    }
}
