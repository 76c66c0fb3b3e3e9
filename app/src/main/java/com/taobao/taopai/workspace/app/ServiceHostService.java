/*
 * Hosts two binders created in onCreate and hands one out per bind request according to the Intent
 * action. The publish manager gets an uploader that tests can replace through a static override.
 */
package com.taobao.taopai.workspace.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import androidx.annotation.RestrictTo;

import com.taobao.taopai.business.ut.PublishModuleTracker;
import com.taobao.taopai.publish.PublishManagerService;
import com.taobao.taopai.workspace.impl.AssetManagerService;
import com.uploader.export.IUploaderManager;
import com.uploader.export.UploaderCreator;

public class ServiceHostService extends Service {

    /**
     * Bind to the asset management services
     */
    private AssetManagerService assets;

    /**
     * Bind to the publish services
     */
    private PublishManagerService publishManager;

    public static final String ACTION_BIND_ASSET_MANAGER = "com.taobao.taopai.ACTION_BIND_ASSET_MANAGER";
    public static final String ACTION_BIND_PUBLISH_MANAGER = "com.taobao.taopai.ACTION_BIND_PUBLISH_MANAGER";

    @Override
    public void onCreate() {
        super.onCreate();
        // Both binders live as long as this service; onBind returns the same instances to every
        // client.
        this.assets = new AssetManagerService(this);
        IUploaderManager uploader = getUploaderManager();
        PublishModuleTracker publishTracker = PublishModuleTracker.TRACKER;
        this.publishManager = new PublishManagerService(this, uploader, publishTracker);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A missing or unrecognized action leaves this null, so the client receives no binder.
        IBinder binder = null;
        String action = intent.getAction();
        if (action != null) {
            switch (action) {
                // @formatter:off
                case ACTION_BIND_ASSET_MANAGER:   binder = this.assets;  break;
                case ACTION_BIND_PUBLISH_MANAGER: binder = this.publishManager; break;
                // @formatter:on
            }
        }
        return binder;
    }

    /**
     * Static, so a value set here affects every later onCreate until it is reset to null.
     */
    private static IUploaderManager sUploadManager;

    @RestrictTo(RestrictTo.Scope.TESTS)
    public static void setUploadManager(IUploaderManager um) {
        sUploadManager = um;
    }

    public static IUploaderManager getUploaderManager() {
        // Falls back to UploaderCreator.get() whenever no override is set.
        return sUploadManager != null ? sUploadManager : UploaderCreator.get();
    }

}
