/*
 * Drives a RecyclerView timeline. The first and last positions are blank Space views that pad the
 * strip, and each position between them shows one VideoFrame bitmap from the shared SparseArray.
 * When the adapter is attached, it installs a fixed list of decorations that draw overlays on the
 * strip. It also registers a DecorationTouchListener whose callbacks come back to this adapter,
 * which passes each query on to those decorations in the order they were added. Selection changes
 * are sent to every decoration.
 */
package com.taobao.android.ugcvision.template.modules.templateeditor.timeline;

import android.content.Context;
import android.graphics.RectF;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.decoration.AbstractBaseDecoration;
import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.decoration.BottomBgDecoration;
import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.decoration.CantEditedDecoration;
import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.decoration.CenterLineDecoration;
import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.decoration.DragSwapDecoration;
import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.decoration.FlowerTextDecoration;
import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.decoration.GoodsEditDecoration;
import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.decoration.GoodsTipsDecoration;
import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.decoration.VideoClipDecoration;
import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.decoration.VideoTimeDecoration;
import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.model.VideoFrame;
import com.taobao.android.ugcvision.template.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * description 时间轴adapter
 */
public class TimeLineAdapter extends RecyclerView.Adapter implements AbstractBaseDecoration.DecorationEventListener {
    //左侧空白填充
    private static final int TYPE_LEFT_EMPTY = 0;
    //时间轴截帧
    private static final int TYPE_FRAME = 1;
    //右侧空白填充
    private static final int TYPE_RIGHT_EMPTY = 2;

    private Context mContext;
    /**
     * Held by reference rather than copied, so any change the owner makes to it shows up in
     * getItemCount and onBindViewHolder the next time the list is refreshed.
     */
    private SparseArray<VideoFrame> mVideoFrameSparseArray;
    //左右空白填充的宽度
    private int mLeftMarginSpace;
    private int mRightMarginSpace;
    //时间轴截帧的高度
    private int mItemHeight;
    private TimeLinePresenter mTimeLinePresenter;

    private RecyclerView mRecyclerView;
    /**
     * This list is built in onAttachedToRecyclerView, so the selection and touch methods need the
     * adapter to be attached first. Its order decides which decoration answers a click or drag
     * query first.
     */
    private List<AbstractBaseDecoration> mItemDecorations;

    public TimeLineAdapter(Context context, TimeLinePresenter timeLinePresenter, SparseArray<VideoFrame> videoFrameSparseArray) {
        mContext = context;
        mVideoFrameSparseArray = videoFrameSparseArray;
        mTimeLinePresenter = timeLinePresenter;
        //左侧空白占屏宽一半
        mLeftMarginSpace = DeviceUtil.getScreenWidth(context) / 2;
        // The right pad is half the screen width plus the presenter's ends offset. For example, a
        // 1080 px screen with an offset of 40 gives a left pad of 540 and a right pad of 580.
        mRightMarginSpace = mLeftMarginSpace + mTimeLinePresenter.getEndsOffset();
        //item高度为屏宽的1/9
        mItemHeight = 2 * mLeftMarginSpace / 9;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        mRecyclerView = recyclerView;
        mItemDecorations = new ArrayList<>();
        // RecyclerView draws decorations in the order they are added, so later ones such as
        // CenterLineDecoration paint over earlier ones. Keep this order in step with the query
        // order used below.
        addItemDecoration(new VideoTimeDecoration(mTimeLinePresenter));
        addItemDecoration(new BottomBgDecoration(mTimeLinePresenter));
        addItemDecoration(new GoodsTipsDecoration(mTimeLinePresenter));
        addItemDecoration(new GoodsEditDecoration(mTimeLinePresenter));
        addItemDecoration(new FlowerTextDecoration(mTimeLinePresenter));
        addItemDecoration(new VideoClipDecoration(mTimeLinePresenter));
        addItemDecoration(new CantEditedDecoration(mTimeLinePresenter));
        addItemDecoration(new DragSwapDecoration(mTimeLinePresenter));
        addItemDecoration(new CenterLineDecoration(mTimeLinePresenter));
        // The listener gets this adapter as its event target, so touch hits come back through
        // findClickRectF, findDragRectF, onDragEvent and findLongPressRectF.
        AbstractBaseDecoration.DecorationTouchListener decorationTouchListener = new AbstractBaseDecoration.DecorationTouchListener(mContext,this);
        mRecyclerView.addOnItemTouchListener(decorationTouchListener);
    }

