/*
 * Extends HomePageVM so that it reads tab configuration from the V10HomeRepository singleton.
 * getTabResponse hands back the repository's current tab response, and supportFingerAction looks
 * up the fingerAction flag in that response's tabsExtraConfig. updateHomeSharedData only delegates
 * to the parent.
 */
package com.alibaba.wireless.home.newb.vm;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.v10.data.V10HomeRepository;
import com.alibaba.wireless.home.v10.data.net.HomeSharedData;
import com.alibaba.wireless.home.v10.data.net.V10TabComponentResponse;
import com.alibaba.wireless.home.vm.HomePageVM;

public class HomeNewBPageVM extends HomePageVM {
    private static transient ISurgeon $surgeonFlag;

    public V10TabComponentResponse getTabResponse() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (V10TabComponentResponse) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // Returns whatever response the repository holds at this moment, which can be null, so
        // callers such as supportFingerAction must check it.
        return V10HomeRepository.getInstance().tabResponse;
    }

    @Override
    public boolean supportFingerAction() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        V10TabComponentResponse response = getTabResponse();
        if (response != null) {
            JSONObject tabsExtraConfig = response.tabsExtraConfig;
            if (tabsExtraConfig != null) {
                // A null response, a null tabsExtraConfig or an absent key all give false, so the
                // finger action is off unless it is configured.
                if (!tabsExtraConfig.containsKey("fingerAction")) {
                    return false;
                }

                // fastjson's getBoolean converts the stored value, so a string such as "true" is
                // accepted as well as a real boolean.
                return tabsExtraConfig.getBoolean("fingerAction");
            }
        }
        return false;
    }

    @Override
    public void updateHomeSharedData(HomeSharedData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, data});
            return;
        }
        super.updateHomeSharedData(data);
    }
}
