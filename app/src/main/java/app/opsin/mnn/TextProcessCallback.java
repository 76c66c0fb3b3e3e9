/*
 * Delivers one inference result to TextMnnProcessor.process. It writes the executor's map into the
 * shared one-slot array, even when an error was logged, and then counts down the latch. Because
 * the write precedes countDown, the waiting thread sees the stored map once await returns.
 */
package app.opsin.mnn;

import com.taobao.android.mnncv.MNNCVExecutor;
import com.taobao.mrt.task.MRTRuntimeException;
import com.taobao.mrt.utils.LogUtil;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

public final class TextProcessCallback implements MNNCVExecutor.MNNCVProcessCallBack {
    public final Object[] output;
    public final CountDownLatch countDownLatch;

    public TextProcessCallback(Object[] output, CountDownLatch countDownLatch) {
        this.output = output;
        this.countDownLatch = countDownLatch;
    }

    @Override
    public final void onResult(MRTRuntimeException e, Map<String, Object> map) {
        if (e != null) {
            LogUtil.w("MNNCVExecutor", "[onCompletion] e:" + e.errorCode);
        }
        output[0] = map;
        this.countDownLatch.countDown();
    }
}
