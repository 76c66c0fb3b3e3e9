/*
 * Recycler adapter that shows a list of image locations as 90dp thumbnails and reports taps by
 * position. PicViewHolder.setImageView normalises each entry: anything that is not already a web
 * or protocol-relative URL is turned into an image URL by FileUrlHelper. The result is then handed
 * to ImageService to load into the holder's image view.
 */
package com.alibaba.wireless.privatedomain.distribute.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.util.ArrayList;

import logging.ProcessUtils2;

import service.ServiceLocator;

import resource.FileUrlHelper;

public class CardViewAdapter extends AliRecyclerAdapter{

    private ArrayList<String> mData;
    private LayoutInflater mLayoutInflater;

    public interface OnItemClickListener{
        void onItemClick(int postion);
    }

    private OnItemClickListener mListener;

    public class PicViewHolder extends AliViewHolder{

        private ImageService imageService = ServiceLocator.get(ImageService.class);
        private AlibabaImageView imageView;

        public PicViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Entries must be non-null. A string starting with http or // is used as is; any other
         * string, such as a local file path, goes through FileUrlHelper.toImageUrl first. The
         * bound size is 90dp in both directions.
         */
        public void setImageView(String imageUrl){
            String mImageUrl = "";
            if(!imageUrl.startsWith("http") && !imageUrl.startsWith("https") && !imageUrl.startsWith("//")) {
                mImageUrl = FileUrlHelper.toImageUrl(imageUrl);
            }else {
                mImageUrl = imageUrl;
            }
            imageService.bindImage(imageView, mImageUrl, ProcessUtils2.dpToPx(90.0f), ProcessUtils2.dpToPx(90.0f));
        }

        @Override
        public void initViews(View contentView) {
            imageView = ((AlibabaImageView) contentView.findViewById(R.id.image));
        }
    }


    public CardViewAdapter(Context context){
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mData = new ArrayList<String>();
    }

    @Override
    public void onBindItemViewHolder(AliViewHolder holder, final int position) {
        PicViewHolder viewHolder = (PicViewHolder)holder;
        viewHolder.setImageView(mData.get(position));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.multi_pic_share_item_layout, parent, false);
        return new PicViewHolder(view);
    }

    /**
     * A null list is ignored and the previous data is kept. Otherwise the caller's list is kept by
     * reference, so later changes to it appear only after another notify.
     */
    public void setData(ArrayList<String> data){
        if(data == null){
            return;
        }
        this.mData = data;
        notifyDataSetChanged();
    }

    public ArrayList<String> getData() {
        return mData;
    }

    @Override
    public int getDataItemCount() {
        return mData.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
}
