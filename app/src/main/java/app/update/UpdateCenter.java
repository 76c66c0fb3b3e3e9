package app.update;

import android.app.Application;
import android.content.Context;

import com.taobao.update.adapter.UpdateAdapter;
import com.taobao.update.datasource.IUpdater;
import com.taobao.update.datasource.UpdateDataSource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's update center: set up once with the application and the update group, it keeps the
 * updaters by the source they listen to (see {@link UpdaterType}), and hands checks and update
 * notices to the update SDK's data source.
 */
public final class UpdateCenter {
    private static final UpdateCenter INSTANCE = new UpdateCenter();

    /** Set once init has run. */
    public static volatile boolean inited;
    /** The update group of this app (the pods of the configuration push are named after it). */
    public static volatile String sGroup;
    public static volatile Context sContext;

    private final Map<String, IUpdater> updaters = new ConcurrentHashMap<>();
    private volatile Application application;
    private volatile String ttid;
    private volatile boolean outApk;

    private UpdateCenter() {
    }

    public static UpdateCenter getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application, String group, String ttid, boolean isOutApk) {
        init(application, group, ttid, isOutApk, null);
    }

    /** As above, with the adapter the data source asks for update information. */
    public synchronized void init(Application application, String group, String ttid, boolean isOutApk,
            UpdateAdapter adapter) {
        this.application = application;
        this.ttid = ttid;
        this.outApk = isOutApk;
        sContext = application;
        sGroup = group;
        UpdateDataSource.getInstance().init(application, group, ttid, isOutApk, adapter);
        inited = true;
    }

    public Application getApplication() {
        return application;
    }

    public String getTtid() {
        return ttid;
    }

    public boolean isOutApk() {
        return outApk;
    }

    /** Keeps the updater under the source it names ({@link IUpdater#from()}). */
    public void registerUpdater(IUpdater updater) {
        if (updater != null && updater.from() != null) {
            updaters.put(updater.from(), updater);
        }
    }

    public IUpdater getUpdater(String type) {
        return type == null ? null : updaters.get(type);
    }

    public void startUpdate(boolean background, boolean fromNotify) {
        UpdateDataSource.getInstance().startUpdate(background, fromNotify);
    }

    /** An update notice handed in by the app (a scanned update code). */
    public void addUpdateInfo(String info) {
        UpdateDataSource.getInstance().addUpdateInfo(info);
    }
}
