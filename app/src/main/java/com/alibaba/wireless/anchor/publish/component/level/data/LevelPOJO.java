/*
 * Groups one Grade, lists of WeekInfoItem and TaskItem, and a link string, and implements
 * ComponentData so it can be passed around as component data. Nothing here gives the fields
 * defaults, so any of them may be null.
 */
package com.alibaba.wireless.anchor.publish.component.level.data;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class LevelPOJO implements ComponentData{
    public Grade grade;
    public List<WeekInfoItem> weekInfo;
    public List<TaskItem> taskList;
    public String gradeDetailLinkUrl;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        Dog.watch(45, "com.alibaba.wireless:divine_roc");
    }
}
