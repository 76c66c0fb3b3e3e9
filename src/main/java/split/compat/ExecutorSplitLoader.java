/*
 * Split session loader that runs each load request on the injected executor as a SplitLoadTask,
 * but only after SplitCompatInstaller has stored its instance.
 */
package split.compat;

import android.content.Intent;

import com.google.android.play.core.splitinstall.SplitSessionLoader;
import com.google.android.play.core.splitinstall.r_2;
import com.google.android.play.core.tasks.g;

import java.util.List;
import java.util.concurrent.Executor;

public final class ExecutorSplitLoader implements SplitSessionLoader {


    public final Executor executor;

    public ExecutorSplitLoader(g.a_2 executor) {
        this.executor = executor;
    }

    @Override
    public void load(List<Intent> intents, r_2 sessionState) {
        // Calling load before install() fails fast rather than queuing work.
        if (!(SplitCompatInstaller.instance.get() != null)) {
            throw new IllegalStateException("Ingestion should only be called in SplitCompat mode.");
        }
        this.executor.execute(new SplitLoadTask(intents, sessionState));
    }
}
