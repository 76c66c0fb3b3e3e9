/*
 * RecyclerView adapter for the list of suggested reply texts. Each row shows one string with the
 * first match of the current key in a highlight colour, and a row tap reports its position and
 * text to the item click listener. The owner sets the key and list and must call
 * notifyDataSetChanged itself, because the setters do not.
 */
package com.alibaba.wireless.im.ui.chat.input;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;

import java.util.List;

public class IntentionAdapter extends RecyclerView.Adapter<IntentionAdapter.IntentionHolder> {
    private OnItemClickListener onItemClickListener;
    private Context mContext;
    private List<String> mList;
    private String key;

    public IntentionAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Colours only the first occurrence of key. For example, key "price" in "what price now" gives
     * start 5 and end 10, so characters 5 to 9 are coloured.
     */
    private void showHighlightText(TextView descTV, String desc) {
        if (desc == null || descTV == null) {
            return;
        }
        // With a null key the method returns before setting any text on the view.
        if (key == null) {
            return;
        }
        int startIndex = desc.indexOf(key);
        // If the key does not occur, the row shows the plain text with no span.
        if (startIndex < 0) {
            descTV.setText(desc);
            return;
        }
        int endIndex = startIndex + key.length();
        int color = Color.parseColor("#E37957");
        SpannableString spannableString = new SpannableString(desc);
        spannableString.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        descTV.setText(spannableString);
    }

    @Override
    public int getItemCount() {
        // A list that has not been set yet counts as zero rows.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public void onBindViewHolder(IntentionHolder holder, int position) {
        showHighlightText(holder.message, mList.get(position));

        // The listener keeps the position from bind time and reads the text from the list when
        // clicked, so it sees any list swapped in without a rebind.
        holder.itemView.setOnClickListener((v) -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position, mList.get(position));
            }
        });
    }

    @Override
    public IntentionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_smart_intention_item, parent, false);
        return new IntentionHolder(view);
    }

    public String getKey() {
        return key;
    }

    public List<String> getList() {
        return mList;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Only the reference is replaced; no change notification is sent here.
     */
    public void setList(List<String> mList) {
        this.mList = mList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(int position, String message);
    }

    public static class IntentionHolder extends RecyclerView.ViewHolder {
        TextView message;

        public IntentionHolder(View itemView) {
            super(itemView);
            message = (TextView) itemView.findViewById(R.id.message);
        }
    }
}
