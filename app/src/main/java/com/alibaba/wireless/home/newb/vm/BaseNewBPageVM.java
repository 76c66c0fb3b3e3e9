/*
 * Supplies a home page view model that reads the tab response from the shared V10HomeRepository
 * singleton and derives finger-action support from that response's extra tab config. Each method
 * first asks InstrumentAPI whether the static hook handles its key ("1", "2" or "3"). If it does,
 * the call and its arguments go to the hook and its result is returned. Otherwise the local body
 * runs.
 */
package com.alibaba.wireless.home.newb.vm;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.v10.data.V10HomeRepository;
import com.alibaba.wireless.home.v10.data.net.HomeSharedData;
import com.alibaba.wireless.home.v10.data.net.V10TabComponentResponse;
import com.alibaba.wireless.homebase.vm.HomePageVM;

public class BaseNewBPageVM extends HomePageVM {
    /**
     * Static, so one hook serves every instance.
     */
    private static transient ISurgeon $surgeonFlag;

    public V10TabComponentResponse getTabResponse() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (V10TabComponentResponse) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return V10HomeRepository.getInstance().tabResponse;
    }

    @Override
    public boolean supportFingerAction() {
        JSONObject jSONObject;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return ((Boolean) surgeon.surgeon$dispatch("3", new Object[]{this})).booleanValue();
        }
        V10TabComponentResponse tabResponse = getTabResponse();
        // False when the response or its tabsExtraConfig is null. For example, a config of
        // {"fingerAction": true} yields true, while {} yields false.
        if (!(tabResponse == null || (jSONObject = tabResponse.tabsExtraConfig) == null)) {
            if (!jSONObject.containsKey("fingerAction")) {
                return false;
            }
            return jSONObject.getBoolean("fingerAction").booleanValue();
        }
        return false;
    }

    @Override
    public void updateHomeSharedData(HomeSharedData homeSharedData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, homeSharedData});
        } else {
            // Without a handling hook, shared data updates follow the parent's behaviour
            // unchanged.
            super.updateHomeSharedData(homeSharedData);
        }
    }
}
