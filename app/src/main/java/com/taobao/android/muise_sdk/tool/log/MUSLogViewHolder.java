/*
 * Inflates one log row and fills its time, tag and message text views from a MUSLogBean, colouring
 * all three by the bean's level. The view lookups happen once, in the constructor, so bind only
 * sets text and colour each time a row is reused.
 */
package com.taobao.android.muise_sdk.tool.log;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

/**
 * 将MUSLogBean转换为ViewHolder
 **/
class MUSLogViewHolder extends RecyclerView.ViewHolder {

    private TextView tvTime;
    private TextView tvTag;
    private TextView tvMsg;

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    public MUSLogViewHolder(Context context, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // gives the row layout params built from it.
        super(LayoutInflater.from(context).inflate(R.layout.mus_item_log, parent, false));
        findViews();
    }

    private void findViews() {
        tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
        tvMsg = (TextView) itemView.findViewById(R.id.tv_msg);
    }

    // bind the textViews in viewHolder with MUSLogBean
    void bind(MUSLogBean bean) {
        tvTime.setText(bean.time);
        tvTag.setText(bean.tag);
        tvMsg.setText(bean.msg);
        updateTextColor(bean.level);
    }

    private void updateTextColor(int level) {
        // Black is the default, so ASSERT, JS and any level not listed below keep it; the empty
        // ASSERT case only makes this explicit.
        int color = Color.BLACK;
        switch (level) {
            case MUSLogCache.ASSERT:
                break;
            case MUSLogCache.DEBUG:
            case MUSLogCache.INFO:
                color = Color.parseColor("#858280");
                break;
            case MUSLogCache.WARN:
                color = Color.parseColor("#A88620");
                break;
            case MUSLogCache.ERROR:
                color = Color.parseColor("#FF3321");
                break;
        }
        // All three views get a colour on every bind, so a recycled row never keeps the previous
        // entry's colour.
        tvTime.setTextColor(color);
        tvTag.setTextColor(color);
        tvMsg.setTextColor(color);
    }
}
