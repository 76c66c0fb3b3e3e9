/*
 * RecyclerView adapter that lists floor items. Each row shows a title built from colored text
 * segments and a button labelled with the item's button word. The constructor copies the item list
 * once, and nothing changes the copy afterward. A button tap looks up the item at the holder's
 * current adapter position and passes it, with the tapped view, to the listener set through
 * setOnItemClickListener.
 */
package com.alibaba.wireless.anchor.publish.component.ordering;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.publish.component.ordering.data.OrderingPOJO;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.uikit.component.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class OrderingAdapter extends RecyclerView.Adapter<OrderingAdapter.OrderingHolder> {

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    /**
     * Inner holder, so its click handler reads the adapter's current listener and data. The
     * listener is attached once per holder and serves every item that is later bound to that
     * holder.
     */
    class OrderingHolder extends RecyclerView.ViewHolder {
        Button taskButton;
        TextView taskTitle;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }

        public OrderingHolder(View itemView) {
            super(itemView);

            taskButton = itemView.findViewById(R.id.bt_enter);
            taskTitle = itemView.findViewById(R.id.tv_title);

            taskButton.setOnClickListener(new View.OnClickListener() {
                static {
                    Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
                }

                @Override
                public void onClick(View v) {
                    // Because the listener is looked up on each tap, one set after the holder was
                    // created still applies.
                    if (listener == null) {
                        return;
                    }

                    // getAdapterPosition can be NO_POSITION (-1) while the holder is being
                    // removed; such a click is dropped.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    listener.onClick(v, data.get(position));
                }
            });
        }
    }

    /**
     * Private copy of the constructor list. Its size drives getItemCount, and adapter positions
     * index into it.
     */
    private List<OrderingPOJO.ResultBean.FloorsBean> data;
    private OnItemClickListener<OrderingPOJO.ResultBean.FloorsBean> listener;

    public OrderingAdapter(List<OrderingPOJO.ResultBean.FloorsBean> data) {
        // Copying keeps later changes to the caller's list from reaching the adapter; a null list
        // throws here.
        this.data = new ArrayList<OrderingPOJO.ResultBean.FloorsBean>(data);
    }

    public void setOnItemClickListener(OnItemClickListener<OrderingPOJO.ResultBean.FloorsBean> listener) {
        this.listener = listener;
    }

    @Override
    public OrderingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.anchor_station_ordering_item_component, parent, false);
        return new OrderingHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OrderingHolder holder, int position) {
        // The local name shadows the field. The word list and the button must be non-null, because
        // both are dereferenced directly.
        OrderingPOJO.ResultBean.FloorsBean data = this.data.get(position);

        holder.taskTitle.setText(getWordText((data.getWord())));
        holder.taskButton.setText(data.getButton().getWord());
    }

    /**
     * 获取文本数据颜色
     *
     * @param wordBeanList wordList
     */
    private SpannableStringBuilder getWordText(List<OrderingPOJO.ResultBean.FloorsBean.WordBean> wordBeanList) {
        // Appends one colored copy of each segment's value, in list order; an empty list yields
        // empty text. Color strings get a leading '#', so "FF3A5D" becomes "#FF3A5D", and a color
        // that Color.parseColor can't read throws. E.g. the segments ("3", color A) and (" left",
        // color B) give "3 left", with chars 0–1 in A and 1–6 in B.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for (int i = 0; i < wordBeanList.size(); i++) {
            String key = wordBeanList.get(i).getValue();
            SpannableStringBuilder spannableString = new SpannableStringBuilder(key);
            // The span covers the whole segment and is exclusive at both ends, so its color stays
            // inside that segment after the builder appends it.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#" + wordBeanList.get(i).getColor())), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(spannableString);
        }
        return spannableStringBuilder;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
