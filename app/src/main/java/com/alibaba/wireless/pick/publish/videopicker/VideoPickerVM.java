/*
 * View model for the video picker. It turns the model's data into a list of item view models and
 * tracks one checked index, with -1 meaning none, plus an enable flag derived from that index. It
 * also shows a tip text that depends on the mode. The constructor makes a VideoModel starting at
 * page 1 with page size 20 and day limit 14. refresh and loadMore set the model's page before
 * loading, and each bind rebuilds the whole list from the model's merged data.
 */
package com.alibaba.wireless.pick.publish.videopicker;

import com.alibaba.wireless.mvvm.IGetValue;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.ABaseVM;
import com.alibaba.wireless.pick.publish.videopicker.item.LocalVideoVM;
import com.alibaba.wireless.pick.publish.videopicker.item.TakeVideoVM;
import com.alibaba.wireless.pick.publish.videopicker.item.VideoItemVM;
import com.alibaba.wireless.pick.publish.videopicker.sdk.pojo.VideoItemData;
import com.alibaba.wireless.pick.publish.videopicker.sdk.pojo.VideoListData;

import java.util.ArrayList;
import java.util.List;

public class VideoPickerVM extends ABaseVM<VideoListData, VideoModel> {

    @UIField
    public List<VideoItemVM> list;
    public OBField<Boolean> enable = new OBField<>();
    public OBField<Integer> checkedPosition = new OBField<>();
    @UIField
    public String wormTip;

    private int mType;

    public VideoPickerVM(int type){
        checkedPosition.set(-1);
        // enable is recomputed from checkedPosition and becomes true as soon as any index is
        // checked, which is what makes the next button usable.
        enable.linkField(checkedPosition, new IGetValue() {
            @Override
            public Object get() {
                return checkedPosition.get() == -1 ? false : true;
            }
        });
        if(type == VideoPickActivity.PICK_FROM_LOCAL){
            wormTip = "挑货只可以发10秒以内的视频";
        }else{
            wormTip = "最近14天在挑货发布过的短视频";
        }
        mType = type;
        setModel(new VideoModel(type, 1, 20, 14));
    }

    @Override
    public void onBindObservableValues() {
        super.onBindObservableValues();
        // The list is rebuilt from every item the model holds, so after loadMore it still contains
        // the earlier pages. Indices count the entry items at the head.
        if(getModel().getData() != null && getModel().getData().getVideoList() != null){
            list = new ArrayList<>();
            for(int i = 0, size = getModel().getData().getVideoList().size(); i < size; i++){
                VideoItemVM vm = item2ItemVM(i, getModel().getData().getVideoList().get(i));
                list.add(vm);
            }
        }
    }

    /**
     * Data type 1 becomes the record entry and type 2 the local entry. Any other type is a history
     * video that keeps its list index and is built against this view model.
     */
    private VideoItemVM item2ItemVM(int position, VideoItemData item){
        VideoItemVM itemVM = null;
        if(item.getDataType() == 1){
            itemVM = new TakeVideoVM(item);
            itemVM.itemViewType = 1;
        }else if(item.getDataType() == 2){
            itemVM = new LocalVideoVM(item);
            itemVM.itemViewType = 2;
        }else {
            itemVM = new VideoItemVM(item, position);
            itemVM.itemViewType = 0;
            itemVM.build(this);
        }
        return itemVM;
    }

    public void setCheckedItem(VideoItemVM item){
        // With index 3 checked, a tap on item 3 sets -1 and a tap on item 5 sets 5.
        checkedPosition.set(item.position == checkedPosition.get() ? -1 : item.position);
    }

    public void loadMore() {
        // The page is raised before loadData, so the model fetches the next page and its setData
        // appends the results.
        getModel().setCurrentPage(getModel().getCurrentPage() + 1);
        loadData();
    }

    public void refresh(){
        // Page 1 makes the model's setData replace its data and add the entry items again.
        getModel().setCurrentPage(1);
        loadData();
    }

    public VideoItemVM getCheckedItem(){
        // The checked index points into list as it was last built.
        int position = checkedPosition.get();
        return list.get(position);
    }

}
