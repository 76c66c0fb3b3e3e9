/*
 * Shows a grid of media items, each with a picture or a video thumbnail and a check mark, and lets
 * the user toggle which items are selected. onBindViewHolder draws each row from its
 * DistributeBean and installs a click handler. That handler flips the bean's select flag in place,
 * repaints the check icon and reports the change through OnItemClickListener. The adapter keeps a
 * reference to the caller's list, so the caller sees the flags it changes. Selection only changes
 * while a listener is registered, and the last selected item cannot be unselected.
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
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.privatedomain.distributev2.bean.DistributeBean;
import com.alibaba.wireless.util.ToastUtils;

import java.util.List;

import service.ServiceLocator;

import logging.ProcessUtils;

import imageurl.FileUrlHelper;

public class DistributeGridAdapter extends RecyclerView.Adapter<DistributeGridAdapter.Holder> {
    private Context context;
    /**
     * Held by reference, not copied; click handlers write select flags straight into these beans.
     */
    private List<DistributeBean> mList;
    private OnItemClickListener onItemClickListener;
    private RecyclerView recyclerView;

    public DistributeGridAdapter(Context context, List<DistributeBean> list) {
        mList = list;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(Holder holder, @SuppressLint("RecyclerView") int position) {
        // Every branch below sets both the check icon and the video badge, so a recycled holder
        // never keeps the previous item's state.
        DistributeBean bean = mList.get(position);
        if (bean.isSelect()) {
            holder.image_check_status.setImageDrawable(context.getDrawable(R.drawable.image_check_share));
        } else {
            holder.image_check_status.setImageDrawable(context.getDrawable(R.drawable.image_nomal_check));
        }
        String imgUrl = "";
        // Video items show the thumbnail badge and load their video thumbnail URL; other items
        // load their apply image URL.
        if (bean.isVideo()) {
            holder.image_video_thum.setVisibility(View.VISIBLE);
            imgUrl = bean.getVideoThum();
        } else {
            holder.image_video_thum.setVisibility(View.GONE);
            imgUrl = bean.getApplyimageUrl();
        }
        holder.setImageView(imgUrl);
        // The handler captures this bean and the bind-time position; the annotation on the
        // parameter silences the lint check on using position inside it.
        holder.rel_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the click is ignored entirely, and the select flag is not
                // changed either.
                if (onItemClickListener != null) {
                    if (bean.isSelect()) {
                        // Counts the selected items across the whole list, this one included, to
                        // enforce a minimum of one.
                        int count = 0;
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).isSelect()) {
                                count++;
                            }
                        }

                        // Example: if this is the only selected item, count is 1, so a toast is
                        // shown and the item stays selected.
                        if (count <= 1) {
                            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "\u81f3\u5c11\u9009\u62e9\u4e00\u5f20\u7d20\u6750", false);
                        }else {
                            bean.setSelect(false);
                            holder.image_check_status.setImageDrawable(context.getDrawable(R.drawable.image_nomal_check));
                            onItemClickListener.onItemClick(position, false);
                        }
                    } else {
                        bean.setSelect(true);
                        holder.image_check_status.setImageDrawable(context.getDrawable(R.drawable.image_check_share));
                        onItemClickListener.onItemClick(position, true);
                    }
                }
            }
        });
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gride_item_recyclerview, null);
        return new Holder(view);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        private AlibabaImageView mImageIv;
        private ImageView image_check_status, image_video_thum;
        private RelativeLayout rel_select;
        private ImageService imageService = ServiceLocator.get(ImageService.class);

        public Holder(View view) {
            super(view);
            mImageIv = view.findViewById(R.id.item_image);
            image_check_status = view.findViewById(R.id.image_check_status);
            rel_select = view.findViewById(R.id.rel_select);
            image_video_thum = view.findViewById(R.id.image_video_thum);
        }

        public void setImageView(String url) {
            // Empty or null URLs clear the image, so a recycled view does not keep the previous
            // item's picture.
            if (TextUtils.isEmpty(url)) {
                mImageIv.setImageDrawable(null);
            } else {
                // URLs that start with http, https or // are used as they are; anything else is
                // treated as a file reference and turned into a URL by FileUrlHelper.
                if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("//")) {
                    url = FileUrlHelper.toUrl(url);
                }
                // The image is requested at a 90dp square target size, converted to pixels.
                imageService.bindImage(mImageIv, url, ProcessUtils.dpToPx(90.0F), ProcessUtils.dpToPx(90.0F));
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * item被点击的监听
         */
        public void onItemClick(int position, boolean isSelect);
    }

}
