/*
 * Reacts to zoom and pan of a pager image. Each change to the displayed rect replaces the image
 * view's background with a new DotDrawable. The page currently shown also reports its height,
 * scale and aspect ratio to the adapter's scaleListener.
 */
package lightoff.sku.ui;

import android.graphics.RectF;
import android.view.View;

import com.alibaba.wireless.detail_ng.commonlightoff.sku.SkuPagerAdapter;
import com.alibaba.wireless.detail_ng.lightoff.widget.ReuseImageView;
import com.alibaba.wireless.detail_ng.lightoff.widget.photo.OnMatrixChangedListener;
import com.alibaba.wireless.util.DensityUtil2;

/**
 * 图片点位监听 需要根据图片大小决定点位图标的宽高
 */
public final class SkuMatrixListener implements OnMatrixChangedListener {
  public final SkuPagerAdapter adapter;
  public final int position;
  public final ReuseImageView imageView;
  public final int pageIndex;

  public SkuMatrixListener(SkuPagerAdapter adapter, int position, ReuseImageView imageView, int pageIndex) {
    this.adapter = adapter;
    this.position  = position;
    this.imageView = imageView;
    this.pageIndex = pageIndex;
  }

  @Override
  public void onMatrixChanged(RectF rectF) {
    int scaleH = (int) rectF.height();
    int scaleW = (int) rectF.width();
    int imageHeight = adapter.imageHeight;
    if (scaleH == imageHeight) {
      imageView.setBackground(new DotDrawable(position, scaleH));
    } else {
      // imageHeight * (scaleH / imageHeight) gives back scaleH up to float rounding, for example
      // 800 * (400 / 800f) = 400.
      imageView.setBackground(new DotDrawable((int) (imageHeight * ((float) scaleH / imageHeight)), scaleH));
    }
    if (adapter.scaleListener != null) {
      int currentPosition = adapter.currentPosition;
      // Other pages still update their background but report nothing.
      if (currentPosition == pageIndex) {
        // Scale is the displayed width over the screen width, for example a 540 px wide rect on a
        // 1080 px screen gives 0.5.
        float scale = Math.abs((rectF.right - rectF.left) / DensityUtil2.getScreenWidth());
        adapter.scaleListener.onScale(scaleH, scale, (float) scaleW / scaleH);
      }
    }
  }
}
