// Stand-in for the AGenUI (A2UI renderer) SDK class RichTextComponent: a TextView showing the "text" property as HTML.
package com.amap.agenui.render.component.impl;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.amap.agenui.render.component.A2UIComponent;

import java.util.Map;

public class RichTextComponent extends A2UIComponent {
    private TextView textView;

    public RichTextComponent(Context context, String id, Map<String, Object> properties) {
        super(id, "RichText");
        if (properties != null) this.properties.putAll(properties);
    }

    @Override protected View onCreateView(Context context) {
        textView = new TextView(context);
        refreshContent(this);
        return textView;
    }

    @Override public void onUpdateProperties(Map<String, Object> changed) { refreshContent(this); }

    /** Shows the current text again (after a property change or once the view exists). */
    public static void refreshContent(RichTextComponent c) {
        if (c.textView == null) return;
        String text = c.textOf("text");
        c.textView.setText(text == null ? "" : Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
    }
}
