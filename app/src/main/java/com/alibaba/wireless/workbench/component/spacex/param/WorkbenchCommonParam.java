/*
 * Wraps one WorkbenchCommonSpaceX value in a public field named android_param.
 */
package com.alibaba.wireless.workbench.component.spacex.param;

import com.alibaba.wireless.workbench.component.WorkbenchCommonSpaceX;

public class WorkbenchCommonParam {
    public WorkbenchCommonSpaceX android_param;
}
