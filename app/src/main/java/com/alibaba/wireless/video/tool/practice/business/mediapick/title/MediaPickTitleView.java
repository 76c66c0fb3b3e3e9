package com.alibaba.wireless.video.tool.practice.business.mediapick.title;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.video.tool.practice.common.ui.UIConst;
import com.alibaba.wireless.video.tool.practice.common.ui.UIHelper;
import com.taobao.android.mediapick.media.MediaBucket;

import java.util.List;

/**
 * Title bar of the pick page: the album / camera tabs in the middle, below them the folder button
 * and the video / image tabs of the album, the current segment's hint and the next button.
 */
public class MediaPickTitleView extends FrameLayout {

    public interface IMediaPickSegmentInfoViewCallBack {
        void onNextClick();
    }

    interface ITitleViewAction {
        void onFolderButtonClick();

        void onFolderPicked(MediaBucket bucket);

        void onMediaTabClick(int index);
    }

    private final ShortVideoMediaTabView mModeTabView;
    private final TextView mFolderButton;
    private final TextView[] mMediaTabs = new TextView[2];
    private final TextView mSegmentText;
    private final TextView mNextButton;
    private final LinearLayout mAlbumBar;
    private final ITitleViewAction mAction;

    MediaPickTitleView(Context context, String albumTitle, String cameraTitle,
                       ShortVideoMediaTabView.OnShortVideoTabChangeListener tabListener,
                       final IMediaPickSegmentInfoViewCallBack nextCallBack, final ITitleViewAction action) {
        super(context);
        mAction = action;

        mModeTabView = new ShortVideoMediaTabView(context);
        mModeTabView.addTab(albumTitle);
        mModeTabView.addTab(cameraTitle);
        mModeTabView.setOnTabChangeListener(tabListener);
        LayoutParams tabParams = new LayoutParams(LayoutParams.MATCH_PARENT, UIConst.dp40);
        tabParams.gravity = Gravity.TOP;
        addView(mModeTabView, tabParams);

        mAlbumBar = new LinearLayout(context);
        mAlbumBar.setOrientation(LinearLayout.HORIZONTAL);
        mAlbumBar.setGravity(Gravity.CENTER_VERTICAL);
        mAlbumBar.setPadding(UIConst.dp12, 0, UIConst.dp12, 0);

        mFolderButton = newText(context, 14);
        mFolderButton.setText("全部");
        mFolderButton.setOnClickListener(v -> mAction.onFolderButtonClick());
        mAlbumBar.addView(mFolderButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        // Index 0 is the video page and 1 the image page, the order of the content pager.
        int[] titles = new int[]{R.string.taopai_media_pick_video_title, R.string.taopai_media_pick_image_title};
        for (int i = 0; i < mMediaTabs.length; i++) {
            final int index = i;
            mMediaTabs[i] = newText(context, 14);
            mMediaTabs[i].setText(titles[i]);
            mMediaTabs[i].setPadding(UIConst.dp12, 0, 0, 0);
            mMediaTabs[i].setOnClickListener(v -> mAction.onMediaTabClick(index));
            mAlbumBar.addView(mMediaTabs[i], new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        mSegmentText = newText(context, 13);
        mSegmentText.setSingleLine();
        mSegmentText.setEllipsize(TextUtils.TruncateAt.END);
        mSegmentText.setPadding(UIConst.dp12, 0, UIConst.dp12, 0);
        mAlbumBar.addView(mSegmentText, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        mNextButton = newText(context, 13);
        mNextButton.setGravity(Gravity.CENTER);
        mNextButton.setOnClickListener(v -> nextCallBack.onNextClick());
        mAlbumBar.addView(mNextButton, new LinearLayout.LayoutParams(UIConst.dp80, UIConst.dp32));

        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, UIConst.dp42);
        barParams.gravity = Gravity.BOTTOM;
        addView(mAlbumBar, barParams);

        setCurrentTab(0);
        updateStatus(0);
    }

    private static TextView newText(Context context, int sizeDp) {
        TextView text = new TextView(context);
        text.setTextSize(sizeDp);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER_VERTICAL);
        return text;
    }

    /**
     * In camera mode only the mode tabs stay; the album bar (folders, media tabs) is hidden.
     */
    void setCameraMode(boolean cameraMode) {
        mModeTabView.setFocused(cameraMode ? 1 : 0);
        mAlbumBar.setVisibility(cameraMode ? GONE : VISIBLE);
    }

    void setCurrentTab(int index) {
        for (int i = 0; i < mMediaTabs.length; i++) {
            mMediaTabs[i].setTextColor(i == index ? Color.WHITE : Color.parseColor("#99FFFFFF"));
        }
    }

    /**
     * Shows which segment the next pick fills, e.g. "2/5 正面特写".
     */
    void setSegment(int index, int count, String desc) {
        mSegmentText.setText((index + 1) + "/" + count + (TextUtils.isEmpty(desc) ? "" : " " + desc));
    }

    void updateStatus(int count) {
        mNextButton.setText(count > 0 ? "下一步(" + count + ")" : "下一步");
        // As in the segment bar, the button takes clicks only once something is picked.
        mNextButton.setClickable(count > 0);
        mNextButton.setBackground(UIHelper.getFullRectBg(getContext().getResources().getColor(
                count > 0 ? R.color.taopai_orange_tao : R.color.taopai_gray), UIConst.dp3));
    }

    /**
     * Lists the folders under the folder button; the picked one names the button.
     */
    void showFolders(final List<MediaBucket> buckets) {
        if (buckets == null || buckets.isEmpty()) {
            return;
        }
        PopupMenu menu = new PopupMenu(getContext(), mFolderButton);
        for (int i = 0; i < buckets.size(); i++) {
            menu.getMenu().add(0, i, i, buckets.get(i).displayName + " (" + buckets.get(i).count + ")");
        }
        menu.setOnMenuItemClickListener(item -> {
            MediaBucket bucket = buckets.get(item.getItemId());
            mFolderButton.setText(bucket.displayName);
            mAction.onFolderPicked(bucket);
            return true;
        });
        menu.show();
    }
}
