/*
 * Carries one deferred call as a Runnable. The constructor stores a kind code and three arguments.
 * run switches on the kind and passes the arguments, cast to the types that branch expects, to one
 * of three calls: a span log write, a quick-refund status update, or a login callback.
 */
package mivelia;

import com.alibaba.wireless.workbench.myali.PaySettingActivity;
import com.alibaba.wireless.workbench.myali.QuickFundQueryListener;
import com.taobao.message.uibiz.chat.feature.LoginCallbackFeature;
import com.taobao.opentracing.api.Span;
import com.taobao.tao.log.LogLevel;

// Runs one of several deferred tasks, selected by kind.
public final class DispatchTask implements Runnable {
    /**
     * 0 selects span logging and 1 the refund update; any other value selects the login callback.
     */
    public final int kind;
    public final String arg;
    public final Object target;
    public final Object extra;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                Span span = (Span) this.target;
                LogLevel logLevel = (LogLevel) this.extra;
                try {
                    SpanTLogger.writeMiveLia(span, this.arg, logLevel);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 1:
                QuickFundQueryListener.Companion.updateQuickRefundStatus((PaySettingActivity) this.target, this.arg, (String) this.extra);
                return;
            default:
                LoginCallbackFeature.handleCallback((LoginCallbackFeature) this.target, this.arg, (String) this.extra);
                return;
        }
    }

    /**
     * Parameters arrive as kind, arg, target, extra. A target or extra of the wrong type for the
     * kind fails with ClassCastException only when run executes.
     */
    public DispatchTask(int i, String str, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.arg = str;
        this.extra = obj2;
    }
}
