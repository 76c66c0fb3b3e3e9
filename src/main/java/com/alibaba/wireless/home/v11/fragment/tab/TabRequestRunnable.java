package com.alibaba.wireless.home.v11.fragment.tab;

import com.alibaba.wireless.cyber.v2.model.Protocol;
import com.alibaba.wireless.home.datasource.ExtraProtocolInfo;
import com.alibaba.wireless.mega.ability.impl.UTAbility;
import com.alibaba.wireless.newsearch.result.osscache.SearchWordCache;
import com.taobao.android.abilityidl.ability.IUTResultEvents;

import java.util.Set;

import bridge.UTParams;

/**
 * Three-argument Runnable whose argument types depend on taskType; run casts them, so a wrong
 * order fails only when it runs.
 */
public final class TabRequestRunnable implements Runnable {
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final int taskType;

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                CyberV2SubTabFragment$loadRequest$1.handleRequestSuccess((Protocol) this.firstArg, (CyberV2SubTabFragment) this.secondArg, (ExtraProtocolInfo) this.thirdArg);
                return;
            case 1:
                UTAbility.executeTrack((UTParams) this.firstArg, (UTAbility) this.secondArg, (IUTResultEvents) this.thirdArg);
                return;
            // Every taskType other than 0 and 1 caches search words.
            default:
                SearchWordCache.cacheWords((SearchWordCache) this.firstArg, (String) this.secondArg, (Set) this.thirdArg);
                return;
        }
    }

    public TabRequestRunnable(int i, Object obj, Object obj2, Object obj3) {
        this.taskType = i;
        this.firstArg = obj;
        this.secondArg = obj2;
        this.thirdArg = obj3;
    }
}
