// Stand-in for the remote-so SDK class com.taobao.android.remoteso.RemoteSo: native libraries that the SDK
// downloads on demand. No library server is reachable here: a fetch finds only a library already in the
// app's native library directory; loading uses System.loadLibrary.
package com.taobao.android.remoteso;

import com.taobao.android.remoteso.api.RSoException;
import com.taobao.android.remoteso.api.fetcher.FetchCallback;
import com.taobao.android.remoteso.api.fetcher.FetchResult;
import com.taobao.android.remoteso.api.loader.LoadResult;

import java.io.File;

public class RemoteSo {
    private static final Fetcher FETCHER = new Fetcher();
    private static final Loader LOADER = new Loader();

    public static Fetcher fetcher() {
        return FETCHER;
    }

    public static Loader loader() {
        return LOADER;
    }

    public static class Fetcher {
        public FetchResult fetch(String libName) {
            String dir = System.getProperty("java.library.path");
            if (dir != null) {
                for (String d : dir.split(File.pathSeparator)) {
                    File f = new File(d, System.mapLibraryName(libName));
                    if (f.isFile()) {
                        return new FetchResult(libName, f.getAbsolutePath(), null);
                    }
                }
            }
            return new FetchResult(libName, null, new RSoException(-1, "no library server reachable for " + libName));
        }

        public void fetchAsync(final String libName, final FetchCallback callback) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FetchResult result = fetch(libName);
                    if (callback != null) {
                        callback.onFetchFinished(result);
                    }
                }
            }, "RemoteSo-fetch").start();
        }
    }

    public static class Loader {
        public LoadResult loadSync(String libName) {
            try {
                System.loadLibrary(libName);
                return new LoadResult(libName, null);
            } catch (Throwable t) {
                return new LoadResult(libName, new RSoException(-2, "cannot load " + libName, t));
            }
        }
    }
}
