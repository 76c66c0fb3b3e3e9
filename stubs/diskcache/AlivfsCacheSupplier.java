// Stand-in for the Phenix image-loading SDK's alivfs disk-cache supplier under a renamed package: there is
// no file-system cache here, so it supplies no caches.
package diskcache;

import com.taobao.phenix.cache.disk.DiskCache;
import com.taobao.phenix.cache.disk.DiskCacheSupplier;

import java.util.Collection;
import java.util.Collections;

public class AlivfsCacheSupplier implements DiskCacheSupplier {
    @Override
    public DiskCache get(int value) {
        return null;
    }

    @Override
    public Collection<DiskCache> getAll() {
        return Collections.emptyList();
    }
}
