// Stand-in for the outside class CoAlertDialog (com.taobao.qui.component, not served): the QUI widget kit: the members that the app calls, with plain default answers.
package com.taobao.qui.component;

import android.content.Context;

public class CoAlertDialog {
    public CoAlertDialog() {
    }

    public void dismiss() {
    }

    /** The dialog's button of that kind (DialogInterface.BUTTON_*); the dialog builds no views here, so none. */
    public android.view.View getButtonView(int a0) {
        return null;
    }

    public boolean isShowing() {
        return false;
    }

    public void setMessage(String a0) {
    }

    public void show() {
    }

    public static class Builder {
        public Builder() {
        }

        public Builder(Context a0) {
        }

        public Builder create() {
            return this;
        }

        public void setItems(CharSequence[] a0, Object a1) {
        }

        public void setMessage(String a0) {
        }

        public void setNegativeButton(String a0, Object a1) {
        }

        public void setPositiveButton(String a0, Object a1) {
        }

        public void setTitle(String a0) {
        }

        public void show() {
        }
    }
}
