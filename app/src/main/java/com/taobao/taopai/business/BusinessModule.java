/*
 * Dagger module that provides a lazily built downloadable-content cache and a catalog around it.
 * The catalog is keyed by TaopaiParams' business line, scene and product template id. The cache is
 * stored in a static field, so after the first main-thread call every injection gets the same
 * instance.
 */
package com.taobao.taopai.business;

import android.content.Context;
import android.os.Looper;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.util.MaterialVerHelper;
import com.taobao.taopai.dlc.DefaultCacheStorage;
import com.taobao.taopai.dlc.DefaultDownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.taopai.exception.CalledFromWrongThreadException;
import com.taobao.taopai.workspace.DirectoryLayout;

import dagger.Provides;

import java.io.File;

@dagger.Module
public class BusinessModule {

    private static DownloadableContentCache sDownloadableContentCache;

    @Provides
    public static DownloadableContentCache getDownloadableContentCache(final Context context) {
        // Calls off the main thread throw CalledFromWrongThreadException, which keeps the unlocked
        // null check below race-free.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new CalledFromWrongThreadException();
        }

        // This static field is separate from the one in BusinessFragmentModule, so each module
        // keeps its own cache.
        if (sDownloadableContentCache == null) {
            final File[] dirs = DirectoryLayout.getCacheDirsByType(context, "dlc");
            final DefaultCacheStorage storage = new DefaultCacheStorage(dirs);
            final DefaultDownloadableContentCache cache = new DefaultDownloadableContentCache(storage);
            sDownloadableContentCache = cache;
        }
        return sDownloadableContentCache;
    }

    @Provides
    static DownloadableContentCatalog getDownloadableContentCatalog(final Context context, final DataService service, final DownloadableContentCache cache, final TaopaiParams params) {
        // The material version comes from MaterialVerHelper, seeded with
        // BuildConfig.PASTER_CLIENT_VERSION.
        return new DownloadableContentCatalog(context, service, cache, params.bizLine, params.bizScene,
                MaterialVerHelper.getVer(context, BuildConfig.PASTER_CLIENT_VERSION), params.getProductTemplateId());
    }
}
