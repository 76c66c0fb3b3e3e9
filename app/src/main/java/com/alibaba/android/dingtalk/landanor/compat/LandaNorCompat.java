// Stand-in for the class com.alibaba.android.dingtalk.landanor.compat.LandaNorCompat of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis), joined to the tree's copy of the same class, com.alibaba.android.dingtalk.anrcanary.compat.LandaNorCompat (src/main/java/com/alibaba/android/dingtalk/anrcanary/compat/LandaNorCompat.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.alibaba.android.dingtalk.landanor.compat;

import android.content.Context;
import android.os.Build;
import com.alibaba.android.dingtalk.anrcanary.compat.log.CompatLog;
import com.alibaba.android.dingtalk.anrcanary.compat.reflection.FreeReflectionResult;
import com.taobao.message.datasdk.facade.dataCompose.NtfStatusMapper;
import config.BuildConfig;
import java.io.File;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import anr.canary.compat.FallbackManager;
import anr.canary.compat.SdkVersionChecker;
import com.alibaba.android.dingtalk.anrcanary.compat.*;

public class LandaNorCompat extends com.alibaba.android.dingtalk.anrcanary.compat.LandaNorCompat {
}
