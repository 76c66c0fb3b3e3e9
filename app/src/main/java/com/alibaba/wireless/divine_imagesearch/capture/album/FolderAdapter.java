/*
 * List adapter for album folders that draws each folder's thumbnail, name, image count and
 * selector mark. Selection lives in each AlbumFolder's selected flag, and mCurrentSelection
 * remembers the index last seen as selected, from getView or from select. select moves the flag
 * from the old index to the new one and redraws just those rows through refreshView, leaving
 * off-screen rows to getView.
 */
package com.alibaba.wireless.divine_imagesearch.capture.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.wireless.R;

import java.util.List;


public class FolderAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<AlbumFolder> mFolders;

    /**
     * -1 means no selected folder is known yet, so select skips clearing an old one.
     */
    private int mCurrentSelection;

    public FolderAdapter(Context context, List<AlbumFolder> folders) {
        mContext = context;
        mFolders = folders;
        mCurrentSelection = -1;
    }

    /**
     * Only the row at index is changed, and only if it is visible: with first visible 5 and index
     * 7, child 2 is updated. Off-screen rows get their state when getView draws them.
     */
    private void refreshView(ListView listView, int index) {
        int start = listView.getFirstVisiblePosition();
        int end = listView.getLastVisiblePosition();
        for (int i = start; i <= end; i++) {
            if (index == i) {
                View view = listView.getChildAt(i - start);
                View selectorView = view.findViewById(R.id.folder_list_selector);
                AlbumFolder folder = getItem(index);
                int visibility = folder.isSelected() ? View.VISIBLE : View.GONE;
                selectorView.setVisibility(visibility);
                break;
            }
        }
    }

    @Override public int getCount() {
        return mFolders.size();
    }

    @Override public AlbumFolder getItem(int position) {
        return mFolders.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(R.layout.feis_album_folder_list_item, null, false);
        } else {
            view = convertView;
        }

        final TextView folderName = (TextView) view.findViewById(R.id.folder_list_name);
        final TextView folderCount = (TextView) view.findViewById(R.id.folder_list_count);
        final View selector = view.findViewById(R.id.folder_list_selector);
        final ImageView thumb = (ImageView) view.findViewById(R.id.folder_list_thumb);

        final AlbumFolder folder = getItem(position);

        if (folder.hasImages()) {
            // The thumbnail is the folder's first image; the else branch clears any image left on
            // a recycled row.
            AlbumUtils.showThumbnail(thumb, folder.getImages().get(0));
        } else {
            thumb.setImageDrawable(null);
        }

        folderName.setText(folder.getName());
        selector.setVisibility(folder.isSelected() ? View.VISIBLE : View.GONE);
        if (folder.isSelected()) {
            // Drawing a selected folder records its position, so select can clear it later.
            mCurrentSelection = position;
        }

        // Row 0 never shows a count; every other row shows getCountText.
        if (position == 0) {
            folderCount.setVisibility(View.GONE);
        } else {
            folderCount.setVisibility(View.VISIBLE);
            folderCount.setText(folder.getCountText());
        }

        return view;
    }

    public void select(ListView listView, int index) {
        // Selecting the current index again does nothing. Going from 2 to 4, folder 2 loses its
        // flag and its row is redrawn, then folder 4 gains the flag and is redrawn.
        if (mCurrentSelection == index) {
            return;
        }

        if (mCurrentSelection >= 0) {
            getItem(mCurrentSelection).setSelected(false);
            refreshView(listView, mCurrentSelection);
        }

        getItem(index).setSelected(true);
        mCurrentSelection = index;

        refreshView(listView, index);
    }

}
