/*
 * Item view model that keeps VideoItemVM's data handling but binds the
 * video_picker_item_fixed_first layout. Each method first offers the call to the class's ISurgeon
 * hook and runs its own body only when InstrumentAPI.support declines.
 */
package com.alibaba.wireless.pick.publish.videopicker.item;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.pick.publish.videopicker.sdk.pojo.VideoItemData;

public class TakeVideoVM extends VideoItemVM {
    private static transient ISurgeon $surgeonFlag;

    public TakeVideoVM(VideoItemData data) {
        super(data);
    }

    @UIField(bindKey = "itemLayout")
    public int itemLayout(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return R.layout.video_picker_item_fixed_first;
    }

    @Override
    public void buildObservableFields() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        }
    }
}
