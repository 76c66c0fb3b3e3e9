/*
 * Plain holder of a switch rule's version bounds, type, filter, value and name; all are public
 * strings with no validation.
 */
package com.alibaba.wireless.workbench.component.spacex.param;

public class WorkbenchSwitchParam {
    public String miniVers; //表示最小控制版本
    public String maxVers; //表示最大控制版本
    public String type; //表示控制的类型
    public String filter;
    public String value;
    public String name; //指标标识
}
