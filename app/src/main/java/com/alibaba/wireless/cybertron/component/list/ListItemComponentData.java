/*
 * List item data that adds nothing to DinamicComponentData's behaviour.
 */
package com.alibaba.wireless.cybertron.component.list;

import com.alibaba.wireless.roc.data.DinamicComponentData;

public class ListItemComponentData extends DinamicComponentData {


}
