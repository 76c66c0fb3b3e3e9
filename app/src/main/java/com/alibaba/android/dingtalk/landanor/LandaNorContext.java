// Stand-in for the class com.alibaba.android.dingtalk.landanor.LandaNorContext of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis), joined to the tree's copy of the same class, com.alibaba.android.dingtalk.anrcanary.LandaNorContext (src/main/java/com/alibaba/android/dingtalk/anrcanary/LandaNorContext.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.alibaba.android.dingtalk.landanor;

import android.content.Context;
import android.os.Handler;
import com.alibaba.android.dingtalk.anrcanary.base.defaults.DefaultSubThreadHandlerProvider;
import com.alibaba.android.dingtalk.anrcanary.base.defaults.ISubThreadHandlerProvider;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.compat.IAbortOccurCallback;
import com.alibaba.android.dingtalk.anrcanary.compat.IFallbackCallback;
import com.alibaba.android.dingtalk.anrcanary.compat.ILibLoader;
import com.alibaba.android.dingtalk.landanor.data.AppState;
import com.alibaba.android.dingtalk.anrcanary.data.MemoryState;
import com.alibaba.android.dingtalk.anrcanary.defaults.DefaultAppStateProvider;
import com.alibaba.android.dingtalk.anrcanary.defaults.DefaultConfigSwitch;
import com.alibaba.android.dingtalk.anrcanary.defaults.DefaultMemoryStateProvider;
import com.alibaba.android.dingtalk.anrcanary.defaults.DefaultPollMethodList;
import com.alibaba.android.dingtalk.anrcanary.defaults.DingtalkLaunchBlockProvider;
import com.alibaba.android.dingtalk.anrcanary.interfaces.ConfigSwitch;
import com.alibaba.android.dingtalk.anrcanary.interfaces.ForceDumpCallback;
import com.alibaba.android.dingtalk.anrcanary.interfaces.IAppStateProvider;
import com.alibaba.android.dingtalk.anrcanary.interfaces.ILaunchBlockProvider;
import com.alibaba.android.dingtalk.anrcanary.interfaces.IMemoryStateProvider;
import com.alibaba.android.dingtalk.anrcanary.interfaces.PollMethod;
import java.util.HashSet;
import java.util.Set;
import com.alibaba.android.dingtalk.anrcanary.*;

public class LandaNorContext extends com.alibaba.android.dingtalk.anrcanary.LandaNorContext {
}
