// Stand-in for the IM SDK class WxAlertDialog (com.alibaba.mobileim.fundamental.widget.WxAlertDialog): the IM kit's alert dialog, the QUI kit's CoAlertDialog; its Builder keeps the title, message, buttons and items the app sets and builds the dialog from them (only the members that the app calls).
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class WxAlertDialog extends com.taobao.qui.component.CoAlertDialog {
    private int disableButtion;
    private int enableButtion;

    public WxAlertDialog(Context context) {
        super(context);
    }

    /** The text colour (a resource id) the kit gives a disabled button. */
    public void setDisableButtion(int p0) {
        this.disableButtion = p0;
    }

    /** The text colour (a resource id) the kit gives an enabled button. */
    public void setEnableButtion(int p0) {
        this.enableButtion = p0;
    }

    public static class Builder extends com.taobao.qui.component.CoAlertDialog.Builder {
        private final Context context;
        /** Which of the kit's dialogs this is (the callers pass codes such as 1004), with the conversation and message it is about, or null. */
        private final int dialogType;
        private final Object conversation;
        private final Object message;
        private CharSequence title;
        private CharSequence messageText;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private CharSequence[] items;
        private DialogInterface.OnClickListener itemsListener;
        private boolean cancelable = true;
        private DialogInterface.OnCancelListener onCancelListener;

        public Builder(Context context) {
            this(context, 0, null, null);
        }

        public Builder(Context context, int dialogType, Object conversation, Object message) {
            super(context);
            this.context = context;
            this.dialogType = dialogType;
            this.conversation = conversation;
            this.message = message;
        }

        public Context getContext() {
            return context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int titleId) {
            return setTitle(context.getText(titleId));
        }

        public Builder setMessage(CharSequence message) {
            this.messageText = message;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(context.getText(messageId));
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(textId), listener);
        }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.itemsListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            this.onCancelListener = listener;
            return this;
        }

        /** A dialog with what was set: title, message, the two buttons, and the items as a list whose click is handed on with the item's index and closes the dialog. */
        public WxAlertDialog create() {
            final WxAlertDialog dialog = new WxAlertDialog(context);
            if (title != null) {
                dialog.setTitle(title);
            }
            if (messageText != null) {
                dialog.setMessage(messageText);
            }
            if (positiveText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            if (items != null) {
                ListView list = new ListView(context);
                list.setAdapter(new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_1, items));
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                        if (itemsListener != null) {
                            itemsListener.onClick(dialog, position);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.setView(list);
            }
            dialog.setCancelable(cancelable);
            if (onCancelListener != null) {
                dialog.setOnCancelListener(onCancelListener);
            }
            return dialog;
        }

        public WxAlertDialog show() {
            WxAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
