/*
 * Supplies the home page's default arguments and picks which home fragment to build from them,
 * based on configuration flags read at call time.
 */
package com.alibaba.wireless.home;

import android.os.Bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.home2c.CHomeFlagManager;
import com.alibaba.wireless.home.home2c.HomeFragmentToC;
import com.alibaba.wireless.home.home2c.V10HomeFragment2C;
import com.alibaba.wireless.home.homepage.IHomeFragment;
import com.alibaba.wireless.home.newb.NewBConfigManager;
import com.alibaba.wireless.home.newb.v2.fragment.NewBHomeFragmentV2;
import com.alibaba.wireless.home.v10.V10HomeFragment;
import com.alibaba.wireless.home.v10.preprocess.HomePreProcessManager2C;
import com.alibaba.wireless.home.v11.business.HomeFragmentToB;
import com.alibaba.wireless.home.v11.custom.V11HomeFragmentToC;

public class HomeInfo {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Default page URL passed as the "URL" argument; its sceneName query value matches the
     * separate sceneName argument.
     */
    private static String url = "https://page.shop.example/page/tiaohuo.html?sceneName=chimera_6335";

    public static Bundle getHomeArgs() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Bundle) surgeon.surgeon$dispatch("1", new Object[0]);
        }

        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        bundle.putString("sceneName", "chimera_6335");
        // Both flags are put as strings, so a getBoolean lookup for them would not find them.
        bundle.putString("enable_loadmore", "false");
        bundle.putString("disable_refresh", "false");
        return bundle;
    }

    public static IHomeFragment newInstance(Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (IHomeFragment) surgeon.surgeon$dispatch("2", new Object[]{bundle});
        }

        // Either flag may be null; Boolean.TRUE.equals treats null as false.
        Boolean isCHome = CHomeFlagManager.getInstance().getIsCHome();
        Boolean isNewBHome = NewBConfigManager.INSTANCE.useNewContainer();
        // The new-B page switch wins over the C flag. For example, with it off, isCHome true,
        // isNewBHome false and useCHomeCyber2 true, HomeFragmentToC is built; with isCHome null or
        // false, the result is always V10HomeFragment.
        if (NewBConfigManager.INSTANCE.useNewBPage()) {
            //如果开启了B 自定义容器开关时
            return Boolean.TRUE.equals(isNewBHome) ? HomeFragmentToB.newInstance(bundle) : NewBHomeFragmentV2.newInstance(bundle);
        }
        if (Boolean.TRUE.equals(isCHome)) {
            if (Boolean.TRUE.equals(isNewBHome)) {
                return V11HomeFragmentToC.newInstance(bundle);
            }
            if (HomePreProcessManager2C.INSTANCE.useCHomeCyber2()) {
                return HomeFragmentToC.newInstance(bundle);
            }
            return V10HomeFragment2C.newInstance(bundle);
        } else {
            return V10HomeFragment.newInstance(bundle);
        }
    }
}
