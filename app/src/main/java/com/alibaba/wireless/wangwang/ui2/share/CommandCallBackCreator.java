/*
 * Builds the callback that a share flow runs when a recipient is picked, and reads the original
 * data that travels with it. The two key constants name the Intent extras that the share
 * activities write and read. createCallBack accepts only a concrete class that implements
 * ICommandCallBack, and it creates the instance through that class's no-argument constructor.
 */
package com.alibaba.wireless.wangwang.ui2.share;

import android.content.Intent;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 回调构造器
 */

public final class CommandCallBackCreator {

    static {
        ReportUtil.addClassCallTime(2115992054);
    }

    private CommandCallBackCreator() {
    }

    /**
     * 创建回调对象
     */
    public static ICommandCallBack createCallBack(Class clazz) {
        // A null class gives null rather than an error, and reflective instantiation failures also
        // return null after printing the trace, so callers must check the result.
        if (clazz == null) {
            return null;
        } else if (clazz.isInterface()) {
            throw new ClassCastException("只接受实现ICommandCallBack的类,不接受纯接口");
        } else if (!ICommandCallBack.class.isAssignableFrom(clazz)) {
            throw new ClassCastException("只接受实现ICommandCallBack的类");
        }

        try {
            return (ICommandCallBack) clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 制作回调时候的参数
     */
    public static ExecuteOriginalData getExecuteOriginalData(Intent intent) {
        if (intent == null) {
            return new ExecuteOriginalData();
        } else {
            return (ExecuteOriginalData) intent.getSerializableExtra(CommandCallBackCreator.ORIGINAL_DATA);
        }
    }

    /**
     * 必须提供的参数的key
     */
    public static final String CALL_BACK = "call_back";
    /**
     * 最后一次执行的时候携带的原始数据
     */
    public static final String ORIGINAL_DATA = "original_data";
}
