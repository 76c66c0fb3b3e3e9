/*
 * RecyclerView adapter that shows one image per Paster, loading each image URL into the item's
 * ImageView through ImageSupport. Clicks on the image are forwarded to an
 * AdapterView.OnItemClickListener so callers can reuse that listener type.
 */
package com.taobao.taopai.business.image.edit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.embed.ImageSupport;

import java.util.ArrayList;
import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder>{

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Starts empty so the one-argument constructor gives a valid adapter; the two-argument
     * constructor keeps the caller's list itself rather than copying it.
     */
    private List<Paster> mStickers = new ArrayList<>();
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public StickerAdapter(Context context){
        mContext=context;
        mInflater=LayoutInflater.from(context);
    }

    public StickerAdapter(Context context, List<Paster> stickers){
        mContext=context;
        mInflater=LayoutInflater.from(context);
        mStickers=stickers;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        mOnItemClickListener=listener;
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view=mInflater.inflate(R.layout.taopai_bottom_sticker_item, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position){
        Paster sticker=mStickers.get(position);
        ImageSupport.setImageUrl(holder.mImageView,sticker.getImgUrl());
    }

    @Override
    public int getItemCount(){
        return mStickers.size();
    }

    /**
     * Throws for a position outside the list, as List.get does.
     */
    public Paster getItem(int position){
        return mStickers.get(position);
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder{

        ImageView mImageView;

        public StickerViewHolder(View itemView){
            super(itemView);
            mImageView=(ImageView)itemView.findViewById(R.id.sticker_imageView);
            // The listener field is read at click time, so it can be set after holders are
            // created.
            mImageView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    if(mOnItemClickListener != null){
                        // No AdapterView exists here, so parent is null. The adapter position is
                        // passed as both position and id and is RecyclerView.NO_POSITION if the
                        // item was removed before the click.
                        mOnItemClickListener.onItemClick(null, v,
                                getAdapterPosition(), getAdapterPosition());
                    }
                }
            });
        }

    }
}
