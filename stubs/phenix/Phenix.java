// Stand-in for the Phenix image-loading SDK's central class under a renamed package (phenix.Phenix, its
// fields under short names): only what the app calls. c() is the single instance; f(context) keeps the
// application context (j); the loader (f), disk-cache (c), scheduler (g), chain (i) and byte-pool (d)
// builders keep what is set on them; o, s, k, n and r are flags and monitors kept as set. load(url) gives
// a request that loads like the other Phenix stand-in: local images are decoded, remote ones are not
// fetched (no network here).
package phenix;

import android.content.Context;

import chain.ChainBuilder;
import phenixbuilder.DiskCacheBuilder;
import phenixbuilder.HttpLoaderBuilder;
import phenixbuilder.SchedulerSupplierBuilder;

public class Phenix {
    private static final Phenix INSTANCE = new Phenix();

    /** The application context given to f(Context). */
    public Context j;
    public boolean o;
    public boolean s;
    /** True once the chain has been built. */
    public boolean k;
    /** The image flow monitor, kept as set. */
    public Object n;
    /** The stat monitor, kept as set. */
    public Object r;
    public final HttpLoaderBuilder f = new HttpLoaderBuilder();
    public final DiskCacheBuilder c = new DiskCacheBuilder();
    public final SchedulerSupplierBuilder g = new SchedulerSupplierBuilder();
    public final ChainBuilder i = new ChainBuilder();
    public final BytesPoolBuilder d = new BytesPoolBuilder();

    public static Phenix c() {
        return INSTANCE;
    }

    public Phenix f(Context context) {
        this.j = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return this;
    }

    public ImageLoadRequest load(String url) {
        return new ImageLoadRequest(j, url);
    }

    /** Builds the byte pool the decoders share; the same pool every time. */
    public static class BytesPoolBuilder {
        private com.taobao.tcommon.core.BytesPool pool;

        public synchronized com.taobao.tcommon.core.BytesPool build() {
            if (pool == null) {
                pool = new com.taobao.tcommon.core.BytesPool();
            }
            return pool;
        }
    }
}
