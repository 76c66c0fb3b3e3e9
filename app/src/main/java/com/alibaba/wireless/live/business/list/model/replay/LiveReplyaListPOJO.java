/*
 * Builds the replay list rows. Page 1 replaces the observable list, and later pages append only
 * the items beyond those already shown, each given its index by init and then wrapped by
 * POJOBuilder. The four visibility flags start hidden and build never changes them.
 */
package com.alibaba.wireless.live.business.list.model.replay;

import android.view.View;

import com.alibaba.wireless.live.business.list.model.LiveListItem;
import com.alibaba.wireless.live.business.list.mtop.replay.LiveReplayListData;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

import java.util.ArrayList;
import java.util.List;

public class LiveReplyaListPOJO {

    public OBField<Integer> mainBannerVisible = new OBField<Integer>(View.GONE);
    public OBField<Integer> subBannerVisible = new OBField<Integer>(View.GONE);
    public OBField<Integer> followVisible = new OBField<Integer>(View.GONE);
    public OBField<Integer> countVisible = new OBField<Integer>(View.GONE);

    public OBListField list = new OBListField();

    public void build(LiveReplayListData liveListData, long page)
    {
        List listItem = new ArrayList<>();
        int start = 0;
        if (page != 1) {
            // No slice rows exist here, so the row count equals the number of items already built;
            // for example, 20 rows and 35 model items builds indexes 20 to 34.
            start = this.list.get().size();
        }

        if (liveListData.model != null) {
            for (int i = start; i < liveListData.model.size(); i++) {
                LiveListItem item = liveListData.model.get(i);
                item.init(i);
                listItem.add(POJOBuilder.build(item));
            }
        }

        if ( page == 1) {
            this.list.set(listItem);
        } else {
            this.list.addAll(listItem);
        }

    }

    /**
     * Row and item indexes match here because no slice rows are inserted.
     */
    public boolean isReplayItem(int position)
    {
        if (this.list != null && this.list.get() != null && this.list.get().get(position) != null) {
            return ((LiveListItem) ((ViewModelPOJO) this.list.get().get(position)).getPojo()).isReplayItem();
        } else {
            return false;
        }
    }
}
