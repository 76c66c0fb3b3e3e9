// Stand-in for the message SDK interface com.taobao.message.chat.component.chatinput.view.KeyBoardPanelSwitch (outside code, not in the tree):
// switches the chat input between the soft keyboard and the panel area below it. The builder ties it to the edit
// field, the panel area and the listeners; show() opens the panel in place of the keyboard, hideAll() closes both.
package com.taobao.message.chat.component.chatinput.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public interface KeyBoardPanelSwitch {
    boolean hideAll();
    void onDestory();
    void show();
    void showSoftInput();

    public static Builder with(Activity p0) { return new Builder(p0); }

    public interface IStopInputLisenter {
    }

    public static class Builder {
        private final Activity activity;
        private EditText focusOn;
        private View focusWith;
        private View resizeOn;
        private IStopInputLisenter stopInputLisenter;

        Builder(Activity activity) { this.activity = activity; }

        public Builder focusOn(EditText p0) { focusOn = p0; return this; }
        public Builder focusWith(View p0) { focusWith = p0; return this; }
        public Builder addStopInputLisenter(IStopInputLisenter p0) { stopInputLisenter = p0; return this; }
        public Builder resizeOn(View p0) { resizeOn = p0; return this; }

        public KeyBoardPanelSwitch build() {
            return new KeyBoardPanelSwitch() {
                private void hideSoftInput() {
                    if (focusOn != null) {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) imm.hideSoftInputFromWindow(focusOn.getWindowToken(), 0);
                    }
                }

                @Override
                public boolean hideAll() {
                    boolean shown = resizeOn != null && resizeOn.getVisibility() == View.VISIBLE;
                    if (resizeOn != null) resizeOn.setVisibility(View.GONE);
                    hideSoftInput();
                    return shown;
                }

                @Override
                public void onDestory() { }

                @Override
                public void show() {
                    hideSoftInput();
                    if (resizeOn != null) resizeOn.setVisibility(View.VISIBLE);
                }

                @Override
                public void showSoftInput() {
                    if (resizeOn != null) resizeOn.setVisibility(View.GONE);
                    if (focusOn != null) {
                        focusOn.requestFocus();
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) imm.showSoftInput(focusOn, 0);
                    }
                }
            };
        }
    }
}
