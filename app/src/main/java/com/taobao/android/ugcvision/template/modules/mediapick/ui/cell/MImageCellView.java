/*
 * Shows one image as a picker cell. It inflates the image item layout and keeps its thumbnail and
 * selection-mark views. On each bind it loads the thumbnail and shows the mark only when the
 * shared GlobalData for this context reports the image as picked.
 */
package com.taobao.android.ugcvision.template.modules.mediapick.ui.cell;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.android.mediapick.BaseCellView;
import com.taobao.android.mediapick.media.ImageMedia;
import com.taobao.android.ugcvision.template.modules.mediapick.datasource.GlobalData;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class MImageCellView extends BaseCellView<ImageMedia> {

    private TUrlImageView mThumbnail;
    private TextView mSelectMark;

    @Override
    public View onCreateView(Activity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.lay_template_mediapick_item_image, null, false);
        mThumbnail = view.findViewById(R.id.iv_thumbnail);
        mSelectMark = view.findViewById(R.id.tv_selected_mark);
        return view;
    }

    @Override
    public void onBindView(ImageMedia mediaContent, boolean isItemPicked) {
        mThumbnailLoader.load(mediaContent, mThumbnail);

        // The picked state comes from GlobalData, not from the isItemPicked argument, so the mark
        // follows the shared selection. GONE also removes the mark from the layout.
        boolean isPicked = GlobalData.get(mThumbnail.getContext()).isPicked(mediaContent);
        mSelectMark.setVisibility(isPicked ? View.VISIBLE : View.GONE);
    }

    @Override
    public View getPickView() {
        return null;
    }


}
