/*
 * Shows media images in a RecyclerView grid and tracks which ones the user has checked, in the
 * order they were checked. New lists arrive through replace, which redraws at once, or through
 * replaceWithDiff, which computes a DiffUtil result in a background task and applies it on the
 * main thread. Taps on a check mark go to handleChecked, which enforces the configured maximum,
 * updates the ordered checked list and renumbers the visible marks through refreshCheckNumber.
 * Taps on the image go to the item click listener. refreshCheckNumber casts the layout manager to
 * GridLayoutManager, so the RecyclerView must use one.
 */
package com.taobao.taopai.business.image.album.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.album.view.CheckableView;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.external.Config;

import java.util.ArrayList;
import java.util.List;

public class MediaImageAdapter extends RecyclerView.Adapter<MediaImageAdapter.MediaImageViewHolder> {
  private List<MediaImage> mData = new ArrayList<>();
  private LayoutInflater mInflater;
  private OnCheckedChangeListener mOnCheckedChangeListener;
  private AdapterView.OnItemClickListener mOnItemClickListener;
  private ImageOptions mOptions =
      new ImageOptions.Builder().asThembnail().override(300, 300).build();
  /**
   * Order matters here: an image's check number is its index in this list plus one.
   */
  private List<MediaImage> mCheckedMediaImages = new ArrayList<>();
  private Context mContext;
  private RecyclerView mRecyclerView;
  /**
   * Read once when the adapter is built; isMultiple and getMaxSelectCount come from this config.
   */
  private Config mConfig = Pissarro.instance().getConfig();
  /**
   * When true, binding loads getPathOrUri instead of getRegularPath.
   */
  private final boolean preferFilePath;
  /**
   * Incremented on each replaceWithDiff call so that only the most recent diff result is applied.
   */
  private int mDiffGeneration;

  public MediaImageAdapter(Context context, RecyclerView recyclerView) {
    this(context, recyclerView, false);
  }

  public MediaImageAdapter(Context context, RecyclerView recyclerView, boolean preferFilePath) {
    this.mContext = context;
    mInflater = LayoutInflater.from(context);
    this.mRecyclerView = recyclerView;
    this.preferFilePath = preferFilePath;
  }

