/*
 * Fills in the code for each module dependency of a Package, first from local sources and then by
 * passing each item to the IResCacheHandler for remote fetching. A local hit fills the Info's code
 * and bytes and records its index in the item's cachedInfoIndex. A miss records its index in
 * remoteInfo.remoteInfoIndex and adds its relpath to a combo string of the form group??a,b, which
 * is stored as depComboUrl. Both steps run either in order or as WorkFlow branches, chosen by
 * flags in the IResCacheConfig.
 */
package com.taobao.pha.core.rescache;

import android.text.TextUtils;

import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.core.utils.WorkFlow;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * Resolves each module dependency from memory, then telvotec, then disk, and requests only the
 * remaining ones remotely as combo urls.
 */
public class PackageRepository {
    private static PackageRepository sInstance;

    /**
     * One lock for the whole instance, so the parallel branches of different items also serialize
     * on it.
     */
    private final Object mLock = new Object();

    private PackageRepository() {
        CommonUtils.isApkDebug();
    }

    public static PackageRepository getInstance() {
        if (sInstance == null) {
            synchronized (PackageRepository.class) {
                if (sInstance == null) {
                    sInstance = new PackageRepository();
                }
            }
        }
        return sInstance;
    }

    /**
     * A combo lookup that consults only the memory cache, delegated to PackageCache.
     */
    public InputStream getComboRes(String version, String resId, String relPath[], String commPrefix) {
        return PackageCache.getInstance().getComboResFromMemCache(version, resId, relPath, commPrefix);
    }

    ByteArrayOutputStream getComboResFromDisk(List<String> versions) {
        return PackageCache.getInstance().getContentFromDisk(versions);
    }

    /**
     * Changes and returns the same Package; the local lookups are called before the remote
     * request.
     */
    public Package getPackages(Package pkg) {
        LogUtils.logd("开始查询模块存储");
        pkg = getExistPackages(pkg);
        pkg = getRemotePackages(pkg);
        return pkg;
    }

    /**
     * Passes "false" as the default argument to enableLocalResourceParallel; without a config the
     * sequential path is used.
     */
    Package getExistPackages(final Package pkg) {
        boolean useParallel = false;

        IResCacheConfig config = ResCache.getInstance().getResCacheConfig();
        if (config != null) {
            useParallel =config.enableLocalResourceParallel("false");
        }

        LogUtils.logd("PackageRepository getExistPackages useParallel:" + useParallel);

        if (useParallel) {
            getPackagesParallel(pkg);
        } else {
            getPackagesSequency(pkg);
        }

        return pkg;
    }

    /**
     * Chooses sequential or parallel requests the same way, through enableRemoteResourceParallel.
     */
    Package getRemotePackages(final Package pkg) {
        boolean useParallel = false;

        IResCacheConfig config = ResCache.getInstance().getResCacheConfig();
        if (config != null) {
            useParallel = config.enableRemoteResourceParallel("false");
        }

        LogUtils.logd("PackageRepository getRemotePackages useParallel:" + useParallel);

        Package retPkg;

        LogUtils.logd("开始异步请求模块");
        if (useParallel) {
            retPkg = requestRemoteDepPkgsParallel(pkg);
        } else {
            retPkg = requestRemoteDepPkgsSequency(pkg);
        }
        LogUtils.logd("异步请求模块结束");

        return retPkg;
    }

