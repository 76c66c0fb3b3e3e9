/*
 * Dagger module that supplies one downloadable-content cache for the whole process and a content
 * catalog. The catalog is built from that cache, the data service, and the business line, scene
 * and template id in TaopaiParams. The cache is created lazily on the main thread over the "dlc"
 * cache directories and reused by every later call.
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
public class BusinessFragmentModule {

    private static DownloadableContentCache sDownloadableContentCache;

    @Provides
    public static DownloadableContentCache getDownloadableContentCache(final Context context) {
        // The main-thread check keeps the unsynchronized lazy setup below from racing; any other
        // thread gets CalledFromWrongThreadException.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new CalledFromWrongThreadException();
        }

        // The context is used only on first creation, and later calls return the existing cache
        // whatever context they pass.
        if (sDownloadableContentCache == null) {
            final File[] dirs = DirectoryLayout.getCacheDirsByType(context, "dlc");
            final DefaultCacheStorage storage = new DefaultCacheStorage(dirs);
            final DefaultDownloadableContentCache cache = new DefaultDownloadableContentCache(storage);
            sDownloadableContentCache = cache;
        }
        return sDownloadableContentCache;
    }

    @Provides
    static DownloadableContentCatalog  getDownloadableContentCatalog(final Context context, final DataService service, final DownloadableContentCache cache, final TaopaiParams params) {
        // The paster client version from BuildConfig goes through MaterialVerHelper to give the
        // material version.
        return new DownloadableContentCatalog(context, service, cache, params.bizLine, params.bizScene,
                MaterialVerHelper.getVer(context,BuildConfig.PASTER_CLIENT_VERSION),params.getProductTemplateId());
    }
}
