/*
 * Binds each BrowserPicInfo to a grid cell that shows a network thumbnail and, for videos, a
 * duration overlay. The constructor computes the cell size once from the screen width and
 * spanCount, and every onBindViewHolder applies it. Taps on a thumbnail are forwarded with their
 * bind-time position to the OnItemClickListener. That listener comes from the constructor and can
 * be replaced through setClickListener.
 */
package com.alibaba.mobileim.kit.imageviewer;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.mobileim.utility.DensityUtil;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.TimeUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ChattingPicBrowserRecyclerViewAdapter extends RecyclerView.Adapter<ChattingPicBrowserRecyclerViewAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<ChattingPicBrowserActivity.BrowserPicInfo> picList = null;

    /**
     * Placeholder that the constructor always overwrites with the computed cell size.
     */
    private int width = 80;

    static {
        ReportUtil.addClassCallTime(484593732);
    }

    /**
     * Keeps the caller's list by reference and computes width; for example, spanCount 4 with a
     * screen width of 1080 gives (1080 − 3·10·2)/4 = 1020/4 = 255.
     */
    public ChattingPicBrowserRecyclerViewAdapter(Context context, ArrayList<ChattingPicBrowserActivity.BrowserPicInfo> picList,int spanCount,OnItemClickListener listener) {
        this.mContext = context;
        this.picList = picList;
        //spanCount代表每一行的个数，10代表每个图之间的间隔，2代表图与图之间间距的倍数左右两边各5，减去(spanCount-1)*10*2是图之间的间距和
        //除以4就是每个图占有的宽度
        width = (DensityUtil.getScreenWidth() - (spanCount - 1) * 10 * 2) / 4;
        this.clickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.aliwx_chatting_pic_browser_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        ChattingPicBrowserActivity.BrowserPicInfo info = picList.get(position);

        // Only the height is forced here; the cell's width comes from the item layout and the
        // grid.
        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        if (params != null) {
            params.height = width;
            holder.imageView.setLayoutParams(params);
        }

        // Holders are recycled, so every bind resets the placeholder, the error image and the URL,
        // replacing whatever the previous item left on the view.
        holder.imageView.setEnable(true);
        holder.imageView.setDefaultImageResId(R.drawable.aliwx_default_image);
        holder.imageView.setIMErrorImageResId(R.drawable.aliwx_default_image);
        holder.imageView.setDefaultWidth(width);
        String url = info.picUrl;
        holder.imageView.setImageUrl(new IMImageViewConfig(url).setAnimated(true));
        // A new listener is attached on each bind, so a recycled view reports its current position
        // and not the one from its earlier binding.
        holder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(clickListener != null){
                    clickListener.onClick(view,position);
                }
            }
        });
        // Visibility is set in both branches because a reused holder may still show the overlay
        // from a video it displayed before.
        if(picList.get(position).isVideo) {
            holder.videoTipLayout.setVisibility(View.VISIBLE);
            // playTime is read as seconds; for example, 75 is formatted by TimeUtils as a
            // minutes-and-seconds string.
            holder.videoDurationTextView.setText(TimeUtils.strToFormatTime(info.playTime, TimeUnit.SECONDS));
            caculateVideoTipLayoutSize(holder.imageView, holder.videoTipLayout);
        } else {
            holder.videoTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Gives the overlay the same layout width as the thumbnail so the tip spans the cell; both
     * views need existing layout params.
     */
    private void caculateVideoTipLayoutSize(WXNetworkImageView imageView, RelativeLayout layout) {
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.width = imageView.getLayoutParams().width;
        layout.requestLayout();
    }

    @Override
    public int getItemCount() {
        // picList must be non-null for the grid to show any items.
        return picList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        WXNetworkImageView imageView;
        RelativeLayout videoTipLayout;
        TextView videoDurationTextView;

        static {
            ReportUtil.addClassCallTime(-710262479);
        }

        public ViewHolder(View view) {

            super(view);

            imageView = (WXNetworkImageView)view.findViewById(R.id.image);
            videoTipLayout = (RelativeLayout)view.findViewById(R.id.video_tip_layout);
            videoDurationTextView = (TextView)view.findViewById(R.id.video_duration);
        }
    }

    /**
     * When this is null, taps are silently ignored by the check in the bound click handler.
     */
    private OnItemClickListener clickListener;

    public interface OnItemClickListener {
        public void onClick(View view,int position);
    }

    public void setClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

}
