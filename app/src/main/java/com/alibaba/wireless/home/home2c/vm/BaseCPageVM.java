/*
 * View model for the consumer-facing home page that layers two tab-level configs on top of
 * HomePageVM. Construction seeds it from the V10HomeRepository singleton's cached 2C data through
 * updateHomeSharedData, which also re-reads the tab response from the repository. updateTabData
 * copies the two configs out of a tab response, and the getters return them. Each method first
 * checks the instrumentation hook and, when the hook takes the call, skips its own body.
 */
package com.alibaba.wireless.home.home2c.vm;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.v10.data.V10HomeRepository;
import com.alibaba.wireless.home.v10.data.net.HomeSharedData;
import com.alibaba.wireless.home.v10.data.net.V10TabComponentResponse2C;
import com.alibaba.wireless.homebase.vm.HomePageVM;

public class BaseCPageVM extends HomePageVM {
    /**
     * Read at the start of each method: when InstrumentAPI.support reports the method's key for
     * it, the call goes to surgeon$dispatch with this and the arguments, and the local body does
     * not run.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * A one-element array, so the array reference stays fixed while element 0 can be replaced by
     * whoever holds it.
     */
    public JSONArray[] searchWords2C = new JSONArray[1];

    private V10TabComponentResponse2C tabResponse2C;

    @Nullable
    private V10TabComponentResponse2C.StaticPromotionConfigForCSecond mStaticPromotionConfigForCSecond;

    @Nullable
    private V10TabComponentResponse2C.CSecondControl mCSecondControl;

    public BaseCPageVM() {
        super();
        // Because updateHomeSharedData is called here, the override below also fills tabResponse2C
        // during construction.
        V10HomeRepository homeRepository = V10HomeRepository.getInstance();
        updateHomeSharedData(homeRepository.getDataFromCache2C());
    }

    @Nullable
    public V10TabComponentResponse2C.CSecondControl getCSecondControl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (V10TabComponentResponse2C.CSecondControl) surgeon.surgeon$dispatch(
                "3",
                new Object[]{this}
            );
        }
        return mCSecondControl;
    }

    @Nullable
    public V10TabComponentResponse2C.StaticPromotionConfigForCSecond getStaticPromotionConfigForCSecond() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (V10TabComponentResponse2C.StaticPromotionConfigForCSecond) surgeon.surgeon$dispatch(
                "4",
                new Object[]{this}
            );
        }
        return mStaticPromotionConfigForCSecond;
    }

    @Override
    public void updateHomeSharedData(HomeSharedData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, data});
            return;
        }
        // The parent update runs first; tabResponse2C is then re-read from the repository
        // singleton rather than taken from data.
        super.updateHomeSharedData(data);
        tabResponse2C = V10HomeRepository.getInstance().getTabResponse2C();
    }

    public void updateTabData(@Nullable V10TabComponentResponse2C data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        // A null response leaves both configs as they were.
        if (data == null) {
            return;
        }
        mStaticPromotionConfigForCSecond = data.staticPromotionConfigForCSecond;
        mCSecondControl = data.cSecondControl;
    }
}
