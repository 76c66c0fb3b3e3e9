/*
 * MTOP response wrapper whose payload is a HomeBarDataBean. getData overrides the base accessor
 * with the typed field, and each accessor defers to the surgeon dispatch when its slot is
 * supported, otherwise reading or writing the field.
 */
package com.alibaba.wireless.launch.home.bar.databean;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class HomeBarResponse extends BaseOutDo {

    private static transient ISurgeon $surgeonFlag;
    private HomeBarDataBean data;

    public void setData(HomeBarDataBean homeBarDataBean) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, homeBarDataBean});
            return;
        }
        // Stores the bean reference as given; a null argument makes getData return null on the
        // local path.
        this.data = homeBarDataBean;
    }

    @Override
    public HomeBarDataBean getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (HomeBarDataBean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }
}
