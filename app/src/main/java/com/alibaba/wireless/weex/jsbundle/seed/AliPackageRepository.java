package com.alibaba.wireless.weex.jsbundle.seed;

import com.alibaba.wireless.weex.jsbundle.pojo.CombineDependDO;

import java.util.List;

/**
 * Process-wide holder of the adapter that merges combo dependencies into a page bundle.
 */
public class AliPackageRepository {

    private static AliPackageRepository sInstance;
    private ICombineAdapter combineAdapter;

    private AliPackageRepository() {

    }


    public static AliPackageRepository getInstance() {

        // Double-checked lazy init; sInstance is not volatile, so the synchronized block is the
        // only ordering guarantee here.
        if (null == sInstance) {
            synchronized (AliPackageRepository.class) {
                if (null == sInstance) {
                    sInstance = new AliPackageRepository();
                }
            }
        }
        return sInstance;
    }


    /**
     * Set the combine adpater, which will invoked for combine the js bundles before render.
     *
     * @param adapter
     */
    public void setCombineAdapter(ICombineAdapter adapter) {
        this.combineAdapter = adapter;
    }

    public String getPackages(String url, List<CombineDependDO> depends) {
        // Null or empty dependency list yields an empty string, so the placeholder is replaced
        // with nothing.
        if (null == depends || depends.size() == 0) {
            return "";
        }

        // With no adapter set, a default one that downloads via JsBundleUtils is installed and
        // kept for later calls.
        if (null == combineAdapter) {
            combineAdapter = new ICombineAdapter() {
                @Override
                public String combine(String url, List<CombineDependDO> depends) {
                    return JsBundleUtils.getJsBundle(url, depends);
                }
            };
        }

        if (null != combineAdapter) {
            return combineAdapter.combine(url, depends);
        }
        return "";
    }


    /**
     * the interface of combine the js bundle
     */
    public interface ICombineAdapter {
        /**
         * combine the bundles to the template by deps
         *
         * @param url   the main js module url
         * @param deps {@link List<CombineDependDO>} the dependencies of main js module
         * @return the full js bundle string
         */
        String combine(String url, List<CombineDependDO> deps);
    }

}
