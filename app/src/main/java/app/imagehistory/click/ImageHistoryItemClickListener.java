/*
 * Click handler for an image-history item. It reports the item's model and current adapter
 * position to the adapter's item callback.
 */
package app.imagehistory.click;

import android.view.View;

import com.alibaba.wireless.divine_imagesearch.history.model.ImageHistoryModel;
import com.alibaba.wireless.search.aksearch.inputpage.view.imagehistory.ImageHistoryAdapter;
import com.alibaba.wireless.search.aksearch.inputpage.view.imagehistory.ImageHistoryViewHolder;

public final class ImageHistoryItemClickListener implements View.OnClickListener {

  public final ImageHistoryAdapter adapter;
  public final ImageHistoryModel model;
  public final ImageHistoryViewHolder viewHolder;

  public ImageHistoryItemClickListener(final ImageHistoryAdapter adapter, final ImageHistoryModel model,
                                       ImageHistoryViewHolder viewHolder) {
    this.adapter = adapter;
    this.model = model;
    this.viewHolder = viewHolder;
  }

  @Override
  public final void onClick(final View ignored) {
    // The opposite of the delete handler: it acts only outside edit mode, and only when a callback
    // is set, reading the position at click time.
    if (!this.adapter.editMode && this.adapter.itemClickListener != null) {
      this.adapter.itemClickListener.onItemClick(this.model, this.viewHolder.getAdapterPosition());
    }
  }
}
