/*
 * Builds the preview screen as a vertical stack, from top to bottom: a title bar with a back icon,
 * a title and an upload button, a 9:16 playback surface, a player control row, and the segment
 * strip supplied by the presenter. User actions go out through OnClickExportListener. The
 * presenter sends the time labels, the seek position and the seek range back through the public
 * setters. The order of the addView calls in the constructor sets the order of the stack.
 */
package com.alibaba.wireless.video.tool.practice.business.edit.video;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.video.tool.practice.common.ui.UIConst;
import com.taobao.taopai.base.delegate.IViewRetriever;

public class VideoEditView extends LinearLayout {
    private SurfaceView mSurfaceView;
    private TextView mTvStart;
    private TextView mTvEnd;
    private SeekBar mSeekBar;
    /**
     * Starts false, so the first tap on the play button pauses playback and shows the play icon.
     */
    private boolean isPause = false;
    private TextView publishButton;

    /**
     * initView must run first, because it adds the title bar and the surface ahead of the control
     * row and the segment strip.
     */
    public VideoEditView(final Context context, IViewRetriever segmentRetriever, OnClickExportListener onClickExportListener) {
        super(context);
        setBackgroundColor(Color.parseColor("#141414"));
        setOrientation(VERTICAL);
        initView(onClickExportListener);
        initSeekBar(onClickExportListener);
        initSegmentView(segmentRetriever);
    }

    /**
     * The control row is inflated without a parent, so the margins set here apply when it is added
     * to this layout.
     */
    private void initSeekBar(final OnClickExportListener onClickExportListener) {
        final View root = ((LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.shortvideo_player_controller,
                null, false);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = layoutParams.rightMargin = UIConst.dp22;
        layoutParams.topMargin = UIConst.dp10;

        final ImageView mBtnPlay = (ImageView) root.findViewById(R.id.bt_play);
        mTvStart = (TextView) root.findViewById(R.id.player_start);
        mTvEnd = (TextView) root.findViewById(R.id.player_end);
        mSeekBar = (SeekBar) root.findViewById(R.id.player_seekbar);

        mBtnPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // One tap flips the state, the icon and the callback together; the icon shows what
                // the next tap will do.
                isPause = !isPause;
                mBtnPlay.setBackgroundResource(isPause ? R.drawable.shortvideo_player_play : R.drawable.shortvideo_player_pause);
                if (isPause) {
                    onClickExportListener.pause();
                } else {
                    onClickExportListener.play();
                }
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are forwarded, so progress updates pushed through setSeek do not
                // cause a seek.
                if (fromUser) {
                    onClickExportListener.seek(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        addView(root, layoutParams);
    }

    public void setStartTime(String startTime) {
        mTvStart.setText(startTime);
    }

    public void setEndTime(String endTime) {
        mTvEnd.setText(endTime);
    }

    /**
     * The value uses the same millisecond scale as setSeekMax, and SeekBar clamps values outside
     * its range.
     */
    public void setSeek(int seek) {
        mSeekBar.setProgress(seek);
    }

    /**
     * The presenter sets this to the total duration in milliseconds, so one progress step equals
     * one millisecond.
     */
    public void setSeekMax(int seekMax) {
        mSeekBar.setMax(seekMax);
    }

    private void initView(final OnClickExportListener onClickExportListener) {
        addTitleView(onClickExportListener);
        addSurfaceView();
    }

    /**
     * The title bar is 44 dp tall: the back icon sits at the left and is centred vertically, the
     * title is centred, and the upload button is at the right.
     */
    private void addTitleView(final OnClickExportListener onClickExportListener) {
        final RelativeLayout relativeLayout = new RelativeLayout(getContext());
        addView(relativeLayout, LayoutParams.MATCH_PARENT, UIConst.dp44);

        final ImageView imageView = new ImageView(getContext());
        imageView.setId(R.id.activity_back_id);
        imageView.setImageResource(R.drawable.shortvideo_back_icon);
        RelativeLayout.LayoutParams ibParams = new RelativeLayout.LayoutParams(UIConst.dp20, UIConst.dp20);
        ibParams.addRule(RelativeLayout.CENTER_VERTICAL);
        ibParams.leftMargin = UIConst.dp10;
        relativeLayout.addView(imageView, ibParams);

        final TextView title = new TextView(getContext());
        title.setText("预览");
        title.setTextSize(16);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        relativeLayout.addView(title, tvParams);


        publishButton = new TextView(getContext());
        publishButton.setBackgroundResource(R.drawable.shortvideo_merge_video_radius_13);
        publishButton.setText("上传");
        publishButton.setTextSize(13);
        publishButton.setGravity(Gravity.CENTER);
        publishButton.setTextColor(Color.WHITE);
        publishButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A tap on upload goes straight to the presenter, which checks the duration before
                // exporting.
                onClickExportListener.onExport();
            }
        });
        RelativeLayout.LayoutParams pbParams = new RelativeLayout.LayoutParams(UIConst.dp68, UIConst.dp26);
        pbParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        pbParams.addRule(RelativeLayout.CENTER_VERTICAL);
        pbParams.rightMargin = UIConst.dp9;
        relativeLayout.addView(publishButton, pbParams);
    }

    /**
     * The segment strip is added last, so it sits below the player controls.
     */
    private void initSegmentView(IViewRetriever segmentRetriever) {
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.gravity = Gravity.BOTTOM;
        layoutParams2.rightMargin = UIConst.dp9;
        layoutParams2.topMargin = UIConst.dp10;
        addView(segmentRetriever.getView(), layoutParams2);
    }

    private void addSurfaceView() {
        // The surface is the screen width less 64 dp wide, with 32 dp margins on each side; its
        // height is width/9*16 with the integer division done first, e.g. 901 px wide gives 100*16
        // = 1600 px.
        LayoutParams layoutParams = new LayoutParams(UIConst.SCREEN_WIDTH - UIConst.dp64,
                (UIConst.SCREEN_WIDTH - UIConst.dp64) / 9 * 16);
        layoutParams.leftMargin = layoutParams.rightMargin = UIConst.dp32;
        mSurfaceView = new SurfaceView(getContext());
        addView(mSurfaceView, layoutParams);
    }

    /**
     * The presenter attaches the viewer to this surface.
     */
    public SurfaceView getSurfaceView() {
        return mSurfaceView;
    }

    /**
     * Callbacks from the view to its presenter: the upload button, play and pause toggling, and
     * seeking to a position in milliseconds.
     */
    public interface OnClickExportListener {
        void onExport();

        void play();

        void pause();

        void seek(int position);
    }
}
