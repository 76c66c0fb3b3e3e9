/*
 * Supplies rows for a MarqueeTimerContainer from a list of ItemModel. onCreateView inflates a row
 * and tags it with a RowViewHolder. onUpdateView finds that holder through the tag and picks the
 * item at the position modulo the list size. The holder then writes prefix, text and suffix into
 * one TextView with the text part coloured.
 */
package com.alibaba.wireless.detail_dx.widgetnode.marquee;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;

import java.util.List;

public class TitleMarqueeAdapter implements MarqueeAdapter {

    private List<ItemModel> mData;

    public void setData(List<ItemModel> data) {
        // Keeps the given list itself, so later changes to it show up on following ticks.
        this.mData = data;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View node = inflater.inflate(R.layout.title_marquee_content,container,false);
        RowViewHolder.create(node);
        return node;
    }

    @Override
    public void onUpdateView(View formerNode, int position) {
        RowViewHolder rowViewHolder = getTagObj(formerNode, RowViewHolder.class);
        // Views not made by onCreateView carry no RowViewHolder tag and are left unchanged.
        if (rowViewHolder == null) {
            return;
        }
        List<ItemModel> data = this.mData;
        if (formerNode == null || data == null || data.size() == 0) {
            return;
        }
        // Wraps the ever-growing tick count onto the list; with 3 items, position 7 gives item 1.
        int padding = position % data.size();
        ItemModel model = data.get(padding);
        if (model == null) {
            return;
        }
        rowViewHolder.bindData(model);
    }

    /**
     * Zero by default, which makes the container keep its own interval; a positive value takes
     * effect only when the adapter is next passed to setMarqueeAdapter.
     */
    private int time = 0;

    @Override
    public int getMarqueeTime() {
        return time;
    }

    public void setMarqueeTime(int millisenconds) {
        this.time = millisenconds;
    }

    @Override
    public int getMarqueeAnimationTime() {
        // Zero makes the container keep its own animation durations.
        return 0;
    }

    private <T> T getTagObj(View vh, Class<T> clz) {
        if (vh == null || clz == null) {
            return null;
        }
        Object obj = vh.getTag();
        // Requires the exact class, so a tag that is a subclass of clz is not returned.
        if (obj != null && obj.getClass() == clz) {
            return (T) obj;
        }
        return null;
    }


    private static class RowViewHolder {

        View root;

        TextView title;

        ItemModel data;

        static RowViewHolder create(View root) {
            RowViewHolder holder = new RowViewHolder();
            holder.root = root;
            holder.title = (TextView) root.findViewById(R.id.content);
            // The tag is how onUpdateView later finds this holder when the switcher reuses the
            // row.
            root.setTag(holder);
            return holder;
        }

        void bindData(ItemModel data) {
            if (root == null) {
                return;
            }
            this.data = data;
            String temp_pre = TextUtils.isEmpty(data.prefix) ? "" : data.prefix;
            String temp_content = TextUtils.isEmpty(data.text) ? "" : data.text;
            String temp_suffix = TextUtils.isEmpty(data.suffix) ? "" : data.suffix;

            // With prefix "Hi ", text "42" and suffix " sold" this builds "Hi 42 sold", and only
            // "42" gets the highlight colour.
            StringBuilder content = new StringBuilder(temp_pre);
            content.append(temp_content).append(temp_suffix);
            SpannableString spannableString = new SpannableString(content);
            // The text starts right after the prefix. Empty text gives a zero-length span.
            int indexhightlight = temp_pre.length();
            // An empty highLightTextColor leaves the text uncoloured; a malformed one makes
            // Color.parseColor throw, and the caller's catch keeps the row's old text.
            if (!TextUtils.isEmpty(data.highLightTextColor)) {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(data.highLightTextColor)), indexhightlight, indexhightlight + temp_content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            title.setText(spannableString);
        }

        void bindEvent(View.OnClickListener listener) {
            if (root != null) {
                root.setOnClickListener(listener);
            }
        }


    }

}