  public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
    this.mOnCheckedChangeListener = onCheckedChangeListener;
  }

  public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
    this.mOnItemClickListener = onItemClickListener;
  }

  /**
   * Returns the live list, so changes the caller makes show up in the adapter's numbering.
   */
  public List<MediaImage> getChecked() {
    return mCheckedMediaImages;
  }

  public List<MediaImage> getAll() {
    return mData;
  }

  /**
   * The given list is kept as is, not copied. Only the visible items are renumbered now; the
   * others take the new order when they are next bound.
   */
  public void setChecked(List<MediaImage> images) {
    this.mCheckedMediaImages = images;
    refreshCheckNumber();
  }

  public void replace(List<MediaImage> data) {
    this.mData = data;
    notifyDataSetChanged();
  }

  public void replaceWithDiff(List<MediaImage> data) {
    replaceWithDiff(data, false);
  }

  public void replaceWithDiff(List<MediaImage> data, boolean scrollTopWhenEnd) {
    // Pending diffs are applied only in onPostExecute, so mData here is still the list on screen,
    // which is the right base for the diff.
    final List<MediaImage> oldData = mData;
    final int generation = ++mDiffGeneration;
    new AsyncTask<Void, Void, DiffUtil.DiffResult>() {
      @Override
      protected DiffUtil.DiffResult doInBackground(Void... voids) {
        MediaImageDiffCallback diffCallback = new MediaImageDiffCallback(data, oldData);
        // Move detection is off, so a reordered image shows as a removal plus an insertion.
        return DiffUtil.calculateDiff(diffCallback, false);
      }

      @Override
      protected void onPostExecute(DiffUtil.DiffResult diffResult) {
        super.onPostExecute(diffResult);
        // A newer call started after this one, and this result was computed against a list that is
        // about to be replaced, so it is dropped.
        if (generation != mDiffGeneration) {
          return;
        }
        diffResult.dispatchUpdatesTo(MediaImageAdapter.this);
        mData = data;
        if (scrollTopWhenEnd) {
          mRecyclerView.scrollToPosition(0);
        }
      }
    }.execute();
  }

  @Override
  public int getItemCount() {
    return mData.size();
  }

  public MediaImage getItem(int position) {
    return mData.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Ids are only positions, so an id does not follow its image when the list changes.
    return position;
  }

  @Override
  public MediaImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = mInflater.inflate(R.layout.taopai_image_gallery_item, parent, false);
    MediaImageViewHolder holder = new MediaImageViewHolder(view);
    // In single-select mode the check mark is hidden, so handleChecked cannot be reached from this
    // holder.
    if (!mConfig.isMultiple()) {
      holder.mCheckableView.setVisibility(View.GONE);
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(MediaImageViewHolder holder, int i) {
    MediaImage image = mData.get(i);
    // use compatible image path
    String path = preferFilePath ? image.getPathOrUri() : image.getRegularPath();
    Pissarro.getImageLoader().display(path, mOptions, holder.mImageView);
    if (mCheckedMediaImages.contains(image)) {
      // Example: with the checked list [A, B, C], binding B shows 2.
      holder.mCheckableView.setNumber(mCheckedMediaImages.indexOf(image) + 1);
    } else {
      holder.mCheckableView.setChecked(false);
    }
  }

  private void handleChecked(CheckableView checkableView, MediaImageViewHolder viewHolder) {
    int maxSelectCount = mConfig.getMaxSelectCount();
    // Unchecking is always allowed. Only checking a new image is blocked once the list has reached
    // maxSelectCount: with a limit of 9 and 9 images checked, a tenth tap shows the dialog.
    if (!checkableView.isChecked() && mCheckedMediaImages.size() >= maxSelectCount) {
      AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
      String content = String.format(mContext.getString(R.string.taopai_pissarro_maximum_pic), maxSelectCount);
      builder.setMessage(content);
      builder.setPositiveButton(mContext.getString(R.string.taopai_pissarro_permission_dialog_ok), null);
      builder.show();
      return;
    }
    int adapterPosition = viewHolder.getAdapterPosition();
    // A negative position (RecyclerView.NO_POSITION) means the holder is no longer tied to an
    // item, for example during a pending layout, so the tap is ignored.
    if (adapterPosition < 0) {
      return;
    }
    MediaImage image = mData.get(adapterPosition);
    if (!checkableView.isChecked()) {
      mCheckedMediaImages.add(image);
      // The new image is last in the list, so its number equals the list size; the fourth checked
      // image shows 4.
      checkableView.setNumberWithAnimation(mCheckedMediaImages.indexOf(image) + 1);
    } else {
      mCheckedMediaImages.remove(image);
      // Removing an image shifts the later ones down. Removing A from [A, B, C] makes B show 1 and
      // C show 2, so the visible marks are renumbered.
      refreshCheckNumber();
    }
    if (mOnCheckedChangeListener != null) {
      mOnCheckedChangeListener.onCheckedChanged(mCheckedMediaImages);
    }
  }

  /**
   * Re-numbers the check marks of the visible items so they follow the current
   * order of the checked images.
   */
  private void refreshCheckNumber() {
    GridLayoutManager gridLayoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
    // Either call returns -1 when nothing is laid out, and then there is nothing to renumber.
    int iStart = gridLayoutManager.findFirstVisibleItemPosition();
    int iEnd = gridLayoutManager.findLastVisibleItemPosition();
    if (iStart == -1 || iEnd == -1) {
      return;
    }

    for (int i = iStart; i <= iEnd; i++) {
      MediaImageViewHolder holder =
          (MediaImageViewHolder) mRecyclerView.findViewHolderForLayoutPosition(i);
      // The loop ends at the first visible position that has no bound holder.
      if (holder == null) {
        return;
      }
      MediaImage mediaImage = mData.get(i);
      if (mCheckedMediaImages.contains(mediaImage)) {
        holder.mCheckableView.setNumber(mCheckedMediaImages.indexOf(mediaImage) + 1);
      } else {
        holder.mCheckableView.setChecked(false);
      }
    }
  }

  public interface OnCheckedChangeListener {
    void onCheckedChanged(List<MediaImage> checkOnes);
  }

  public class MediaImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView mImageView;
    public CheckableView mCheckableView;

    public MediaImageViewHolder(View itemView) {
      super(itemView);
      mImageView = itemView.findViewById(R.id.media_image);
      mCheckableView = itemView.findViewById(R.id.media_check);
      mCheckableView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          handleChecked(mCheckableView, MediaImageViewHolder.this);
        }
      });
      // Lets code that holds only the image view reach its holder.
      mImageView.setTag(this);
      mImageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          int position = getAdapterPosition();
          if (mOnItemClickListener != null && position >= 0) {
            // There is no AdapterView here, so null is passed, and the adapter position also
            // serves as the id, matching getItemId.
            mOnItemClickListener.onItemClick(null, view, position, position);
          }
        }
      });
    }
  }
}
