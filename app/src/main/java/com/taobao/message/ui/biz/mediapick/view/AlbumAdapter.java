/*
 * Shows one row per album: its name, its item count followed by a string resource, a check mark on
 * the selected row, and its first item as a cover. Rows are recycled through a ViewHolder kept in
 * the view's tag. A single click listener serves every row and reads the row's position from a
 * keyed tag. The list and the selected index are set from outside, and setIndex does not refresh
 * the rows by itself.
 */
package com.taobao.message.ui.biz.mediapick.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.message.uikit.media.RequestBuilder;
import com.taobao.message.uikit.media.query.bean.ImageBucket;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends BaseAdapter {

    private List<ImageBucket> mImageBucketList;
    private LayoutInflater infalter;
    private Context mContext;
    private int defaultImageResId;
    private View.OnClickListener itemClickListener;
    /**
     * Position of the row that shows the check mark. It is 0, the first album, until setIndex is
     * called.
     */
    private int currentIndex = 0;
    public AlbumAdapter(Context context, int defaultImageResId, View.OnClickListener listener) {
        this.mImageBucketList = new ArrayList<ImageBucket>();
        infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        this.defaultImageResId = defaultImageResId;
        itemClickListener = listener;

    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = infalter.inflate(R.layout.alimp_multi_pick_album_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.albumPic = (TUrlImageView) view.findViewById(R.id.album_pic);
            viewHolder.albumNum = (TextView) view.findViewById(R.id.album_num);
            viewHolder.albumName = (TextView) view.findViewById(R.id.album_name);
            viewHolder.albumChecked = (ImageView) view.findViewById(R.id.album_iv);

            view.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) view.getTag();

        if (itemClickListener != null) {
            // Stored under the album_pic key so it does not replace the ViewHolder held in the
            // plain tag. The shared listener reads it to learn which row was clicked.
            view.setTag(R.id.album_pic, i);
            view.setOnClickListener(itemClickListener);
        }

        ImageBucket imageBucket = mImageBucketList.get(i);
        // A null bucket leaves the row showing whatever the recycled view held before.
        if (imageBucket != null) {
            String bucketName = imageBucket.getBucketName();
            viewHolder.albumName.setText(bucketName);

            int count = imageBucket.getCount();
            viewHolder.albumNum.setText("" + count + mContext.getString(R.string.aliwx_zhang));

            // Every non-null row sets the check mark's visibility either way, so a recycled row
            // does not keep another row's mark.
            if(currentIndex==i){
                viewHolder.albumChecked.setVisibility(View.VISIBLE);
            } else {
                viewHolder.albumChecked.setVisibility(View.GONE);
            }

            List<ImageItem> imageList = imageBucket.getImageList();
            if (imageList != null && imageList.size() > 0) {
                ImageItem imageItem = imageList.get(0);

                String imageUri = imageItem.getImagePath();

                viewHolder.albumPic.setPlaceHoldImageResId(defaultImageResId);
                viewHolder.albumPic.setErrorImageResId(defaultImageResId);
                // A type-0 item larger than MAX_PREVIEW_IMAGE_SIZE is not loaded, and the default
                // resource is shown as its cover instead.
                if (imageItem.getType() == 0 &&
                        imageItem.getSize() > RequestBuilder.MAX_PREVIEW_IMAGE_SIZE) {
                    viewHolder.albumPic.setImageResource(defaultImageResId);
                } else {
                    viewHolder.albumPic.setImageUrl(imageUri);
                }

            } else {
                viewHolder.albumPic.setPlaceHoldImageResId(defaultImageResId);
                viewHolder.albumPic.setErrorImageResId(defaultImageResId);
                viewHolder.albumPic.setImageUrl("");
            }

        }


        return view;
    }

    public void updateDataAndNotify(List<ImageBucket> data) {
        // Keeps the caller's list rather than a copy. It must not be null, since getCount calls
        // size on it.
        mImageBucketList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mImageBucketList.size();
    }

    @Override
    public ImageBucket getItem(int i) {
        return mImageBucketList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setIndex(int index) {
        // Call notifyDataSetChanged or updateDataAndNotify afterwards to move the check mark on
        // screen.
        this.currentIndex = index;
    }

    public class ViewHolder {
        TUrlImageView albumPic;
        TextView albumName;
        TextView albumNum;
        ImageView albumChecked;
    }

}
