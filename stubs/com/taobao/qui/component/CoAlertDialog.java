// Stand-in for the outside class CoAlertDialog (com.taobao.qui.component, not served): the members that the app calls, with plain default answers.
package com.taobao.qui.component;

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

    public void setMessage(Object a0) {
    }

    public void show() {
    }

    public static class Builder {
        public Builder() {
        }
    }
}
