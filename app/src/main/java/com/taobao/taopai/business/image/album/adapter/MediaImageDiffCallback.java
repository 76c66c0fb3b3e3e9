/*
 * Tells DiffUtil how two MediaImage lists differ. Two items count as the same image when their ids
 * match, and as unchanged when both have a non-empty path and the paths are equal. A null or empty
 * list counts as size zero. MediaImageAdapter builds one of these for each replaceWithDiff call,
 * passing the new list first.
 */
package com.taobao.taopai.business.image.album.adapter;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.util.Collections;

import java.util.List;

public class MediaImageDiffCallback extends DiffUtil.Callback {
  private List<MediaImage> mNewList;
  private List<MediaImage> mOldList;
  private int count;

  public MediaImageDiffCallback(List<MediaImage> newList, List<MediaImage> oldList) {
    this.mNewList = newList;
    this.mOldList = oldList;
  }

  @Override
  public int getOldListSize() {
    return Collections.isEmpty(mOldList) ? 0 : mOldList.size();
  }

  @Override
  public int getNewListSize() {
    return Collections.isEmpty(mNewList) ? 0 : mNewList.size();
  }

  @Override
  public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
    MediaImage newItem = mNewList.get(newItemPosition);
    MediaImage oldItem = mOldList.get(oldItemPosition);
    return newItem.getId() == oldItem.getId();
  }

  @Override
  public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
    MediaImage newItem = mNewList.get(newItemPosition);
    MediaImage oldItem = mOldList.get(oldItemPosition);
    if (newItem == null || oldItem == null)
      return false;
    String path = newItem.getPath();
    String oldPath = oldItem.getPath();
    // A missing path on either side reports the contents as changed, so that row is rebound.
    if (TextUtils.isEmpty(path) || TextUtils.isEmpty(oldPath))
      return false;
    return path.equals(oldPath);
  }
}
