// Stand-in for the UI kit class TBMaterialDialog: only what the app calls. A dialog with a title, a message, a
// list of items and positive/negative buttons, built by its Builder from plain Android views; button and item
// taps go to the callbacks the app set, then the dialog closes.
package com.taobao.uikit.extend.component.unify.Dialog;

public class TBMaterialDialog extends android.app.Dialog {
    public TBMaterialDialog(android.content.Context context) {
        super(context);
    }

    public static class Builder {
        private final android.content.Context context;
        private CharSequence title, content, positiveText, negativeText;
        private String positiveType, negativeType;
        private int negativeColor;
        private boolean hasNegativeColor;
        private SingleButtonCallback onPositive, onNegative;
        private CharSequence[] items;
        private TBSimpleListItem[] listItems;
        private ListCallback itemsCallback;
        private boolean cancelable = true;
        private android.content.DialogInterface.OnCancelListener cancelListener;

        public Builder(android.content.Context context) { this.context = context; }

        public Builder title(CharSequence title) { this.title = title; return this; }
        public Builder cancelable(boolean cancelable) { this.cancelable = cancelable; return this; }
        public Builder title(int titleRes) { return title(context.getText(titleRes)); }
        public Builder content(CharSequence content) { this.content = content; return this; }
        public Builder content(int contentRes) { return content(context.getText(contentRes)); }
        public Builder positiveText(CharSequence text) { this.positiveText = text; return this; }
        public Builder positiveText(int textRes) { return positiveText(context.getText(textRes)); }
        public Builder negativeText(CharSequence text) { this.negativeText = text; return this; }
        public Builder negativeText(int textRes) { return negativeText(context.getText(textRes)); }
        public Builder positiveType(String type) { this.positiveType = type; return this; }
        public Builder negativeType(String type) { this.negativeType = type; return this; }
        public Builder negativeColor(int color) { this.negativeColor = color; hasNegativeColor = true; return this; }
        public Builder onPositive(SingleButtonCallback callback) { this.onPositive = callback; return this; }
        public Builder onNegative(SingleButtonCallback callback) { this.onNegative = callback; return this; }
        public Builder items(CharSequence... items) { this.items = items; this.listItems = null; return this; }
        public Builder items(java.util.Collection<?> items) {
            CharSequence[] a = new CharSequence[items == null ? 0 : items.size()];
            int i = 0;
            if (items != null) for (Object o : items) a[i++] = o instanceof TBSimpleListItem ? ((TBSimpleListItem) o).getText() : String.valueOf(o);
            return items(a);
        }
        public Builder items(TBSimpleListItem... items) {
            this.listItems = items;
            this.items = new CharSequence[items == null ? 0 : items.length];
            for (int i = 0; items != null && i < items.length; i++) this.items[i] = items[i] == null ? "" : items[i].getText();
            return this;
        }
        public Builder itemsCallback(ListCallback callback) { this.itemsCallback = callback; return this; }
        public Builder cancelListener(android.content.DialogInterface.OnCancelListener listener) { this.cancelListener = listener; return this; }

        /** Hooks kept from the callbacks' shapes; a builder does nothing on its own when they are called. */
        public void onClick(TBMaterialDialog dialog, DialogAction action) { }
        public void onSelection(TBMaterialDialog dialog, android.view.View itemView, int which, TBSimpleListItem item) { }

        public TBMaterialDialog build() {
            final TBMaterialDialog dialog = new TBMaterialDialog(context);
            dialog.setCancelable(cancelable);
            dialog.setOnCancelListener(cancelListener);
            android.widget.LinearLayout root = new android.widget.LinearLayout(context);
            root.setOrientation(android.widget.LinearLayout.VERTICAL);
            int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
            root.setPadding(pad, pad, pad, pad);
            if (title != null) {
                android.widget.TextView t = new android.widget.TextView(context);
                t.setText(title);
                t.setTextSize(18);
                root.addView(t);
            }
            if (content != null) {
                android.widget.TextView c = new android.widget.TextView(context);
                c.setText(content);
                root.addView(c);
            }
            for (int i = 0; items != null && i < items.length; i++) {
                final int which = i;
                android.widget.TextView item = new android.widget.TextView(context);
                item.setText(items[i]);
                item.setPadding(0, pad / 2, 0, pad / 2);
                item.setOnClickListener(v -> {
                    if (itemsCallback != null) itemsCallback.onSelection(dialog, v, which, listItems != null ? listItems[which] : new TBSimpleListItem(String.valueOf(items[which]), null));
                    dialog.dismiss();
                });
                root.addView(item);
            }
            android.widget.LinearLayout buttons = new android.widget.LinearLayout(context);
            buttons.setGravity(android.view.Gravity.END);
            if (negativeText != null) buttons.addView(button(dialog, negativeText, onNegative, DialogAction.NEGATIVE, hasNegativeColor ? negativeColor : null));
            if (positiveText != null) buttons.addView(button(dialog, positiveText, onPositive, DialogAction.POSITIVE, null));
            if (buttons.getChildCount() > 0) root.addView(buttons);
            dialog.setContentView(root);
            return dialog;
        }

        private android.widget.Button button(final TBMaterialDialog dialog, CharSequence text, final SingleButtonCallback callback,
                final DialogAction action, Integer color) {
            android.widget.Button b = new android.widget.Button(context);
            b.setText(text);
            if (color != null) b.setTextColor(color);
            b.setOnClickListener(v -> {
                if (callback != null) callback.onClick(dialog, action);
                dialog.dismiss();
            });
            return b;
        }

        public TBMaterialDialog show() {
            TBMaterialDialog d = build();
            d.show();
            return d;
        }
    }

    public interface ListCallback {
        void onSelection(TBMaterialDialog dialog, android.view.View view, int which, TBSimpleListItem text);
    }

    public interface SingleButtonCallback {
        void onClick(TBMaterialDialog dialog, DialogAction action);
    }
}
