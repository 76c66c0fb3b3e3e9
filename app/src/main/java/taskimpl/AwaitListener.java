package taskimpl;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;

import java.util.concurrent.CountDownLatch;

/** Lets a thread wait for a task: either outcome opens the latch. */
public final class AwaitListener implements OnSuccessListener, OnFailureListener {
    public final CountDownLatch latch = new CountDownLatch(1);

    @Override
    public void onSuccess(Object result) {
        latch.countDown();
    }

    @Override
    public void onFailure(Exception e) {
        latch.countDown();
    }
}
