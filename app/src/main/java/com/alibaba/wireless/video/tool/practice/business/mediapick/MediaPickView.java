/*
 * Lays out the picker screen from views handed in by retrievers, in one of two arrangements chosen
 * by setCameraMode. Gallery mode adds the content view, the title and a bottom segment view;
 * camera mode adds the title, a 9:16 template preview, an inflated playback bar and the segment
 * view. The bar's button toggles a paused flag and forwards pause or play to the
 * OnClickExportListener, while the presenter side pushes times and progress in through the
 * setters. Those setters use views created only by initSeekBar, so setStartTime, setEndTime,
 * setSeek and setSeekMax need camera mode to have been applied first.
 */
package com.alibaba.wireless.video.tool.practice.business.mediapick;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.video.tool.practice.common.ui.UIConst;
import com.taobao.taopai.base.delegate.IViewRetriever;

class MediaPickView extends FrameLayout {

    private View contentView;
    private final IViewRetriever titleRetriever;
    private final IViewRetriever segmentRetriever;
    private MediaPickTemplateView mediaPickTemplateView;

    private boolean isPause = false;

    /**
     * The content retriever's view is fetched once here, while the title and segment retrievers
     * are asked for their views each time a mode is applied.
     */
    MediaPickView(Context context, final IViewRetriever titleRetriever,
                  final IViewRetriever contentView,
                  final IViewRetriever segmentRetriever,
                  MediaPickTemplateView mediaPickTemplateView,
                  OnClickExportListener onClickExportListener) {
        super(context);
        this.setBackgroundColor(Color.parseColor("#141414"));
        this.onClickExportListener = onClickExportListener;
        this.mediaPickTemplateView = mediaPickTemplateView;
        this.contentView = contentView.getView();
        this.titleRetriever = titleRetriever;
        this.segmentRetriever = segmentRetriever;
    }

    /**
     * removeAllViews first lets the mode be applied more than once; add order sets drawing order,
     * so in gallery mode the title is drawn over the content view, and the segment view is added
     * last in both modes.
     */
    public void setCameraMode(boolean isCameraMode) {
        if (isCameraMode) {
            removeAllViews();
            initTitleView(this.titleRetriever);
            initMediaPickTemplateView();
            initSeekBar();
            initSegmentView(segmentRetriever);
        } else {
            removeAllViews();
            initContentView();
            initTitleView(this.titleRetriever);
            initSegmentView(segmentRetriever);
        }
    }

    private void initMediaPickTemplateView(){
        // Width is the screen width less dp100, and height is that width divided by 9 then times
        // 16 in integer math, e.g. a width of 780 gives 780/9 = 86 and 86*16 = 1376.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                UIConst.SCREEN_WIDTH - UIConst.dp100,  (UIConst.SCREEN_WIDTH - UIConst.dp100) / 9 * 16);
        layoutParams.leftMargin = layoutParams.rightMargin = UIConst.dp50;
        layoutParams.topMargin = UIConst.dp55;
        addView(mediaPickTemplateView, layoutParams);
    }

    private void initContentView() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.bottomMargin = UIConst.dp160;
        layoutParams.topMargin = UIConst.dp26;
        // This is the index overload: an index of MATCH_PARENT (-1) appends the view at the end,
        // and the margins come from layoutParams.
        addView(contentView, FrameLayout.LayoutParams.MATCH_PARENT, layoutParams);
    }

    private void initTitleView(final IViewRetriever titleRetriever) {
        // Full width, dp82 tall, placed at the top-left by the frame's default gravity.
        addView(titleRetriever.getView()
                , LayoutParams.MATCH_PARENT, UIConst.dp82);
    }

    private void initSegmentView(final IViewRetriever segmentRetriever) {
        View view = segmentRetriever.getView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Pinned to the bottom with only a right margin.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.rightMargin = UIConst.dp9;
        addView(view, layoutParams);
    }

    private View mSeekView;

    private void initSeekBar() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so its root uses the layout params built below rather than
        // any from the layout file.
        mSeekView = inflater.inflate(R.layout.shortvideo_player_controller, null, false);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.leftMargin = layoutParams.rightMargin = UIConst.dp22;
        layoutParams.bottomMargin = UIConst.dp164;
        mBtnPlay = mSeekView.findViewById(R.id.bt_play);
        mTvStart = mSeekView.findViewById(R.id.player_start);
        mTvEnd = mSeekView.findViewById(R.id.player_end);
        mSeekBar = mSeekView.findViewById(R.id.player_seekbar);
        mBtnPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // isPause starts false, so the first tap pauses playback and switches the button
                // to the play icon.
                isPause = !isPause;
                mBtnPlay.setBackgroundResource(isPause ? R.drawable.shortvideo_player_play : R.drawable
                        .shortvideo_player_pause);
                if (isPause) {
                    onClickExportListener.pause();
                } else {
                    onClickExportListener.play();
                }
            }
        });
        addView(mSeekView, layoutParams);
    }

    private OnClickExportListener onClickExportListener;

    /**
     * Callbacks from the playback bar; the button calls pause and play.
     */
    public interface OnClickExportListener {
        void pause();

        void play();

        void seek(int value);
    }

    public void setStartTime(String value) {
        mTvStart.setText(value);
    }

    public void setEndTime(String value) {
        mTvEnd.setText(value);
    }

    public void setSeek(int value) {
        // SeekBar clamps the value to the range set through setSeekMax.
        mSeekBar.setProgress(value);
    }

    private ImageView mBtnPlay;
    private TextView mTvStart, mTvEnd;
    private SeekBar mSeekBar;

    /**
     * The null checks let this run in gallery mode, where the bar was never built; INVISIBLE hides
     * the views but keeps their space in the layout.
     */
    public void setSeekInVisible() {
        if (null != mSeekBar) {
            mSeekBar.setVisibility(View.INVISIBLE);
        }

        if (null != mTvStart) {
            mTvStart.setVisibility(View.INVISIBLE);
        }

        if (null != mTvEnd) {
            mTvEnd.setVisibility(View.INVISIBLE);
        }

        if (null != mBtnPlay) {
            mBtnPlay.setVisibility(View.INVISIBLE);
        }
    }

    public void setSeekMax(int value) {
        // Uses the SeekBar built in camera mode, so it needs setCameraMode(true) to have run.
        this.mSeekBar.setMax(value);
    }
}
