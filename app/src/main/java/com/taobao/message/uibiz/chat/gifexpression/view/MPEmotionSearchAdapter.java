/*
 * Binds a list of MPGifEmotion to item views that show each GIF's thumbnail. The adapter is the
 * single click listener for every item. On click it reads the position and the emotion stored as
 * tags on the item view and forwards them to the registered OnRecyclerViewItemClickListener. The
 * list is held by reference, so its owner changes it in place and then calls notifyDataSetChanged.
 */
package com.taobao.message.uibiz.chat.gifexpression.view;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.taobao.message.uibiz.chat.gifexpression.model.MPGifEmotion;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.List;

public class MPEmotionSearchAdapter extends RecyclerView.Adapter<MPEmotionSearchAdapter.ViewHolder>
        implements View.OnClickListener {

    static class ViewHolder extends RecyclerView.ViewHolder {
        TUrlImageView gifView;

        public ViewHolder(View itemView) {
            super(itemView);
            gifView = (TUrlImageView) itemView.findViewById(R.id.mp_iv_gif);
        }
    }

    private static final String TAG = "GifSearchAdapter";
    private Context mContext;
    private List<MPGifEmotion> mGifList;
    /**
     * While this is null, item clicks are ignored.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public MPEmotionSearchAdapter(Context context, List<MPGifEmotion> list) {
        mContext = context;
        mGifList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh = null;
        View view = LayoutInflater.from(mContext).inflate(R.layout.mp_emotion_search_item, parent, false);
        vh = new ViewHolder(view);
        // Every created item view shares the adapter as its OnClickListener rather than getting a
        // per-item listener.
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The plain tag holds the position as an Integer, and the keyed tag holds the emotion.
            // Both are written in onBindViewHolder.
            mOnItemClickListener.onItemClick(v, (MPGifEmotion) v.getTag(R.id.mp_chat_gif_expression_click), (Integer) v.getTag());
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Tags are rewritten on every bind because recycled item views are reused for other
        // positions, and a click must report the current one.
        holder.itemView.setTag(position);
        holder.itemView.setTag(R.id.mp_chat_gif_expression_click, mGifList.get(position));
        MPGifEmotion item = mGifList.get(position);
        String url = item.getGifUrl();
        String thumbUrl = item.getGifThumbUrl();
        // With no thumbnail URL, the full GIF URL is loaded instead.
        if (TextUtils.isEmpty(thumbUrl)) {
            thumbUrl = url;
        }
        holder.gifView.asyncSetImageUrl(thumbUrl);
        holder.itemView.setOnClickListener(this);
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero items, so nothing is bound.
        if (mGifList != null)
            return mGifList.size();
        else
            return 0;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, MPGifEmotion emotion, int position);
    }

    /**
     * The item id is simply the position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
