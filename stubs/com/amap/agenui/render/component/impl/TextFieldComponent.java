// Stand-in for the AGenUI (A2UI renderer) SDK class TextFieldComponent: an EditText with its label as hint; typing updates "text".
package com.amap.agenui.render.component.impl;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.amap.agenui.render.component.A2UIComponent;

import java.util.Map;

public class TextFieldComponent extends A2UIComponent {
    private EditText edit;

    public TextFieldComponent(Context context, String id, Map<String, Object> properties) {
        super(id, "TextField");
        if (properties != null) this.properties.putAll(properties);
    }

    @Override protected View onCreateView(Context context) {
        edit = new EditText(context);
        String label = textOf("label");
        edit.setHint(label == null ? "" : label);
        String text = textOf("text");
        edit.setText(text == null ? "" : text);
        edit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
            @Override public void onTextChanged(CharSequence s, int a, int b, int c) { }
            @Override public void afterTextChanged(Editable s) { properties.put("text", s.toString()); }
        });
        return edit;
    }
}
