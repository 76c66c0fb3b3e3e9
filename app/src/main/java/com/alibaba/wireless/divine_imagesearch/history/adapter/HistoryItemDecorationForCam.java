package com.alibaba.wireless.divine_imagesearch.history.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_imagesearch.history.model.ImageHistoryUIModel;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.List;

public class HistoryItemDecorationForCam extends RecyclerView.ItemDecoration {
    private static transient ISurgeon $surgeonFlag;

    private List<ImageHistoryUIModel> mData;

    public HistoryItemDecorationForCam(List<ImageHistoryUIModel> imageHistoryData) {
        this.mData = imageHistoryData;
    }

    /**
     * Call this whenever the adapter's list is replaced, or positions index a stale list and may
     * throw or pick the wrong type.
     */
    public void updateData(List<ImageHistoryUIModel> newData){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, newData});
            return;
        }
        // Only the reference changes and no relayout is requested, so new offsets apply on the
        // next layout pass.
        mData = newData;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ISurgeon surgeon = $surgeonFlag;
        // Key "2" is used here because key "1" belongs to updateData in this class.
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, outRect, view, parent, state});
            return;
        }
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // position must be a valid index into mData, so the list and the adapter must have the
        // same size.
        ImageHistoryUIModel currentModel = mData.get(position);
        if (currentModel.type == 1) {
            int nextModelIndex = position + 1;
            // The right gap goes only between two cells of the same group. A cell followed by a
            // header or ending the list gets 0, so the row's last cell has no trailing gap before
            // the group break.
            if (nextModelIndex != mData.size() && mData.get(nextModelIndex).type != ImageHistoryUIModel.TYPE_TIME) {
                outRect.right = DisplayUtil.dipToPixel(0.15f);
            } else {
                outRect.right = 0;
            }
            // Every image row gets this 3dp bottom gap, even the last row of a group.
            outRect.bottom = DisplayUtil.dipToPixel(3.0f);
        }
    }
}
