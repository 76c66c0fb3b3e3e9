/*
 * Forwards a long press on the pager item at position to SkuPagerAdapter.notifyLongClick, together
 * with the pressed view.
 */
package lightoff.sku.ui;

import android.view.View;

import com.alibaba.wireless.detail_ng.commonlightoff.sku.SkuPagerAdapter;

/**
 * 长按监听器
 */
public final class SkuLongClickListener implements View.OnLongClickListener {

  public final SkuPagerAdapter adapter;
  public final int position;

  public SkuLongClickListener(SkuPagerAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public boolean onLongClick(View view) {
    SkuPagerAdapter.notifyLongClick(adapter, position, view);
    // Returning true consumes the press, so no click fires after it.
    return true;
  }
}
