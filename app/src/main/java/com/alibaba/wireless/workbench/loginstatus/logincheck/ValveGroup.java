/*
 * Adds needOpen to the valve group base; LoginStatusUtil.isopen calls it on the group that Valve
 * returns.
 */
package com.alibaba.wireless.workbench.loginstatus.logincheck;

import com.alibaba.wireless.valve.AbstractGroup;
import com.alibaba.wireless.valve.IGroupD;

public abstract  class ValveGroup extends AbstractGroup implements IGroupD {
    public abstract boolean needOpen();
}
