/*
 * Spaces out image cells in the history grid. Each image entry gets a 10dp right gap unless the
 * next entry is a time header or it is the last entry, and it always gets a 10dp bottom gap.
 * Header entries keep the default zero offsets. Items are looked up by adapter position in the
 * list given to the constructor, so that list must hold the adapter's data in the same order.
 */
package com.alibaba.wireless.divine_imagesearch.history.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_imagesearch.history.model.ImageHistoryUIModel;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.List;

public class HistoryItemDecoration extends RecyclerView.ItemDecoration {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Holds the list passed in, not a copy, so later changes to that list show up here on the next
     * layout pass.
     */
    private List<ImageHistoryUIModel> mData;

    public HistoryItemDecoration(List<ImageHistoryUIModel> imageHistoryData) {
        this.mData = imageHistoryData;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ISurgeon surgeon = $surgeonFlag;
        // When the surgeon object supports key "1", the call goes to it and the spacing logic
        // below is skipped.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, outRect, view, parent, state});
            return;
        }
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Throws if the adapter reports more items than mData holds.
        ImageHistoryUIModel currentModel = mData.get(position);
        if (currentModel.type == 1) {
            int nextModelIndex = position + 1;
            // Type 1 is TYPE_IMAGE. Example: images at 3 and 4 and a header at 5: item 3 gets a
            // 10dp right gap and item 4 gets none, as does the list's last item.
            if (nextModelIndex != mData.size() && mData.get(nextModelIndex).type != ImageHistoryUIModel.TYPE_TIME) {
                outRect.right = DisplayUtil.dipToPixel(10.0f);
            } else {
                outRect.right = 0;
            }
            outRect.bottom = DisplayUtil.dipToPixel(10.0f);
        }
    }
}
