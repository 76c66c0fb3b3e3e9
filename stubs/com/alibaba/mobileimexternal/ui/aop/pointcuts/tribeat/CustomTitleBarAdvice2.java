// Stand-in for the IM SDK interface CustomTitleBarAdvice2 (com.alibaba.mobileimexternal.ui.aop.pointcuts.tribeat.CustomTitleBarAdvice2): an advice that gives the title bar of a group-@ screen shown as an activity.
package com.alibaba.mobileimexternal.ui.aop.pointcuts.tribeat;

public interface CustomTitleBarAdvice2 {
    android.view.View getCustomTitle(android.app.Activity activity, android.content.Context context, android.view.LayoutInflater inflater);
}
