package fancy;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared state of the list adapters: the counter that hands out view types for delegates that
 * declare none. It is global so that adapters sharing a recycled view pool never hand out the same
 * type; generated types start at 10000, above the types that delegates declare themselves.
 */
public final class AppInitializer {
    public static final AtomicInteger viewTypeCounter = new AtomicInteger(10000);

    private AppInitializer() {
    }
}
