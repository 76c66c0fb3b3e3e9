// Stand-in for the Phenix image-loading SDK's disk-cache builder under a renamed package: b (built) and
// c (the cache supplier) are kept as set.
package phenixbuilder;

import diskcache.AlivfsCacheSupplier;

public class DiskCacheBuilder {
    /** True once built; the supplier may no longer be changed. */
    public boolean b;
    /** The disk-cache supplier set by the app. */
    public AlivfsCacheSupplier c;
}
