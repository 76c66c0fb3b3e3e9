/*
 * View model for one tile in the video picker, wrapping a VideoItemData and exposing its cover URL
 * and layout through @UIField bindings. Its checked state is not stored per tile but derived by
 * comparing the picker's shared checkedPosition with this tile's position, so selection lives in
 * one place. build must be called after construction: it fills the bound fields and then links
 * check. Every method first offers the call to the ISurgeon hook and only runs its own body when
 * that is declined.
 */
package com.alibaba.wireless.pick.publish.videopicker.item;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.IGetValue;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.pick.publish.videopicker.VideoPickerVM;
import com.alibaba.wireless.pick.publish.videopicker.sdk.pojo.VideoItemData;

public class VideoItemVM extends AItemVM<VideoItemData> {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Three view-type codes; itemViewType is not assigned in this class, so its value comes from
     * whoever creates the item.
     */
    public static final int VIDEO_ITEM_VIEW_TYPE_NORMAL = 0;
    public static final int VIDEO_ITEM_VIEW_TYPE_TAKE = 1;
    public static final int VIDEO_ITEM_VIEW_TYPE_LOCAL = 2;
    @UIField(bindKey = "imgUrl")
    public String coverUrl;
    public OBField<Boolean> check = new OBField<Boolean>();
    public int itemViewType;
    /**
     * Index compared against the picker's checkedPosition; the one-argument constructor leaves it
     * at 0, so such an item reads as checked whenever position 0 is.
     */
    public int position;

    public VideoItemVM(VideoItemData data, int position) {
        super(data);
        this.position = position;
    }

    public VideoItemVM(VideoItemData data) {
        super(data);
    }

    @Override
    public void buildObservableFields() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        coverUrl = getData().getCoverUrl();
    }

    public void build(final VideoPickerVM videoPickerVM) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, videoPickerVM});
            return;
        }
        // Runs first, so the bound fields, including any subclass override, are filled before the
        // selection link is set up.
        buildObservableFields();
        check.linkField(videoPickerVM.checkedPosition, new IGetValue() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public Object get() {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "1")) {
                    return surgeon1.surgeon$dispatch("1", new Object[]{this});
                }
                // Example: with checkedPosition at 3, only the item built with position 3 yields
                // true; every other item yields false.
                return videoPickerVM.checkedPosition.get() == position;
            }
        });
    }

    @UIField(bindKey = "itemLayout")
    public int itemLayout(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return R.layout.video_picker_local_item;
    }
}
