package com.alibaba.wireless.wangwang.ui2.share;

import android.view.View;

/**
 * What a search or share list does when one of its items is picked: told the command (the
 * position or action), the view, the item, the data the screen was opened with, and the current
 * login id or keyword.
 */
public interface ICommandCallBack {

    void execute(int command, View view, IBaseData data, ExecuteOriginalData original, String currentLoginId);
}
