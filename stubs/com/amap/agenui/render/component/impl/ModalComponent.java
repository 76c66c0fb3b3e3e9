// Stand-in for the AGenUI (A2UI renderer) SDK class ModalComponent: an entry view that opens a dialog holding the content
// child; tapping the mask or the close button shuts it.
package com.amap.agenui.render.component.impl;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.agenui.render.component.A2UIComponent;

import java.util.Map;

public class ModalComponent extends A2UIComponent {
    private FrameLayout entry;
    private Dialog dialog;
    private FrameLayout mask;

    public ModalComponent(Context context, String id, Map<String, Object> properties) {
        super(id, "Modal");
        if (properties != null) this.properties.putAll(properties);
    }

    @Override protected View onCreateView(Context context) {
        entry = new FrameLayout(context);
        entry.setOnClickListener(v -> onViewClicked(this, v));
        return entry;
    }

    /** The first child is the entry shown in place; the others are the dialog's content. */
    @Override public boolean shouldAutoAddChildView() { return false; }

    @Override public void onChildViewCreated(A2UIComponent child) {
        View v = child.getView();
        if (v == null || v.getParent() != null) return;
        if (entry != null && entry.getChildCount() == 0 && getChildren().indexOf(child) == 0) entry.addView(v);
    }

    /** A tap on the entry: opens the dialog with the content. */
    public static void onViewClicked(ModalComponent m, View v) {
        Context context = v.getContext();
        if (m.dialog == null) {
            m.mask = new FrameLayout(context);
            m.mask.setOnClickListener(x -> d(m, x));
            for (int i = 1; i < m.getChildren().size(); i++) {
                View content = m.getChildren().get(i).getView();
                if (content != null && content.getParent() == null) m.mask.addView(content);
            }
            TextView close = new TextView(context);
            close.setText("\u2715");
            close.setOnClickListener(x -> f(m, x));
            m.mask.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.END));
            m.dialog = new Dialog(context);
            m.dialog.setContentView(m.mask);
        }
        m.dialog.show();
    }

    /** A tap on the mask around the content: closes the dialog. */
    public static void d(ModalComponent m, View v) { if (m.dialog != null) m.dialog.dismiss(); }

    /** A tap on the close button: closes the dialog. */
    public static void f(ModalComponent m, View v) { if (m.dialog != null) m.dialog.dismiss(); }

    @Override public void onDestroy() { if (dialog != null) dialog.dismiss(); }
}
