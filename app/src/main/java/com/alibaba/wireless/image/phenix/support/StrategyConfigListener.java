/*
 * Rebuilds the url strategy from the latest config on each notification for its namespace. Every
 * key is read through the strategy holder's support object, with the list and switch values parsed
 * by ImageStrategyHolder helpers. Most values go to the shared strategy's updateStrategy in a
 * single call. The OSS lists are written into a second config object under its write lock, and the
 * strict and H5 lists are assigned straight to strategy fields. The values read are then logged at
 * info level.
 */
package com.alibaba.wireless.image.phenix.support;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.orange.OConfigListener;
import com.taobao.tao.util.TaobaoImageUrlStrategy;
import com.taobao.tao.util.c_2;
import com.taobao.tlog.adapter.AdapterForTLog;

import imagestrategy.ImageStrategyHolder;
import app.log2.LogHelper;

import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Reapplies the whole image url strategy from Orange whenever the "android_image_strategy_config"
 * namespace changes; other namespaces are ignored.
 */
public final class StrategyConfigListener implements OConfigListener {
    private static transient ISurgeon $surgeonFlag = null;

    @Override
    public final void onConfigUpdate(String str, Map<String, String> map) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, str, map});
        } else if ("android_image_strategy_config".equals(str)) {
            // Assumes the holder has already been created, which init does before registering this
            // listener; a null holder throws here. The holder lock makes concurrent updates apply
            // one at a time.
            ImageStrategyHolder holder = ImageStrategyHolder.instance;
            // The monitor is held across reading, updating and logging, so the log describes the
            // values this call applied.
            synchronized (holder) {
                // Each read repeats the namespace and supplies its own default value.
                String cdnImageSizes = holder.support.getConfigString("android_image_strategy_config", "cdnImageSizes", "");
                String cdn10000Width = holder.support.getConfigString("android_image_strategy_config", "cdn10000Width", "");
                String cdn10000Height = holder.support.getConfigString("android_image_strategy_config", "cdn10000Height", "");
                String xzcdnImageSizes = holder.support.getConfigString("android_image_strategy_config", "xzcdnImageSizes", "");
                String levelModelImageSizes = holder.support.getConfigString("android_image_strategy_config", "levelModelImageSizes", "");
                String levelModelXZImageSizes = holder.support.getConfigString("android_image_strategy_config", "levelModelXZImageSizes", "");
                String domainDest = holder.support.getConfigString("android_image_strategy_config", "domainDest", "");
                String aliCdnDomain = holder.support.getConfigString("android_image_strategy_config", "aliCdnDomain", "");
                String ossCdnDomain = holder.support.getConfigString("android_image_strategy_config", "ossCdnDomain", "");
                String exactExcludeDomain = holder.support.getConfigString("android_image_strategy_config", "exactExcludeDomain", "");
                String fuzzyExcludePath = holder.support.getConfigString("android_image_strategy_config", "fuzzyExcludePath", "");
                String ossFuzzyExclude = holder.support.getConfigString("android_image_strategy_config", "ossFuzzyExclude", "");
                String domainConvertExcludePath = holder.support.getConfigString("android_image_strategy_config", "domainConvertExcludePath", "");
                // Passed to updateStrategy unparsed, as are the single-domain values domainDest,
                // heifImageDomain, avifImageDomain and specialImageDomain.
                String levelRatio = holder.support.getConfigString("android_image_strategy_config", "levelRatio", "");
                // Only domainSwitch, globalSwitch and modules fall back to the holder defaults;
                // every other key defaults to an empty string.
                String domainSwitch = holder.support.getConfigString("android_image_strategy_config", "domainSwitch", ImageStrategyHolder.defaults.get("domainSwitch"));
                String globalSwitch = holder.support.getConfigString("android_image_strategy_config", "globalSwitch", ImageStrategyHolder.defaults.get("globalSwitch"));
                String heifImageDomain = holder.support.getConfigString("android_image_strategy_config", "heifImageDomain", "");
                String heifBizWhiteList = holder.support.getConfigString("android_image_strategy_config", "heifBizWhiteList", "");
                String avifImageDomain = holder.support.getConfigString("android_image_strategy_config", "avifImageDomain", "");
                String avifBizWhiteList = holder.support.getConfigString("android_image_strategy_config", "avifBizWhiteList", "");
                String modules = holder.support.getConfigString("android_image_strategy_config", "modules", ImageStrategyHolder.defaults.get("modules"));
                String specialImageDomain = holder.support.getConfigString("android_image_strategy_config", "specialImageDomain", "");
                // maxTTLTime is read but its value is never used.
                holder.support.getConfigString("android_image_strategy_config", "maxTTLTime", "");
                String strictCDNDomainWL = holder.support.getConfigString("android_image_strategy_config", "strictCDNDomainWL", "");
                String strictExactDomainBL = holder.support.getConfigString("android_image_strategy_config", "strictExactDomainBL", "");
                String strictDomainConvertBL = holder.support.getConfigString("android_image_strategy_config", "strictDomainConvertBL", "");
                // modules is split here, and the holder turns the array into the module argument
                // of updateStrategy.
                String[] moduleArray = ImageStrategyHolder.splitToArray(modules);
                // This list is applied only through the guarded field write further down, not
                // through updateStrategy.
                String h5HeifBizWhiteList = holder.support.getConfigString("android_image_strategy_config", "h5HeifBizWhiteList", "");
                // getInstance returns the shared strategy object that both the bulk update and the
                // field writes below modify.
                TaobaoImageUrlStrategy taobaoImageUrlStrategy = TaobaoImageUrlStrategy.getInstance();
                // Size and white-list keys go through parseList, domain and path keys through
                // splitToArray, and the two switches through parseSwitch. Empty config values are
                // passed in here as well, unlike the guarded lists below.
                taobaoImageUrlStrategy.updateStrategy(ImageStrategyHolder.parseList(cdnImageSizes), ImageStrategyHolder.parseList(cdn10000Width),
                        ImageStrategyHolder.parseList(cdn10000Height), ImageStrategyHolder.parseList(xzcdnImageSizes),
                        ImageStrategyHolder.parseList(levelModelImageSizes), ImageStrategyHolder.parseList(levelModelXZImageSizes),
                        holder.resolveModules(moduleArray), domainDest, heifImageDomain, avifImageDomain, specialImageDomain,
                        ImageStrategyHolder.parseList(heifBizWhiteList), ImageStrategyHolder.parseList(avifBizWhiteList),
                        ImageStrategyHolder.splitToArray(domainConvertExcludePath), ImageStrategyHolder.splitToArray(aliCdnDomain),
                        ImageStrategyHolder.splitToArray(exactExcludeDomain), ImageStrategyHolder.splitToArray(fuzzyExcludePath),
                        ImageStrategyHolder.parseSwitch(globalSwitch), ImageStrategyHolder.parseSwitch(domainSwitch), levelRatio);
                c_2 urlConfig = c_2.a();
                // Both OSS arrays are split before the lock is taken, so only the field writes run
                // under it.
                String[] ossCdnDomains = ImageStrategyHolder.splitToArray(ossCdnDomain);
                String[] ossFuzzyExcludes = ImageStrategyHolder.splitToArray(ossFuzzyExclude);
                ReentrantReadWriteLock reentrantReadWriteLock = urlConfig.d;
                reentrantReadWriteLock.writeLock().lock();
                try {
                    // The OSS lists are replaced only when the new values are non-empty, so
                    // clearing them in the config keeps the old lists. The write lock keeps
                    // readers from seeing one list updated without the other.
                    if (ossCdnDomains != null && ossCdnDomains.length > 0) {
                        // Each list is checked on its own, so a config can replace one OSS list
                        // and keep the other.
                        urlConfig.b = ossCdnDomains;
                    }
                    if (ossFuzzyExcludes != null && ossFuzzyExcludes.length > 0) {
                        urlConfig.c = ossFuzzyExcludes;
                    }
                } finally {
                    reentrantReadWriteLock.writeLock().unlock();
                }
                // The same non-empty rule applies to the strict lists and the H5 HEIF list: empty
                // config values leave the previous values in place.
                String[] strictCDNDomains = ImageStrategyHolder.splitToArray(strictCDNDomainWL);
                if (strictCDNDomains != null && strictCDNDomains.length > 0) {
                    // These writes are covered only by the holder monitor, not by the read-write
                    // lock used for the OSS lists.
                    taobaoImageUrlStrategy.k = strictCDNDomains;
                }
                String[] strictExactDomains = ImageStrategyHolder.splitToArray(strictExactDomainBL);
                if (strictExactDomains != null && strictExactDomains.length > 0) {
                    taobaoImageUrlStrategy.l = strictExactDomains;
                }
                String[] strictDomainConverts = ImageStrategyHolder.splitToArray(strictDomainConvertBL);
                if (strictDomainConverts != null && strictDomainConverts.length > 0) {
                    taobaoImageUrlStrategy.m = strictDomainConverts;
                }
                String[] h5HeifBizWhites = ImageStrategyHolder.splitToArray(h5HeifBizWhiteList);
                if (h5HeifBizWhites != null && h5HeifBizWhites.length > 0) {
                    // The H5 list follows the same non-empty rule, so this config can set it but
                    // never clear it.
                    taobaoImageUrlStrategy.n = h5HeifBizWhites;
                }
                // The log arguments must match the format placeholders in order;
                // h5HeifBizWhiteList is not logged.
                Object[] objArr = {"android_image_strategy_config", cdnImageSizes, cdn10000Width, cdn10000Height, xzcdnImageSizes, levelModelImageSizes, levelModelXZImageSizes, domainDest, heifImageDomain, heifBizWhiteList, avifImageDomain, avifBizWhiteList, domainSwitch, globalSwitch, aliCdnDomain, exactExcludeDomain, fuzzyExcludePath, domainConvertExcludePath, modules, levelRatio, ossCdnDomain, ossFuzzyExclude, strictCDNDomainWL, strictExactDomainBL, strictDomainConvertBL};
                // The message is built only when info logging is enabled.
                if (LogHelper.isLoggable('I')) {
                    if (LogHelper.tlogValid) {
                        // The format holds 25 placeholders, one per array element, starting with
                        // the namespace; specialImageDomain is not among them either.
                        AdapterForTLog.logi("STRATEGY.ALL", LogHelper.format("orange notify(%s) update\ncdnImageSize:%s\ncdn10000Width:%s\ncdn10000Height:%s\nxzCdnSize:%s\nlevelModelSizes:%s\nlevelModelXzSizes:%s\ndomainDest:%s\nheifDomain:%s\nheifBizWL:%s\navifDomain:%s\navifBizWL:%s\ndomainSwitch:%s\nglobalSwitch:%s\naliCdnDomain:%s\nexactExcludePath:%s\nfuzzyExcludePath:%s\nconvertExcludePath:%s\nmodules:%s\nlevelRatio:%s\nossCdnDomains:%s\nossFuzzyExcludes:%s\nstrictCDNDomainWL:%s\nstrictExactDomainBL:%s\nstrictDomainConvertBL:%s", objArr));
                    } else {
                        LogHelper.format("orange notify(%s) update\ncdnImageSize:%s\ncdn10000Width:%s\ncdn10000Height:%s\nxzCdnSize:%s\nlevelModelSizes:%s\nlevelModelXzSizes:%s\ndomainDest:%s\nheifDomain:%s\nheifBizWL:%s\navifDomain:%s\navifBizWL:%s\ndomainSwitch:%s\nglobalSwitch:%s\naliCdnDomain:%s\nexactExcludePath:%s\nfuzzyExcludePath:%s\nconvertExcludePath:%s\nmodules:%s\nlevelRatio:%s\nossCdnDomains:%s\nossFuzzyExcludes:%s\nstrictCDNDomainWL:%s\nstrictExactDomainBL:%s\nstrictDomainConvertBL:%s", objArr);
                    }
                }
            }
        }
    }
}
