/*
 * Plain holder of a keyed, named local icon with its version bounds, all kept as strings.
 */
package com.alibaba.wireless.workbench.component.spacex.common;

public class WorkbenchCommonSpacexLocalIconData {
    public String key;
    public String name;
    public String localIcon;
    public String maxVers;
    public String miniVers;
}
