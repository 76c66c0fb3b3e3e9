/*
 * Shows one video as a picker cell, with a thumbnail, a duration label, a selection mark and a
 * disable mask. Selection and focus come from the GlobalData shared through the view's context.
 * When a clip slot is focused, the mask dims any video shorter than that slot's duration.
 */
package com.taobao.android.ugcvision.template.modules.mediapick.ui.cell;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.android.mediapick.BaseCellView;
import com.taobao.android.mediapick.media.VideoMedia;
import com.taobao.android.ugcvision.template.modules.mediapick.datasource.GlobalData;
import com.taobao.android.ugcvision.template.util.StringUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class MVideoCellView extends BaseCellView<VideoMedia> {

    private TUrlImageView mThumbnail;
    private TextView mDuration;
    private TextView mSelectMark;
    private ImageView mDisableMask;

    @Override
    public View onCreateView(Activity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.lay_template_mediapick_item_video, null, false);
        mThumbnail = (TUrlImageView) view.findViewById(R.id.iv_thumbnail);
        mDuration = (TextView) view.findViewById(R.id.tv_video_duration);
        mSelectMark = (TextView) view.findViewById(R.id.tv_selected_mark);
        mDisableMask = (ImageView) view.findViewById(R.id.iv_disable);
        return view;
    }

    @Override
    public void onBindView(VideoMedia mediaContent, boolean isItemPicked) {
        mThumbnailLoader.load(mediaContent, mThumbnail);

        boolean isPicked = GlobalData.get(mThumbnail.getContext()).isPicked(mediaContent);
        mSelectMark.setVisibility(isPicked ? View.VISIBLE : View.GONE);

        // The video's duration field is formatted by StringUtil.getMSTimeFromMills before it is
        // displayed.
        String duration = StringUtil.getMSTimeFromMills(mediaContent.duration);
        mDuration.setText(duration);

        int focusAt = GlobalData.get(mThumbnail.getContext()).focusAt;
        // A focusAt of -1 means no clip slot is focused, so no video is dimmed.
        if (focusAt == -1) {
            mDisableMask.setVisibility(View.GONE);
        } else {
            // focusAt is used as an index into clipList, so any value other than -1 must be a
            // valid index, or get throws.
            GlobalData.Clip clip = GlobalData.get(mThumbnail.getContext()).clipList.get(focusAt);
            // The comparison is strict. For example, a clip duration of 5000 and a video duration
            // of 3000 shows the mask, while equal values hide it.
            boolean shouldShow = mediaContent.duration < clip.duration;
            mDisableMask.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public View getPickView() {
        return null;
    }
}
