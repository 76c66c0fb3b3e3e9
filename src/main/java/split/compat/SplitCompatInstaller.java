/*
 * Keeps a process-wide singleton whose presence marks split-compat mode as active; install()
 * creates it and registers this package's executor-backed loader and the fetcher that wraps the
 * instance.
 */
package split.compat;

import com.google.android.play.core.splitinstall.SplitSessionLoader;
import com.google.android.play.core.splitinstall.q;
import com.google.android.play.core.tasks.g;

import java.util.concurrent.atomic.AtomicReference;

public final class SplitCompatInstaller {

    public static final AtomicReference<SplitCompatInstaller> instance = new AtomicReference<>(null);

    // Registers the split session loader and the loaded split fetcher only once.
    public static void install() {
        // compareAndSet lets only the first caller win, even across threads; later calls get null
        // here and register nothing again.
        SplitCompatInstaller newSplitCompatInstance = instance.compareAndSet(null, new SplitCompatInstaller()) ? instance.get() : null;
        if (newSplitCompatInstance != null) {
            SplitSessionLoader sessionLoader = new ExecutorSplitLoader(g.a);
            q.set(sessionLoader);
            com.google.android.play.core.splitinstall.g.set(new SplitFetcherAdapter(newSplitCompatInstance));
        }
    }
}
