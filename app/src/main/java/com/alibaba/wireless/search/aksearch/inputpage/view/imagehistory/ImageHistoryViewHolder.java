/*
 * Holds the views of one image history cell and sets their sizes in code: the image container to
 * SystemUtil.parseSize of "64" and the find and delete icons to parseSize of "20", using the
 * application context. The expand button is shown only when the holder is created as expandable,
 * which the adapter decides from the view type.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view.imagehistory;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.AppUtil;

import ui.dimen.SystemUtil;

public class ImageHistoryViewHolder extends RecyclerView.ViewHolder {
    public final boolean expandable;
    // 展开按钮
    public final ImageView expandButton;
    // 除了用作网络图之外，还可以用作本地图
    public final ImageView historyImage;
    public final ImageView deleteIcon;

    public ImageHistoryViewHolder(@NonNull View itemView, boolean expandable) {
        super(itemView);

        int WH = SystemUtil.parseSize(AppUtil.getApplication(), "64", -1);

        int img = SystemUtil.parseSize(AppUtil.getApplication(), "20", -1);
        this.expandable = expandable;
//        外部容器
        FrameLayout flImageContent = itemView.findViewById(R.id.fl_image_content);
//        展开的button事件
        expandButton = itemView.findViewById(R.id.iv_history_image_expand);
//        历史展示的数据图片
        historyImage = itemView.findViewById(R.id.iv_history_image);
//        删除按钮
        deleteIcon = itemView.findViewById(R.id.iv_delete_icon);
//        查找图标
        ImageView findImageIcon = itemView.findViewById(R.id.iv_find_icon);

        // Setting the layout params before the cell is laid out overrides the sizes given in the
        // layout XML.
        flImageContent.getLayoutParams().width = WH;
        flImageContent.getLayoutParams().height = WH;
        findImageIcon.getLayoutParams().width = img;
        findImageIcon.getLayoutParams().height = img;
        deleteIcon.getLayoutParams().width = img;
        deleteIcon.getLayoutParams().height = img;
        // expandable is final, so this visibility is set once; a recycled holder keeps it because
        // it is reused only for the same view type.
        if (!expandable) {
            expandButton.setVisibility(View.GONE);
        } else {
            expandButton.setVisibility(View.VISIBLE);
        }
    }
}
