/*
 * Backs a RecyclerView grid whose first cell is a fixed leading item and whose remaining cells
 * show images from a list of address strings. Position 0 always gets TYPE_FIRST and is never
 * bound; position p of 1 or more shows urls[p - 1] through ImageService at a 150x150 request size.
 * Static helpers also decode an image file into a down-sampled Bitmap.
 */
package com.alibaba.wireless.video.shortvideo.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mContext;
    /**
     * Element i is shown at adapter position i + 1, since position 0 is the leading cell.
     */
    private List<String> urls = new ArrayList<>();
    private static final int REQUEST_WIDTH = 150;
    private static final int REQUEST_HEIGHT = 150;
    private static final int TYPE_FIRST = 0;//第一张图
    private static final int TYPE_NONE_FIRST = 1;//除第一张图以外的其他图

    private ImageService imageService;

    public GridViewAdapter(Activity context,ImageService imageService){
        this.mContext = context;
        this.imageService = imageService;
    }

    /**
     * Replaces the reference without copying it or notifying the RecyclerView, so the caller must
     * refresh the adapter itself.
     */
    public void setGridVideoViewModels(List<String> data){
       urls = data;
    }

    /**
     * Appends into the current list, which after setGridVideoViewModels is the caller's own list;
     * nothing happens when the list is null, and no refresh is triggered.
     */
    public void addGridVideoViewModels(List<String> data){
       if(urls != null){
           urls.addAll(data);
       }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // TYPE_FIRST gets the first-item layout, and every other type gets the regular item
        // layout.
        switch (viewType){
            case TYPE_FIRST:
                holder = new MyViewHolderFirst(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_video_item_first, null));
                break;
            default:
                holder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_video_item_no_first, null));

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Position 0 is left as inflated; the cast below holds because every non-zero position is
        // typed TYPE_NONE_FIRST and so gets a MyViewHolder.
        if(position != 0){
            AlibabaImageView imageView = ((MyViewHolder)holder).imageView;
            imageService.bindImage(imageView, urls.get(position - 1),REQUEST_WIDTH,REQUEST_HEIGHT);
        }

    }

    /**
     * Two passes: the first decode with inJustDecodeBounds fills only the image size into options,
     * then the sample size is computed and the second decode returns the reduced Bitmap.
     */
    public static Bitmap decodeSampledBitmapFromResource(String pathName,int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        // 调用计程序以得到实际的样本值 该方法计算options.inSampleSize的实际值
        options.inSampleSize = calculateInSampleSize(options, reqWidth,reqHeight);
        //使用新值分析bitmap并返回

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, options);

    }

    /**
     * Returns the larger of outHeight / reqHeight and outWidth / reqWidth using integer division;
     * for a 1200 wide, 900 high image and 150x150 it gives max(6, 8) = 8, and an image smaller
     * than the request gives 0, which BitmapFactory treats as 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,int reqWidth, int reqHeight) {
        int width = options.outHeight;
        int height = options.outWidth;
        // 计算样本值
        int heightSample = width / reqHeight;
        int widthSample = height / reqWidth;
        return heightSample < widthSample ? widthSample : heightSample;
    }



    @Override
    public int getItemCount() {

        // The extra 1 counts the leading cell, so an empty list still shows one item.
        return urls.size() + 1;
    }

    /*获取视频第一帧的缩略图*/
    private  Bitmap getVideoThumbnail(String videoPath, int width, int height,
                                              int kind) {
        Bitmap bitmap = null;
        bitmap = android.media.ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        if(bitmap != null) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return TYPE_FIRST;
        }else{
            return TYPE_NONE_FIRST;
        }
    }

    class MyViewHolderFirst extends RecyclerView.ViewHolder {
        public AlibabaImageView imageView;

        public MyViewHolderFirst(View view) {

            super(view);
            imageView = (AlibabaImageView) view.findViewById(R.id.iv_plus);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public AlibabaImageView imageView;

        public MyViewHolder(View view) {
            super(view);
            imageView = (AlibabaImageView) view.findViewById(R.id.tv_video);
        }
    }

}
