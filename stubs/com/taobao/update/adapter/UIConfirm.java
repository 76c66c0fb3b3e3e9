// Stand-in for the app-update SDK class UIConfirm.
package com.taobao.update.adapter;

public interface UIConfirm {
}
