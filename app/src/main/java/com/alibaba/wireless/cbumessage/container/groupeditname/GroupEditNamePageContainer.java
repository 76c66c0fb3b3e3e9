/*
 * Page container whose one override reports the business name "GroupEditName", unless the static
 * hook supports the method key and answers itself.
 */
package com.alibaba.wireless.cbumessage.container.groupeditname;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cbumessage.container.BaseMessagePageContainer;

public class GroupEditNamePageContainer extends BaseMessagePageContainer {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public String getBizName() {
        ISurgeon iSurgeon = $surgeonFlag;
        // A supporting hook is handed only this, and its return value is cast to String as the
        // name.
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return "GroupEditName";
    }
}