    /**
     * Handles each item in an EndAction. Inside it, one branch per dependency tries the local
     * sources and the merge step writes the combo. Unlike the sequential path, depComboUrl is set
     * even when nothing missed; for group g that gives "g??".
     */
    private void getPackagesParallel(final Package pkg) {
        WorkFlow.Work.make(pkg.pkgItems)
                .next(new WorkFlow.EndAction<Package.Item>() {
                    @Override
                    public void end(final Package.Item item) {
                        final String group = item.group;
                        // A StringBuffer, because branches append to it concurrently, and also
                        // under mLock.
                        final StringBuffer depCombo = new StringBuffer();
                        depCombo.append(group);
                        depCombo.append("??");

                        WorkFlow.Work.make()
                                .branch(new WorkFlow.BranchParallel<Package.Info, Void, Package.Info>(item.depInfos) {
                                    @Override
                                    public Package.Info branch(final int i, final Package.Info pkgInfo) {
                                        final String relativePath = pkgInfo.path;
                                        final String md5 = pkgInfo.getMD5CacheKey();
                                        Package.Info info;
                                        info = tryToGetFromMemoryCache(relativePath, md5);
                                        if (info != null) {
                                            // Branches run concurrently, so writes to shared item
                                            // lists and depCombo are guarded by mLock; the telvotec
                                            // and disk paths add to cachedInfoIndex without it.
                                            synchronized (mLock) {
                                                item.depInfos.set(i, info);
                                                item.cachedInfoIndex.add(i);
                                            }

                                            return info;
                                        }

                                        info = tryToGetFromTelvotec(pkg.referer, relativePath, pkgInfo);
                                        if (info != null) {
                                            item.cachedInfoIndex.add(i);

                                            return info;
                                        }

                                        info = tryToGetFromDiskCache(pkgInfo);
                                        // tryToGetFromDiskCache returns its argument whether or
                                        // not it hit, so a hit is detected by non-empty code
                                        // rather than by null.
                                        if (!TextUtils.isEmpty(info.code)) {
                                            item.cachedInfoIndex.add(i);
                                        } else {
                                            synchronized (mLock) {
                                                // Example: misses with relpaths a.js and b.js in
                                                // group g give g??a.js,b.js once the merge trims the
                                                // trailing comma. Entries can follow the order in
                                                // which branches finish, not list order.
                                                String combo = pkgInfo.relpath + ",";
                                                depCombo.append(combo);
                                                item.remoteInfo.remoteInfoIndex.add(i);
                                            }
                                            return null;
                                        }

                                        return pkgInfo;
                                    }
                                })
                                .next(new WorkFlow.EndAction<WorkFlow.ParallelMerge<Package.Info>>() {
                                    @Override
                                    public void end(WorkFlow.ParallelMerge<Package.Info> infoParallelMerge) {
                                        String combo = depCombo.toString();
                                        if (combo.endsWith(",")) {// 去掉最后一个后缀
                                            combo = combo.substring(0, combo.length() - 1);
                                        }
                                        item.remoteInfo.depComboUrl = combo;
                                    }
                                })
                                .flow();
                    }
                })
                .flow();
    }

    /**
     * Uses the same lookup order for each dependency in list order, so combo entries follow
     * depInfos order. depComboUrl is set only when at least one dependency missed.
     */
    private void getPackagesSequency(final Package pkg) {
        for (int i = 0; i < pkg.pkgItems.size(); i++) {
            final Package.Item item = pkg.pkgItems.get(i);
            final String group = item.group;
            final StringBuilder depCombo = new StringBuilder();
            depCombo.append(group);
            depCombo.append("??");

            for (int j = 0; j < item.depInfos.size(); j++) {
                final Package.Info info = item.depInfos.get(j);
                final String relativePath = info.path;

                Package.Info ret;

                // The do/while(false) lets each hit break out to the next dependency.
                do {
                    // get pkg from memory cache
                    ret = tryToGetFromMemoryCache(relativePath, info.getMD5CacheKey());
                    if (ret != null) {
                        // A memory hit replaces the entry with the cached Info; telvotec and disk
                        // hits fill the existing Info in place.
                        item.depInfos.set(j, ret);
                        item.cachedInfoIndex.add(j);
                        break;
                    }

                    // get pkg from local pha telvotec
                    ret = tryToGetFromTelvotec(pkg.referer, relativePath, info);
                    if (ret != null) {
                        item.cachedInfoIndex.add(j);
                        break;
                    }

                    // get pkg from disk cache
                    tryToGetFromDiskCache(info);
                    if (!TextUtils.isEmpty(info.code)) {
                        item.cachedInfoIndex.add(j);
                    } else {
                        // build depComobUrl
                        String combo = info.relpath;
                        combo = combo + ",";
                        depCombo.append(combo);
                        item.remoteInfo.remoteInfoIndex.add(j);
                        break;
                    }
                } while(false);
            }

            if (item.remoteInfo.remoteInfoIndex.size() > 0) {
                String combo = depCombo.toString();
                if (combo.endsWith(",")) {// 去掉最后一个后缀
                    combo = combo.substring(0, combo.length() - 1);
                }
                item.remoteInfo.depComboUrl = combo;
            }
        }
    }

