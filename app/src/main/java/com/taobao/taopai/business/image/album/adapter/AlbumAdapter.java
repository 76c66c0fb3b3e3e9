/*
 * Turns each row of an album cursor into a list item showing the album's name, its item count and
 * a cover image. CursorAdapter calls newView to inflate a row layout and bindView to fill it.
 * bindView builds a MediaAlbums from the cursor's current row, so the cursor must carry every
 * column that MediaAlbums.valueOf reads.
 */
package com.taobao.taopai.business.image.album.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.album.entities.MediaAlbums;
import com.taobao.taopai.business.image.album.loader.AlbumUtils;

/**
 * Convert Cursor Into {@link com.taobao.taopai.business.image.album.entities.MediaAlbums}
 * Album item which will display to user.
 */
public class AlbumAdapter extends CursorAdapter {
  private Context mContext;
  /**
   * Thumbnail options used only when the cover is loaded from a file path; the uri branch passes
   * no options.
   */
  private ImageOptions mOptions =
      new ImageOptions.Builder().asThembnail().override(300, 300).build();

  public AlbumAdapter(Context context, Cursor c, int flags) {
    super(context, c, flags);
    mContext = context;
  }

  public AlbumAdapter(Context context, Cursor c, boolean autoRequery) {
    super(context, c, autoRequery);
    this.mContext = context;
  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent) {
    return LayoutInflater.from(context).inflate(R.layout.taopai_album_item, parent, false);
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {
    // Reads the row the cursor is positioned on, which CursorAdapter sets before calling bindView.
    MediaAlbums album = MediaAlbums.valueOf(cursor);
    TextView textName = view.findViewById(R.id.album_display_name);
    // For the synthetic all-photos bucket this returns a localized label instead of the stored
    // bucket name.
    textName.setText(album.getBucketDisplayName(mContext));

    TextView textTotal = view.findViewById(R.id.album_total);
    String pattern = mContext.getString(R.string.taopai_pissarro_album_total);
    // The count is put into a localized format pattern, so a pattern with one %d and a count of 12
    // shows 12 in that spot.
    String value = String.format(pattern, album.getCount());
    textTotal.setText(value);

    ImageView cover = view.findViewById(R.id.album_cover);
    // Above target SDK 29 the cover is loaded by uri instead of an absolute file path.
    if (AlbumUtils.isTargetSdkAbove29()) {
      Pissarro.getImageLoader().display(album.getUri(), cover);
    } else {
      Pissarro.getImageLoader().display(album.getCoverPath(), mOptions, cover);
    }
  }
}
