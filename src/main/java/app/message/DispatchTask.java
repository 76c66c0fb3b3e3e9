/*
 * Defers one of six static calls behind a single Runnable: the type chosen at construction picks
 * the call, and the target is cast to the type that call needs.
 */
package app.message;

import com.alibaba.wireless.cbumessage.init.MessageSGUInit$1;
import com.alibaba.wireless.home.newb.fragment.HaoHuoFragment;
import com.alibaba.wireless.newdetailv2.NewDetailV2Activity;
import com.taobao.message.chat.component.group.feature.input.at.AtPopManager;
import com.taobao.message.chat.message.image.ImageSendFeature;
import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.threadpool.MessageWrapperCallbackThreadPoolManager;

import kotlin.jvm.functions.Function0;

/**
 * Runs one of several deferred calls, chosen by type, on the given target.
 */
public final class DispatchTask implements Runnable {
    public final int type;

    public final Object target;

    public DispatchTask(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        int local$type = this.type;
        Object local$target = this.target;
        // Types 0 to 4 each cast target to their own class, with type 0 casting to String; any
        // other number, including a negative one, treats it as a Function0. A target of the wrong
        // class throws ClassCastException when the task runs, not when it is built.
        switch (local$type) {
            case 0:
                MessageSGUInit$1.initUser((String) local$target);
                return;
            case 1:
                HaoHuoFragment.scrollBackTopAfterLoad((HaoHuoFragment) local$target);
                return;
            case 2:
                NewDetailV2Activity.runPendingAction((NewDetailV2Activity) local$target);
                return;
            case 3:
                AtPopManager.d((AtPopManager) local$target);
                return;
            case 4:
                ImageSendFeature.c((ImageSendFeature) local$target);
                return;
            default:
                MessageWrapperCallbackThreadPoolManager.b((Function0) local$target);
                return;
        }
    }
}
