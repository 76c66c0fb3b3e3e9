// Stand-in for the app-update SDK interface UserAction: what the user may do with an update
// prompt.
package com.taobao.update.adapter;

public interface UserAction {

    String getType();

    String getConfirmText();

    void onConfirm();

    void onCancel();
}
