/*
 * Declares a ConditionHandle subclass with no members of its own, so it inherits all behavior
 * unchanged.
 */
package com.alibaba.wireless.share.micro.share;

import com.alibaba.wireless.detail.component.ConditionHandle;

public class ISVConsignHandler extends ConditionHandle {
}
