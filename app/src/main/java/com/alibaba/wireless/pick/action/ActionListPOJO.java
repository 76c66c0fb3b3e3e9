package com.alibaba.wireless.pick.action;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.pick.component.PickItemPOJO;

import java.util.List;

/**
 * Data of the feed action sheet: the actions that the feed card passed in, bound as the sheet's
 * list so that each row's item data is its Action.
 */
public class ActionListPOJO {
    @UIField
    public List<PickItemPOJO.Action> actions;
}
