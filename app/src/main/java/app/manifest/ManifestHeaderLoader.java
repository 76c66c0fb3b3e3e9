/*
 * Background initializer for ManifestHeaderCache. It gets a named storage instance from the
 * runtime config, reads the stored header index entry and parses it into the cache's index. Only
 * after all of that does it set the initialized flag.
 */
package app.manifest;

import co.AppLogger;
import app.util.DisplayDensityHolder;

import com.taobao.pha.core.ConfigManager2;

import pha.config.PhaRuntimeConfig;

public final class ManifestHeaderLoader implements Runnable {
    public ManifestHeaderLoader() {

    }

    @Override
    public final void run() {
        ManifestHeaderCache.headerStorage = ((PhaRuntimeConfig) ConfigManager2.Holder.INSTANCE.config).storageHandler.storageInstance("pha-manifest-header");
        // Without storage the method returns early, so initialized stays unchanged and headerIndex
        // is never loaded.
        if (ManifestHeaderCache.headerStorage == null) {
            AppLogger.d("d",
                    "failed to create a storage instance for caching manifest headers");
            return;
        }
        AppLogger.d("d", "finish initializing ManifestHeaderCache");
        String string = ManifestHeaderCache.headerStorage
                .getItem("pha-manifest-header-entry-key");
        ManifestHeaderCache.headerIndex = DisplayDensityHolder.parseObject(string);
        AppLogger.d("d",
                "finish loading the index file: " + string);
        ManifestHeaderCache.initialized = true;
    }
}
