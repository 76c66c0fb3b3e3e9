// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.base.reflect.ReflectUtils of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis), joined to the tree's copy of the same class, com.alibaba.android.dingtalk.landanor.base.reflect.ReflectUtils (src/main/java/com/alibaba/android/dingtalk/landanor/base/reflect/ReflectUtils.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.alibaba.android.dingtalk.anrcanary.base.reflect;

import android.os.Build;
import android.util.Log;
import com.alibaba.android.dingtalk.landanor.base.log.ACLog;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import com.alibaba.android.dingtalk.landanor.base.reflect.*;

public class ReflectUtils extends com.alibaba.android.dingtalk.landanor.base.reflect.ReflectUtils {
}
