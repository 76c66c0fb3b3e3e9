// Stand-in for the app-update SDK interface UIConfirm: shows an update prompt.
package com.taobao.update.adapter;

public interface UIConfirm {

    void alertForConfirm(String message, UserAction action);
}
