// Stand-in for the IM SDK interface CustomTitleBarAdvice (com.alibaba.mobileim.aop.pointcuts.common.CustomTitleBarAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the members that its pointcut managers call and the app's advices implement.
package com.alibaba.mobileim.aop.pointcuts.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import androidx.fragment.app.Fragment;

public interface CustomTitleBarAdvice {
    View getCustomTitle(Fragment fragment, Context context, LayoutInflater inflater);
}
