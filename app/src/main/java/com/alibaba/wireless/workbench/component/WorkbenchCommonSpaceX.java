/*
 * Plain mutable holder of three public strings with no logic; each stays null until assigned.
 */
package com.alibaba.wireless.workbench.component;

public class WorkbenchCommonSpaceX {
    public String bizGroup;
    public String dataKey;
    public String subDataKey;
}
