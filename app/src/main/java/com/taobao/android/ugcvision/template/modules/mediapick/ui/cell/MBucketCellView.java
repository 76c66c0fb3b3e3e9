/*
 * Shows one media folder as a picker cell. onCreateView inflates the folder layout once and keeps
 * its thumbnail, name and count views in fields. onBindView later fills those cached views from a
 * MediaBucket, so creation has to run before any bind.
 */
package com.taobao.android.ugcvision.template.modules.mediapick.ui.cell;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.android.mediapick.BaseCellView;
import com.taobao.android.mediapick.media.MediaBucket;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class MBucketCellView extends BaseCellView<MediaBucket> {

    private TUrlImageView mThumbnail;
    private TextView mTvFolderName;
    private TextView mTvFolderCount;

    @Override
    protected View onCreateView(Activity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.lay_template_mediapick_item_folder, null, false);
        mThumbnail = (TUrlImageView) view.findViewById(R.id.iv_thumbnail);
        mTvFolderName = (TextView) view.findViewById(R.id.tv_folder_name);
        mTvFolderCount = (TextView) view.findViewById(R.id.tv_folder_count);
        return view;
    }

    @Override
    protected void onBindView(MediaBucket mediaBucket, boolean isItemPicked) {
        // mThumbnailLoader comes from BaseCellView and loads the bucket's cover into the
        // thumbnail.
        mThumbnailLoader.load(mediaBucket, mThumbnail);
        mTvFolderName.setText(mediaBucket.displayName);
        // The count is shown as its plain decimal value; for example, a count of 12 displays as
        // "12".
        mTvFolderCount.setText(String.valueOf(mediaBucket.count));
    }

    @Override
    protected View getPickView() {
        return null;
    }
}
