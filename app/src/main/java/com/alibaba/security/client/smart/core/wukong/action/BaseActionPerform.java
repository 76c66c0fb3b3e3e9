/*
 * Base for action performers that keep a Context and give accept a default body that only logs;
 * actionPerformCode and release stay abstract for subclasses.
 */
package com.alibaba.security.client.smart.core.wukong.action;

import android.content.Context;

import com.alibaba.security.client.smart.core.wukong.model.Operand;
import com.alibaba.security.common.log.Logging;
import com.alibaba.security.common.util.JsonUtils;
import com.alibaba.security.common.util.SystemUtils;

import java.util.ArrayList;

/**
 * @Type BaseActionPerform
 * @Desc 行为操作业务逻辑抽象类
 */
public abstract class BaseActionPerform extends BaseWuKongActionPerform {

    protected static final String TAG = "WuKongAction";

    /**
     * Used by accept to decide whether the running APK is a debug build.
     */
    protected final Context mContext;

    public BaseActionPerform(Context context){
        this.mContext = context;
    }

    /**
     *  通用接收conclusion，调试包下输出日志
     */
    @Override
    public void accept(String conclusionId, String context, ArrayList<Operand> operands){
        // Logging depends on the debug check, so release builds do nothing here, and the operands
        // list is serialized to JSON only inside this branch.
        if(SystemUtils.isApkInDebug(mContext)){
            Logging.d(TAG, "action code: " + actionPerformCode() + " ruleId: " + conclusionId + " operands" + JsonUtils.toJSONString(operands) + " ctx: " + context);
        }
    }
}
