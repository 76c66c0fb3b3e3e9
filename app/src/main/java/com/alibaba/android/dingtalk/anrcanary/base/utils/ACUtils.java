// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis), joined to the tree's copy of the same class, com.alibaba.android.dingtalk.landanor.base.utils.ACUtils (src/main/java/com/alibaba/android/dingtalk/landanor/base/utils/ACUtils.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.alibaba.android.dingtalk.anrcanary.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewParent;
import com.alibaba.android.dingtalk.landanor.base.aggre.StackTraceAggregationKeyGenerator;
import com.alibaba.android.dingtalk.landanor.base.log.ACLog;
import com.alibaba.android.dingtalk.landanor.base.lost.SelnoRelInfo;
import com.alibaba.android.dingtalk.landanor.base.reflect.ReflectField;
import com.alibaba.android.dingtalk.landanor.base.reflect.ReflectUtils;
import com.alibaba.android.dingtalk.landanor.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.landanor.base.stack.AnnotatedThreadStackTraceGetterFactory;
import com.alibaba.android.dingtalk.landanor.base.stack.ForceThreadStackTraceGetterFactory;
import com.alibaba.android.dingtalk.landanor.base.stack.IAnnotatedThreadStackTraceGetter;
import com.alibaba.android.dingtalk.landanor.base.stack.StackTraceFallbackManager;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityManager;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityResult;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityType;
import com.alibaba.android.dingtalk.landanor.compat.CompatGrayUtils;
import com.alibaba.android.dingtalk.landanor.compat.ProcessUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import com.alibaba.android.dingtalk.landanor.base.utils.*;

public class ACUtils extends com.alibaba.android.dingtalk.landanor.base.utils.ACUtils {
}
