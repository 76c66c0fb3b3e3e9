/*
 * Click handler for an image-history item's delete control. It reports the item's model and
 * current adapter position to the adapter's delete callback.
 */
package app.imagehistory.click;

import android.view.View;

import com.alibaba.wireless.divine_imagesearch.history.model.ImageHistoryModel;
import com.alibaba.wireless.search.aksearch.inputpage.view.imagehistory.ImageHistoryAdapter;
import com.alibaba.wireless.search.aksearch.inputpage.view.imagehistory.ImageHistoryViewHolder;

public final class ImageHistoryDeleteClickListener implements View.OnClickListener {
  public final ImageHistoryAdapter adapter;
  public final ImageHistoryModel model;
  public final ImageHistoryViewHolder viewHolder;

  public ImageHistoryDeleteClickListener(final ImageHistoryAdapter adapter, final ImageHistoryModel model,
                                         ImageHistoryViewHolder viewHolder) {
    this.adapter = adapter;
    this.model = model;
    this.viewHolder = viewHolder;
  }

  @Override
  public final void onClick(final View ignored) {
    // Acts only in edit mode and only when a callback is set; the position is read at click time,
    // so it follows any moves since the listener was made.
    if (this.adapter.editMode && this.adapter.deleteClickListener != null) {
      this.adapter.deleteClickListener.onDeleteClick(this.model,
          this.viewHolder.getAdapterPosition());
    }
  }
}
