package com.alibaba.wireless.video.tool.practice.business.mediapick.content;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.video.tool.practice.common.ui.UIConst;

/**
 * Base of the media pick tabs (images, videos): a frame that the tab fills with its pick grid.
 */
public class BaseMediaPickView extends FrameLayout {

    /**
     * Gap of the tabs' grids: each cell keeps 1dp free on every side.
     */
    protected final RecyclerView.ItemDecoration mItemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(UIConst.dp1, UIConst.dp1, UIConst.dp1, UIConst.dp1);
        }
    };

    public BaseMediaPickView(Context context) {
        super(context);
    }
}
