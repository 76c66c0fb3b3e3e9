/*
 * Keeps one lazily created instance that loads a dependency object for DIEnum.QIANNIU_DI once, in
 * its constructor. It forwards requests for short-video notification and conversation text to that
 * object, but only when the object implements IMQianniuDICoreAdvice. Otherwise it returns null,
 * and writes debug-only logs in both cases.
 */
package com.alibaba.mobileim.di.custom;

import android.util.Log;

import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.wxlib.di.BaseDependency;
import com.alibaba.wxlib.di.DIEnum;
import com.alibaba.wxlib.di.DependencyObjectInitUtil;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class IMQianniuDiCoreHolder {

    static {
        ReportUtil.addClassCallTime(-252715611);
    }

    private String TAG = "IMQianniuDiCoreHolder";
    /**
     * Set once by the constructor and may be null or of another type; the instanceof check below
     * covers both, since instanceof is false for null.
     */
    private BaseDependency baseDependency = null;

    private IMQianniuDiCoreHolder() {
        baseDependency = DependencyObjectInitUtil.initDependency(DIEnum.QIANNIU_DI);
    }

    /**
     * Marked volatile so double-checked locking in getInstance publishes a fully constructed
     * holder to other threads.
     */
    public static volatile IMQianniuDiCoreHolder mInstance = null;

    public static IMQianniuDiCoreHolder getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both passed the outer check from each constructing one.
        if (mInstance == null) {
            synchronized (IMQianniuDiCoreHolder.class) {
                if (mInstance == null) {
                    mInstance = new IMQianniuDiCoreHolder();
                }
            }
        }
        return mInstance;
    }

    public String getShortVideoNotificationAndConversationContentString(YWMessage ywMessage, String title, YWConversationType conversationType){
        // A null or unsuitable dependency falls through to return null, so callers must handle a
        // null string.
        if (baseDependency instanceof IMQianniuDICoreAdvice) {
            if (SysUtil.isDebug()) {
                Log.d(TAG + "@dv", "getShortVideoNotificationAndConversationContentString success ->> ");
            }
            return ((IMQianniuDICoreAdvice) baseDependency).getShortVideoNotificationAndConversationContentString(ywMessage, title, conversationType);
        }
        if (SysUtil.isDebug()) {
            Log.d(TAG + "@dv", "getShortVideoNotificationAndConversationContentString fail ->> ");
        }
        return null;
    }
}
