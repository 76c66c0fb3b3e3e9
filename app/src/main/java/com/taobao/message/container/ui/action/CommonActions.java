/*
 * Provides a navigation action that its ActionMethod annotation marks to run on the main thread.
 * It reads the "url" string from the action's data and hands it to Nav, built with the action's
 * context.
 */
package com.taobao.message.container.ui.action;

import android.content.Context;

import com.taobao.android.nav.Nav;
import com.taobao.message.container.annotation.annotaion.ActionMethod;
import com.taobao.message.container.common.action.ActionParam;
import com.taobao.message.kit.util.ValueUtil;

/**
 * 系统级别的 action
 */
public class CommonActions {

    @ActionMethod(threadMode = "main")
    public void nav(ActionParam param) {
        Context context = param.getContext();
        (new Nav(context)).e(ValueUtil.getString(param.getData(), "url"));
    }

}
