/*
 * Shows a grid of pictures from which the user picks between one and nine. Each picked picture
 * shows its 1-based pick order. The click handler updates each bean's select flag and position
 * field in place. Selecting gives the picture the next number through setTvPosition. Deselecting
 * closes the gap through cancleSelect, which rebinds every renumbered row with notifyItemChanged.
 * The listener is called only after the list is updated, and if the caller starts the selected
 * numbers as 1 to n without gaps, they stay that way.
 */
package com.alibaba.wireless.privatedomain.distributev2.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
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

public class ReplacePicGridAdapter extends RecyclerView.Adapter<ReplacePicGridAdapter.Holder> {
    private Context context;
    private List<DistributeBean> mList;
    private OnItemClickListener onItemClickListener;
    private RecyclerView recyclerView;

    public ReplacePicGridAdapter(Context context, List<DistributeBean> list) {
        mList = list;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(Holder holder, @SuppressLint("RecyclerView") int position) {
        DistributeBean bean = mList.get(position);
        // Called for every row without a null check, so each bean needs a non-null apply image
        // URL; setImageView calls startsWith on it.
        holder.setImageView(bean.getApplyimageUrl());
        // Selected rows show their stored order number; unselected rows hide it, so a recycled
        // holder never shows an old number.
        if (bean.isSelect()) {
            holder.image_select_position.setVisibility(View.VISIBLE);
            holder.image_check_status.setImageDrawable(context.getDrawable(R.drawable.bg_update_select));
            holder.image_select_position.setText(String.valueOf(bean.getPosition()));
        } else {
            holder.image_select_position.setVisibility(View.GONE);
            holder.image_check_status.setImageDrawable(context.getDrawable(R.drawable.image_nomal_check));
        }
        holder.rel_replace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    if (bean.isSelect()) {
                        // The count includes this item; with only one item selected, the deselect
                        // is refused and a toast is shown.
                        int count = 0;
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).isSelect()) {
                                count++;
                            }
                        }

                        if (count <= 1) {
                            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "\u81f3\u5c11\u9009\u62e9\u4e00\u5f20\u7d20\u6750", false);
                        } else {
                            bean.setSelect(false);
                            mList.get(position).setSelect(false);
                            holder.image_select_position.setVisibility(View.GONE);
                            holder.image_check_status.setImageDrawable(context.getDrawable(R.drawable.image_nomal_check));
                            // Runs after the flag is cleared, so the loop in cancleSelect skips
                            // this item and only renumbers the others.
                            cancleSelect(position);
                            onItemClickListener.onItemClick(position, false);
                        }
                    } else {

                        // maxcheck counts the items selected so far. Example: with 8 selected it
                        // returns 8 and a ninth may be picked; with 9 selected it returns 9, which
                        // is greater than 8, so a toast is shown and nothing changes. This caps
                        // the selection at nine.
                        if (maxcheck() > 8) {
                            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "\u6700\u591a\u9009\u62e99\u5f20\u56fe\u7247", false);
                        } else {
                            bean.setSelect(true);
                            mList.get(position).setSelect(true);
                            holder.image_select_position.setVisibility(View.VISIBLE);
                            holder.image_check_status.setImageDrawable(context.getDrawable(R.drawable.bg_update_select));
                            // The flag is already set, so the count in setTvPosition includes this
                            // item. Example: with items numbered 1 and 2 selected, the new item
                            // gets 3.
                            holder.image_select_position.setText(String.valueOf(setTvPosition(position)));
                            onItemClickListener.onItemClick(position, true);
                        }
                    }

                }
            }
        });
    }

    /*
     * 取消选择后后续数据序号减1
     * */
    private void cancleSelect(int position) {
        // The deselected item keeps its own number on the bean; only selected items with a higher
        // number move down. Example: if items 1, 2 and 3 are selected and item 2 is deselected,
        // item 3 becomes 2 and item 1 stays 1.
        int selectPosition = mList.get(position).getPosition();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelect()) {
                int realPosition = mList.get(i).getPosition();
                if (realPosition > selectPosition) {
                    mList.get(i).setPosition(realPosition - 1);
                    // Rebinds the row so its on-screen number matches the lowered value.
                    notifyItemChanged(i);
                }
            }
        }
    }

    /*
     * 获取选中数量
     * */
    private int maxcheck() {
        // The plain count of selected items; the click handler compares it with 8 to enforce the
        // upper limit.
        int position = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelect()) {
                position++;
            }
        }
        return position;
    }

    /*
     * 标记选中并以当前选中数量作为其序号
     * */
    private int setTvPosition(int position) {
        // The item at position must already be selected before this runs; otherwise it is left out
        // of the count and gets the same number as the last item picked.
        int selectPosition = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelect()) {
                selectPosition++;
            }
        }
        mList.get(position).setSelect(true);
        mList.get(position).setPosition(selectPosition);
        return selectPosition;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder wires its click handler to rel_replace, the view found in this layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.replace_gride_item_recyclerview, null);
        return new Holder(view);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        private AlibabaImageView mImageIv;
        private ImageView image_check_status;
        private RelativeLayout rel_replace;
        private TextView image_select_position;
        private ImageService imageService = ServiceLocator.get(ImageService.class);

        public Holder(View view) {
            super(view);
            mImageIv = view.findViewById(R.id.item_image);
            image_check_status = view.findViewById(R.id.image_check_status);
            rel_replace = view.findViewById(R.id.rel_replace);
            image_select_position = view.findViewById(R.id.image_select_position);
        }

        public void setImageView(String url) {
            // URLs that start with http, https or // are used as they are; anything else goes
            // through FileUrlHelper, and a null URL throws here.
            if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("//")) {
                url = FileUrlHelper.toUrl(url);
            }
            imageService.bindImage(mImageIv, url, ProcessUtils.dpToPx(90.0F), ProcessUtils.dpToPx(90.0F));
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
