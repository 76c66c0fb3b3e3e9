/*
 * Has no data fields. Its only behavior is getType, which returns 7 unless the ISurgeon hook
 * accepts key 1 and supplies the result.
 */
package com.alibaba.wireless.wangwang.uikit.model.card;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class PurchaseBusinessCard implements ICardModel {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public int getType() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Integer) iSurgeon.surgeon$dispatch("1", new Object[]{this})).intValue();
        }
        return 7;
    }
}
