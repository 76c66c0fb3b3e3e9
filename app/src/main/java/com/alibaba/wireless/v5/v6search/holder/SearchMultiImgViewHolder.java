/*
 * Holds one image view for a multi-image search item and binds a URL to it at a size the caller
 * chooses.
 */
package com.alibaba.wireless.v5.v6search.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;

public class SearchMultiImgViewHolder extends RecyclerView.ViewHolder {


    /**
     * Looked up once per holder, when the holder is constructed.
     */
    private ImageService imageService = ServiceManager.get(ImageService.class);

    public ImageView imageView;
    public SearchMultiImgViewHolder(View itemView) {
        super(itemView);
        imageView = (ImageView)itemView.findViewById(R.id.v6_search_multi_img);
    }

    public void update(String url, int width, int height) {
        // The view is null if the inflated layout lacks this id; update then does nothing.
        if(imageView != null) {
            imageService.bindImage(imageView, url, width, height);
        }
    }
}
