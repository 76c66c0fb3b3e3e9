/*
 * Event names that LevelComponent passes to UTLog.pageButtonClickExt for week-day taps and for
 * expanding and folding the task list.
 */
package com.alibaba.wireless.anchor.publish.component.level;

import com.alibaba.wireless.belrevia.Dog;

class UTConstants {

    public static final String CLICK_WEEKDAY = "click_weekday";
    public static final String CLICK_TASK_EXPAND = "click_level_expand";
    public static final String CLICK_TASK_FOLD = "click_level_fold";

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

}
