// Stand-in for the AGenUI (A2UI renderer) SDK class DateTimeInputComponent: shows the chosen date; a tap opens a DatePickerDialog.
package com.amap.agenui.render.component.impl;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.amap.agenui.render.component.A2UIComponent;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

public class DateTimeInputComponent extends A2UIComponent {
    private TextView label;

    public DateTimeInputComponent(String id, Map<String, Object> properties) {
        super(id, "DateTimeInput");
        if (properties != null) this.properties.putAll(properties);
    }

    @Override protected View onCreateView(Context context) {
        label = new TextView(context);
        String value = textOf("value");
        label.setText(value == null ? "" : value);
        label.setOnClickListener(v -> d(this, context, v));
        return label;
    }

    /** A tap: picks a date, which becomes the value (yyyy-MM-dd). */
    public static void d(DateTimeInputComponent c, Context context, View v) {
        Calendar now = Calendar.getInstance();
        new DatePickerDialog(context, (picker, y, m, day) -> {
            String value = String.format(Locale.ROOT, "%04d-%02d-%02d", y, m + 1, day);
            c.properties.put("value", value);
            if (c.label != null) c.label.setText(value);
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }
}
