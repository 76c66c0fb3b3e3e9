/*
 * Package-private contract for pulling a StackTraceElement out of an arbitrary item.
 */
package com.alibaba.android.dingtalk.landanor.base.aggre;

/**
 * @Classname IStackFrameGetter
 */
interface IStackFrameGetter {

    StackTraceElement getFrame(Object item);
}
