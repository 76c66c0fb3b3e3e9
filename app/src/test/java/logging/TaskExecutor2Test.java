package logging;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

/** The shared background pool: work handed to it never runs on the thread that hands it over. */
public class TaskExecutor2Test {

    @Test
    public void taskPostedWhileThePoolIsFullRunsOffTheCallingThread() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        Runnable busy = new Runnable() {
            @Override
            public void run() {
                try {
                    release.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        };
        // 16 threads and 256 queued tasks: the pool is full.
        for (int i = 0; i < 16 + 256; i++) {
            TaskExecutor2.execute(busy);
        }
        final AtomicReference<Thread> ranOn = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        try {
            TaskExecutor2.execute(new Runnable() {
                @Override
                public void run() {
                    ranOn.set(Thread.currentThread());
                    done.countDown();
                }
            });
            assertTrue(done.await(5, TimeUnit.SECONDS));
            assertNotSame(Thread.currentThread(), ranOn.get());
        } finally {
            release.countDown();
        }
    }
}
