/*
 * Holds what was gathered about one detected stuck thread and converts it into a BizErrorModule
 * for the business error reporter, tagged "LOST_THREAD" and grouped by stack.
 */
package selnorel;

import com.alibaba.android.dingtalk.anrcanary.base.utils.SelnoRelException;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;

import java.util.HashMap;

/**
 * Description : 卡死业务
 */
public final class SelnoRelBizError {
    /**
     * 错误信息
     */
    public String errorCode;
    /**
     * 前台还是后台
     */
    public boolean inBackground;
    /**
     * 检测类型
     */
    public String extraArg;
    /**
     * 卡死详细信息
     */
    public String detail;
    /**
     * 异常信息
     */
    public SelnoRelException throwable;
    /**
     * 主线程卡死的时候，主线程的调用堆栈
     */
    public String mainThreadStack;
    /**
     * 主线程卡死的时候，主线程的状态
     */
    public String mainThreadState;

    public final BizErrorModule toBizErrorModule() {
        BizErrorModule errorModule = new BizErrorModule();
        errorModule.businessType = "LOST_THREAD";
        errorModule.aggregationType = AggregationType.STACK;
        errorModule.exceptionCode = errorCode;
        errorModule.exceptionVersion = "202406227";
        // The boolean becomes the literal "background" or "foreground", so the reporter receives a
        // readable first argument.
        errorModule.exceptionArg1 = inBackground ? "background" : "foreground";
        errorModule.exceptionArg2 = extraArg;

        HashMap<String, Object> args = new HashMap<>();
        args.put("mainThreadState", mainThreadState);
        args.put("mainThreadStack", mainThreadStack);
        // systemTime is taken when the module is built, not when the hang was detected, so a
        // delayed call records the later time.
        args.put("systemTime", System.currentTimeMillis());
        errorModule.exceptionArgs = args;
        errorModule.exceptionDetail = detail;
        errorModule.throwable = throwable;
        return errorModule;
    }
}
