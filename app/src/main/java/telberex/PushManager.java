/*
 * Builds one shared push object per process. It holds the application context, a set of endpoints
 * and an executor, and hands all three to five task objects for cache sync, registration,
 * switches, aliases and tags.
 */
package telberex;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

import pushtask.AliasTask;
import pushtask.CacheSyncTask;
import pushtask.RegisterTask;
import pushtask.SwitchTask;
import pushtask.TagTask;

import pushthread.ThreadPoolProvider;

public final class PushManager {

    public static PushManager instance = null;

    public final Context context;

    public final PushUrls urls;

    public final CacheSyncTask cacheSyncTask;

    public final RegisterTask registerTask;

    public final boolean enabled;

    public final SwitchTask switchTask;
    public final AliasTask aliasTask;
    public final TagTask tagTask;
    public final ScheduledExecutorService executor;

    /**
     * The lock is taken only while instance is null. Later calls return the first instance and
     * ignore the context they pass.
     */
    public static PushManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager(context);
                }
            }
        }
        return instance;
    }

    public PushManager(Context context) {
        // Keeps the application context rather than the caller's, so the shared instance does not
        // hold the passed context.
        this.context = context.getApplicationContext();
        this.urls = new PushUrls();
        // The provider's executor must be a ScheduledExecutorService, or this cast throws.
        this.executor = (ScheduledExecutorService) ThreadPoolProvider.getExecutor();
        this.enabled = true;
        // Every task receives the same context, urls and executor, so urls and executor must be
        // set before these lines.
        this.cacheSyncTask = new CacheSyncTask(this.context, this.urls, this.executor);
        this.registerTask = new RegisterTask(this.context, this.urls, this.executor);
        this.switchTask = new SwitchTask(this.context, this.urls, this.executor);
        this.aliasTask = new AliasTask(this.context, this.urls, this.executor);
        this.tagTask = new TagTask(this.context, this.urls, this.executor);
    }
}