    private void addItemDecoration(AbstractBaseDecoration itemDecoration) {
        mItemDecorations.add(itemDecoration);
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType: position 0 is the left pad, the last position is
        // the right pad, and every other position is a frame.
        if (viewType == TYPE_LEFT_EMPTY) {
            //左侧空白View
            Space emptySpace = new Space(mContext);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(mLeftMarginSpace, mItemHeight);
            emptySpace.setLayoutParams(layoutParams);
            return new VideoFrameVH(emptySpace);
        } else if (viewType == TYPE_RIGHT_EMPTY) {
            //右侧空白View
            Space emptySpace = new Space(mContext);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(mRightMarginSpace, mItemHeight);
            emptySpace.setLayoutParams(layoutParams);
            return new VideoFrameVH(emptySpace);
        } else {
            //时间轴截帧View
            ImageView videoFrame = new ImageView(mContext);
            videoFrame.setScaleType(ImageView.ScaleType.FIT_XY);
            // Frame width comes from the presenter, which is the same width TimeLineData passes to
            // frame extraction and uses for its placeholder.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(mTimeLinePresenter.getFrameWidth(), mItemHeight);
            videoFrame.setLayoutParams(layoutParams);
            return new VideoFrameVH(videoFrame);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoFrameVH videoFrameVH = (VideoFrameVH) holder;
        // The pad Space views are not ImageViews, so binding does nothing for them.
        if (videoFrameVH.itemView instanceof ImageView) {
            // Adapter position 0 is the left pad, so frame index is position - 1; a missing frame
            // clears the recycled view's previous bitmap.
            VideoFrame videoFrame = mVideoFrameSparseArray.get(position - 1);
            if (videoFrame != null) {
                ((ImageView) videoFrameVH.itemView).setImageBitmap(videoFrame.frameBitmap);
            } else {
                ((ImageView) videoFrameVH.itemView).setImageDrawable(null);
            }
        }
    }

    @Override
    public RectF findClickRectF(float x, float y) {
        // The first decoration that reports a hit wins, and later ones are not asked. The
        // RecyclerView is redrawn so the hit state becomes visible.
        for (AbstractBaseDecoration decoration : mItemDecorations) {
            RectF rectF = decoration.findClickRectF(x, y);
            if (rectF != null) {
                mRecyclerView.invalidate();
                return rectF;
            }
        }
        return null;
    }

    @Override
    public RectF findDragRectF(float x, float y) {
        // First match wins, as with clicks, but no redraw is triggered here.
        for (AbstractBaseDecoration decoration : mItemDecorations) {
            RectF rectF = decoration.findDragRectF(x, y);
            if (rectF != null) {
                return rectF;
            }
        }
        return null;
    }

    @Override
    public void onDragEvent(RecyclerView recyclerView, MotionEvent e) {
        // Every decoration receives each drag event, whichever one answered findDragRectF.
        for (AbstractBaseDecoration decoration : mItemDecorations) {
            decoration.onDragEvent(recyclerView,e);
        }
    }

    @Override
    public void findLongPressRectF(float x, float y) {
        // Unlike a click, every decoration is asked. The view is redrawn once for each decoration
        // that reports a hit, and nothing is returned.
        for (AbstractBaseDecoration decoration : mItemDecorations) {
            if (decoration.findLongPressRectF(x, y) != null) {
                mRecyclerView.invalidate();
            }
        }
    }

    /**
     * Broadcasts the selection range to every decoration, which keeps its own copy of the
     * selection.
     */
    public void setSelectIndex(int selectStartIndex, int selectEndIndex) {
        for (AbstractBaseDecoration decoration : mItemDecorations) {
            decoration.setSelectIndex(selectStartIndex, selectEndIndex);
        }
    }

    public void clearSelectIndex() {
        for (AbstractBaseDecoration decoration : mItemDecorations) {
            decoration.clearSelectIndex();
        }
    }

    @Override
    public int getItemViewType(int position) {
        //分别位左侧空白View、时间轴View、右侧空白View显示
        if (position == 0) {
            return TYPE_LEFT_EMPTY;
        } else if (position == getItemCount() - 1) {
            return TYPE_RIGHT_EMPTY;
        } else {
            return TYPE_FRAME;
        }
    }

    /**
     * For example, 10 frames give 12 items: position 0 is the left pad, 1 to 10 are frames, and 11
     * is the right pad. This relies on the frame keys running from 0 to size - 1.
     */
    @Override
    public int getItemCount() {
        //含左右空白View，所以+2
        return mVideoFrameSparseArray.size() + 2;
    }

    /**
     * Only wraps the created view. All content is set in onBindViewHolder.
     */
    class VideoFrameVH extends RecyclerView.ViewHolder {

        VideoFrameVH(View itemView) {
            super(itemView);
        }
    }
}
