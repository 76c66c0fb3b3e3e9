// Stand-in for the AGenUI (A2UI renderer) SDK class ChoicePickerComponent: a list of options ("options": label/value pairs);
// tapping one selects it (up to "maxAllowedSelections", one by default).
package com.amap.agenui.render.component.impl;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.agenui.render.component.A2UIComponent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChoicePickerComponent extends A2UIComponent {
    private final Set<String> selected = new LinkedHashSet<>();
    private LinearLayout list;

    public ChoicePickerComponent(String id, Map<String, Object> properties) {
        super(id, "ChoicePicker");
        if (properties != null) this.properties.putAll(properties);
    }

    @Override protected View onCreateView(Context context) {
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        Object options = properties.get("options");
        if (options instanceof List) {
            for (Object o : (List<?>) options) {
                if (!(o instanceof Map)) continue;
                Map<?, ?> m = (Map<?, ?>) o;
                Object label = m.get("label");
                if (label instanceof Map) label = ((Map<?, ?>) label).get("literalString");
                TextView item = new TextView(context);
                item.setText(label == null ? "" : String.valueOf(label));
                item.setTag(String.valueOf(m.get("value")));
                item.setOnClickListener(v -> e(this, v));
                list.addView(item);
            }
        }
        return list;
    }

    /** A tap on an option: selects it, or unselects it when it already was. */
    public static void e(ChoicePickerComponent c, View option) {
        String value = String.valueOf(option.getTag());
        int max = Math.max(1, Math.round(c.numberOf("maxAllowedSelections", 1f)));
        if (!c.selected.remove(value)) {
            if (max == 1) c.selected.clear();
            if (c.selected.size() < max) c.selected.add(value);
        }
        c.properties.put("selections", new ArrayList<>(c.selected));
        if (c.list != null) {
            for (int i = 0; i < c.list.getChildCount(); i++) {
                View v = c.list.getChildAt(i);
                v.setSelected(c.selected.contains(String.valueOf(v.getTag())));
            }
        }
    }

    public List<String> getSelections() { return new ArrayList<>(selected); }
}
