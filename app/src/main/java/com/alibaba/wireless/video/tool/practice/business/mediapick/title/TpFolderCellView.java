/*
 * Draws one row in a list of media folders, showing a thumbnail, the folder's display name and its
 * item count. onCreateView builds a 56dp-high FrameLayout and stores the three child views in
 * fields. onBindView then fills those fields for each MediaBucket, so a row must be created before
 * it is bound. The children are placed by fixed margins rather than nested layouts: the 48dp
 * thumbnail sits 16dp from the left, and both texts start at 80dp.
 */
package com.alibaba.wireless.video.tool.practice.business.mediapick.title;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.video.tool.practice.common.ui.UIConst;
import com.taobao.android.mediapick.BaseCellView;
import com.taobao.android.mediapick.media.MediaBucket;

public class TpFolderCellView extends BaseCellView<MediaBucket> {
    private ImageView mThumbnailView;
    private TextView mFolderName;
    private TextView mCountText;

    @Override
    public View onCreateView(Activity activity, View data) {
        // The three init steps fill mThumbnailView, mFolderName and mCountText, which onBindView
        // dereferences. The activity and view arguments are not used.
        FrameLayout container = initContainer();
        initThumbnail(container);
        initFolderName(container);
        initCount(container);
        return container;
    }

    private FrameLayout initContainer() {
        FrameLayout container = new FrameLayout(getContext());
        container.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                UIConst.dp56
        ));
        return container;
    }

    @Override
    protected void onBindView(MediaBucket data, boolean checked) {
        // The thumbnail is loaded through the loader inherited from BaseCellView, which receives
        // the whole bucket and the target view.
        mThumbnailLoader.load(data, mThumbnailView);
        mFolderName.setText(data.displayName);
        // String.valueOf is needed here because TextView.setText(int) would treat the count as a
        // string resource id rather than as text to show. For example, a count of 12 displays as
        // "12".
        mCountText.setText(String.valueOf(data.count));
    }

    private void initThumbnail(FrameLayout container) {
        mThumbnailView = new ImageView(getContext());
        mThumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams thumbnailParams = new FrameLayout.LayoutParams(
                UIConst.dp48,
                UIConst.dp48);
        thumbnailParams.gravity = Gravity.CENTER_VERTICAL;
        // A 16dp margin plus the 48dp width places the image's right edge at 64dp. The texts start
        // at 80dp, which leaves a 16dp gap.
        thumbnailParams.leftMargin = UIConst.dp16;
        container.addView(mThumbnailView, thumbnailParams);
    }

    private void initFolderName(FrameLayout container) {
        mFolderName = new TextView(getContext());
        // Single line with END ellipsis keeps a long folder name from wrapping into the count text
        // below it.
        mFolderName.setSingleLine();
        mFolderName.setEllipsize(TextUtils.TruncateAt.END);
        mFolderName.setTextSize(18);
        mFolderName.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams nameParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        nameParams.leftMargin = UIConst.dp80;
        // The name sits 4dp from the top with no gravity set. The count sits 4dp from the bottom,
        // so in a 56dp row the two stack without overlapping.
        nameParams.topMargin = UIConst.dp4;
        container.addView(mFolderName, nameParams);
    }

    private void initCount(FrameLayout container) {
        mCountText = new TextView(getContext());
        mCountText.setSingleLine();
        mCountText.setTextSize(14);
        mCountText.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams countParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        countParams.gravity = Gravity.BOTTOM;
        countParams.leftMargin = UIConst.dp80;
        countParams.bottomMargin = UIConst.dp4;
        container.addView(mCountText, countParams);
    }
}
