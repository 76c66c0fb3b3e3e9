// Stand-in for the outside class CoAlertDialog (com.taobao.qui.component, not served): the members that the app calls, with plain default answers.
package com.taobao.qui.component;

import android.content.Context;

public class CoAlertDialog {
    public CoAlertDialog() {
    }

    public void dismiss() {
    }

    public <T> T getButtonView(int a0) {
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

        public <T> T setItems(CharSequence[] a0, Object a1) {
            return null;
        }

        public void setMessage(String a0) {
        }

        public <T> T setNegativeButton(String a0, Object a1) {
            return null;
        }

        public <T> T setPositiveButton(String a0, Object a1) {
            return null;
        }

        public void setTitle(String a0) {
        }

        public void show() {
        }
    }
}
