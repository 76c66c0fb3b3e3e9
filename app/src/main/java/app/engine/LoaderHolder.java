/*
 * Holds a single c_2 loader, created once when the nested holder's INSTANCE is first accessed.
 */
package app.engine;

import io.unicorn.embedding.engine.loader.c_2;

public final class LoaderHolder {
    public static final class InstanceHolder {
        public static final LoaderHolder INSTANCE = new LoaderHolder(new c_2());
    }

    public final c_2 loader;

    public LoaderHolder(c_2 loader) {
        this.loader = loader;
    }
}
