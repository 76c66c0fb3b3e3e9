package com.alibaba.wireless.weex.cache;

import java.util.ArrayList;

/**
 * Where the app's Weex packages are put together: the combine adapter the app sets turns a list of
 * module infos into one js bundle.
 */
public final class AliPackageRepository {

    /** Turns the module infos of a package into its combined js bundle. */
    public interface ICombineAdapter {
        String combine(ArrayList<AliPackage.Info> bundle);
    }

    private static final AliPackageRepository INSTANCE = new AliPackageRepository();

    private volatile ICombineAdapter combineAdapter;

    private AliPackageRepository() {
    }

    public static AliPackageRepository getInstance() {
        return INSTANCE;
    }

    public void setCombineAdapter(ICombineAdapter adapter) {
        combineAdapter = adapter;
    }

    public ICombineAdapter getCombineAdapter() {
        return combineAdapter;
    }

    /** The combined bundle of the infos, or null when no combine adapter is set. */
    public String combine(ArrayList<AliPackage.Info> infos) {
        ICombineAdapter adapter = combineAdapter;
        return adapter == null ? null : adapter.combine(infos);
    }
}
