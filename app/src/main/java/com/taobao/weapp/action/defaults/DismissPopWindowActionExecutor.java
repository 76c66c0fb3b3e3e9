/*
 * Closes the popup of OpenPopWindowActionExecutor through its static dismiss and always reports
 * success, whatever the view or action.
 */
package com.taobao.weapp.action.defaults;

import com.taobao.weapp.action.WeAppActionExecutor;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.dataobject.WeAppActionDO;

/**
 * 消除弹出(气泡)
 */
public class DismissPopWindowActionExecutor extends WeAppActionExecutor {

    @Override
    public boolean execute(WeAppComponent view, WeAppActionDO action) {
        OpenPopWindowActionExecutor.dismiss();
        return true;
    }

}
