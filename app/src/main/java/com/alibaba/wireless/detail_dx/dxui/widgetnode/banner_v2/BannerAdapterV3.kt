package com.alibaba.wireless.detail_dx.dxui.widgetnode.banner_v2

import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/**
 * The banner adapter of the vertical-video display mode (OfferBannerViewV2 picks it when the
 * abTest value industy_video_display_mode is 1): pages bind as in BannerAdapterV2, but a video
 * page shows its cover whole, centred on black, so a vertical video is not cropped.
 */
class BannerAdapterV3(list: List<BannerItem>) : BannerAdapterV2(list) {

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        if (viewHolder is BannerItemHolder && !TextUtils.isEmpty(mData[position].videoUrl)) {
            viewHolder.image.scaleType = ImageView.ScaleType.FIT_CENTER
            viewHolder.image.setBackgroundColor(Color.BLACK)
        }
    }
}
