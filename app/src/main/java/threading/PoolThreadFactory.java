package threading;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Makes the threads of a pool, named "pool-<id>-thread-<n>". */
public class PoolThreadFactory implements ThreadFactory {
    private final int poolId;
    private final AtomicInteger count = new AtomicInteger();

    public PoolThreadFactory(int poolId) {
        this.poolId = poolId;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, "pool-" + poolId + "-thread-" + count.incrementAndGet());
        if (t.isDaemon()) {
            t.setDaemon(false);
        }
        return t;
    }
}
