/*
 * Binds a list of MPGifEmotion items to image cells in a RecyclerView and reports taps on them.
 * Each bind stores the position and the item as tags on the cell. The adapter itself is the click
 * listener, so onClick reads both tags back and forwards them to the registered
 * OnRecyclerViewItemClickListener. The list is held by reference, so the owner changes it in place
 * and then notifies the adapter.
 */
package com.taobao.message.uibiz.gifexpression.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.message.uibiz.gifexpression.model.MPGifEmotion;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.List;

public class MPEmotionSearchAdapter extends RecyclerView.Adapter<MPEmotionSearchAdapter.ViewHolder> implements View.OnClickListener {
    private static final String TAG = "GifSearchAdapter";
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    private Context mContext;
    private List<MPGifEmotion> mGifList;

    public MPEmotionSearchAdapter(Context context, List<MPGifEmotion> gifList) {
        this.mContext = context;
        this.mGifList = gifList;
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // The position comes from the plain tag and the item from the keyed tag; both reflect
            // the most recent bind of that cell.
            mOnItemClickListener
                    .onItemClick(view, (MPGifEmotion) view.getTag(R.id.mp_chat_gif_expression_click), (Integer) view.getTag());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.mp_emotion_search_item, parent, false);
        ViewHolder holder = new ViewHolder(v);
        v.setOnClickListener(MPEmotionSearchAdapter.this);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setTag(Integer.valueOf(position));
        holder.itemView.setTag(R.id.mp_chat_gif_expression_click, mGifList.get(position));
        // fill the view, prefer the thumbnail and fall back to the gif url
        MPGifEmotion gifEmotion = mGifList.get(position);
        String normalUrl = gifEmotion.getGifUrl();
        String thumbUrl = gifEmotion.getGifThumbUrl();
        // For example, an empty thumbnail URL with a set GIF URL loads the GIF URL; if both are
        // empty, the GIF URL value is passed on as it is.
        String url = !TextUtils.isEmpty(thumbUrl) ? thumbUrl : normalUrl;
        holder.gifView.asyncSetImageUrl(url);

        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return (mGifList == null) ? 0 : mGifList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they are not tied to the items.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TUrlImageView gifView;

        public ViewHolder(View itemView) {
            super(itemView);
            gifView = (TUrlImageView) itemView.findViewById(R.id.mp_iv_gif);
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, MPGifEmotion data, int position);
    }
}
