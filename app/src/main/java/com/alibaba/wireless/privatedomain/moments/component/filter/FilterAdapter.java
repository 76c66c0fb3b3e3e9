/*
 * Shows a horizontal list of filter choices and marks one index as selected. Each row is drawn
 * either as a text label or as an image whose width follows the aspect ratio of the downloaded
 * picture. setSelectedIndex redraws every row, so the old and the new choice both take their
 * normal or selected look. For image rows, onBindViewHolder tags the image view with the URL it
 * asked for and downloads the bytes asynchronously. The callback decodes them, then posts back to
 * the main thread, where the tag is checked again before the view is sized and filled.
 */
package com.alibaba.wireless.privatedomain.moments.component.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;

import java.util.List;

import service.ServiceLocator;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
    private Context mContext;
    private List<FilterBean> mData;
    /**
     * Position drawn as selected; -1 or any value outside the list leaves every row in its normal
     * look.
     */
    private int selectedIndex;

    private ImageService imageService = ServiceLocator.get(ImageService.class);

    public static class FilterViewHolder extends RecyclerView.ViewHolder {

        AlibabaImageView bgImg;
        TextView text;

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            bgImg = itemView.findViewById(R.id.img);
            text = itemView.findViewById(R.id.text);
        }
    }

    public FilterAdapter(Context mContext, List<FilterBean> mData, int selectedIndex) {
        this.mContext = mContext;
        this.mData = mData;
        this.selectedIndex = selectedIndex;
    }

    /**
     * Rebinds all rows rather than only the two that changed, so callers need not track the
     * previous index.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's layout_ attributes are not applied, and
        // RecyclerView supplies default layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.moments_filter_item_layout, null);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final FilterViewHolder viewHolder, int position) {
        FilterBean bean = mData.get(position);
        if ("text".equals(bean.showType)) {
            viewHolder.bgImg.setVisibility(View.GONE);
            // Clearing the tag marks any image download still in flight for this recycled holder
            // as stale, so its callback will not draw over the text row.
            viewHolder.bgImg.setTag(R.id.img, null);
            viewHolder.text.setVisibility(View.VISIBLE);
            viewHolder.text.setText(bean.text);
            if (selectedIndex == position) {
                viewHolder.text.setSelected(true);
                viewHolder.text.setTextColor(Color.parseColor("#FF4000"));
            } else {
                viewHolder.text.setSelected(false);
                viewHolder.text.setTextColor(Color.parseColor("#999999"));
            }
        } else {
            viewHolder.bgImg.setVisibility(View.VISIBLE);
            viewHolder.text.setVisibility(View.GONE);

            // Selected rows load selectedImg and all others load normalImg, so a change of
            // selection triggers a fresh download for every visible image row.
            String imageUrl = "";
            if (selectedIndex == position) {
                imageUrl = bean.selectedImg;
            } else {
                imageUrl = bean.normalImg;
            }

            final String boundUrl = imageUrl;
            // The tag records which URL this bind expects; the posted callback compares against
            // it.
            viewHolder.bgImg.setTag(R.id.img, boundUrl);
            //将图片转成bitmap，再放入到Imageview，从而做到自定义的宽度
            imageService.asynDownloadImageData(imageUrl, new ImageDataListener() {
                @RequiresApi(api = 16)
                @Override
                public void onResponse(final byte[] bytes, boolean b) {
                    // Null bytes or bytes that fail to decode leave the view untouched, keeping
                    // whatever drawable an earlier bind set.
                    final Bitmap bitmap = bytes == null
                            ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap == null) {
                        return;
                    }
                    final Drawable image = new BitmapDrawable(mContext.getResources(), bitmap);
                    Handler_.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The comparison is by reference. A holder rebound to a text row has a
                            // null tag, and one rebound to another image row holds a different
                            // string object, so in both cases the late bitmap is dropped.
                            if (viewHolder.bgImg.getTag(R.id.img) != boundUrl) {
                                return;
                            }
                            // Width is scaled against a fixed 26dp height, e.g. a 120x40 bitmap
                            // gives scale 3 and a width of dp2px(26) times 3, i.e. 78dp in pixels.
                            float scale = (float) bitmap.getWidth() / (float) bitmap.getHeight();
                            viewHolder.bgImg.getLayoutParams().width = (int) (scale * DensityUtil2.dp2px((float) 26));
                            viewHolder.bgImg.setImageDrawable(image);
                            viewHolder.bgImg.requestLayout();
                        }
                    });
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than failing.
        return mData == null ? 0 : mData.size();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