    /**
     * Looks up by the MD5 cache key; on a hit, sets from to "memory" and requestTime to the lookup
     * time in milliseconds.
     */
    private Package.Info tryToGetFromMemoryCache(String relativePath, String md5) {
        Package.Info pkgInfo = null;
        long start, cost;

        start = System.currentTimeMillis();
        pkgInfo = PackageCache.getInstance().getPackageInfoFromMemCache(md5);
        cost = System.currentTimeMillis() - start;
        if (pkgInfo != null) {
            pkgInfo.from = "memory";
            pkgInfo.requestTime = cost;
            LogUtils.logd(String.format("hit memory cache:%s", pkgInfo.path));
        }

        return pkgInfo;
    }

    /**
     * Asks the handler for content by page url and relative path. Non-empty content is written
     * into pkgInfo, which is returned; null means a miss or no handler. requestTime covers only
     * the handler call.
     */
    public Package.Info tryToGetFromTelvotec(String url, String relativePath, Package.Info pkgInfo) {
        String telvotecContent;
        long start, cost;

        start = System.currentTimeMillis();
        IResCacheHandler hdl = PHAGlobal.instance().resCacheHandler();
        if (hdl != null) {
            telvotecContent = hdl.getResCacheItemExternal(url, relativePath);
            cost = System.currentTimeMillis() - start;
            if (!TextUtils.isEmpty(telvotecContent)) {
                pkgInfo.from = "telvotec";
                pkgInfo.requestTime = cost;

                pkgInfo.code = telvotecContent;
                // getBytes() uses the platform default charset, which is UTF-8 on Android.
                pkgInfo.bytes = telvotecContent.getBytes();

                LogUtils.logd(String.format("hit telvotec:%s", pkgInfo.path));

                return pkgInfo;
            }
        }

        return null;
    }

    /**
     * Looks up by pkgInfo.key, and fills code, bytes, from "avfs" and requestTime only when the
     * content is non-empty.
     */
    public Package.Info tryToGetFromDiskCache(Package.Info pkgInfo) {
        String content;

        long start = System.currentTimeMillis();
        content = PackageCache.getInstance().getPackageInfoFromDisk(pkgInfo.key);
        long cost = System.currentTimeMillis() - start;
        if (!TextUtils.isEmpty(content)) {
            pkgInfo.code = content;
            pkgInfo.bytes = pkgInfo.code.getBytes();
            pkgInfo.from = "avfs";
            pkgInfo.requestTime = cost;

            LogUtils.logd(String.format("hit disk cache:%s", pkgInfo.path));
        }

        return pkgInfo;
    }

    /**
     * Requests every item in order, whether or not it has any misses; without a handler the
     * Package is returned unchanged.
     */
    private Package requestRemoteDepPkgsSequency(Package pkg) {
        for (int i = 0; i < pkg.pkgItems.size(); i++) {
            Package.Item item = pkg.pkgItems.get(i);

            IResCacheHandler hdl = PHAGlobal.instance().resCacheHandler();
            if (hdl != null) {
                hdl.requestRemotePackageItem(pkg.urlKey, item);
            }
        }

        return pkg;
    }

    /**
     * One branch per item calls the handler. Each branch returns null and the merge step does
     * nothing, so only the handler's side effects on the items count.
     */
    private Package requestRemoteDepPkgsParallel(final Package pkg) {
        WorkFlow.Work.make()
                .branch(new WorkFlow.BranchParallel<Package.Item, Void, String>(pkg.pkgItems) {
                    @Override
                    public String branch(int i, Package.Item item) {
                        IResCacheHandler hdl = PHAGlobal.instance().resCacheHandler();
                        if (hdl != null) {
                            hdl.requestRemotePackageItem(pkg.urlKey, item);
                        }

                        return null;
                    }
                })
                .next(new WorkFlow.EndAction<WorkFlow.ParallelMerge<String>>() {
                    @Override
                    public void end(WorkFlow.ParallelMerge<String> stringParallelMerge) {

                    }
                })
                .flow();

        return pkg;
    }

    /**
     * An unchecked exception that carries a message for a failed remote package request.
     */
    public static class RequestRemotePackageFailedException extends RuntimeException {
        public RequestRemotePackageFailedException(String message) {
            super(message);
        }
    }
}
