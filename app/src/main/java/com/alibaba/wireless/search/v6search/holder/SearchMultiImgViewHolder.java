/*
 * Holds one ImageView and loads a given URL into it at a requested size through the app's
 * ImageService.
 */
package com.alibaba.wireless.search.v6search.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchMultiImgViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;
    /**
     * The ImageService is looked up once per holder, when the holder is constructed.
     */
    private ImageService imageService = ServiceManager.get(ImageService.class);

    static {
        ReportUtil.addClassCallTime(-1451333802);
    }

    public SearchMultiImgViewHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.v6_search_multi_img);
    }

    /**
     * The width and height are passed straight to bindImage. Nothing loads when the layout has no
     * view with this id, because imageView is then null.
     */
    public void update(String url, int width, int height) {
        if (imageView != null) {
            imageService.bindImage(imageView, url, width, height);
        }
    }

}
