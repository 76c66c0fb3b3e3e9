/*
 * Renders a popup list of offers, each row with an optional image and a title, and forwards row
 * taps to the listener by index. The host marks one row with setClickPosition. On bind, that row's
 * title uses color_FF4000 when checked is true, and every other row uses color_222222. The adapter
 * never changes its own selection state; the listener decides what a tap means and calls
 * setClickPosition if it wants the highlight to move.
 */
package com.alibaba.wireless.privatedomain.distributev2.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.privatedomain.distributev2.bean.OfferInfosBean;

import java.util.List;

import service.ServiceLocator;

import logging.ProcessUtils;

import imageurl.FileUrlHelper;

public class PopItemAdapter extends RecyclerView.Adapter<PopItemAdapter.Holder> {
    private Context context;
    private List<OfferInfosBean> mList;
    private OnPopItemClickListener onItemClickListener;
    private RecyclerView recyclerView;
    /**
     * Starts at 0 with checked false, so until setClickPosition is called the first row is drawn
     * in the normal color.
     */
    private int clickPosition;
    private boolean checked;

    public PopItemAdapter(Context context, List<OfferInfosBean> list) {
        mList = list;
        this.context = context;
    }

    /**
     * Only stores the values and does not notify; rows show the new highlight once the caller
     * rebinds them, for example with notifyDataSetChanged.
     */
    public void setClickPosition(int position, boolean isChecked) {
        clickPosition = position;
        checked = isChecked;
    }

    @Override
    public void onBindViewHolder(Holder holder, @SuppressLint("RecyclerView") int position) {
        OfferInfosBean bean = mList.get(position);
        // Null entries clear the row's views and click listener, because the holder may be
        // recycled.
        if (bean != null) {
            // A missing image or title clears the recycled view's old value.
            if (!TextUtils.isEmpty(bean.image)) {
                holder.img.setVisibility(View.VISIBLE);
                // Reached only with a non-empty image, which setImageView relies on because it
                // calls startsWith on the URL.
                holder.setImageView(bean.image);
            } else {
                // INVISIBLE rather than GONE keeps the image's space in the row layout.
                holder.img.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(bean.title)) {
                holder.tvv.setText(bean.title);
            } else {
                holder.tvv.setText("");
            }
            // Only the first row shows image_select_down; every other row hides it.
            if (position == 0) {
                holder.image_select_down.setVisibility(View.VISIBLE);
            } else {
                holder.image_select_down.setVisibility(View.GONE);
            }

            // Example: after setClickPosition(2, true), row 2 gets color_FF4000 and the others
            // color_222222; after setClickPosition(2, false), row 2 also gets color_222222.
            if (position == clickPosition) {
                if (checked) {
                    holder.tvv.setTextColor(context.getResources().getColor(R.color.color_FF4000));
                } else {
                    holder.tvv.setTextColor(context.getResources().getColor(R.color.color_222222));
                }
            } else {
                holder.tvv.setTextColor(context.getResources().getColor(R.color.color_222222));
            }


            holder.rel_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Reports the bind-time position; the annotation on the parameter silences
                        // the lint check on using it inside the handler.
                        onItemClickListener.onPopItemClick(position);
                    }
                }
            });
        } else {
            holder.img.setVisibility(View.INVISIBLE);
            holder.tvv.setText("");
            holder.rel_select.setOnClickListener(null);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_item_layout, null);
        return new Holder(view);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        private AlibabaImageView img;
        private ImageView image_select_down;
        private RelativeLayout rel_select;
        private TextView tvv;
        private ImageService imageService = ServiceLocator.get(ImageService.class);

        public Holder(View view) {
            super(view);
            tvv = view.findViewById(R.id.tvv);
            img = view.findViewById(R.id.img);
            rel_select = view.findViewById(R.id.rel_select);
            image_select_down = view.findViewById(R.id.image_select_down);
        }

        public void setImageView(String url) {
            // URLs that start with http, https or // are used as they are; anything else goes
            // through FileUrlHelper. The image is then bound at a 90dp square size.
            if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("//")) {
                url = FileUrlHelper.toUrl(url);
            }
            imageService.bindImage(img, url, ProcessUtils.dpToPx(90.0F), ProcessUtils.dpToPx(90.0F));
        }
    }

    public void setPoptOnItemClickListener(OnPopItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnPopItemClickListener {
        /**
         * item被点击的监听
         */
        public void onPopItemClick(int position);
    }

}
