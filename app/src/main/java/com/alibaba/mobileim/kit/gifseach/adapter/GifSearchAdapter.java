/*
 * Binds a list of GifModel entries to RecyclerView rows and forwards row taps to a registered
 * listener along with the row's position. Each row holds one network image view.
 * onCreateViewHolder makes the adapter itself every row's click handler. onBindViewHolder writes
 * the position into the row's tag, and onClick reads that tag back. The list is kept by reference
 * in the constructor, so changes the caller makes to it appear here only after the adapter is
 * notified.
 */
package com.alibaba.mobileim.kit.gifseach.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.BaseImageLoadFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.mobileim.kit.gifseach.model.GifModel;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class GifSearchAdapter extends RecyclerView.Adapter<GifSearchAdapter.ViewHolder> implements View.OnClickListener {
    private static final String TAG = "GifSearchAdapter";
    private Context mContext;
    private List<GifModel> mGifList;
    /**
     * Stays null until setOnItemClickListener is called, and taps are ignored while it is null.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    static {
        ReportUtil.addClassCallTime(-260620319);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public GifSearchAdapter(Context context, List<GifModel> gifList) {
        mContext = context;
        mGifList = gifList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.aliwx_gif_search_item_layout, parent, false);
        ViewHolder vh = new ViewHolder(view);
        // One listener serves every row. It finds the row through the tag written at bind time,
        // not through the holder.
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag holds the position last bound to this view, so a recycled view reports the
            // row it currently shows.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rewritten on every bind because recycled row views are reused for different positions.
        holder.itemView.setTag(position);
        GifModel gifModel = mGifList.get(position);
        // Uses gif_thumb when it is non-empty and otherwise falls back to main. For example,
        // gif_thumb "" with main "m" loads "m".
        String url=gifModel.getMain();
        String complexUrl=gifModel.getGifThumb();
        if(!TextUtils.isEmpty(complexUrl)){
            url=complexUrl;
        }
        int is_animated=gifModel.getIs_animated();
        if(!TextUtils.isEmpty(url)){
            // Marks the image as not yet loaded. The success listener below sets this tag to true
            // once the image arrives, so the tag tracks the URL bound last.
            holder.gifView.setTag(R.id.gif_iv,false);
            holder.gifView.setDefaultImageResId(R.drawable.aliwx_default_image);
            holder.gifView.setSuccListener(new BaseImageLoadFeature.LoadSuccListener() {
                @Override
                public void onSuccess(ImageView imageView, String s, Drawable drawable, boolean b, Object... objects) {
                    WxLog.d(TAG, "gifsearch onsuccess:" + s);
                    imageView.setTag(R.id.gif_iv,true);
                }
            });
            // image type 2 loads as animated gif, 1 as static image
            if(is_animated==1){
                holder.gifView.setImageUrl(new IMImageViewConfig(url)
                        .setImageType(2));
            }else {
                holder.gifView.setImageUrl(new IMImageViewConfig(url)
                        .setImageType(1));
            }
        }else{
            // With no URL, only the placeholder is set and no load is started.
            holder.gifView.setDefaultImageResId(R.drawable.aliwx_default_image);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return mGifList==null?0:mGifList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so ids shift when items are inserted or removed.
        return position;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        WXNetworkImageView gifView;

        static {
            ReportUtil.addClassCallTime(1324113268);
        }

        public ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder and reused on every bind.
            gifView = (WXNetworkImageView) itemView.findViewById(R.id.gif_iv);
        }

    }

}
